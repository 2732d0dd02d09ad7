/*
 * Shows the user's own events for one day, lets the user step that day backward and forward, and
 * offers delete or modify for each listed event. onCreate reads a whitespace-separated date string
 * from the "todaykey" extra into the static dat, month and year fields. It then calls
 * setAdapterToDate to render the header and build dateKey, fetchmyeventdata to collect the
 * matching rows of the addevent table into event_list as "TITLE<ID", and addtoadaptor to turn that
 * list into ListView rows. The prev and next handlers change the date and repeat the same
 * sequence. A tapped row either goes through removeevent, which edits the "repdays" preference,
 * deletes the event and reloads the list, or opens the Event screen with the row's title, date key
 * and ID.
 */
package com.bp.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;
import com.bp.support.MoonPhase;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyEvent extends Activity {

	static ImageView moonimage;

	public static Button home, holiday, settings, contact, event;
	String dateKey;

	public static ListView lstview;
	TextView heading;

	final Calendar cal = Calendar.getInstance();

	/**
	 * Set true in onStart and false in onStop, so it tells other code whether this screen is
	 * currently started.
	 */
	public static boolean myeventcontext = false;

	/**
	 * month holds 1 to 12 and dat the day of the month. Both are static, so every instance and
	 * both navigation handlers share one shown date. limit holds the length of the month being
	 * stepped through.
	 */
	static int day, month, dat, year, limit;
	/**
	 * Month lengths for a common year, with January at index 0; daysOfMonth1 below is the
	 * leap-year table with 29 for February.
	 */
	public static final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };

	public static final int[] daysOfMonth1 = { 31, 29, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };

	Button nextbtn, prevbtn;
	TextView currentDate, currentMonth, currentDay;
	/**
	 * Produces for example "05 March Tuesday". setAdapterToDate splits this on whitespace into
	 * exactly three parts, which works because English month and weekday names contain no spaces.
	 */
	SimpleDateFormat dfDate = new SimpleDateFormat("dd MMMMMMMMM EEEE", Locale.ENGLISH);
	String currenttime;

	String yearText, monthNumber, monthName, weekdayName, dayOfMonth;
	String simplecaldate;
	ArrayList<String> event_list = null;

	private SQLiteDatabase myDataBase;

	static DbUtil db;
	int pos;

	String updatedRepdays, quantity, toRemove, rowid, eventtitle;
	Button addevntbtn;
	String todaydate;

	/**
	 * Gives for example 20240305. It is compared as an integer with the first eight characters of
	 * STARTDATE, and it parses the composed date in the weekly branch.
	 */
	SimpleDateFormat todaysdateformat = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat dfDate1 = new SimpleDateFormat("yyyy");

	String dateText, monthText, dayText, titleText;
	String[] splitdate;
	String delimiter = "";
	List<String> items;
	String myevent;

	/**
	 * Set to 2 just before the add button opens the Event screen.
	 */
	static int eventstatus = 0;

	/**
	 * Database opened by both fetchmyeventdata and removeevent; it holds the addevent table they
	 * query.
	 */
	private final String DATABASE_NAME = "bangalorepress";

	double moonAge;
	private ArrayAdapter<ListItem> listAdapter;
	private ListItem[] listeitems;
	ArrayList<ListItem> list_items = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myevent);

		// All button Id sets
		home = (Button) findViewById(R.id.home);
		holiday = (Button) findViewById(R.id.holiday);
		event = (Button) findViewById(R.id.event);
		settings = (Button) findViewById(R.id.settings);
		contact = (Button) findViewById(R.id.contact);

		heading = (TextView) findViewById(R.id.nameofevent);
		heading.setTypeface(Fontstyle.getfonttype());

		moonimage = (ImageView) findViewById(R.id.moonimage);

		// All five tab buttons get the blank background, and only home gets black text, marking
		// the calendar tab as the current one.
		home.setBackgroundResource(R.drawable.blank);
		holiday.setBackgroundResource(R.drawable.blank);
		event.setBackgroundResource(R.drawable.blank);
		settings.setBackgroundResource(R.drawable.blank);
		contact.setBackgroundResource(R.drawable.blank);
		home.setTextColor(Color.BLACK);

		// Each tab finishes this screen before starting its target with FLAG_ACTIVITY_CLEAR_TOP,
		// so this screen does not stay behind the target.
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						com.bp.screen.SimpleCalendarViewActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
		holiday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						com.bp.screen.HolidayActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
		event.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				// Cleared here and set true only by the Modify option, so this path opens Event
				// without the modify flag.
				SplashScreen.eventmodify_status = false;
				Intent in = new Intent().setClass(getApplicationContext(),
						com.bp.screen.Event.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
		settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						com.bp.screen.Settings.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						com.bp.screen.Contact.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		// todays date from calendar screen

		simplecaldate = getIntent().getExtras().getString("todaykey");

		prevbtn = (Button) findViewById(R.id.prevDay);
		nextbtn = (Button) findViewById(R.id.nextDay);
		addevntbtn = (Button) findViewById(R.id.addbtn);

		currentDate = (TextView) findViewById(R.id.currentDate);
		currentMonth = (TextView) findViewById(R.id.currentMonth);
		currentDay = (TextView) findViewById(R.id.currentDay);

		addevntbtn.setTypeface(Fontstyle.getfonttype());
		currentDate.setTypeface(Fontstyle.getfonttype());
		currentMonth.setTypeface(Fontstyle.getfonttype());
		currentDay.setTypeface(Fontstyle.getfonttype());

		todaydate = simplecaldate;

		// Expects at least four whitespace-separated tokens: day, month name, weekday and year.
		// For example, "5 March Tuesday 2024" gives dat 5, monthText "March" and year 2024. Fewer
		// tokens throw ArrayIndexOutOfBoundsException, and a non-numeric day or year throws
		// NumberFormatException.
		splitdate = todaydate.split("\\s");

		dateText = splitdate[0];
		dat = Integer.parseInt(dateText);
		monthText = splitdate[1];
		dayText = splitdate[2];
		year = Integer.parseInt(splitdate[3]);
		// When Settings.langselect is "English", the parsed names are shown as they are. Any other
		// value maps them through kanmondaycomp to string resources.
		if (Settings.langselect.equals("English")) {
			currentDate.setText(dateText);
			currentMonth.setText(monthText);
			currentDay.setText(dayText);

		} else {
			currentDate.setText(dateText);
			kanmondaycomp(monthText, dayText);
		}

		// Maps the English month name to 1 to 12. A name outside the twelve leaves month at its
		// previous static value.
		if (monthText.equals("January")) {
			month = 1;
		} else if (monthText.equals("February")) {
			month = 2;
		} else if (monthText.equals("March")) {
			month = 3;
		} else if (monthText.equals("April")) {
			month = 4;
		} else if (monthText.equals("May")) {
			month = 5;
		} else if (monthText.equals("June")) {
			month = 6;
		} else if (monthText.equals("July")) {
			month = 7;
		} else if (monthText.equals("August")) {
			month = 8;
		} 
		else if (monthText.equals("September")) {
			month = 9;
		} else if (monthText.equals("October")) {
			month = 10;
		} else if (monthText.equals("November")) {
			month = 11;
		} else if (monthText.equals("December")) {
			month = 12;
		}

		// Sets the header again from the Calendar and builds dateKey. It must run before
		// fetchmyeventdata, because that method reads cal to compare daily start dates.
		setAdapterToDate(month, year, dat);

		// The month is passed as month - 1, the same zero-based form that setAdapterToDate gives
		// Calendar.set.
		moonAge = MoonPhase.MoonAge(dat, month - 1, year);
		GenericEvent.putimage(moonAge, moonimage);

		// lstview must be bound before addtoadaptor runs, because addtoadaptor sets its adapter.
		lstview = (ListView) findViewById(R.id.userevent);
		fetchmyeventdata();
		addtoadaptor(event_list);
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getView also overwrites pos, so the position is passed to selectoption directly
				// rather than read back later.
				pos = position;
				selectoption(pos);

			}
		});
		// Returns false, so the long press is reported as not handled.
		lstview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View arg1,
					int position, long id) {

				return false;
			}
		});

		// Steps back one day. Leap years are those divisible by 4 but not by 100, or divisible by
		// 400. Example: 1 March 2024 takes dat to 0; 2024 is a leap year, so month becomes 2 and
		// dat becomes daysOfMonth1[1] = 29, giving 29 February. From 1 January 2025, month drops
		// to 0, wraps to 12 and year to 2024, and dat becomes 31. The leap test runs before the
		// year wraps, but December has 31 days in both tables, so the order does not change the
		// result.
		prevbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (month == 0) {
					month = 12;
					year--;
				} else {
					if ((((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)))

					{
						limit = daysOfMonth1[month - 1];
					} else {
						limit = daysOfMonth[month - 1];
					}

					if (dat > 0) {

						dat--;
						if (dat == 0) {
							if ((((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)))

							{
								month--;
								if (month == 0) {
									month = 12;
									year--;
								}
								dat = daysOfMonth1[month - 1];
							} else {
								month--;
								if (month == 0) {
									month = 12;
									year--;
								}
								dat = daysOfMonth[month - 1];
							}

						}
					} else {

						month--;
						if (month == 0) {
							month = 12;
							year--;
						}
						if ((((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)))

						{
							limit = daysOfMonth1[month - 1];
							dat = daysOfMonth1[month - 1];
						} else {
							limit = daysOfMonth[month - 1];
							dat = daysOfMonth[month - 1];
						}

					}

				}

				// Refreshes the header and dateKey, then the moon image, then the list, in the
				// same order as onCreate. fetchmyeventdata depends on cal already holding the new
				// date.
				setAdapterToDate(month, year, dat);

				moonAge = MoonPhase.MoonAge(dat, month - 1, year);
				GenericEvent.putimage(moonAge, moonimage);
				event_list.clear();
				fetchmyeventdata();
				addtoadaptor(event_list);
			}
		});

		// Steps forward one day. limit is the length of the current month. Example: 28 February
		// 2023 has limit 28, so dat becomes 1 and month becomes 3, while in 2024 the limit is 29
		// and dat becomes 29. From 31 December, month reaches 13, wraps to 1, and the year
		// increases by one.
		nextbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (month > 12) {
					month = 1;
					year++;
				} else {

					if ((((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)))

					{
						limit = daysOfMonth1[month - 1];
					} else {
						limit = daysOfMonth[month - 1];
					}

					if (dat < limit) {
						dat++;
					} else {
						dat = 1;
						month++;
						if (month > 12) {
							month = 1;
							year++;
						}
					}

				}

				setAdapterToDate(month, year, dat);

				moonAge = MoonPhase.MoonAge(dat, month - 1, year);
				GenericEvent.putimage(moonAge, moonimage);
				event_list.clear();
				fetchmyeventdata();
				addtoadaptor(event_list);
			}
		});

		// Marks eventstatus 2 and clears the modify flag, so Event opens for adding a new event.
		addevntbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
				eventstatus = 2;
				SplashScreen.eventmodify_status = false;
				Intent i1 = new Intent(getApplicationContext(), Event.class);
				i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(i1);
			}
		});

	}

	/**
	 * Replaces the month and weekday texts with string resources: January to December map to mont1
	 * to mont12, and Sunday to Saturday map to day1 to day7. A name that matches none leaves that
	 * TextView unchanged.
	 */
	private void kanmondaycomp(String monthText2, String dayText2) {

		if (monthText2.equals("January")) {
			currentMonth.setText(R.string.mont1);
		} else if (monthText2.equals("February")) {
			currentMonth.setText(R.string.mont2);
		} else if (monthText2.equals("March")) {
			currentMonth.setText(R.string.mont3);
		} else if (monthText2.equals("April")) {
			currentMonth.setText(R.string.mont4);
		} else if (monthText2.equals("May")) {
			currentMonth.setText(R.string.mont5);
		} else if (monthText2.equals("June")) {
			currentMonth.setText(R.string.mont6);
		} else if (monthText2.equals("July")) {
			currentMonth.setText(R.string.mont7);
		} else if (monthText2.equals("August")) {
			currentMonth.setText(R.string.mont8);
		} else if (monthText2.equals("September")) {
			currentMonth.setText(R.string.mont9);
		} else if (monthText2.equals("October")) {
			currentMonth.setText(R.string.mont10);
		} else if (monthText2.equals("November")) {
			currentMonth.setText(R.string.mont11);
		} else if (monthText2.equals("December")) {
			currentMonth.setText(R.string.mont12);
		}

		if (dayText2.equals("Sunday")) {
			currentDay.setText(R.string.day1);
		} else if (dayText2.equals("Monday")) {
			currentDay.setText(R.string.day2);
		} else if (dayText2.equals("Tuesday")) {
			currentDay.setText(R.string.day3);
		} else if (dayText2.equals("Wednesday")) {
			currentDay.setText(R.string.day4);
		} else if (dayText2.equals("Thursday")) {
			currentDay.setText(R.string.day5);
		} else if (dayText2.equals("Friday")) {
			currentDay.setText(R.string.day6);
		} else if (dayText2.equals("Saturday")) {
			currentDay.setText(R.string.day7);

		}

	}

	/**
	 * Used to set date for this object
	 * 
	 * @param day
	 *            The date that needs to set
	 */

	public void setAdapterToDate(int m, int y, int day) {
		// Calendar months are zero-based, hence m - 1. The formatted string below is split into
		// day, month name and weekday.
		cal.set(y, m - 1, day);
		yearText = String.valueOf(y);
		monthNumber = String.valueOf(m);

		currenttime = dfDate.format(cal.getTime());
		String time[] = currenttime.split("\\s");
		dayOfMonth = time[0];
		monthName = time[1];
		weekdayName = time[2];
		if (Settings.langselect.equals("English")) {
			currentDate.setText(dayOfMonth);
			currentMonth.setText(monthName);
			currentDay.setText(weekdayName);

		} else {
			currentDate.setText(dayOfMonth);
			kanmondaycomp(monthName, weekdayName);
		}

		// Builds dateKey as yyyyMMdd. The month is padded by hand, and the day comes already two
		// digits from the "dd" pattern. Example: 2024, 3, 5 gives "2024" + "0" + "3" + "05" =
		// "20240305", and November gives "20241105". Modify passes it to Event as "datekey".
		if (m < 10)
			dateKey = yearText + "0" + monthNumber + dayOfMonth;
		else
			dateKey = yearText + monthNumber + dayOfMonth;

	}

	/**
	 * Resets SimpleCalendarViewActivity.pos to 0, closes this screen and returns to the calendar
	 * with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	@Override
	public void onBackPressed() {
		SimpleCalendarViewActivity.pos = 0;
		finish();
		Intent i = new Intent(MyEvent.this,
				com.bp.screen.SimpleCalendarViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void addtoadaptor(ArrayList<String> arraylist) {
		// init event data: the rows always come from arraylist, the events of the date on screen,
		// also after a configuration change.
		listeitems = new ListItem[arraylist.size()];
		// Each call builds a new array, list and adapter and replaces the ListView's adapter. Row
		// positions follow arraylist's order, so a clicked position is also the index into
		// event_list that selectoption and removeevent read.
		for (int i = 0; i < arraylist.size(); i++) {
			listeitems[i] = new ListItem(arraylist.get(i));
		}

		list_items = new ArrayList<ListItem>();
		list_items.addAll(Arrays.asList(listeitems));
		// set up list adapter
		listAdapter = new ListArrayAdapter(this, list_items);
		lstview.setAdapter(listAdapter);

	}

	/**
	 * Renders each row from the eventrow layout, showing only the title part of the "TITLE<ID"
	 * string.
	 */
	private class ListArrayAdapter extends ArrayAdapter<ListItem> {

		private LayoutInflater inflater;

		public ListArrayAdapter(Context context, List<ListItem> items) {
			super(context, R.layout.eventrow, R.id.rowTextView, items);

			// Cache the LayoutInflate to avoid asking for a new one
			// each time.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView btn;

			// Get the current listItem object
			ListItem item = getItem(position);

			// Writes the activity's pos field with the row being bound. An item click sets it
			// again before it is used.
			pos = position;
			// A new row is inflated and styled once, and its TextView is cached in a holder kept
			// as the row's tag. Recycled rows take the TextView from that holder instead of
			// searching the layout again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.eventrow, null);
				btn = (TextView) convertView.findViewById(R.id.rowTextView);
				btn.setTextColor(getResources().getColor(R.color.black));
				btn.setTypeface(Fontstyle.getfonttype());
				/*
				 * The convertView tag is use to stored references to
				 * the updatable view for later reuse note that we use
				 * the ViewHolder pattern here for performance reason
				 */
				convertView.setTag(new ListViewHolder(btn));
			} else {
				// Get the ViewHolder back to get fast access to the
				// TextView.
				ListViewHolder viewHolder = (ListViewHolder) convertView
						.getTag();
				btn = viewHolder.getTextView();
			}
			// Bind the data efficiently with the holder.

			btn.setTag(item);
			// Shows the text before the first "<". For example, "Meeting<12" shows "Meeting".
			btn.setText(item.getName().substring(0,
					item.getName().indexOf("<")));
			return convertView;
		}

	}

	/*
	 * The Object containing references to the View of the row
	 */
	private static class ListViewHolder {
		private TextView textView;

		public ListViewHolder(TextView textView) {

			this.textView = textView;

		}

		public TextView getTextView() {
			return textView;
		}

	}

	/**
	 * Wraps one event_list string. toString returns the full "TITLE<ID" value.
	 */
	private static class ListItem {

		private String name = "";

		public ListItem(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	// Collects the events of the selected day as "TITLE<ID"
	private void fetchmyeventdata() {

		// Opening the database
		myDataBase = getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, Context.MODE_PRIVATE, null);
		// The raw handle runs the query, and DbUtil is opened alongside it. All three resources,
		// the cursor, DbUtil and the raw handle, are closed at the end of the method.
		db = new DbUtil(getApplicationContext());
		db.open();

		// A new list on every call, so the caller must pass event_list to addtoadaptor only after
		// this method returns.
		event_list = new ArrayList<String>();

		// Fetching the data from the database
		Cursor cursor = myDataBase
				.rawQuery(
						"Select ID, TITLE, STARTDATE, ENDDATE,CALENDAR_TYPE,ALLDATE,WHICHDAY,REPEATDAY from addevent",
						null);
		startManagingCursor(cursor);
		String date;

		if (cursor != null) {

			while (cursor.moveToNext()) {
				// Rows whose CALENDAR_TYPE differs from Settings.calselect, ignoring case, are
				// skipped. The remaining rows are matched by WHICHDAY as Daily, Weekly, Monthly or
				// Yearly, or otherwise against the explicit dates in ALLDATE.
				if (Settings.calselect.equalsIgnoreCase(cursor.getString(cursor
						.getColumnIndex("CALENDAR_TYPE")))) {

					// ALLDATE is split on "&&" into yyyyMMdd dates, which only the final fallback
					// branch compares.
					String multiple_date[] = cursor.getString(
							cursor.getColumnIndex("ALLDATE")).split("&&");

					if (cursor.getString(cursor.getColumnIndex("WHICHDAY"))
							.equals("Daily")) {

						// STARTDATE starts with yyyyMMdd. A daily row is listed on every date
						// from its start date on; cal holds the shown date.
						if (Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("STARTDATE")).substring(0, 8)) <= Integer
								.parseInt(todaysdateformat.format(cal.getTime()))) {
							event_list
									.add(cursor.getString(cursor
											.getColumnIndexOrThrow("TITLE"))
											+ "<"
											+ cursor.getString(cursor
													.getColumnIndexOrThrow("ID")));
						}
					
						
					} else if (cursor.getString(
							cursor.getColumnIndex("WHICHDAY")).equals("Weekly")) {
						// Composes the shown date as yyyyMMdd and formats it with "EEEE" to get
						// its weekday name. The formatter uses the default locale, so REPEATDAY
						// must hold the name in that locale. The row is listed when the weekday
						// matches and STARTDATE is not after the shown date, checked as an earlier
						// year, the same year with an earlier month, or the same year and month
						// with a start day up to the shown day. Example: STARTDATE 20240310 with
						// REPEATDAY Tuesday is listed on 19 March 2024 but not on 5 March.
						try {

							String datePlus;

							if (String.valueOf(dat).length() == 1) {
								datePlus = "0" + dat;
							} else {
								datePlus = String.valueOf(dat);
							}

							String monthPlus;

							if (String.valueOf(month).length() == 1) {
								monthPlus = "0" + month;
							} else {
								monthPlus = String.valueOf(month);
							}

							String calDate = String.valueOf(year) + monthPlus
									+ datePlus;
							Date curdat = todaysdateformat.parse(calDate);
							Format formatter = new SimpleDateFormat("EEEE");

							date = formatter.format(curdat);

							if (cursor.getString(
									cursor.getColumnIndex("REPEATDAY")).equals(
									date)) {

								if (Integer
										.parseInt(cursor.getString(
												cursor.getColumnIndex("STARTDATE"))
												.substring(0, 4)) == year) {
									if (Integer.parseInt(cursor.getString(
											cursor.getColumnIndex("STARTDATE"))
											.substring(4, 6)) == Integer
											.parseInt(monthPlus)) {
										if (Integer
												.parseInt(cursor.getString(
														cursor.getColumnIndex("STARTDATE"))
														.substring(6, 8)) <= Integer
												.parseInt(datePlus)) {
											event_list.add(cursor
													.getString(cursor
															.getColumnIndexOrThrow("TITLE"))
													+ "<"
													+ cursor.getString(cursor
															.getColumnIndexOrThrow("ID")));
										}

									}

									else if (Integer.parseInt(cursor.getString(
											cursor.getColumnIndex("STARTDATE"))
											.substring(4, 6)) < Integer
											.parseInt(monthPlus)) {
										event_list.add(cursor
												.getString(cursor
														.getColumnIndexOrThrow("TITLE"))
												+ "<"
												+ cursor.getString(cursor
														.getColumnIndexOrThrow("ID")));
									}
								}

								else if (Integer.parseInt(cursor.getString(
										cursor.getColumnIndex("STARTDATE"))
										.substring(0, 4)) < year) {
									event_list.add(cursor
											.getString(cursor
													.getColumnIndexOrThrow("TITLE"))
											+ "<"
											+ cursor.getString(cursor
													.getColumnIndexOrThrow("ID")));
								}

							}

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}

					} else if (cursor.getString(
							cursor.getColumnIndex("WHICHDAY")).equals("Monthly")) {

						// Listed when the day of STARTDATE equals the shown day and the start
						// month is not later: either the same year with a start month up to the
						// shown month, or any earlier year. Example: STARTDATE 20240115 appears on
						// 15 March 2024 but not on 15 December 2023. A start day of 31 only
						// matches months that have 31 days, because dat never reaches 31 in
						// shorter months.
						String datePlus;

						if (String.valueOf(dat).length() == 1) {
							datePlus = "0" + dat;
						} else {
							datePlus = String.valueOf(dat);
						}

						String monthPlus;

						if (String.valueOf(month).length() == 1) {
							monthPlus = "0" + month;
						} else {
							monthPlus = String.valueOf(month);
						}

						if (Integer.parseInt(cursor.getString(
								cursor.getColumnIndex("STARTDATE")).substring(
								0, 4)) == year) {
							if (Integer.parseInt(cursor.getString(
									cursor.getColumnIndex("STARTDATE"))
									.substring(4, 6)) <= Integer
									.parseInt(monthPlus)) {
								if ((cursor
										.getString(
												cursor.getColumnIndex("STARTDATE"))
										.substring(6, 8)).equals(datePlus)) {
									event_list
											.add(cursor.getString(cursor
													.getColumnIndexOrThrow("TITLE"))
													+ "<"
													+ cursor.getString(cursor
															.getColumnIndexOrThrow("ID")));
								}
							}
						} else if (Integer.parseInt(cursor.getString(
								cursor.getColumnIndex("STARTDATE")).substring(0,
								4)) < year
								&& (cursor
										.getString(
												cursor.getColumnIndex("STARTDATE"))
										.substring(6, 8)).equals(datePlus)) {
							event_list.add(cursor.getString(cursor
									.getColumnIndexOrThrow("TITLE"))
									+ "<"
									+ cursor.getString(cursor
											.getColumnIndexOrThrow("ID")));
						}

					}

					else if (cursor.getString(
							cursor.getColumnIndex("WHICHDAY")).equals("Yearly")) {

						// Listed when the month and day of STARTDATE equal the shown ones and the
						// start year is not later than the shown year. A start on 29 February
						// therefore appears only in leap years.
						String monthPlus;

						if (String.valueOf(month).length() == 1) {
							monthPlus = "0" + month;
						} else {
							monthPlus = String.valueOf(month);
						}

						String datePlus;

						if (String.valueOf(dat).length() == 1) {
							datePlus = "0" + dat;
						} else {
							datePlus = String.valueOf(dat);
						}

						if (Integer.parseInt(cursor.getString(
								cursor.getColumnIndex("STARTDATE")).substring(0,
								4)) <= year
								&& (cursor
										.getString(
												cursor.getColumnIndex("STARTDATE"))
										.substring(4, 6)).equals(monthPlus)
								&& (cursor
										.getString(
												cursor.getColumnIndex("STARTDATE"))
										.substring(6, 8)).equals(datePlus)) {
							event_list.add(cursor.getString(cursor
									.getColumnIndexOrThrow("TITLE"))
									+ "<"
									+ cursor.getString(cursor
											.getColumnIndexOrThrow("ID")));

						}

					}					

					else {

						// Listed when any ALLDATE entry equals the shown yyyyMMdd. The break stops
						// after the first match, so each row is added at most once.
						for (int i = 0; i < multiple_date.length; i++) {

							String datePlus;

							if (String.valueOf(dat).length() == 1) {
								datePlus = "0" + dat;
							} else {
								datePlus = String.valueOf(dat);
							}

							String monthPlus;

							if (String.valueOf(month).length() == 1) {
								monthPlus = "0" + month;
							} else {
								monthPlus = String.valueOf(month);
							}

							if ((String.valueOf(year) + monthPlus + datePlus)
									.equals(multiple_date[i])) {
								event_list
										.add(cursor.getString(cursor
												.getColumnIndexOrThrow("TITLE"))
												+ "<"
												+ cursor.getString(cursor
														.getColumnIndexOrThrow("ID")));
								break;
							}
						}
					}

				

				}

			}

		}

		// Releases the cursor, the DbUtil connection and the raw handle. The next call opens them
		// again.
		cursor.close();
		db.ClosingDatabase();
		myDataBase.close();
	}

	// Offers to delete or modify the clicked event
	private void selectoption(int _pos) {
		if (event_list.equals("")) {

		} else {

			// Copied into a final local so the nested dialog listeners can read it. Delete opens a
			// second confirmation dialog, and Modify leaves for the Event screen.
			final int pos_val = _pos;
			AlertDialog.Builder ad = new AlertDialog.Builder(MyEvent.this);
			ad.setMessage("Choose your option");
			// Delete is the positive button and Modify the negative one.
			ad.setPositiveButton("Delete",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							AlertDialog.Builder ad = new AlertDialog.Builder(
									MyEvent.this);
							ad.setMessage("Do you really want to delete this event?");
							ad.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The event is removed only after "Yes"; "No" just
											// dismisses the confirmation dialog.
											removeevent(pos_val);

										}
									});
							ad.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});

							ad.show();
						}
					});
			ad.setNegativeButton("Modify",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Finishes this screen and sets the modify flag. Event receives the
							// full "TITLE<ID" string as titlekey, the shown dateKey, and the text
							// after the first "<" as rowidkey. For example, "Meeting<12" gives
							// rowid "12".
							finish();

							toRemove = event_list.get(pos_val);
							Log.d("aSa", toRemove);
							SplashScreen.eventmodify_status = true;

							rowid = toRemove.substring(toRemove.indexOf("<") + 1);

							Intent i1 = new Intent(getApplicationContext(),
									Event.class);
							System.out.println(toRemove);
							i1.putExtra("titlekey", toRemove);
							i1.putExtra("datekey", dateKey);
							i1.putExtra("rowidkey", rowid);

							i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(i1);

						}
					});

			ad.show();
		}

	}

	private void removeevent(int pos) {
		toRemove = event_list.get(pos);
		String final_substract = null;
		String final_substract1 = null;
		// The text after "<" is the row ID; for example, "Gym<7" gives "7".
		String rowid = toRemove.split("<")[1];
		System.out.println("Opening the database");

		myDataBase = getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, Context.MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();

		Cursor cursor = myDataBase.rawQuery(
				"Select * from addevent where ID = ?", new String[] { rowid });
		startManagingCursor(cursor);

		// Joins title, STARTDATE, REPEATDAY and WHICHDAY with "&&&" into two forms, one with a
		// trailing "&&&" and one without, to find this event inside the "repdays" preference
		// string. If no row matches, both stay null.
		if ((cursor != null) && cursor.moveToFirst()) {
			String event_title = cursor
					.getString(cursor.getColumnIndex("TITLE"));
			String start_dat = cursor.getString(cursor
					.getColumnIndex("STARTDATE"));
			String end_dat = cursor.getString(cursor.getColumnIndex("ENDDATE"));
			System.out.println(start_dat + "&&" + end_dat);
			String rept_days = cursor.getString(cursor
					.getColumnIndex("REPEATDAY"));
			String rept = cursor.getString(cursor.getColumnIndex("WHICHDAY"));

			final_substract = event_title + "&&&" + start_dat + "&&&"
					+ rept_days + "&&&" + rept + "&&&";
			final_substract1 = event_title + "&&&" + start_dat + "&&&"
					+ rept_days + "&&&" + rept;
			System.out.println(final_substract);
		}
		cursor.close();
		SplashScreen.app_preferences = getSharedPreferences("mypref",
				Context.MODE_PRIVATE);
		try {
			String app = SplashScreen.app_preferences
					.getString("repdays", null);
			// If repdays is missing, app is null and app.toString() throws. Any exception in the
			// preference step lands in the outer catch, which deletes the event and reloads the
			// list the same way.
			if (app.toString() == null || app.toString().length() == 0) {

			} else {
				if (app.contains(final_substract1)) {
					// The trailing form is removed first when it is present, so no leftover "&&&"
					// is kept in repdays. Otherwise the shorter form is removed.
					if (app.contains(final_substract)) {

						updatedRepdays = app.replace(final_substract, "");
						try {
							// Removes any preference stored with the event string itself as its
							// key, then stores repdays without that event.
							SplashScreen.app_preferences.edit()
									.remove(final_substract).commit();
							SplashScreen.app_preferences.edit()
									.putString("repdays", updatedRepdays)
									.commit();
							SplashScreen.app_preferences.edit().commit();

						} catch (Exception e) {
							System.out.println("e:  " + e);
						}
					} else {
						updatedRepdays = app.replace(final_substract1, "");
						try {
							SplashScreen.app_preferences.edit()
									.remove(final_substract1).commit();
							SplashScreen.app_preferences.edit()
									.putString("repdays", updatedRepdays)
									.commit();
							SplashScreen.app_preferences.edit().commit();

						} catch (Exception e) {
							System.out.println("e:  " + e);
						}
					}

				}
			}

			// Removes the first equal string from event_list and passes the whole "TITLE<ID"
			// string to DbUtil.deleteRow.
			event_list.remove(toRemove);
			db.deleteRow(toRemove);
			Toast.makeText(getApplicationContext(), "Event deleted",
					Toast.LENGTH_LONG).show();
			// Reloads the day's events from the database so the list no longer shows the deleted
			// row. The handles opened in this method are closed first, since fetchmyeventdata
			// opens and closes its own in the same fields.
			db.ClosingDatabase();
			myDataBase.close();
			fetchmyeventdata();
			addtoadaptor(event_list);

		} catch (Exception e) {
			// Same deletion, handle closing and reload as the normal path, so the event is removed
			// even when the preference update failed.
			event_list.remove(toRemove);
			db.deleteRow(toRemove);
			Toast.makeText(getApplicationContext(), "Event deleted",
					Toast.LENGTH_LONG).show();
			db.ClosingDatabase();
			myDataBase.close();
			fetchmyeventdata();
			addtoadaptor(event_list);

		}

	}

	@Override
	protected void onStart() {
		myeventcontext = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		myeventcontext = false;
		super.onStop();
	}

	/**
	 * Returns this activity itself, typed as MyEvent.
	 */
	public MyEvent appcontext() {
		return this;
	}

}
