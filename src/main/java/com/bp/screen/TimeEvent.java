/*
 * Shows one day's events two ways: as a scrolling text list and as a 24-hour timeline bitmap. The
 * user can step a day back or forward, and tapping a timeline box opens that event's details.
 * onCreate reads the "todaykey" extra, and every day change then runs the same steps:
 * setAdapterToDate builds dateKey, fetchpredefinedlist and fetchuserdefinedlist read the eventlist
 * and addevent tables, addtoadaptor fills the list, and drawgraph renders the chart. The chart
 * code is static and passes data through static fields: draw_the_grid parses
 * predefined_event_time_list into parallel lists, and putcontentongrid sizes the boxes and
 * registers tap areas in rectangles for the touch listener. The steps must run in this order
 * because each reads dateKey, previous_size and the lists that earlier steps set.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bp.bean.Popupeventbean;
import com.bp.bean.TimeEvents;
import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;
import com.bp.support.MoonPhase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TimeEvent extends Activity {
	/**
	 * Timed events of the shown day, each as "title (start - end)$startday_endday". Predefined
	 * rows come first and user rows after them, and each entry is added together with a bean in
	 * SplashScreen.time_based_list at the same index.
	 */
	static ArrayList<String> predefined_event_time_list = null;
	/**
	 * True between onStart and onStop, so other code can tell whether this screen is visible.
	 */
	public static boolean timecontext = false;
	/**
	 * Hour labels for the left axis. onCreate adds them from "11:00 PM" down to "00:00 AM", and
	 * print_axis_values_4_grid draws index 0 nearest the bottom.
	 */
	static ArrayList<String> list_of_time = new ArrayList<String>();
	static Display display = null;
	static int width = 0, height = 0;
	/**
	 * Tap areas of the drawn boxes, mapped to the bean shown when a box is touched. A new map is
	 * created before every drawgraph call, so areas from the previous day are dropped.
	 */
	static HashMap<Rect, Popupeventbean> rectangles = null;
	static int draw_only_this_idx = -1;
	/**
	 * Grid origin and size as {x, y, width, height - 1}. draw_the_grid sets it and
	 * print_axis_values_4_grid reads it; x and y stay 0.
	 */
	static int[] drawSizes;
	/**
	 * Pixel edges of each drawn box, indexed like _start_time after grouping.
	 */
	static Integer[] topcoordinate, leftcoordinate, rightcoordinate, bottomcoordinate;
	/**
	 * Kept in static fields because putcontentongrid is static. For an event carried over from an
	 * earlier day they are forced to 0.
	 */
	static int start_hour, start_min;
	Button prevbtn, nextbtn, addevntbtn, ok;
	TextView currentDate, currentMonth, currentDay, heading;
	String da1, da2, da3, yr, mo;
	/**
	 * Shown date, with month1 in the range 1 to 12. limit1 holds the number of days in the current
	 * month while stepping.
	 */
	static int dat1, month1, year1, limit1, day1;
	String dateText, monthText, dayText, simplecaldate, todaydate;
	String[] splitdate;
	Popupeventbean eventdetail_bean;
	String currenttime;
	final Calendar cal = Calendar.getInstance();
	EditText eventdetail;
	TextView eventnam, eventnotes, eventst, eventdt;
	/**
	 * Produces text such as "05 January Saturday". setAdapterToDate splits it on spaces into day,
	 * month name and weekday.
	 */
	SimpleDateFormat dfDate = new SimpleDateFormat("dd MMMMMMMMM EEEE", Locale.ENGLISH);
	SimpleDateFormat dfDate1 = new SimpleDateFormat("yyyy");
	/**
	 * Parses the zero-padded viewed date so the weekly branch can find its weekday name.
	 */
	SimpleDateFormat todaysdateformat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Rows of the text list: all-day predefined titles plus every user event that matches the
	 * shown day.
	 */
	ArrayList<String> event_list = new ArrayList<String>();
	ArrayList<TimeEvents> _event_list = new ArrayList<TimeEvents>();
	static ArrayList<String> _start_time = null;
	static ArrayList<String> _end_time = null;
	static ArrayList<String> _event_name = null;
	static ArrayList<Integer> count = null;
	/**
	 * Number of predefined entries at the front of predefined_event_time_list. putcontentongrid
	 * marks entries below this index as "predefined" and the rest as "user".
	 */
	static int previous_size = 0;
	static Popupeventbean pop_bean = null;
	static boolean popupstatus = false;
	/**
	 * Set per box in putcontentongrid when a multi-day event is drawn on a day other than its
	 * start day.
	 */
	static boolean fromearlierday = false;
	static ArrayList<Integer> stdate1 = null;
	static ArrayList<Integer> eddate1 = null;
	// For each drawn event, its index in predefined_event_time_list, _te and time_based_list.
	static ArrayList<Integer> _list_index = null;
	static Typeface tf = null;
	/**
	 * Day-of-month numbers read from characters 6 to 8 of a row's start and end dates. For
	 * example, "20130105..." gives 5.
	 */
	static int _stdate, _enddate;
	double val;
	String title;
	public static Button home, holiday, event, settings, contact;

	/**
	 * Edges of the most recently drawn box. They are copied into the Rect registered as its tap
	 * area.
	 */
	static int boxleft, boxtop, boxright, boxbottom;
	/**
	 * Day of month of the shown date, taken from dateKey. It is compared with each event's start
	 * day to detect carry-over.
	 */
	static int _todaysdate;

	PopupWindow pw;

	String dateKey;

	ListView lstview;

	private ArrayAdapter<ListItem> listAdapter;

	/**
	 * One entry per predefined_event_time_list item, tagged "predefined" or "user", rebuilt on
	 * each chart draw.
	 */
	static ArrayList<TimeEvents> _te = null;
	static DbUtil db;
	String eventvalue;

	private View.OnClickListener ok_button_click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pw.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeevents);
		ScrollView sc = ((ScrollView) findViewById(R.id.scrollView1));
		Display display = getWindowManager().getDefaultDisplay();
		sc.setMinimumHeight(display.getHeight() - 65);
		Bundle bt2 = this.getIntent().getExtras();

		// Used for chart text and list rows when the language is not English.
		tf = Typeface.createFromAsset(getBaseContext().getAssets(),
				"fonts/tunga.ttf");

		home = (Button) findViewById(R.id.home);
		holiday = (Button) findViewById(R.id.holiday);
		event = (Button) findViewById(R.id.event);
		settings = (Button) findViewById(R.id.settings);
		contact = (Button) findViewById(R.id.contact);
		moonimage = (ImageView) findViewById(R.id.moonimage);

		// All five navigation buttons get the same blank background, and only home has its text
		// set to black.
		home.setBackgroundResource(R.drawable.blank);
		holiday.setBackgroundResource(R.drawable.blank);
		event.setBackgroundResource(R.drawable.blank);
		settings.setBackgroundResource(R.drawable.blank);
		contact.setBackgroundResource(R.drawable.blank);
		home.setTextColor(Color.BLACK);

		// Each navigation button finishes this screen and starts its target with
		// FLAG_ACTIVITY_CLEAR_TOP. If the target is already in the task, it is brought forward and
		// the activities above it are cleared.
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						SimpleCalendarViewActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);

			}
		});

		holiday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						HolidayActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
		event.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Cleared so that Event opens for a new entry rather than for editing.
				SplashScreen.eventmodify_status = false;
				Intent in = new Intent().setClass(getApplicationContext(),
						Event.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
		settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						Settings.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
		contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent().setClass(getApplicationContext(),
						Contact.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		predefined_event_time_list = new ArrayList<String>();
		// The extra must hold four space-separated parts: day number, English month name, weekday,
		// year (for example "05 January Saturday 2013"). A missing extra, fewer parts or
		// non-numeric day or year throws here.
		simplecaldate = bt2.getString("todaykey");
		prevbtn = (Button) findViewById(R.id.prevDay1);
		nextbtn = (Button) findViewById(R.id.nextDay1);
		currentDate = (TextView) findViewById(R.id.currentDate1);
		currentMonth = (TextView) findViewById(R.id.currentMonth1);
		currentDay = (TextView) findViewById(R.id.currentDay1);

		currentDate.setTypeface(Fontstyle.getfonttype());
		currentMonth.setTypeface(Fontstyle.getfonttype());
		currentDay.setTypeface(Fontstyle.getfonttype());

		heading = (TextView) findViewById(R.id.nameofevent);
		heading.setTypeface(Fontstyle.getfonttype());

		todaydate = simplecaldate;

		splitdate = todaydate.split("\\s");
		dateText = splitdate[0];
		dat1 = Integer.parseInt(dateText);
		monthText = splitdate[1];
		dayText = splitdate[2];
		year1 = Integer.parseInt(splitdate[3]);

		// For English the names are shown as given. For other languages kanmondaycomp swaps the
		// month and weekday for string resources.
		if (Settings.langselect.equals("English")) {

			currentDate.setText(dateText);
			currentMonth.setText(monthText);
			currentDay.setText(dayText);

		} else {
			currentDate.setText(dateText);

			kanmondaycomp(monthText, dayText);
		}

		// Maps the English month name to 1 to 12. An unmatched name leaves month1 at its previous
		// static value.
		if (monthText.equals("January")) {
			month1 = 1;
		} else if (monthText.equals("February")) {
			month1 = 2;
		} else if (monthText.equals("March")) {
			month1 = 3;
		} else if (monthText.equals("April")) {
			month1 = 4;
		} else if (monthText.equals("May")) {
			month1 = 5;
		} else if (monthText.equals("June")) {
			month1 = 6;
		} else if (monthText.equals("July")) {
			month1 = 7;
		} else if (monthText.equals("August")) {
			month1 = 8;
		} else if (monthText.equals("September")) {
			month1 = 9;
		} else if (monthText.equals("October")) {
			month1 = 10;
		} else if (monthText.equals("November")) {
			month1 = 11;
		} else if (monthText.equals("December")) {
			month1 = 12;
		}

		// Must run before the fetches, because they filter on the dateKey it builds. MoonAge
		// receives the month zero-based.
		setAdapterToDate(month1, year1, dat1);
		val = MoonPhase.MoonAge(dat1, month1 - 1, year1);
		GenericEvent.putimage(val, moonimage);

		lstview = (ListView) findViewById(R.id.usrevent);

		System.out.println("Opening the database");
		// Cleared here; fetchpredefinedlist then installs a fresh list that both fetches append
		// to.
		SplashScreen.time_based_list = null;
		
		// Queries go through the raw handle myDataBase, while DbUtil is opened and closed around
		// them. Both are closed once the fetches finish.
		myDataBase = this.getApplicationContext().openOrCreateDatabase(
				DATABASE_NAME, Context.MODE_PRIVATE, null);
		db = new DbUtil(this.getApplicationContext());
		db.open();
		// Predefined rows are fetched first so they take the low indexes. previous_size then marks
		// where user rows begin.
		fetchpredefinedlist();
		previous_size = predefined_event_time_list.size();
		fetchuserdefinedlist();
		db.ClosingDatabase();
		myDataBase.close();
		// Fills the text list from event_list, which both fetches have just filled.
		addtoadaptor(event_list);
		// Labels run from the latest hour to midnight, because the axis code counts up from the
		// bottom of the grid.
		list_of_time.add("11:00 PM");
		list_of_time.add("10:00 PM");
		list_of_time.add("09:00 PM");
		list_of_time.add("08:00 PM");
		list_of_time.add("07:00 PM");
		list_of_time.add("06:00 PM");
		list_of_time.add("05:00 PM");
		list_of_time.add("04:00 PM");
		list_of_time.add("03:00 PM");
		list_of_time.add("02:00 PM");
		list_of_time.add("01:00 PM");
		list_of_time.add("12:00 PM");
		list_of_time.add("11:00 AM");
		list_of_time.add("10:00 AM");
		list_of_time.add("09:00 AM");
		list_of_time.add("08:00 AM");
		list_of_time.add("07:00 AM");
		list_of_time.add("06:00 AM");
		list_of_time.add("05:00 AM");
		list_of_time.add("04:00 AM");
		list_of_time.add("03:00 AM");
		list_of_time.add("02:00 AM");
		list_of_time.add("01:00 AM");
		list_of_time.add("00:00 AM");
		// Resets the last-box edges and the tap-area map before redrawing, so no box from an
		// earlier day stays clickable.
		boxbottom = 0;
		boxright = 0;
		boxtop = 0;
		boxleft = 0;
		rectangles = new HashMap<Rect, Popupeventbean>();
		drawgraph();
		// Steps back one day, rolling over month and year when needed. For example, 1 March 2012
		// makes dat1 0, moves to month 2, and leap-year 2012 gives 29. 1 January 2013 gives month
		// 12 of 2012, day 31.
		prevbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fromearlierday=false;
				if (month1 == 0) {
					month1 = 12;
					year1--;
				} else {
					// For checking whether the year is Normal Year or Leap Year
					if ((year1 % 400 == 0)
							|| ((year1 % 100 != 0) && (year1 % 4 == 0)))
						limit1 = daysOfMonth1[month1 - 1];
					else
						// Normal Year
						limit1 = daysOfMonth[month1 - 1];

					if (dat1 > 0) {

						dat1--;

						// The day fell to 0, so the previous month is looked up from the tables,
						// indexed month1 - 1.
						if ((dat1) == 0) {
							// For checking whether the year is Normal Year or
							// Leap Year
							if ((year1 % 400 == 0)
									|| ((year1 % 100 != 0) && (year1 % 4 == 0))) {

								month1--;

								if (month1 == 0) {
									month1 = 12;
									year1--;
								}
								dat1 = daysOfMonth1[month1 - 1];
							}

							else {
								month1--;

								if (month1 == 0) {
									month1 = 12;
									year1--;
								}
								dat1 = daysOfMonth[month1 - 1];
							}
						}

					} else {

						month1--;

						if (month1 == 0) {
							month1 = 12;
							year1--;
						}
						if ((year1 % 400 == 0)
								|| ((year1 % 100 != 0) && (year1 % 4 == 0)))
							dat1 = limit1 = daysOfMonth1[month1 - 1];
						else
							dat1 = limit1 = daysOfMonth[month1 - 1];
					}

				}
				setAdapterToDate(month1, year1, dat1);
				val = MoonPhase.MoonAge(dat1, month1 - 1, year1);
				GenericEvent.putimage(val, moonimage);
				// Both day lists are emptied before refetching, so rows from the previous day do
				// not stay. time_based_list is replaced inside fetchpredefinedlist.
				event_list.clear();

				predefined_event_time_list.clear();

				myDataBase = getApplicationContext().openOrCreateDatabase(
						DATABASE_NAME, Context.MODE_PRIVATE, null);

				db = new DbUtil(getApplicationContext());
				db.open();

				fetchpredefinedlist();
				fetchuserdefinedlist();

				System.out.println("Opening the database");
				addtoadaptor(event_list);
				db.ClosingDatabase();
				myDataBase.close();
				boxbottom = 0;
				boxright = 0;
				boxtop = 0;
				boxleft = 0;
				rectangles = new HashMap<Rect, Popupeventbean>();
				drawgraph();
			}
		});

		// Steps forward one day. For example, 28 February 2013 (limit 28) becomes 1 March, and 31
		// December becomes 1 January of the next year.
		nextbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (month1 > 12) {
					month1 = 1;
					year1++;
				} else {
					// For checking whether the year is a Normal Year or Leap
					// Year
					if ((year1 % 400 == 0)
							|| ((year1 % 100 != 0) && (year1 % 4 == 0))) {
						limit1 = daysOfMonth1[month1 - 1];
					} else
						// Normal Year
						limit1 = daysOfMonth[month1 - 1];

					// The last day of the current Month is not Reached
					if (dat1 < limit1)
						dat1++;
					// The last day of the current Month is Reached
					else {
						// Traversing to the First Date of the different Month
						dat1 = 1;
						month1++;
						if (month1 > 12) {
							month1 = 1;
							year1++;
						}
					}

				}

				// The same refresh sequence as the back button: rebuild dateKey and the moon
				// image, refetch, refill the list, then redraw with fresh tap areas.
				setAdapterToDate(month1, year1, dat1);
				val = MoonPhase.MoonAge(dat1, month1 - 1, year1);
				GenericEvent.putimage(val, moonimage);

				event_list.clear();

				predefined_event_time_list.clear();

				myDataBase = getApplicationContext().openOrCreateDatabase(
						DATABASE_NAME, Context.MODE_PRIVATE, null);

				db = new DbUtil(getApplicationContext());
				db.open();
				fetchpredefinedlist();
				fetchuserdefinedlist();

				addtoadaptor(event_list);
				db.ClosingDatabase();
				myDataBase.close();
				boxbottom = 0;
				boxright = 0;
				boxtop = 0;
				boxleft = 0;
				rectangles = new HashMap<Rect, Popupeventbean>();
				drawgraph();
			}
		});

	}

	/**
	 * Reads eventlist rows in the current language whose DTSTART contains dateKey, and keeps those
	 * whose CALENDAR_TYPE equals Settings.calselect, ignoring case. A DTSTART of exactly 8
	 * characters is date-only, so only its title goes to event_list. A longer one is a timed
	 * event: it is added to predefined_event_time_list and time_based_list but not to the text
	 * list.
	 */
	private void fetchpredefinedlist() {

		Cursor c2 = myDataBase.rawQuery("Select *" + " from "

		+ "eventlist" + " where " + "LANG" + "=" + "?" + " AND " + "DTSTART"
				+ " like " + "?", new String[] { Settings.langselect,
				"%" + dateKey + "%" });
		startManagingCursor(c2);
		SplashScreen.time_based_list = new ArrayList<Popupeventbean>();
		if (c2 != null) {
			while (c2.moveToNext()) {
				if (Settings.calselect
						.equalsIgnoreCase(c2.getString(c2
								.getColumnIndex("CALENDAR_TYPE")))) {
					// Rows whose summary contains "(Start" are skipped entirely.
					if (c2.getString(c2.getColumnIndex("SUMMARY")).contains(
							"(Start"))
						continue;
					if (c2.getString(c2.getColumnIndex("DTSTART")).length() == 8) {
						title = c2.getString(c2.getColumnIndexOrThrow("SUMMARY"));
						title = title.replace("\\", "");
						event_list.add(title);

					}

					else {
						int titleIndex = c2.getColumnIndexOrThrow("SUMMARY");
						title = c2.getString(titleIndex);
						String start_time = c2.getString(c2
								.getColumnIndex("DTSTART"));
						String endtime = c2.getString(c2
								.getColumnIndexOrThrow("DTEND"));
						// The text "NULL" means no end, so the end is the start.
						if (endtime.equals("NULL"))
							endtime = start_time;
						String starttm = null;
						String endtm = null;

						// A title that already contains '(' keeps its own text, and no time range
						// is appended.
						if (!title.contains("(")) {

							DateFormat dateFormat = new SimpleDateFormat(
									"yyyyMMdd'T'HHmmss");
							dateFormat.setTimeZone(TimeZone.getDefault());
							try {

								// The Date's toString has the form "EEE MMM dd HH:mm:ss zzz yyyy",
								// so characters 11 to 16 are "HH:mm". For example, 20130105T143000
								// gives "14:30", which becomes "14.30".
								starttm = dateFormat.parseObject(start_time)
										.toString();
								endtm = dateFormat.parseObject(endtime)
										.toString();

								starttm = starttm.substring(11, 16).replace(
										":", ".");
								endtm = endtm.substring(11, 16)
										.replace(":", ".");
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// am or pm is decided from the 24-hour value before the hour is
							// rewritten. "14.30" gives pm, and change_12_hour_format then turns it
							// into "2.30", so the title ends "(2.30 pm - ...)".
							String start_am_pm = calculatetime(starttm);
							String end_am_pm = calculatetime(endtm);
							int start_tm = Integer
									.parseInt(starttm.substring(0, 2));
							int end_tm = Integer
									.parseInt(endtm.substring(0, 2));
							if (start_tm > 12) {
								String hour = starttm.substring(0, 2);
								hour = change_12_hour_format(Integer
										.parseInt(hour));
								String min = starttm.substring(starttm
										.indexOf('.') + 1);
								starttm = hour + "." + min;
							}

							if (end_tm > 12) {
								String hour = endtm.substring(0, 2);
								hour = change_12_hour_format(Integer
										.parseInt(hour));
								String min = endtm.substring(endtm
										.indexOf('.') + 1);
								endtm = hour + "." + min;
							}
							title += " (" + starttm + " " + start_am_pm
									+ " - " + endtm + " " + end_am_pm + ")";
						}

						// The start and end days are appended after '$' and '_'. draw_the_grid
						// parses them back out to detect events that span days.
						_stdate = Integer
								.parseInt(start_time.substring(6, 8));
						_enddate = Integer
								.parseInt(endtime.substring(6, 8));

						predefined_event_time_list
								.add(title + "$" + _stdate + "_" + _enddate);
						pop_bean = new Popupeventbean();
						pop_bean.setName(title);
						pop_bean.setStartdate(c2.getString(c2
								.getColumnIndex("DTSTART")));
						pop_bean.setEnddate(endtime);
						pop_bean.setEventnotes(c2.getString(c2
								.getColumnIndex("DESCRIPTION")));
						SplashScreen.time_based_list.add(pop_bean);

						pop_bean = null;
					}
				}
			}
		}
		// Counts only the timed predefined entries. fetchuserdefinedlist appends after this
		// boundary.
		previous_size = predefined_event_time_list.size();
		c2.close();
	}

	/**
	 * Maps 24-hour values 13 to 23 onto 1 to 11. Any other value, including 0 and 24, gives "12".
	 * It is called only for hours above 12.
	 */
	private String change_12_hour_format(int hourtime) {
		String val;
		if (hourtime == 13) {
			val = "1";
		} else if (hourtime == 14) {
			val = "2";
		} else if (hourtime == 15) {
			val = "3";
		} else if (hourtime == 16) {
			val = "4";
		} else if (hourtime == 17) {
			val = "5";
		} else if (hourtime == 18) {
			val = "6";
		} else if (hourtime == 19) {
			val = "7";
		} else if (hourtime == 20) {
			val = "8";
		} else if (hourtime == 21) {
			val = "9";
		} else if (hourtime == 22) {
			val = "10";
		} else if (hourtime == 23) {
			val = "11";
		} else {
			val = "12";
		}
		return val;
	}

	/**
	 * Reads the first two characters as the hour, so the input must start with a two-digit 24-hour
	 * value. For example, "12.00" gives pm and "09.30" gives am.
	 */
	private String calculatetime(String time) {
		String am_pm;
		if (Integer.parseInt(time.substring(0, 2)) >= 12) {
			am_pm = "pm";
		} else {
			am_pm = "am";
		}
		return am_pm;
	}

	/**
	 * Reads every addevent row in the current language and filters in code by CALENDAR_TYPE and
	 * WHICHDAY. STARTDATE and ENDDATE start with yyyyMMdd and carry the time after their first
	 * space. A start of "20130105 9:30 am" and an end of "20130105 10:45 am" produce "title (9.30
	 * am - 10.45 am)$5_5".
	 */
	private void fetchuserdefinedlist() {

		Cursor c2 = myDataBase.rawQuery("Select * from addevent WHERE LANG = ?",
				new String[] { Settings.langselect });
		// Characters 6 to 8 of dateKey (yyyyMMdd) are the viewed day of month.
		_todaysdate = Integer.parseInt(dateKey.substring(6, 8));
		if (SplashScreen.time_based_list.size() == 0) {
			SplashScreen.time_based_list = new ArrayList<Popupeventbean>();
		}
		startManagingCursor(c2);
		if (c2 != null) {

			while (c2.moveToNext()) {
				if (Settings.calselect.equalsIgnoreCase(c2.getString(c2
						.getColumnIndex("CALENDAR_TYPE")))) {
					title = c2.getString(c2.getColumnIndexOrThrow("TITLE"));
					// Apostrophes become backticks and backslashes are removed before the title is
					// stored.
					if (title.contains("\'")) {
						title = title.replace("\'", "`");
					}

					title = title.replace("\\", "");

					String start_time = c2.getString(c2
							.getColumnIndex("STARTDATE"));
					String endtime = c2.getString(c2
							.getColumnIndexOrThrow("ENDDATE"));

					_stdate = Integer.parseInt(start_time.substring(6, 8));
					_enddate = Integer.parseInt(endtime.substring(6, 8));
					// ALLDATE holds yyyyMMdd dates joined by "&&". Only the last branch, for rows
					// that are not Daily, Weekly, Monthly or Yearly, uses it.
					String[] multiple_date = c2.getString(
							c2.getColumnIndex("ALLDATE")).split("&&");

					if (c2.getString(c2.getColumnIndex("WHICHDAY")).equals(
							"Daily")) {
						// Daily: shown on every date from the start date on. dateKey holds the
						// viewed date as yyyyMMdd.
						if (Integer.parseInt(c2.getString(
								c2.getColumnIndex("STARTDATE"))
								.substring(0, 8)) <= Integer.parseInt(dateKey)) {
							// Colons become dots so the times take the "h.mm am" shape that
							// draw_the_grid's pattern accepts.
							start_time = start_time.replace(':', '.');
							endtime = endtime.replace(':', '.');
							event_list.add(title);
							predefined_event_time_list.add(title
									+ " ("
									+ start_time.substring(start_time
											.indexOf(' ') + 1)
									+ " -"
									+ endtime.substring(endtime.indexOf(' '))
									+ ")" + "$" + _stdate + "_" + _enddate);

							pop_bean = new Popupeventbean();
							pop_bean.setName(title);
							pop_bean.setStartdate(start_time);
							pop_bean.setEnddate(endtime);

							pop_bean.setEventnotes(c2.getString(c2
									.getColumnIndex("NOTES")));
							SplashScreen.time_based_list.add(pop_bean);
							pop_bean = null;
						}
					} else if (c2.getString(c2.getColumnIndex("WHICHDAY"))
							.equals("Weekly")) {
						// Weekly rows are shown when REPEATDAY equals the viewed date's weekday
						// name (formatted with the default locale) and the start date is not after
						// the viewed date. That means the same year and month with a start day not
						// later than the viewed day, an earlier month of the same year, or an
						// earlier year. For example, a Thursday row starting 20130110 appears on
						// Thursday 17 January 2013.
						try {
							String _dat;
							// Pads the day and month to two digits, so 5 becomes "05", to match
							// the yyyyMMdd pieces of STARTDATE.
							if (String.valueOf(dat1).length() == 1) {
								_dat = "0" + dat1;
							} else {
								_dat = String.valueOf(dat1);
							}

							String _month;
							if (String.valueOf(month1).length() == 1) {
								_month = "0" + month1;
							} else {
								_month = String.valueOf(month1);
							}

							String selected_day = new SimpleDateFormat("EEEE")
									.format(todaysdateformat.parse(String
											.valueOf(year1) + _month + _dat));

							String weekly_day_selected = c2.getString(c2
									.getColumnIndex("REPEATDAY"));

							if (weekly_day_selected.equals(selected_day)) {

								if (Integer
										.parseInt(c2.getString(
												c2.getColumnIndex("STARTDATE"))
												.substring(0, 4)) == year1) {
									if (Integer
											.parseInt(c2.getString(
													c2.getColumnIndex("STARTDATE"))
													.substring(4, 6)) == Integer
											.parseInt(_month)) {

										if (Integer.parseInt(c2.getString(
												c2.getColumnIndex("STARTDATE"))
												.substring(6, 8)) <= Integer
												.parseInt(_dat)) {
											start_time = start_time.replace(
													':', '.');
											endtime = endtime.replace(':', '.');
											event_list.add(title);
											predefined_event_time_list
													.add(title
															+ " ("
															+ start_time
																	.substring(start_time
																			.indexOf(' ') + 1)
															+ " -"
															+ endtime
																	.substring(endtime
																			.indexOf(' '))
															+ ")" + "$"
															+ _stdate + "_"
															+ _enddate);

											pop_bean = new Popupeventbean();
											pop_bean.setName(title);
											pop_bean.setStartdate(start_time);
											pop_bean.setEnddate(endtime);

											pop_bean.setEventnotes(c2
													.getString(c2
															.getColumnIndex("NOTES")));
											SplashScreen.time_based_list
													.add(pop_bean);
											pop_bean = null;
										}
									} else if (Integer
											.parseInt(c2.getString(
													c2.getColumnIndex("STARTDATE"))
													.substring(4, 6)) < Integer
											.parseInt(_month)) {
										start_time = start_time.replace(':',
												'.');
										endtime = endtime.replace(':', '.');
										event_list.add(title);
										predefined_event_time_list
												.add(title
														+ " ("
														+ start_time
																.substring(start_time
																		.indexOf(' ') + 1)
														+ " -"
														+ endtime
																.substring(endtime
																		.indexOf(' '))
														+ ")" + "$" + _stdate
														+ "_" + _enddate);

										pop_bean = new Popupeventbean();
										pop_bean.setName(title);
										pop_bean.setStartdate(start_time);
										pop_bean.setEnddate(endtime);

										pop_bean.setEventnotes(c2.getString(c2
												.getColumnIndex("NOTES")));
										SplashScreen.time_based_list
												.add(pop_bean);
										pop_bean = null;
									}
								} else if (Integer
										.parseInt(c2.getString(
												c2.getColumnIndex("STARTDATE"))
												.substring(0, 4)) < year1) {
									start_time = start_time
											.replace(':', '.');
									endtime = endtime.replace(
											':', '.');
									event_list.add(title);
									predefined_event_time_list
											.add(title
													+ " ("
													+ start_time
															.substring(start_time
																	.indexOf(' ') + 1)
													+ " -"
													+ endtime
															.substring(endtime
																	.indexOf(' '))
													+ ")" + "$"
													+ _stdate + "_"
													+ _enddate);

									pop_bean = new Popupeventbean();
									pop_bean.setName(title);
									pop_bean.setStartdate(start_time);
									pop_bean.setEnddate(endtime);

									pop_bean.setEventnotes(c2.getString(c2
											.getColumnIndex("NOTES")));
									SplashScreen.time_based_list
											.add(pop_bean);
									pop_bean = null;
								}
							}

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (c2.getString(c2.getColumnIndex("WHICHDAY"))
							.equals("Monthly")) {
						String _dat;
						if (String.valueOf(dat1).length() == 1) {
							_dat = "0" + dat1;
						} else {
							_dat = String.valueOf(dat1);
						}

						String _month;
						if (String.valueOf(month1).length() == 1) {
							_month = "0" + month1;
						} else {
							_month = String.valueOf(month1);
						}

						if (Integer
								.parseInt(c2.getString(
										c2.getColumnIndex("STARTDATE"))
										.substring(0, 4)) == year1) {
							if ((Integer
									.parseInt(c2.getString(
											c2.getColumnIndex("STARTDATE"))
											.substring(4, 6)) <= Integer
									.parseInt(_month))
									&& c2
											.getString(
													c2.getColumnIndex("STARTDATE"))
											.substring(6, 8).equals(_dat)) {
								start_time = start_time.replace(':', '.');
								endtime = endtime.replace(':', '.');
								event_list.add(title);
								predefined_event_time_list.add(title
										+ " ("
										+ start_time.substring(start_time
												.indexOf(' ') + 1)
										+ " -"
										+ endtime.substring(endtime.indexOf(' '))
										+ ")" + "$" + _stdate + "_" + _enddate);

								pop_bean = new Popupeventbean();
								pop_bean.setName(title);
								pop_bean.setStartdate(start_time);
								pop_bean.setEnddate(endtime);

								pop_bean.setEventnotes(c2.getString(c2
										.getColumnIndex("NOTES")));
								SplashScreen.time_based_list.add(pop_bean);
								pop_bean = null;
							}

						} else if (Integer
								.parseInt(c2.getString(
										c2.getColumnIndex("STARTDATE"))
										.substring(0, 4)) < year1) {
							if (c2.getString(c2.getColumnIndex("STARTDATE"))
									.substring(6, 8).equals(_dat)) {
								start_time = start_time.replace(':', '.');
								endtime = endtime.replace(':', '.');
								event_list.add(title);
								predefined_event_time_list.add(title
										+ " ("
										+ start_time.substring(start_time
												.indexOf(' ') + 1)
										+ " -"
										+ endtime.substring(endtime.indexOf(' '))
										+ ")" + "$" + _stdate + "_" + _enddate);

								pop_bean = new Popupeventbean();
								pop_bean.setName(title);
								pop_bean.setStartdate(start_time);
								pop_bean.setEnddate(endtime);

								pop_bean.setEventnotes(c2.getString(c2
										.getColumnIndex("NOTES")));
								SplashScreen.time_based_list.add(pop_bean);
								pop_bean = null;
							}
						}
					} else if (c2.getString(c2.getColumnIndex("WHICHDAY"))
							.equals("Yearly")) {

						String _dat;
						if (String.valueOf(dat1).length() == 1) {
							_dat = "0" + dat1;
						} else {
							_dat = String.valueOf(dat1);
						}

						String _month;
						if (String.valueOf(month1).length() == 1) {
							_month = "0" + month1;
						} else {
							_month = String.valueOf(month1);
						}

						if (Integer
								.parseInt(c2.getString(
										c2.getColumnIndex("STARTDATE"))
										.substring(0, 4)) <= year1) {

							if ((c2.getString(c2.getColumnIndex("STARTDATE"))
									.substring(4, 6)).equals(_month)
									&& c2
											.getString(
													c2.getColumnIndex("STARTDATE"))
											.substring(6, 8).equals(_dat)) {

								start_time = start_time.replace(':', '.');
								endtime = endtime.replace(':', '.');
								event_list.add(title);
								predefined_event_time_list.add(title
										+ " ("
										+ start_time.substring(start_time
												.indexOf(' ') + 1)
										+ " -"
										+ endtime.substring(endtime.indexOf(' '))
										+ ")" + "$" + _stdate + "_" + _enddate);

								pop_bean = new Popupeventbean();
								pop_bean.setName(title);
								pop_bean.setStartdate(start_time);
								pop_bean.setEnddate(endtime);

								pop_bean.setEventnotes(c2.getString(c2
										.getColumnIndex("NOTES")));
								SplashScreen.time_based_list.add(pop_bean);
								pop_bean = null;

							}
						}
					} else {
						// Other rows are shown when the viewed yyyyMMdd equals one of the ALLDATE
						// dates. break stops after the first match, so each row is added at most
						// once.
						for (int i = 0; i < multiple_date.length; i++) {
							String _dat;
							if (String.valueOf(dat1).length() == 1) {
								_dat = "0" + dat1;
							} else {
								_dat = String.valueOf(dat1);
							}

							String _month;
							if (String.valueOf(month1).length() == 1) {
								_month = "0" + month1;
							} else {
								_month = String.valueOf(month1);
							}

							if (String.valueOf(year1).concat(_month)
									.concat(_dat).equals(multiple_date[i])) {
								start_time = start_time.replace(':', '.');
								endtime = endtime.replace(':', '.');
								event_list.add(title);
								predefined_event_time_list.add(title
										+ " ("
										+ start_time.substring(start_time
												.indexOf(' ') + 1)
										+ " -"
										+ endtime.substring(endtime.indexOf(' '))
										+ ")" + "$" + _stdate + "_" + _enddate);

								pop_bean = new Popupeventbean();
								pop_bean.setName(title);
								pop_bean.setStartdate(start_time);
								pop_bean.setEnddate(endtime);

								pop_bean.setEventnotes(c2.getString(c2
										.getColumnIndex("NOTES")));
								SplashScreen.time_based_list.add(pop_bean);
								pop_bean = null;
								break;
							}
						}

					}

				}

			}

		}

		c2.close();
	}

	/**
	 * The bitmap is as wide as the display and a fixed 2000 pixels tall. width and height must be
	 * set before chartbitmap runs, and the touch listener is attached again on every draw.
	 */
	private void drawgraph() {
		ImageView image = (ImageView) findViewById(R.id.testy_img);
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = 2000;

		Bitmap chart = chartbitmap();
		image.setImageBitmap(chart);
		image_click_event(image);

	}

	/**
	 * Turns a pm hour into its 24-hour value and keeps the minutes and suffix. For example, "2.30
	 * pm" becomes "14.30 pm", "12.00 pm" stays as it is because 12 + 12 is 24, and "12.15 am"
	 * becomes "00.15 am". Other am times are returned unchanged. Callers read only the hour before
	 * '.' and the two digits after it.
	 */
	private static String ampmcalculation(String time) {
		String tm = time;
		if (tm.contains("pm") || tm.contains("PM")) {
			tm = String
					.valueOf(Integer.parseInt(time.substring(0, time
							.indexOf('.'))) + 12);
			if (!tm.equals("24")) {
				time = tm + time.substring(time.indexOf('.'));
			}
		}
		if ((tm.contains("am")) || (tm.contains("AM"))) {
			if (String
					.valueOf(
							Integer.parseInt(time.substring(0, time.indexOf('.'))))
					.equals("12")) {
				time = "00" + time.substring(time.indexOf('.'));
			}
		}
		return time;
	}

	/**
	 * On ACTION_DOWN the tap is tested against every registered rectangle. popupstatus lets only
	 * the first containing rectangle in HashMap iteration order open a popup. Returning true
	 * consumes every touch on the image.
	 */
	private void image_click_event(ImageView image) {
		image.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int touchX = (int) event.getX();
				int touchY = (int) event.getY();
				popupstatus = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Iterator<Map.Entry<Rect, Popupeventbean>> recIt = rectangles
							.entrySet().iterator();

					while (recIt.hasNext()) {
						Map.Entry<Rect, Popupeventbean> mapEntry = recIt.next();
						Rect key = mapEntry.getKey();
						if (!(popupstatus) && key.contains(touchX, touchY)) {

							eventdetail_bean = mapEntry.getValue();

							initiatePopupWindow(eventdetail_bean);
							popupstatus = true;
						}
					}
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Returns the type of the first _te entry whose name contains eventname. If none matches, the
	 * last entry's type is returned, and an empty _te throws.
	 */
	private String whichevent(String eventname) {
		int currentposition = 0;
		for (int i = 0; i < _te.size(); i++) {
			currentposition = i;

			if (_te.get(i).getName().contains(eventname)) {

				break;
			}
		}
		return _te.get(currentposition).getType();
	}

	private void initiatePopupWindow(Popupeventbean bean) {
		try {
			// The name, start and end are joined with "&&" into the one extra that PopupAgenda
			// receives.
			String eventdata = bean.getName() + "&&" + bean.getStartdate()
					+ "&&" + bean.getEnddate();

			// This screen finishes before PopupAgenda starts; it is handed the day shown.
			finish();
			Calendar shown = Calendar.getInstance();
			// Calendar months are zero-based, hence month1 - 1. The date is formatted with
			// SimpleCalendarViewActivity.todaykeyformat so the next screen gets the key format it
			// reads.
			shown.set(year1, month1 - 1, dat1);
			Intent i = new Intent(getApplicationContext(), PopupAgenda.class);
			i.putExtra("eventdata", eventdata);
			i.putExtra("todaykey", SimpleCalendarViewActivity.todaykeyformat.format(shown.getTime()));
			startActivity(i);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Add the content returned from database on the adapter
	 *
	 * @param arraylist
	 */
	public void addtoadaptor(final ArrayList<String> arraylist) {
		// The rows always come from the passed list, the events of the date on screen, also
		// after a configuration change.
		listeitems = new ListItem[arraylist.size()];
		for (int i = 0; i < arraylist.size(); i++) {
			listeitems[i] = new ListItem(arraylist.get(i));
		}

		// A new list and a new adapter replace the previous ones on each call, so the rows match
		// the list passed in exactly.
		list_items = new ArrayList<ListItem>();
		list_items.addAll(Arrays.asList(listeitems));
		listAdapter = new ListArrayAdapter(this, list_items);
		lstview.setAdapter(listAdapter);
	}

	/**
	 * dateKey becomes yyyyMMdd. Example: (1, 2013, 5) gives "20130105". da1 is already two digits
	 * from "dd". Month and day names are formatted in English, the names kanmondaycomp compares
	 * them against.
	 */
	private void setAdapterToDate(int m, int y, int day) {
		// The month argument is 1-based and converted for Calendar. Calendar is lenient by
		// default, so an out-of-range day rolls into the next month.
		cal.set(y, m - 1, day);
		yr = String.valueOf(y);
		mo = String.valueOf(m);
		currenttime = dfDate.format(cal.getTime());
		final String[] splt = currenttime.split("\\s");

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

		if (m < 10) {
			dateKey = yr + "0" + mo + da1;
		} else {
			dateKey = yr + mo + da1;
		}

	}

	/**
	 * Sets the month and weekday views from string resources: mont1 to mont12 for January to
	 * December, and day1 to day7 for Sunday to Saturday. A name that matches none leaves that
	 * view's text unchanged.
	 */
	private void kanmondaycomp(String monthName, String dayName) {
		if (monthName.equals("January")) {
			currentMonth.setText(R.string.mont1);
		} else if (monthName.equals("February")) {
			currentMonth.setText(R.string.mont2);
		} else if (monthName.equals("March")) {
			currentMonth.setText(R.string.mont3);
		} else if (monthName.equals("April")) {
			currentMonth.setText(R.string.mont4);
		} else if (monthName.equals("May")) {
			currentMonth.setText(R.string.mont5);
		} else if (monthName.equals("June")) {
			currentMonth.setText(R.string.mont6);
		} else if (monthName.equals("July")) {
			currentMonth.setText(R.string.mont7);
		} else if (monthName.equals("August")) {
			currentMonth.setText(R.string.mont8);
		} else if (monthName.equals("September")) {
			currentMonth.setText(R.string.mont9);
		} else if (monthName.equals("October")) {
			currentMonth.setText(R.string.mont10);
		} else if (monthName.equals("November")) {
			currentMonth.setText(R.string.mont11);
		} else if (monthName.equals("December")) {
			currentMonth.setText(R.string.mont12);
		}

		if (dayName.equals("Sunday")) {
			currentDay.setText(R.string.day1);
		} else if (dayName.equals("Monday")) {
			currentDay.setText(R.string.day2);
		} else if (dayName.equals("Tuesday")) {
			currentDay.setText(R.string.day3);
		} else if (dayName.equals("Wednesday")) {
			currentDay.setText(R.string.day4);
		} else if (dayName.equals("Thursday")) {
			currentDay.setText(R.string.day5);
		} else if (dayName.equals("Friday")) {
			currentDay.setText(R.string.day6);
		} else if (dayName.equals("Saturday")) {
			currentDay.setText(R.string.day7);
		}
	}

	public static void draw_the_grid(Canvas this_g, int _width, int _height) {
		Paint paint = new Paint();
		paint.setTextSize(15);
		int p_height = _height;
		int p_width = _width;
		int[] drawSizes = new int[4];
		drawSizes[2] = p_width;
		drawSizes[3] = p_height - 1;
		TimeEvent.drawSizes = drawSizes;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		this_g.drawRect(drawSizes[0], drawSizes[1], drawSizes[0]
				+ drawSizes[2], drawSizes[1] + drawSizes[3], paint);
		paint.setColor(Color.GRAY);

		int i;
		for (i = 1; i < 25; i++) {
			this_g.drawLine(drawSizes[0], drawSizes[1]
					+ (drawSizes[3] * i / 24)-70, drawSizes[0]
					+ drawSizes[2], drawSizes[1] + (drawSizes[3] * i / 24)-70,
					paint);
		}
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		// The line position uses hour + 1 plus a per-minute offset. For example, at 14:30 the hour
		// becomes 15, 1999*15/24 = 1249, minus 70 gives 1179, and adding (int)(1.383*30) = 41 puts
		// the line at 1220.
		hour = hour + 1;
		// current time marker
		paint.setColor(Color.RED);
		this_g.drawLine(drawSizes[0],
				drawSizes[1] + (drawSizes[3] * hour / 24) -70
						+ (int) (1.383 * min), drawSizes[0] + drawSizes[2],
				drawSizes[1] + (drawSizes[3] * hour / 24) - 70
						+ (int) (1.383 * min), paint);

		print_axis_values_4_grid(this_g, 2, 0);
		
		// The parallel lists are recreated on every draw, and only entries that pass the pattern
		// check below are added to them.
		_start_time = new ArrayList<String>();
		_end_time = new ArrayList<String>();
		_event_name = new ArrayList<String>();
		stdate1 = new ArrayList<Integer>();
		eddate1 = new ArrayList<Integer>();
		_list_index = new ArrayList<Integer>();
		// Each entry reads "name (start - end)$startday_endday". The name is the text before the
		// first '(' and the times are in the last brackets, after any in the title. Entries whose
		// bracket text begins with "Start", or is not two times, are not drawn.
		for (i = 0; i < predefined_event_time_list.size(); i++) {
			String ev_name = predefined_event_time_list.get(i).substring(0,
					predefined_event_time_list.get(i).indexOf('('));

			String s_ntime = predefined_event_time_list.get(i).substring(
					predefined_event_time_list.get(i).lastIndexOf('(') + 1,
					predefined_event_time_list.get(i).lastIndexOf(')'));
			String stdate = predefined_event_time_list.get(i).substring(
					predefined_event_time_list.get(i).indexOf('$') + 1,
					predefined_event_time_list.get(i).indexOf('_'));
			String eddate = predefined_event_time_list.get(i).substring(
					predefined_event_time_list.get(i).indexOf('_') + 1,
					predefined_event_time_list.get(i).length());

			if (!s_ntime.startsWith("Start")
					&& s_ntime.matches("\\d+\\.\\d\\d [aApP][mM] - \\d+\\.\\d\\d [aApP][mM]")) {
			
				// The start is the text before " - " and the end the text after it, each converted
				// by ampmcalculation. For example, "9.30 am - 2.15 pm" gives "9.30 am" and "14.15
				// pm".
				_start_time.add(ampmcalculation(s_ntime.substring(0,
						s_ntime.indexOf('-') - 1)));
				_event_name.add(ev_name);
				_end_time.add(ampmcalculation(s_ntime.substring(s_ntime
						.indexOf('-') + 2)));
				stdate1.add(Integer.parseInt(stdate));
				eddate1.add(Integer.parseInt(eddate));
				_list_index.add(i);
			}
		}
		// With no timed entries, putcontentongrid is skipped, so _te and rectangles keep what they
		// held before.
		if ((predefined_event_time_list.size() > 0)) {
			putcontentongrid(this_g);
		}
	}

	/**
	 * Reorders the parallel lists so that events with the same start string sit next to each
	 * other, and moves _end_time, _event_name, stdate1, eddate1 and _list_index in step. count gets
	 * one entry per group, holding the group size. Example: starts [9.00, 10.00, 9.00] become
	 * [9.00, 9.00, 10.00] with count [2, 1].
	 */
	private static void putcontentongrid(Canvas this_g) {
		int k;
		count = new ArrayList<Integer>();
		int j;
		// group events sharing the same start time next to each other
		for (j = 0; j < _start_time.size(); j++) {
			String com_elm = _start_time.get(j);
			k = 0;
			for (int i = j + 1; i < _start_time.size(); i++) {

				if ((com_elm.equalsIgnoreCase(_start_time.get(i)))) {
					// The matching entry at i is copied to j+1, and its old copy, now shifted to
					// i+1, is removed. j advances so the next match goes after it and the outer
					// loop resumes past the group.
					_start_time.add(j + 1, _start_time.get(i));
					_start_time.remove(i + 1);

					_end_time.add(j + 1, _end_time.get(i));
					_end_time.remove(i + 1);

					_event_name.add(j + 1, _event_name.get(i));
					_event_name.remove(i + 1);

					stdate1.add(j + 1, stdate1.get(i));
					stdate1.remove(i + 1);

					eddate1.add(j + 1, eddate1.get(i));
					eddate1.remove(i + 1);

					_list_index.add(j + 1, _list_index.get(i));
					_list_index.remove(i + 1);

					j++;
					k++;
				}

			}
			count.add(k + 1);
		}

		try {

			// One slot per drawn event. An exception inside this block ends the filling and is
			// ignored.
			topcoordinate = new Integer[_start_time.size()];

			leftcoordinate = new Integer[_start_time.size()];

			rightcoordinate = new Integer[_start_time.size()];

			bottomcoordinate = new Integer[_start_time.size()];

			// fromearlierday marks an event that spans days when the viewed day is not its start
			// day. Such an event is drawn from hour 0. On the start day, an event that ends on a
			// later date gets end_hour 24 so it runs to the bottom.
			for (k = 1; k <= _start_time.size(); k++) {
				fromearlierday = false;
				if ((!(_todaysdate == stdate1.get(k - 1)))
						&& (eddate1.get(k - 1) > stdate1.get(k - 1))) {
					start_hour = 0;
					start_min = 0;
					fromearlierday = true;
				}
				if (!fromearlierday) {
					start_hour = Integer.parseInt(_start_time.get(k - 1)
							.substring(0, _start_time.get(k - 1).indexOf('.')));
					start_min = Integer
							.parseInt(_start_time.get(k - 1)
									.substring(
											_start_time.get(k - 1).indexOf('.') + 1,
											_start_time.get(k - 1).indexOf(
													'.') + 3));
				}

				// An end of 24 puts the bottom at 24*80 + 30 + 48 = 1998, plus any minute term.
				int end_hour = Integer.parseInt(_end_time.get(k - 1)
						.substring(0, _end_time.get(k - 1).indexOf('.')));
				int end_min = Integer
						.parseInt(_end_time.get(k - 1)
								.substring(
										_end_time.get(k - 1).indexOf('.') + 1,
										_end_time.get(k - 1).indexOf('.') + 3));
				if (!fromearlierday && (eddate1.get(k - 1) > stdate1.get(k - 1))) {
					end_hour = 24;
				}

				if (fromearlierday) {
					topcoordinate[k - 1] = (start_hour * 80) + 18
							+ start_hour * 2
							+ (start_min == 0 ? 0 : start_min);
					leftcoordinate[k - 1] = 60;

					rightcoordinate[k - 1] = width - 60;

					bottomcoordinate[k - 1] = (end_hour * 80) + 30
							+ (end_hour * 2)
							+ (end_min == 0 ? 0 : end_min + 11);
				} else {
					// Worked example for 09.30 to 10.45 with fromearlierday false: top = 9*80 + 30 +
					// 18 + 30 + 11 = 809 and bottom = 10*80 + 30 + 20 + 45 + 11 = 906. With
					// fromearlierday true the top is 18.
					topcoordinate[k - 1] = (start_hour * 80) + 30
							+ start_hour * 2
							+ (start_min == 0 ? 0 : start_min + 11);
					leftcoordinate[k - 1] = 60;

					rightcoordinate[k - 1] = width - 60;

					bottomcoordinate[k - 1] = (end_hour * 80) + 30
							+ (end_hour * 2)
							+ (end_min == 0 ? 0 : end_min + 11);
				}
			}
		} catch (Exception e) {

		}

		// Splits boxes that share a top edge side by side, using count.
		setallcoordinates();

		// For example, with previous_size 2 and three entries, indexes 0 and 1 are "predefined"
		// and index 2 is "user".
		_te = new ArrayList<TimeEvents>();
		for (int i = 0; i < predefined_event_time_list.size(); i++) {
			TimeEvents te = new TimeEvents();
			if (i < previous_size) {
				te.setName(predefined_event_time_list.get(i));
				te.setType("predefined");
			} else {
				te.setName(predefined_event_time_list.get(i));
				te.setType("user");
			}
			_te.add(te);
		}
		for (int i = 0; i < _start_time.size(); i++) {
			
			Paint p = new Paint();

			p.setColor(Color.BLACK);
			// A black rectangle over the full box is drawn first, and the filled box inset by 3
			// pixels on top leaves a black border.
			this_g.drawRect(leftcoordinate[i], topcoordinate[i],
					rightcoordinate[i], bottomcoordinate[i], p);
			boxleft = leftcoordinate[i];
			boxtop = topcoordinate[i];
			boxright = rightcoordinate[i];
			boxbottom = bottomcoordinate[i];

			Paint paint = new Paint();

			paint.setStyle(Paint.Style.FILL);
			// Every drawn _te entry whose name contains this event name sets the colours, and the
			// last match wins. For a predefined event the text is black only when the start and end
			// times in its last brackets match, for example "(09.30 am - 09.30 am", and white
			// otherwise.
			for (j = 0; j < _te.size(); j++) {
				if (_list_index.contains(j) && _te.get(j).getName().contains(_event_name.get(i))) {
					if (_te.get(j).getType().equals("user")) {
						p.setColor(Color.parseColor("#C4BBBE"));
						paint.setColor(Color.BLACK);
						paint.setTextSize(15);
					} else {
						p.setColor(Color.parseColor("#ED0909"));
						String name = _te
								.get(j)
								.getName()
								.substring(_te.get(j).getName().lastIndexOf("("),
										_te.get(j).getName().lastIndexOf(")"));
						String name1 = name.substring(1, name.indexOf("-"));
						String name2 = name.substring(name.indexOf("-") + 1);
						if (name1.trim().equals(name2.trim())) {
							paint.setColor(Color.BLACK);
						} else {
							paint.setColor(Color.WHITE);
						}
						paint.setTextSize(18);
						paint.setFakeBoldText(true);
					}
				}
			}

			Shader textshader = new Shader();
			paint.setShader(textshader);
			this_g.drawRect(leftcoordinate[i] + 3, topcoordinate[i] + 3,
					rightcoordinate[i] - 3, bottomcoordinate[i] - 3, p);

			// Chart text uses the app font for English and the asset font tf otherwise.
			if (Settings.langselect.equals("English")) {
				paint.setTypeface(Fontstyle.getfonttype());
			} else {
				paint.setTypeface(TimeEvent.tf);

			}

			// The name is drawn 10 pixels in from the box's left edge and 20 pixels below its top.
			this_g.drawText(_event_name.get(i), leftcoordinate[i] + 10,
					topcoordinate[i] + 20, paint);

			// Hit areas take their type and bean at the drawn event's own index in _te and
			// time_based_list. Predefined boxes are registered 25 pixels lower than drawn. Rect
			// compares by value, so two boxes with identical bounds share one key and the later
			// bean replaces the earlier.
			if (_te.get(_list_index.get(i)).getType().equals("user"))
				rectangles.put(new Rect(boxleft, boxtop, boxright, boxbottom),
						SplashScreen.time_based_list.get(_list_index.get(i)));
			else
				rectangles.put(new Rect(boxleft, boxtop + 25, boxright, boxbottom + 25),
						SplashScreen.time_based_list.get(_list_index.get(i)));

		}

	}

	// Assignment of coordinates
	public static void setallcoordinates() {

		// k counts boxes already split in the current run, l indexes the current group in count,
		// and dividedvalue is the width given to later boxes of the run. For example, with a
		// display width of 720, two boxes sharing a top start with right 660 and left 60.
		// dividedvalue is 660/2 - 1 = 329, the first box spans 60 to 390, and the second starts at
		// 391 and is widened to 720 after the loop.
		int k = 0;
		int l = 0;
		int dividedvalue = 0;
		for (int i = 0; i < _start_time.size() - 1; i++) {

			if (topcoordinate[i].equals(topcoordinate[i + 1])) {

				if (k != 0) {

					rightcoordinate[i] = leftcoordinate[i] + (dividedvalue);

					leftcoordinate[i + 1] = rightcoordinate[i] + 1;
				} else {
					dividedvalue = (rightcoordinate[i]) / count.get(l) - 1;
					rightcoordinate[i] = (rightcoordinate[i])
							/ (count.get(l)) + leftcoordinate[i];
					leftcoordinate[i + 1] = rightcoordinate[i] + 1;
					k++;
				}
			} else if (i == _start_time.size() - 2) {
				rightcoordinate[i] = (display.getWidth());
				rightcoordinate[i + 1] = (display.getWidth());
			} else {
				rightcoordinate[i] = (display.getWidth());
				k = 0;
				l++;
			}

		}
		// The last box is widened to the display width, whatever its group.
		rightcoordinate[_start_time.size() - 1] = (display.getWidth());
	}

	/**
	 * Draws the 24 labels of list_of_time at x_guide - 2. With drawSizes[3] = 1999, index 0 sits
	 * at y = 1999 - 3 - 70 = 1926 and index 23 at y = 1999 - 1915 - 73 = 11.
	 */
	public static void print_axis_values_4_grid(Canvas thisDrawingArea,
			int x_guide, int this_idx) {

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.setTextSize(15);

		int i;
		for (i = 0; i < 24; i++) {
			// hour labels along the left side
			thisDrawingArea.drawText(list_of_time.get(i), x_guide - 2,
					(drawSizes[1] + drawSizes[3] - (drawSizes[3] * i / 24) - 3)-70,
					paint);

		}
	}

	/**
	 * Creates an ARGB_8888 bitmap of the static width and height and fills it black, then
	 * draw_the_grid paints the white grid and the boxes over it. drawgraph must set width and
	 * height first.
	 */
	public static Bitmap chartbitmap() {

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		Canvas canvas = new Canvas(output);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, 0, 0, paint);
		draw_the_grid(canvas, width, height);
		return output;
	}

	/**
	 * Days per month for common years, indexed by month - 1; daysOfMonth1 is the leap-year
	 * version, with 29 for February.
	 */
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private final int[] daysOfMonth1 = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30,
			31 };

	/**
	 * Opened with openOrCreateDatabase in private mode each time the day's events are fetched.
	 */
	private final String DATABASE_NAME = "bangalorepress";
	private SQLiteDatabase myDataBase;
	String delimiter = "";
	ListView listview = null;
	ArrayList<ListItem> list_items = null;
	private ListItem[] listeitems;

	/**
	 * One row of the text list. toString returns the name, which ArrayAdapter uses as the row
	 * text.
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

	static ImageView moonimage;

	/**
	 * Caches a row's TextView in the row view's tag, so a recycled row skips findViewById.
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

	private class ListArrayAdapter extends ArrayAdapter<ListItem> {

		private LayoutInflater inflater;

		public ListArrayAdapter(Context context, List<ListItem> items) {
			super(context, R.layout.eventrow, R.id.rowTextView, items);

			inflater = LayoutInflater.from(context);

		}

		/**
		 * When no recycled view is given, a row is inflated from eventrow and its font and black
		 * text are set once. The super call receives the same convertView, so the view it colours
		 * is the one returned. Even positions get color1 and odd ones color2.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ListItem item = getItem(position);
			TextView btn;
			ListViewHolder viewHolder;
			// The asset font is loaded again on every getView call, but only newly inflated rows
			// use it.
			Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),
					"fonts/tunga.ttf");

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.eventrow, null);

				btn = (TextView) convertView.findViewById(R.id.rowTextView);
				if (Settings.langselect.equals("English")) {

					btn.setTypeface(Fontstyle.getfonttype());

				} else {

					btn.setTypeface(tf, Typeface.BOLD);
				}
				btn.setTextColor(getResources().getColor(R.color.black));
				viewHolder = new ListViewHolder(btn);

				convertView.setTag(viewHolder);

			} else
				viewHolder = (ListViewHolder) convertView.getTag();

			btn = viewHolder.getTextView();
			btn.setTag(item);
			btn.setText(item.getName());
			View view = super.getView(position, convertView, parent);

			// alternating row colours
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.color1));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.color2));
			}

			return convertView;
		}
	}

	@Override
	public void onBackPressed() {
		SimpleCalendarViewActivity.pos = 0;
		finish();
		Intent i = new Intent(this, SimpleCalendarViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	protected void onStart() {
		// Set before super.onStart, so the flag is already true while the base class starts.
		timecontext = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Set before super.onStop, so the flag is already false while the base class stops.
		timecontext = false;
		super.onStop();
	}

	/**
	 * Returns this activity instance.
	 */
	public TimeEvent appcontext() {
		return this;
	}
}
