/*
 * Shows upcoming holidays in one list that switches between two sources: built-in holidays from
 * the eventlist table and holidays the user saved into the addevent table. Each fetch method
 * queries by the language chosen in Settings, keeps rows whose calendar type matches
 * Settings.calselect and whose start date is today or later, and fills two lists in the same
 * order. One list holds beans for later lookups; the other holds display strings of the form
 * title&*dd-Mon-yyyy, which addtoadaptor wraps in Holiday rows. The row button either adds a
 * default holiday to addevent or deletes a saved one, depending on which list was fetched last.
 * The bottom navigation buttons live in static fields of SimpleCalendarViewActivity and are
 * rebound here to this screen's views.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.bean.Holidaybean;
import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Most working state lives in fields rather than locals: the fetch methods overwrite the lists,
 * date parts and whichholiday flag that the adapter and the add and delete methods read
 * afterwards.
 */
public class HolidayActivity extends Activity {
	private ListView mainListView;

	/**
	 * Static, and replaced by a new DbUtil in every fetch, add and delete; each one is opened
	 * before the query and closed with ClosingDatabase at the end of that method.
	 */
	static DbUtil db;

	private final String DATABASE_NAME = "bangalorepress";
	/**
	 * Reopened by openOrCreateDatabase at the start of every fetch, add and delete, and closed
	 * again before that method returns.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Rebuilt by addtoadaptor each time a list is shown; holidays holds the same Holiday objects
	 * that HolidayList hands to the adapter.
	 */
	private ArrayAdapter<Holiday> listAdapter;
	private Holiday[] holidays;
	/**
	 * Uses a 12-hour clock with an AM/PM marker; addholiday appends it after a space to the
	 * yyyyMMdd part of the dates it stores.
	 */
	SimpleDateFormat dfDate_calendarspecific = new SimpleDateFormat("hh:mm a");
	TextView heading;
	/**
	 * Cursor field shared by both fetch methods; addholiday declares its own local cursor instead.
	 */
	Cursor c = null;

	/**
	 * Display strings, each shaped title&*dd-Mon-yyyy so that getView can split the title from the
	 * date at the &* marker.
	 */
	ArrayList<String> my_holiday_list = null;
	ArrayList<String> default_holiday_list = null;
	/**
	 * Beans from the most recent fetch, added in the same order and under the same filter as the
	 * display list, so index i here matches adapter position i.
	 */
	ArrayList<Holidaybean> holidaylist = null;

	Button default_holiday = null, my_holiday = null;

	ArrayList<Holiday> HolidayList = null;
	/**
	 * Parses the first eight characters of a start date so addholiday can find its weekday.
	 */
	SimpleDateFormat todaysdateformat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Set true in onStart and false in onStop, so it is true only between those two callbacks.
	 */
	public static boolean holidaycontext = false;
	static boolean holidaystatus = false;
	private String startyear = null, startmnth = null, startday = null,
			endyear = null, endmnth = null, endday = null;
	private String startdate = null;
	private String enddate = null;
	/**
	 * Set by the fetch methods only when they add a row: false after default holidays, true after
	 * saved ones. getView labels the buttons + or - from it, and clicks choose between add and
	 * delete from it.
	 */
	private boolean whichholiday = false;

	private Holidaybean h_bean = null;
	/**
	 * Kept between calls; on a ParseException in addholiday it keeps its previous value, which is
	 * null before the first successful add.
	 */
	String weekday = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.holiday);

		default_holiday = (Button) findViewById(R.id.default_holiday);
		my_holiday = (Button) findViewById(R.id.my_holiday);
		heading = (TextView) findViewById(R.id.ed2);
		heading.setText("Default Holidays");
		default_holiday.setTypeface(Fontstyle.getfonttype());
		my_holiday.setTypeface(Fontstyle.getfonttype());

		mainListView = (ListView) findViewById(R.id.holidaylist);

		// The button for the list on screen is disabled and black, while the other stays enabled,
		// so tapping the list already shown does nothing.
		default_holiday.setTextColor(getResources().getColor(R.color.black));
		default_holiday.setEnabled(false);
		// The fetch must run before addtoadaptor, which reads default_holiday_list and would throw
		// at size() if it were still null.
		fetchdefaultholidaylist();
		addtoadaptor(default_holiday_list);

		// These static fields of SimpleCalendarViewActivity are pointed at this layout's views, so
		// the listeners below attach to this screen's navigation bar.
		SimpleCalendarViewActivity.home = (Button) this
				.findViewById(R.id.home);
		SimpleCalendarViewActivity.holiday = (Button) this
				.findViewById(R.id.holiday);
		SimpleCalendarViewActivity.settings = (Button) this
				.findViewById(R.id.settings);
		SimpleCalendarViewActivity.contact = (Button) this
				.findViewById(R.id.contact);
		SimpleCalendarViewActivity.event = (Button) this
				.findViewById(R.id.event);

		// Every tab is reset to the blank background, and only the holiday tab gets black text to
		// mark it as current.
		SimpleCalendarViewActivity.holiday.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.home
				.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.event
				.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.settings
				.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.contact
				.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.holiday.setTextColor(Color.BLACK);

		// Each tab finishes this screen first and then starts its target with
		// FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing instance of that activity in the task
		// and closes the activities above it.
		SimpleCalendarViewActivity.home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();

				Intent in = new Intent()
						.setClass(getApplicationContext(),
								SimpleCalendarViewActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		// Already on the holiday screen, nothing to do.
		SimpleCalendarViewActivity.holiday.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		SimpleCalendarViewActivity.event.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				// Reset to false each time Event is opened from this tab.
				SplashScreen.eventmodify_status = false;
				Intent in = new Intent().setClass(getApplicationContext(),
						Event.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		SimpleCalendarViewActivity.settings
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						finish();
						Intent in = new Intent().setClass(
								getApplicationContext(), Settings.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
				});
		SimpleCalendarViewActivity.contact
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						finish();
						Intent in = new Intent().setClass(
								getApplicationContext(), Contact.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
				});

		// Re-queries eventlist rather than reusing the earlier list, then swaps which of the two
		// buttons is enabled and black.
		default_holiday.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				heading.setText("Default Holidays");
				my_holiday.setEnabled(true);
				my_holiday.setTextColor(getResources().getColor(R.color.white));
				fetchdefaultholidaylist();
				addtoadaptor(default_holiday_list);
				default_holiday
						.setTextColor(getResources().getColor(R.color.black));
				default_holiday.setEnabled(false);

			}
		});
		my_holiday.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				heading.setText("My Holidays");
				default_holiday.setEnabled(true);
				default_holiday.setTextColor(getResources().getColor(
						R.color.white));
				// Rebuilds holidaylist and sets whichholiday true when at least one saved holiday
				// qualifies, so the row buttons then delete.
				fetchmyholidaylist();
				addtoadaptor(my_holiday_list);
				my_holiday
						.setTextColor(getResources().getColor(R.color.black));
				my_holiday.setEnabled(false);
			}
		});

		// Tapping the row only flips the Holiday's checked flag; add and delete go through the
		// button inside the row.
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Holiday holiday = listAdapter.getItem(position);
				holiday.toggleChecked();
			}
		});
	}

	/**
	 * Wraps each display string in a Holiday and installs a fresh HolidayArrayAdapter, so the
	 * ListView gets a new adapter on every call. An empty list gives an empty screen, and a null
	 * list throws at arraylist.size().
	 */
	public void addtoadaptor(ArrayList<String> arraylist) {

		// The rows always come from arraylist, the list on screen, also after a configuration
		// change.
		holidays = new Holiday[arraylist.size()];
		for (int i = 0; i < arraylist.size(); i++) {

			holidays[i] = new Holiday(arraylist.get(i));
		}

		HolidayList = new ArrayList<Holiday>();
		HolidayList.addAll(Arrays.asList(holidays));

		// set our adapter
		listAdapter = new HolidayArrayAdapter(HolidayActivity.this, HolidayList);
		mainListView.setAdapter(listAdapter);
	}

	/**
	 * Loads default holidays from eventlist for Settings.langselect. SQL keeps rows whose
	 * CATEGORIES is exactly 'Holidays' and whose DESCRIPTION contains the word Holiday, sorted by
	 * the yyyyMMdd prefix of DTSTART. Each row that passes the Java filters below adds one bean to
	 * holidaylist and one display string to default_holiday_list.
	 */
	public void fetchdefaultholidaylist() {
		// Opening database Reference.
		myDataBase = getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();
		// Both lists are replaced rather than cleared, so a holidaylist left over from a My
		// Holidays fetch is dropped here.
		default_holiday_list = new ArrayList<String>();
		holidaylist = new ArrayList<Holidaybean>();
		c = myDataBase
				.rawQuery(
						"SELECT * FROM eventlist where LANG = ? AND CATEGORIES='Holidays' AND DESCRIPTION LIKE '%Holiday%' ORDER BY SUBSTR(DTSTART,1,8)",
						new String[] { String.valueOf(Settings.langselect) });

		startManagingCursor(c);
		if (c != null) {
			while (c.moveToNext()) {
				// Calendar type is filtered in Java rather than in SQL, so rows of other calendar
				// types are still read and then skipped.
				if (Settings.calselect.equalsIgnoreCase(c.getString(c
						.getColumnIndex("CALENDAR_TYPE")))) {

					startdate = c.getString(c.getColumnIndex("DTSTART"));
					enddate = c.getString(c.getColumnIndex("DTEND"));

					// Only the yyyyMMdd prefix is kept, for example when a time follows the date,
					// so that the substring splits and Integer.parseInt below read just the date.
					// A value shorter than eight characters throws at substring(6, 8).
					if (startdate.length() > 8) {
						startdate = startdate.substring(0, 8);
					}

					h_bean = new Holidaybean();
					h_bean.setTitle(c.getString(c.getColumnIndex("SUMMARY")));
					h_bean.setStartdate(startdate);
					h_bean.setEnddate(enddate);
					h_bean.setNotes(c.getString(c.getColumnIndex("DESCRIPTION")));
					h_bean.setCategory(c.getString(c.getColumnIndex("CATEGORIES")));
					String month = null, date = null;
					Calendar cal = Calendar.getInstance(Locale.getDefault());
					// Calendar.MONTH is zero-based, hence the +1; a single digit is padded, so
					// month 3 becomes "03" and the yyyyMMdd string stays fixed-width. The day is
					// padded the same way.
					if ((String.valueOf(cal.get(Calendar.MONTH) + 1)).length() == 1) {
						month = "0"
								+ (String.valueOf(cal.get(Calendar.MONTH) + 1));
					} else {
						month = String.valueOf(cal.get(Calendar.MONTH) + 1);
					}
					if ((String.valueOf(cal.get(Calendar.DATE))).length() == 1) {
						date = "0" + (String.valueOf(cal.get(Calendar.DATE)));
					} else {
						date = String.valueOf(cal.get(Calendar.DATE));
					}
					// Splits yyyyMMdd into its display parts; month "05" becomes "May" through
					// pickmonth.
					startyear = startdate.substring(0, 4);
					startmnth = pickmonth(startdate.substring(4, 6));
					startday = startdate.substring(6, 8);
					// DTEND may hold the literal text "NULL", which has no date parts.
					if (!enddate.equals("NULL")) {
						endyear = enddate.substring(0, 4);
						endmnth = pickmonth(enddate.substring(4, 6));
						endday = enddate.substring(6, 8);
					}
					// Both sides are yyyyMMdd numbers, which compare in date order because every
					// field has a fixed width; because the test is >=, a holiday dated today
					// passes.
					if (Integer
							.parseInt(h_bean.getStartdate()) >= Integer
							.parseInt(String.valueOf(cal.get(Calendar.YEAR))
									+ month + date)) {
						holidaylist.add(h_bean);
						// The display string is the title, the &* marker, then dd-Mon-yyyy; for
						// example, day "07" and month "11" give "07-Nov-" followed by the year.
						default_holiday_list.add(c.getString(c.getColumnIndex("SUMMARY")) + "&*" + startday + "-" + startmnth + "-" + startyear);
								
						// Marks the loaded list as default holidays, so the row buttons add rather
						// than delete.
						whichholiday = false;
					}
				}
			}
		}
		c.close();
				
		// closing Database
		db.ClosingDatabase();
		myDataBase.close();
	}

	/**
	 * Follows the same flow as fetchdefaultholidaylist, but reads saved holidays from addevent
	 * through its TITLE, STARTDATE and ENDDATE columns and stores WHICHDAY as the repetition type.
	 * ENDDATE is split into date parts for every matching row, so it needs at least eight
	 * characters there.
	 */
	public void fetchmyholidaylist() {
		// Opening database Reference.
		myDataBase = getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();
		my_holiday_list = new ArrayList<String>();
		holidaylist = new ArrayList<Holidaybean>();
		c = myDataBase.rawQuery(
				"SELECT * FROM addevent where LANG = ? AND CATEGORY"
						+ "='Holidays' ORDER BY SUBSTR(STARTDATE"
						+ ",1,8)", new String[] { String.valueOf(Settings.langselect) });
		startManagingCursor(c);
		if (c != null) {
			while (c.moveToNext()) {
				if (Settings.calselect.equalsIgnoreCase(c.getString(c
						.getColumnIndex("CALENDAR_TYPE")))) {

					startdate = c.getString(c.getColumnIndex("STARTDATE"));
					enddate = c.getString(c.getColumnIndex("ENDDATE"));
					if (startdate.length() > 8) {
						startdate = startdate.substring(0, 8);
					}

					h_bean = new Holidaybean();
					h_bean.setTitle(c.getString(c.getColumnIndex("TITLE")));
					h_bean.setStartdate(startdate);
					h_bean.setEnddate(enddate);
					h_bean.setTypeofrepetition(c.getString(c
							.getColumnIndex("WHICHDAY")));

					String month = null, date = null;
					Calendar cal = Calendar.getInstance(Locale.getDefault());
					if ((String.valueOf(cal.get(Calendar.MONTH) + 1)).length() == 1) {
						month = "0"
								+ (String.valueOf(cal.get(Calendar.MONTH) + 1));
					} else {
						month = String.valueOf(cal.get(Calendar.MONTH) + 1);
					}
					if ((String.valueOf(cal.get(Calendar.DATE))).length() == 1) {
						date = "0" + (String.valueOf(cal.get(Calendar.DATE)));
					} else {
						date = String.valueOf(cal.get(Calendar.DATE));
					}
					startyear = startdate.substring(0, 4);
					startmnth = pickmonth(startdate.substring(4, 6));
					startday = startdate.substring(6, 8);
					endyear = enddate.substring(0, 4);
					endmnth = pickmonth(enddate.substring(4, 6));
					endday = enddate.substring(6, 8);
					// Saved holidays dated before today stay in addevent but are left out of the
					// list.
					if (Integer
							.parseInt(h_bean.getStartdate()) >= Integer
							.parseInt(String.valueOf(cal.get(Calendar.YEAR))
									+ month + date)) {
						holidaylist.add(h_bean);

						my_holiday_list.add(c.getString(c
								.getColumnIndex("TITLE"))
								+ "&*"
								+ startday
								+ "-"
								+ startmnth
								+ "-"
								+ startyear);
						// Marks the list as saved holidays, so the row buttons show "-" and
						// delete.
						whichholiday = true;
					}
				}
			}
		}
		c.close();
		
		// closing Database
		db.ClosingDatabase();
		myDataBase.close();
	}

	/**
	 * Holds a row's three child views and is attached as the row's tag when the row is inflated,
	 * so a recycled row skips findViewById.
	 */
	private static class HolidayViewHolder {
		private TextView textView;
		private Button imgbtn;
		private TextView datetextView;

		public HolidayViewHolder(TextView textView, TextView datetextview,
				Button imgbtn) {
			this.textView = textView;
			this.imgbtn = imgbtn;
			this.datetextView = datetextview;
		}

		public Button getImgbtn() {
			return imgbtn;
		}

		public TextView getTextView() {
			return textView;
		}

		public TextView getDatetextView() {
			return datetextView;
		}
	}

	/**
	 * Each row shows a title, its formatted date and a +/- button whose action follows
	 * whichholiday.
	 */
	private class HolidayArrayAdapter extends ArrayAdapter<Holiday> {

		private LayoutInflater inflater;

		public HolidayArrayAdapter(Context context, List<Holiday> HolidayList) {

			// The layout and the rowTextView id let ArrayAdapter's own getView fill rowTextView
			// with toString(); the getView below then overwrites that text with the title alone.
			super(context, R.layout.simplerow, R.id.rowTextView, HolidayList);

			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {

			// Holiday to display
			Holiday item = this.getItem(pos);

			// Loaded from assets on every getView call, and used only for titles that are not in
			// English.
			Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),
					"fonts/tunga.ttf");

			final TextView textView;
			TextView datetextview;
			final Button imgbtn;

			// The child views in each row.

			// Create a new row view
			if (convertView == null) {
				// Inflated without a parent. Row views are styled and wired only here, so later
				// reuses keep the font, colour and button label set at this point.
				convertView = inflater.inflate(R.layout.simplerow, null);

				// Find the child views.
				textView = (TextView) convertView
						.findViewById(R.id.rowTextView);
				textView.setTextColor(getResources().getColor(R.color.black));
				// English titles use the shared font; any other language gets tunga.ttf, bold, at
				// size 12.
				if (Settings.langselect.equals("English")) {
					textView.setTypeface(Fontstyle.getfonttype());
				} else {
					textView.setTextSize(12);
					textView.setTypeface(tf, Typeface.BOLD);
				}
				
				datetextview = (TextView) convertView.findViewById(R.id.rowTextViewchild);
				datetextview.setTextColor(getResources().getColor(R.color.black));
				datetextview.setTypeface(Fontstyle.getfonttype());
				
				imgbtn = (Button) convertView.findViewById(R.id.imgbtn);

				imgbtn.setTypeface(Fontstyle.getfonttype());
				// The label is read from whichholiday only when the row is created: "-" for saved
				// holidays and "+" for defaults.
				if (whichholiday) {
					imgbtn.setText("-");
					imgbtn.setTextColor(Color.WHITE);
				} else {
					imgbtn.setText("+");
					imgbtn.setTextColor(Color.WHITE);
				}

				// Optimization: Tag the row with it's child views, so we don't
				// have to
				// call findViewById() later when we reuse the row.
				convertView.setTag(new HolidayViewHolder(textView, datetextview, imgbtn));

				// Attached once per inflated row, so the pos captured here is the first position
				// the row showed; the button's tag gives the Holiday the row shows now.
				imgbtn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Holiday holiday = (Holiday) v.getTag();
						// Rows are recycled, so look up the current position of the tagged holiday.
						int current = HolidayArrayAdapter.this.getPosition(holiday);
						// getPosition returns -1 when the tagged Holiday is not in this adapter,
						// and the captured pos is used in that case.
						if (current < 0)
							current = pos;
						// The flag is read at click time, so the action matches whichever list was
						// fetched last.
						if (whichholiday)
							deleteholiday(holiday, current);
						else
							addholiday(holiday, current);
					}
				});
			}
			// Reuse existing row view
			else {
				// Because we use a ViewHolder, we avoid having to call
				// findViewById().
				HolidayViewHolder viewHolder = (HolidayViewHolder) convertView
						.getTag();
				textView = viewHolder.getTextView();
				imgbtn = viewHolder.getImgbtn();
				datetextview = viewHolder.getDatetextView();
			}

			// Tag the button with the Holiday it is displaying, so that we can
			// access the Holiday in onClick() when the button is pressed.
			imgbtn.setTag(item);

			// Runs after the tag is set; with a non-null convertView it returns that same row
			// after putting item.toString() into rowTextView. The alternating background is then
			// applied: even positions get color1 and odd ones color2.
			View view = super.getView(pos, convertView, parent);
			if ((pos % 2) == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.color1));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.color2));
			}
			// Splits the name at the first &*: the text before it is the title and the text after
			// the two marker characters is the date, so "Title&*07-Nov-yyyy" gives "Title" and
			// "07-Nov-yyyy". Without the marker, indexOf returns -1 and the first substring
			// throws.
			textView.setText(item.getName().substring(0,
					item.getName().indexOf("&*")));
			datetextview.setText(item.getName().substring(item.getName().indexOf("&*") + 2));
			return convertView;
		}
	}

	/**
	 * Row model: name carries the whole display string, and toString returns it, so ArrayAdapter
	 * and addholiday both see the title&*date form.
	 */
	private static class Holiday {
		private String name = "";
		private boolean checked = false;

		public Holiday(String name) {
			this.name = name;			
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}

		/**
		 * Flipped by a tap on the row.
		 */
		public void toggleChecked() {
			checked = !checked;
		}
	}

	/**
	 * Turns a two-digit month from "01" to "12" into its three-letter English name. Any other
	 * text, such as an unpadded "1", returns null, which then appears as the word null in the
	 * display string.
	 */
	private String pickmonth(String mnth) {
		String mth = null;
		if (mnth.equals("01")) {
			mth = "Jan";
		} else if (mnth.equals("02")) {
			mth = "Feb";
		} else if (mnth.equals("03")) {
			mth = "Mar";
		} else if (mnth.equals("04")) {
			mth = "Apr";
		} else if (mnth.equals("05")) {
			mth = "May";
		} else if (mnth.equals("06")) {
			mth = "Jun";
		} else if (mnth.equals("07")) {
			mth = "Jul";
		} else if (mnth.equals("08")) {
			mth = "Aug";
		} else if (mnth.equals("09")) {
			mth = "Sep";
		} else if (mnth.equals("10")) {
			mth = "Oct";
		} else if (mnth.equals("11")) {
			mth = "Nov";
		} else if (mnth.equals("12")) {
			mth = "Dec";
		}
		return mth;
	}

	/**
	 * Deletes saved holidays whose TITLE equals that of the holidaylist entry at position, then
	 * re-fetches and shows the saved list. position indexes holidaylist correctly only because
	 * holidaylist and the adapter were built by the same fetch.
	 */
	private void deleteholiday(Holiday currentholiday, int position) {
		myDataBase = getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();
		String title = holidaylist.get(position).getTitle();
		String table_name = "addevent";
		String where = "TITLE=?";
		// Matching is by title only, so every saved row sharing this title is removed at once.
		myDataBase.delete(table_name, where, new String[] { String.valueOf(title) });

		db.ClosingDatabase();
		myDataBase.close();
		Toast.makeText(getApplicationContext(),
				"Holiday deleted from 'My Holiday' list", Toast.LENGTH_LONG)
				.show();
		// The refresh replaces both lists and the adapter, so the deleted row disappears and the
		// rows below it shift up.
		fetchmyholidaylist();
		addtoadaptor(my_holiday_list);
	}

	/**
	 * Copies a default holiday into addevent unless a row with the same title is already there.
	 * The bean is found by comparing the text before &* in the Holiday's name with each title in
	 * holidaylist, ignoring case, and the first match wins.
	 */
	private void addholiday(Holiday currentholiday, int position) {
		myDataBase = getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();

		String title = null, start_date = null, end_date = null, category = null;
		for (int i = 0; i < holidaylist.size(); i++) {
			if (holidaylist
					.get(i)
					.getTitle()
					.equalsIgnoreCase(
							currentholiday.toString().substring(
									0,
									currentholiday.toString().indexOf("&*")))) {
				title = holidaylist.get(i).getTitle();
				start_date = holidaylist.get(i).getStartdate();
				end_date = holidaylist.get(i).getEnddate();
				category = holidaylist.get(i).getCategory();
				break;
			}
		}
		// An exact TITLE match in addevent decides whether the holiday is already saved; the first
		// row alone is enough to tell.
		Cursor c = myDataBase.rawQuery(
				"SELECT * FROM addevent where TITLE = ?",
				new String[] { String.valueOf(title) });
		startManagingCursor(c);
		if (c != null) {
			if (c.moveToFirst()) {
				Toast.makeText(getApplicationContext(),
						"Holiday Already Added", Toast.LENGTH_LONG).show();
			} else {
				Calendar cal = Calendar.getInstance();
				// Stored dates are yyyyMMdd, a space, then the current clock time in hh:mm a form,
				// so the saved event starts on the holiday's date at the time it was added.
				start_date = start_date.substring(0, 8);
				start_date = start_date.concat(" "
						+ dfDate_calendarspecific.format(cal.getTime()));
				// When the end date is the text "NULL", the end falls on the start date 30 minutes
				// after the current time; for example, adding at 10:40 AM gives an end time of
				// 11:10 AM.
				if (!end_date.equals("NULL")) {
					end_date = end_date.substring(0, 8);
					end_date = end_date.concat(" "
							+ dfDate_calendarspecific.format(cal.getTime()));
				} else {
					end_date = start_date.substring(0, 8);
					cal.add(Calendar.MINUTE, 30);
					end_date = end_date.concat(" "
							+ dfDate_calendarspecific.format(cal.getTime()));
				}

				try {
					// EEEE gives the full weekday name in the default locale; addeventRow receives
					// this same value in two of its arguments.
					weekday = (new SimpleDateFormat("EEEE")).format(todaysdateformat.parse((start_date.substring(0, 8))));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				db.addeventRow(
						category,
						"Generic",
						title,
						"",
						start_date,
						end_date,
						"No","No", "",weekday,
						Settings.calselect, weekday, Settings.langselect);
				// The list on screen is not reloaded after an add; the saved holiday appears when
				// My Holidays is opened.
				Toast.makeText(getApplicationContext(),
						"Holiday added to 'My Holiday' list", Toast.LENGTH_LONG)
						.show();
			}
		}
		c.close();
		// closing Database
		db.ClosingDatabase();
		myDataBase.close();
	}

	/**
	 * Back resets SimpleCalendarViewActivity.pos to 0 and returns to the calendar the same way the
	 * home tab does.
	 */
	public void onBackPressed() {
		SimpleCalendarViewActivity.pos = 0;
		finish();
		Intent i = new Intent(HolidayActivity.this,
				SimpleCalendarViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	protected void onStart() {
		holidaycontext = true;
		super.onStart();
	}

	protected void onStop() {
		holidaycontext = false;
		super.onStop();
	}

	/**
	 * Returns this activity instance.
	 */
	public HolidayActivity appcontext() {
		return HolidayActivity.this;
	}

}
