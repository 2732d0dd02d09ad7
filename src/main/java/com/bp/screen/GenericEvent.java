/*
 * Shows the events of one day from a local SQLite table, together with that day's date, month and
 * weekday names and a moon-phase picture, and lets the user step one day back or forward. onCreate
 * reads the first day from the "todaykey" intent extra. After that, every day change runs the same
 * sequence: MoonPhase.MoonAge feeds putimage, setAdapterToDate redraws the date header,
 * fetchgenericeventdata refills gen_list, and addtoadaptor rebuilds the list view from it. The
 * current day lives in the static fields dat, month (1 to 12) and year, which both navigation
 * handlers change in place. Five tab buttons finish this screen and open other screens.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;
import com.bp.support.MoonPhase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GenericEvent extends Activity {
	Button prevbtn, nextbtn;
	public static Button home, holiday, event, contact, settings;

	TextView currentDate, currentMonth, currentDay;
	static ImageView moonimage;
	TextView heading;
	/**
	 * dfDate produces a two-digit day, the full English month name and the full English weekday
	 * name, separated by spaces. setAdapterToDate splits its output on whitespace and expects
	 * exactly these three parts.
	 */
	SimpleDateFormat dfDate = new SimpleDateFormat("dd MMMMMMMMM EEEE", Locale.ENGLISH),
			dfDate1 = new SimpleDateFormat("yyyy");
	ArrayList<String> gen_list = null;
	final Calendar cal = Calendar.getInstance();
	/**
	 * True only between onStart and onStop, so other code can test whether this screen is
	 * currently started.
	 */
	public static boolean geneventcontext = false;
	private final String DATABASE_NAME = "bangalorepress";
	private SQLiteDatabase myDataBase;
	String startdate;
	String simplecaldate, todaydate, datText, monthName, dayName, yr, mo,
			currenttime, da1, da2, da3, toRemove, dateKey, titleText;
	String[] splitdate;
	String[] time_based_event_array = null;
	String generic_events = null;
	/**
	 * These are static, so every instance of this screen shares them and they keep their values
	 * after the screen finishes, until onCreate sets them again from the intent.
	 */
	static int year, dat, month;
	static DbUtil db;
	/**
	 * Hold the parts of the last DTSTART string read by checkforvaliddate, whether or not it
	 * matched.
	 */
	static int day, currentdate, currentyear, currentmonth;
	double val;
	String time_based_events = null;
	ArrayList<ListItem> list_items = null;
	ListView listview = null;
	static int i = 0, j = 0, k = 0;
	private ListItem[] listeitems;
	private ArrayAdapter<ListItem> listAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genericevent);

		home = (Button) findViewById(R.id.home);
		holiday = (Button) findViewById(R.id.holiday);
		event = (Button) findViewById(R.id.event);
		settings = (Button) findViewById(R.id.settings);
		contact = (Button) findViewById(R.id.contact);

		heading = (TextView) findViewById(R.id.nameofevent);
		heading.setTypeface(Fontstyle.getfonttype());

		moonimage = (ImageView) findViewById(R.id.moonimage);

		home.setBackgroundResource(R.drawable.blank);
		holiday.setBackgroundResource(R.drawable.blank);
		event.setBackgroundResource(R.drawable.blank);
		settings.setBackgroundResource(R.drawable.blank);
		contact.setBackgroundResource(R.drawable.blank);

		// Only the home tab gets black text; the other four tab buttons keep their default text
		// colour.
		home.setTextColor(Color.BLACK);

		// Handles the home button
		home.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Each tab closes this screen and opens its target with CLEAR_TOP, which removes
				// any screens above an existing instance of that target in the task.
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						SimpleCalendarViewActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		// Handles holiday button
		holiday.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						HolidayActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		// Handles event button
		event.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
				SplashScreen.eventmodify_status = false;
				Intent in = new Intent().setClass(getApplicationContext(),
						Event.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		// Handles settings button
		settings.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						Settings.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		// Handles contact button
		contact.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						Contact.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
		Bundle bunFromSimpleCalendarView = getIntent().getExtras();
		// The extra must exist and hold four whitespace-separated parts: day number, English month
		// name, English weekday name and year. A missing bundle or key throws here or at the split
		// below, and too few parts throw when they are indexed.
		simplecaldate = bunFromSimpleCalendarView.getString("todaykey");

		currentDate = (TextView) findViewById(R.id.currentDate);
		currentMonth = (TextView) findViewById(R.id.currentMonth);
		currentDay = (TextView) findViewById(R.id.currentDay);

		currentDate.setTypeface(Fontstyle.getfonttype());
		currentMonth.setTypeface(Fontstyle.getfonttype());
		currentDay.setTypeface(Fontstyle.getfonttype());

		todaydate = simplecaldate;

		splitdate = todaydate.split("\\s");

		datText = splitdate[0];

		dat = Integer.parseInt(datText);

		monthName = splitdate[1];
		dayName = splitdate[2];
		year = Integer.parseInt(splitdate[3]);

		// Only the exact value "English" shows the raw English words; any other language setting
		// maps them to string resources through kanmondaycomp.
		if (Settings.langselect.equals("English")) {
			currentDate.setText(datText);
			currentMonth.setText(monthName);
			currentDay.setText(dayName);
		} else {
			currentDate.setText(datText);
			kanmondaycomp(monthName, dayName);
		}

		// Turns the English month name into 1 to 12. A name that matches none leaves month at
		// whatever value the static field already held.
		if (monthName.equals("January")) {
			month = 1;
		} else if (monthName.equals("February")) {
			month = 2;
		} else if (monthName.equals("March")) {
			month = 3;
		} else if (monthName.equals("April")) {
			month = 4;
		} else if (monthName.equals("May")) {
			month = 5;
		} else if (monthName.equals("June")) {
			month = 6;
		} else if (monthName.equals("July")) {
			month = 7;
		} else if (monthName.equals("August")) {
			month = 8;
		} else if (monthName.equals("September")) {
			month = 9;
		} else if (monthName.equals("October")) {
			month = 10;
		} else if (monthName.equals("November")) {
			month = 11;
		} else if (monthName.equals("December")) {
			month = 12;
		}

		// MoonAge receives a zero-based month, so March (3) is passed as 2.
		val = MoonPhase.MoonAge(dat, month - 1, year);
		putimage(val, moonimage);

		// listview must be found before addtoadaptor runs, because addtoadaptor attaches the
		// adapter to it; the header and gen_list are prepared first.
		setAdapterToDate(month, year, dat);
		fetchgenericeventdata(month, year, dat);

		listview = (ListView) findViewById(R.id.eventlist);

		addtoadaptor(gen_list);

		// Previous / next day navigation
		prevbtn = (Button) findViewById(R.id.prevDay);
		nextbtn = (Button) findViewById(R.id.nextDay);
		prevbtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// A month of 0 cannot index the day tables, so it becomes December of the previous
				// year without changing dat.
				if (month == 0) {
					month = 12;
					year = year - 1;
				} else {
					// A year is a leap year when divisible by 400, or by 4 but not by 100.
					// daysOfMonth1 differs from daysOfMonth only in February (29 days).
					if (year % 400 == 0 || (year % 100 != 0 && year % 4 == 0)) {
						limit = daysOfMonth1[month - 1];

					} else {
						limit = daysOfMonth[month - 1];
					}

					if (dat > 0) {
						dat--;
						// Stepping back from day 1 moves to the last day of the previous month,
						// and January wraps to December of the previous year. For example, dat 1,
						// month 3 in a leap year becomes dat 29, month 2, and in other years dat
						// 28.
						if (dat == 0) {
							if (year % 400 == 0
									|| (year % 100 != 0 && year % 4 == 0)) {
								month--;
								if (month == 0) {
									month = 12;
									year = year - 1;
								}
								dat = daysOfMonth1[month - 1];
							} else {
								month--;
								if (month == 0) {
									month = 12;
									year = year - 1;
								}
								dat = daysOfMonth[month - 1];
							}
						}
					} else {
						// Reached only when dat is 0 or less: it moves to the previous month and
						// sets dat to that month's last day.
						month--;
						if (month == 0) {
							month = 12;
							year = year - 1;
						}

						if (year % 400 == 0
								|| (year % 100 != 0 && year % 4 == 0)) {
							dat = limit = daysOfMonth1[month - 1];
						} else {
							dat = limit = daysOfMonth[month - 1];
						}
					}
				}
				// The same refresh sequence as in onCreate runs after every step, so the moon, the
				// header and the list all show the new day.
				val = MoonPhase.MoonAge(dat, month - 1, year);
				putimage(val, moonimage);
				setAdapterToDate(month, year, dat);
				gen_list.clear();
				fetchgenericeventdata(month, year, dat);
				addtoadaptor(gen_list);

			}
		});
		nextbtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				// A month above 12 restarts at January of the next year without changing dat.
				if (month > 12) {
					month = 1;
					year = year + 1;
				} else {
					if (year % 400 == 0 || (year % 100 != 0 && year % 4 == 0)) {
						limit = daysOfMonth1[month - 1];
					} else {
						limit = daysOfMonth[month - 1];
					}

					// limit is the length of the current month. For example, dat 28, month 2 in a
					// non-leap year takes the else branch and becomes dat 1, month 3, while a leap
					// year first goes to dat 29.
					if (dat < limit) {
						dat++;
					} else {
						dat = 1;
						month++;
						if (month > 12) {
							month = 1;
							year = year + 1;
						}
					}
				}

				val = MoonPhase.MoonAge(dat, month - 1, year);
				putimage(val, moonimage);
				setAdapterToDate(month, year, dat);
				gen_list.clear();
				fetchgenericeventdata(month, year, dat);
				addtoadaptor(gen_list);
			}
		});
	}

	// creating objects for list items, populating list, the passing the items
	// to adapter for display on the view
	public void addtoadaptor(ArrayList<String> arraylist) {
		// The rows always come from the passed list, the events of the date on screen, also
		// after a configuration change.
		listeitems = new ListItem[arraylist.size()];
		// Wraps each string in a ListItem in the order the database returned the rows; an empty
		// list gives an adapter with no rows.
		for (int i = 0; i < arraylist.size(); i++) {
			listeitems[i] = new ListItem(arraylist.get(i));
		}
		list_items = new ArrayList<ListItem>();
		list_items.addAll(Arrays.asList(listeitems));

		// Each call creates a new adapter and replaces the previous one rather than updating it.
		listAdapter = new ListArrayAdapter(GenericEvent.this, list_items);
		listview.setAdapter(listAdapter);
	}

	//goes back to the simple calendar view page
	@Override
	public void onBackPressed() {
		// Unlike the home tab, back also resets SimpleCalendarViewActivity.pos to 0 before
		// reopening the calendar.
		SimpleCalendarViewActivity.pos=0;
		finish();
		Intent i =new Intent(GenericEvent.this,SimpleCalendarViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
	}
	/**
	 * Keeps the row's TextView in the row view's tag, so recycled rows do not need findViewById
	 * again.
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

	private static class ListItem {
		private String name = "";

		public ListItem(String name) {
			super();
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Returns the name, which is the text ArrayAdapter's default binding would display.
		 */
		public String toString() {
			return name;
		}
	}

	/**
	 * Draws each ListItem into R.layout.simple_row and uses ListViewHolder so styling is applied
	 * once for each inflated row.
	 */
	private class ListArrayAdapter extends ArrayAdapter<ListItem> {

		private LayoutInflater inflater;

		public ListArrayAdapter(Context context, List<ListItem> items) {
			super(context, R.layout.simple_row, R.id.rowTextView, items);
			inflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView btn;
			ListViewHolder viewHolder;
			ListItem item = getItem(position);
			// A row is inflated only when no recycled view is passed in; colour and font are set
			// at that point, and recycled rows keep them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.simple_row, null);
				btn = (TextView) convertView.findViewById(R.id.rowTextView);
				btn.setTextColor(getResources().getColor(R.color.black));
				btn.setTypeface(Fontstyle.getfonttype());
				viewHolder = new ListViewHolder(btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ListViewHolder) convertView.getTag();
				btn = viewHolder.getTextView();
			}
			// The item is stored on the TextView's tag on every call, so a recycled row always
			// refers to its current item.
			btn.setTag(item);
			btn.setText(item.getName());
			return convertView;
		}
	}

	/**
	 * Days per month, indexed by month - 1; daysOfMonth1 is the leap-year table.
	 */
	final private int[] daysOfMonth = new int[] { 31, 28, 31, 30, 31, 30, 31,
			31, 30, 31, 30, 31 },
			daysOfMonth1 = new int[] { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31,
					30, 31 };

	/**
	 * Length of the month being stepped through; each navigation click sets it before using it.
	 */
	static int limit;

	// Shows the month and day names from the localized string resources
	private void kanmondaycomp(String monthName, String dayName) {

		// A name not in these lists leaves the text of the matching view unchanged.
		if (monthName.equals("January"))
			currentMonth.setText(R.string.mont1);
		else if (monthName.equals("February"))
			currentMonth.setText(R.string.mont2);
		else if (monthName.equals("March"))
			currentMonth.setText(R.string.mont3);
		else if (monthName.equals("April"))
			currentMonth.setText(R.string.mont4);
		else if (monthName.equals("May"))
			currentMonth.setText(R.string.mont5);
		else if (monthName.equals("June"))
			currentMonth.setText(R.string.mont6);
		else if (monthName.equals("July"))
			currentMonth.setText(R.string.mont7);
		else if (monthName.equals("August"))
			currentMonth.setText(R.string.mont8);
		else if (monthName.equals("September"))
			currentMonth.setText(R.string.mont9);
		else if (monthName.equals("October"))
			currentMonth.setText(R.string.mont10);
		else if (monthName.equals("November"))
			currentMonth.setText(R.string.mont11);
		else if (monthName.equals("December"))
			currentMonth.setText(R.string.mont12);

		if (dayName.equals("Sunday"))
			currentDay.setText(R.string.day1);
		else if (dayName.equals("Monday"))
			currentDay.setText(R.string.day2);
		else if (dayName.equals("Tuesday"))
			currentDay.setText(R.string.day3);
		else if (dayName.equals("Wednesday"))
			currentDay.setText(R.string.day4);
		else if (dayName.equals("Thursday"))
			currentDay.setText(R.string.day5);
		else if (dayName.equals("Friday"))
			currentDay.setText(R.string.day6);
		else if (dayName.equals("Saturday"))
			currentDay.setText(R.string.day7);

	}

	/**
	 * Sets the shared Calendar to the given day, converting month 1 to 12 into Calendar's
	 * zero-based month. It then redraws the header from the formatted text and stores dateKey.
	 */
	public void setAdapterToDate(int m, int y, int day) {
		// Calendar.getInstance is lenient by default, so a day outside the month rolls into the
		// next month instead of throwing.
		cal.set(y, m - 1, day);
		yr = String.valueOf(y);
		mo = String.valueOf(m);
		// Formatted in English, e.g. "05 March Tuesday", the names kanmondaycomp matches.
		currenttime = dfDate.format(cal.getTime());
		String splt[] = currenttime.split("\\s");

		da1 = splt[0];
		da2 = splt[1];
		da3 = splt[2];

		if (Settings.langselect.equals("English")) {
			currentDate.setText(da1);
			currentMonth.setText(da2);
			currentDay.setText(da3);
		} else {
			currentDate.setText(da1);
			kanmondaycomp(da2, da3);
		}

		// dateKey is the year followed by a two-digit month and the two-digit day from dfDate. For
		// example, month 3 and day 5 give the year followed by "0305"; months 10 to 12 already
		// have two digits.
		if (m < 10) {
			dateKey = new StringBuilder(yr).append("0").append(mo).append(da1)
					.toString();
		} else
			dateKey = new StringBuilder(yr).append(mo).append(da1).toString();
	}

	public GenericEvent appcontext() {
		return this;
	}

	/**
	 * Rebuilds gen_list from every row of eventlist, keeping rows whose CALENDAR_TYPE equals
	 * Settings.calselect (ignoring case) and whose start date is the given day.
	 */
	private void fetchgenericeventdata(int m, int y, int day) {
		// The database file and a DbUtil helper are both opened, and both are closed at the end of
		// every call, so each day change reopens them.
		myDataBase = getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, Context.MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();
		gen_list = new ArrayList<String>();
		Cursor c1 = myDataBase
				.rawQuery("Select * from eventlist", null);
		// startManagingCursor ties the cursor to the activity lifecycle; the cursor is also closed
		// explicitly after the loop.
		startManagingCursor(c1);
		if (c1 != null) {
			while (c1.moveToNext()) {
				if (Settings.calselect.equalsIgnoreCase(c1.getString(c1
						.getColumnIndex("CALENDAR_TYPE")))) {
					startdate = c1.getString(c1.getColumnIndex("DTSTART"));
					String summary = c1.getString(c1.getColumnIndex("SUMMARY"));
					// Summaries containing "(Start" never reach gen_list; for these rows
					// checkforvaliddate only updates its static fields.
					if (summary.contains("(Start")) {
						if (startdate.length() >= 8)
							checkforvaliddate(startdate, y, m, day);
					} else if (startdate.length() == 8) {
						boolean status = checkforvaliddate(startdate, y, m, day);
						if (status) {
							try {
								// A summary whose first character is a digit parses here and is
								// left out. Any other first character, or an empty summary, throws
								// and is caught, so that summary is added to the list.
								Integer.parseInt(summary.substring(0, 1));
							} catch (Exception e) {
								gen_list.add(c1.getString(c1
										.getColumnIndex("SUMMARY")));
							}

						}
					}
				}
			}
		}
		c1.close();
		db.ClosingDatabase();
		myDataBase.close();
	}

	/**
	 * Reads characters 0-3 as the year, 4-5 as the month and 6-7 as the day, stores them in the
	 * static fields, and returns true only when all three equal the selected values. For example,
	 * "03" at 4-5 and "05" at 6-7 match month 3, day 5 of the same year. Characters after the
	 * eighth are ignored, and non-digits throw NumberFormatException to the caller.
	 */
	public static boolean checkforvaliddate(String starteventdate,
			int selectedyear, int selectedmonth, int selectedday) {
		currentdate = Integer.parseInt(starteventdate.substring(6, 8));
		currentyear = Integer.parseInt(starteventdate.substring(0, 4));
		currentmonth = Integer.parseInt(starteventdate.substring(4, 6));

		if ((currentyear == selectedyear) && (currentmonth == selectedmonth)
				&& (currentdate == selectedday)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks a drawable for each whole-number moon age from 1 to 31, with ages 30 and 31 reusing
	 * the 14 and 8 drawables. The double must equal the number exactly, so 0, a fraction or any
	 * other value leaves the current background in place.
	 */
	public static void putimage(double moonage, ImageView moonimage) {

		if (moonage == 1.0) {
			moonimage.setBackgroundResource(R.drawable.moon1_0);
		} else if (moonage == 2.0) {
			moonimage.setBackgroundResource(R.drawable.moon2_0);
		} else if (moonage == 3.0) {
			moonimage.setBackgroundResource(R.drawable.moon3_0);
		} else if (moonage == 4.0) {
			moonimage.setBackgroundResource(R.drawable.moon4_0);
		} else if (moonage == 5.0) {
			moonimage.setBackgroundResource(R.drawable.moon5_0);
		} else if (moonage == 6.0) {
			moonimage.setBackgroundResource(R.drawable.moon6_0);
		} else if (moonage == 7.0) {
			moonimage.setBackgroundResource(R.drawable.moon7_0);
		} else if (moonage == 8.0) {
			moonimage.setBackgroundResource(R.drawable.moon8_0);
		} else if (moonage == 9.0) {
			moonimage.setBackgroundResource(R.drawable.moon9_0);
		} else if (moonage == 10.0) {
			moonimage.setBackgroundResource(R.drawable.moon10_0);
		} else if (moonage == 11.0) {
			moonimage.setBackgroundResource(R.drawable.moon11_0);
		} else if (moonage == 12.0) {
			moonimage.setBackgroundResource(R.drawable.moon12_0);
		} else if (moonage == 13.0) {
			moonimage.setBackgroundResource(R.drawable.moon13_0);
		} else if (moonage == 14.0) {
			moonimage.setBackgroundResource(R.drawable.moon14_0);
		} else if (moonage == 15.0) {
			moonimage.setBackgroundResource(R.drawable.moon15_0);
		} else if (moonage == 16.0) {
			moonimage.setBackgroundResource(R.drawable.moon16_0);
		} else if (moonage == 17.0) {
			moonimage.setBackgroundResource(R.drawable.moon17_0);
		} else if (moonage == 18.0) {
			moonimage.setBackgroundResource(R.drawable.moon18_0);
		} else if (moonage == 19.0) {
			moonimage.setBackgroundResource(R.drawable.moon19_0);
		} else if (moonage == 20.0) {
			moonimage.setBackgroundResource(R.drawable.moon20_0);
		} else if (moonage == 21.0) {
			moonimage.setBackgroundResource(R.drawable.moon21_0);
		} else if (moonage == 22.0) {
			moonimage.setBackgroundResource(R.drawable.moon22_0);
		} else if (moonage == 23.0) {
			moonimage.setBackgroundResource(R.drawable.moon23_0);
		} else if (moonage == 24.0) {
			moonimage.setBackgroundResource(R.drawable.moon24_0);
		} else if (moonage == 25.0) {
			moonimage.setBackgroundResource(R.drawable.moon25_0);
		} else if (moonage == 26.0) {
			moonimage.setBackgroundResource(R.drawable.moon26_0);
		} else if (moonage == 27.0) {
			moonimage.setBackgroundResource(R.drawable.moon27_0);
		} else if (moonage == 28.0) {
			moonimage.setBackgroundResource(R.drawable.moon28_0);
		} else if (moonage == 29.0) {
			moonimage.setBackgroundResource(R.drawable.moon29_0);
		} else if (moonage == 30.0) {
			moonimage.setBackgroundResource(R.drawable.moon14_0);
		} else if (moonage == 31.0) {
			moonimage.setBackgroundResource(R.drawable.moon8_0);
		}
	}

	@Override
	protected void onStart() {
		geneventcontext = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		geneventcontext = false;
		super.onStop();
	}
}
