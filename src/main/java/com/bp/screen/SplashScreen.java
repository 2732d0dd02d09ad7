/*
 * Shows the day's events on launch and starts a background reminder check. onCreate restores
 * language and calendar choices from the "mypref" preferences and rebuilds the event tables when
 * the stored app version differs from the installed one. It then routes the user: to LoginScreen
 * with no stored login, to NewSplashscreen right after a rebuild, or to a list of today's feed and
 * user events. That list comes from readingallevents and fetchmyeventdata, and addeventintolist
 * merges, reorders and binds it. A Timer started in onCreate rebuilds today's due reminders every
 * 45 seconds from the "repdays" preference; when one matches the current minute, it schedules
 * AlarmReceiverActivity through AlarmManager. Much of this state lives in static fields shared by
 * the UI thread, the timer thread and the static helpers.
 */
package com.bp.screen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.bean.Brandbean;
import com.bp.bean.Calendarbean;
import com.bp.bean.Calendarday;
import com.bp.bean.GenericEventList;
import com.bp.bean.MyEventList;
import com.bp.bean.Popupeventbean;
import com.bp.bean.Repeatdaybean;
import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {

	// counter
	static int count = 0;

	/**
	 * Set false by onTouchEvent on the first finger-down anywhere on the activity.
	 */
	protected boolean _active = true;
	final int _splashTime = 4000;

	/**
	 * Overwritten by every checkforvaliddate call with the day, year and month parsed from the
	 * date it checks, so they hold the last checked date, not today.
	 */
	static int currentdate = 0, currentyear = 0, currentmonth = 0;

	/**
	 * Reset to an empty list at the start of each readingallevents pass over the cursor.
	 */
	static ArrayList<Calendarday> _cal_day = null;
	static Calendarbean cbean = null;
	static ArrayList<Calendarbean> c_bean = null;
	/**
	 * Filled by parseresult with one inner list per JSON object: 13 name/value beans for the fixed
	 * keys plus a trailing "blankname"/"blankvalue" bean, so each inner list has 14 entries.
	 */
	static ArrayList<ArrayList<Calendarbean>> cal_bean = null;
	/**
	 * DTSTART of the row readingallevents is handling. An 8-character value (yyyyMMdd) marks an
	 * all-day event, and anything longer marks a timed one.
	 */
	static String startdate = null;
	public static int year;
	public static int month;
	/**
	 * Holiday rows gathered by readingallevents, tagged "Holidays", "Holiday" or the row's own
	 * category. Unlike gen_list, it is not limited to the selected date.
	 */
	ArrayList<GenericEventList> genevent_list = null;
	GenericEventList genevent_list_item = null;
	static String title_name;
	static boolean eventmodify_status = false;
	static boolean callevent_first_time = false;
	static ArrayList<Popupeventbean> time_based_list = null;
	ArrayList<String> time_list = null; 
	/**
	 * Static so a later onCreate can cancel the previous instance's timer before scheduling its
	 * own, leaving one reminder timer from this class per process.
	 */
	static Timer myTimer = null;
	/**
	 * repeatStamp holds the current time stamp formatted in dat_alarm_comp. repeatStamp_intimer
	 * holds today's full weekday name for the current timer pass.
	 */
	static String repeatStamp, repeatStamp_intimer, res = null;
	SimpleDateFormat dfDate1 = null, dfDate2 = new SimpleDateFormat("MM");
	Calendar cal = null;
	String com_day, _com_day[] = null;
	ArrayList<String> toalarm = null;
	/**
	 * Full weekday name ("EEEE") in the default locale. beforestartingtimer compares it with the
	 * weekday names stored in the "repdays" preference, so both must be in the same language.
	 */
	SimpleDateFormat dfDate = new SimpleDateFormat("EEEE");
	/**
	 * Static so the static SendRequestandparse can read it. onCreate or CheckLoginStatus must
	 * assign it before that call.
	 */
	static SharedPreferences app_preferences;
	static SharedPreferences.Editor editor;
	// The alarm timer's own formatter: SimpleDateFormat is not thread-safe, and the main thread
	// uses todaysdateformat.
	SimpleDateFormat dfDate3 = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Used on the main thread by fetchmyeventdata to parse a built yyyyMMdd string back into a
	 * Date, so its weekday name can be read.
	 */
	SimpleDateFormat todaysdateformat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Set true the first time dat_alarm_comp schedules an alarm; while it stays true,
	 * dat_alarm_comp schedules no further alarm. It is public and static.
	 */
	static public boolean running = false;
	static int day_of_month = 0;
	ArrayList<Repeatdaybean> rep_bean = null;
	static ArrayList<String> repeat_title_name = null;
	/**
	 * pversion_* is the version pair last stored in "mypref". version_* is the installed pair,
	 * read from the package manager when a stored one exists.
	 */
	static String pversion_name, version_name, pversion_code, version_code = null;
	private static String DATABASE_NAME = "bangalorepress";
	/**
	 * Replaced by a new DbUtil each time a method opens the database. Each method opens it, works,
	 * then closes it again.
	 */
	static DbUtil db;	
	private SQLiteDatabase myDataBase;
	Button btn = null;
	ListView listview = null;
	ArrayList<String> my_event_list = null;
	ArrayList<MyEventList> myevent_list = null;
	MyEventList myevent_list_item = null;
	ArrayList<String> gen_list = null;
	/**
	 * Display rows built by addtoadaptor from the merged event strings.
	 */
	ArrayList<ListItem> list_items = null;
	private static final String tag = "SplashScreen";
	private ArrayAdapter<ListItem> listAdapter;
	/**
	 * Backing array for the adapter; it may come from getLastNonConfigurationInstance instead of
	 * being rebuilt.
	 */
	private ListItem[] listeitems;
	static Brandbean brand = null;
	static ArrayList<Brandbean> brand_bean = new ArrayList<Brandbean>();
	/**
	 * Last value read from the "kannadasupport" preference. "default" picks the default-language
	 * feed URL in SendRequestandparse, and any other value picks the Kannada one.
	 */
	static String kannadasupported = "default";
	/**
	 * Becomes "Nodata" only after the version check rebuilds the tables. That sends the user to
	 * NewSplashscreen instead of building today's list.
	 */
	String datastatus = "data";
	String repeatFactor, repeatFactor1, monthFactor;

	/**
	 * Runs the launch steps in a fixed order: restore settings, check the version, make sure the
	 * tables exist, start the reminder timer, then route by login state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// The ok button opens the calendar but leaves this activity on the back stack; the other
		// button below finishes it first.
		btn = (Button) findViewById(R.id.ok);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
				startActivity(i);
			}
		});
		
		// Opened before any preference is read; CheckLoginStatus reopens the same "mypref" file.
		app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

		// A stored choice wins over the current Settings value, and the null checks below fill in
		// a value only when neither exists. locselect is never read from preferences, only
		// defaulted.
		Settings.calselect = app_preferences.getString("calselect", Settings.calselect);
		Settings.langselect = app_preferences.getString("langselect", Settings.langselect);

		if (Settings.langselect == null)
			Settings.langselect = "English";

		if (Settings.calselect == null)
			Settings.calselect = "Hindu";

		if (Settings.locselect == null)
			Settings.locselect = "Bangalore";
	
		try {
			// A first launch, with nothing stored, just records the installed version. Later
			// launches compare name and code. Any difference, e.g. stored "1.0"/"5" against
			// installed "1.1"/"6", stores the new pair and rebuilds the event tables.
			pversion_name = app_preferences.getString("version_name", pversion_name);
			pversion_code = app_preferences.getString("version_code", pversion_code);
			try {
				// Both must be null to count as a first launch. If only one was stored, the else
				// branch runs and the comparison against null fails, which triggers a rebuild.
				if (pversion_name == null && pversion_code == null) {
					pversion_name = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
					pversion_code = String.valueOf(getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
					editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
					editor.putString("version_name", pversion_name);
					editor.putString("version_code", pversion_code);
					editor.commit();
				} else {
					version_name = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
					version_code = String.valueOf(getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
					if (version_name.equals(pversion_name) && version_code.equals(pversion_code)) {
					} else {
						editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
						editor.putString("version_name", version_name);
						editor.putString("version_code", version_code);
						editor.commit();
						// The rebuild calls deleteAll, droptable and the three create methods in
						// that order on a freshly opened DbUtil. It then closes both the DbUtil
						// and the raw database handle.
						myDataBase = this.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
						db = new DbUtil(this.getApplicationContext());
						db.open();
						db.deleteAll();
						db.droptable();
						db.create1();
						db.create2();
						db.create3();
						db.ClosingDatabase();
						myDataBase.close();
						// Makes the routing below open NewSplashscreen rather than list events
						// right after the rebuild.
						datastatus = "Nodata";
					}
				}
			} catch (SQLException sqle) {						
				pversion_name = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
				pversion_code = String.valueOf(getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
				editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
				editor.putString("version_name", pversion_name);
				editor.putString("version_code", pversion_code);
				editor.commit();
				finish();
				Intent i = new Intent(getApplicationContext(), LoginScreen.class);
				startActivity(i);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// Finishing before starting the calendar keeps this screen off the back stack.
		Button bt = (Button) findViewById(R.id.btn);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
				startActivity(i);
			}
		});

		// Creates the tables only when sqlite_master has no "eventlist" table, as on a fresh
		// database. Any exception here is ignored and the launch continues.
		myDataBase = this.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(this.getApplicationContext());
		db.open();
		try {
			Cursor c2 = myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='eventlist'", null);
			if (!c2.moveToFirst()) {
				db.create1();
				db.create2();
				db.create3();
			}
			c2.close();
			db.ClosingDatabase();
			myDataBase.close();
		} catch (Exception sqle) {	
		}

		// Started before the login check, so reminders are checked whichever screen the routing
		// opens.
		starttimer();
		// "invalid" opens LoginScreen. "success" either opens NewSplashscreen after a rebuild or
		// builds today's list. Any other status shows a dialog whose Ok button finishes the
		// activity.
		String log_status = CheckLoginStatus();
		if (log_status.equals("invalid")) {
			finish();
			Intent i = new Intent(getApplicationContext(), LoginScreen.class);
			startActivity(i);
		} else if (log_status.equals("success")) {
			if (datastatus.equals("Nodata")) {
				finish();
				Intent i = new Intent(getApplicationContext(), NewSplashscreen.class);
				startActivity(i);
			} else {
				cal = Calendar.getInstance();
				// These locals shadow the static year, month and day_of_month fields, which are
				// left unchanged. Calendar.MONTH is 0-based.
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day_of_month = cal.get(Calendar.DAY_OF_MONTH);				
				// Order matters: readingallevents creates gen_list, fetchmyeventdata creates
				// my_event_list, and addeventintolist reads both.
				readingallevents(day_of_month, month, year);
				fetchmyeventdata(day_of_month, month, year);
				addeventintolist();
			}
		}

		else {
			AlertDialog.Builder ad = new AlertDialog.Builder(SplashScreen.this);
			ad.setMessage("Please check internet connection");
			ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			ad.show();
		}
	}
 
	
	/**
	 * Collects the user's own events from the addevent table that fall on the given date, for the
	 * current language and calendar type. WHICHDAY picks the rule. Daily, Weekly, Monthly and
	 * Yearly repeats compare against STARTDATE, whose first 8 characters are yyyyMMdd; any other
	 * value means ALLDATE lists the exact dates. Each match goes into my_event_list as "CATEGORY -
	 * TITLE" and into myevent_list with its title, start date and id.
	 */
	void fetchmyeventdata(int selectedday, int selectedmonth, int selectedyear) {
		myDataBase = this.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(this.getApplicationContext());
		db.open();
		my_event_list = new ArrayList<String>();
		myevent_list = new ArrayList<MyEventList>();
		Cursor c1 = null;
		cal = Calendar.getInstance();
		c1 = myDataBase.rawQuery("Select * from addevent WHERE LANG=?", new String[] { String.valueOf(Settings.langselect) });
		// Lets the activity manage the cursor's lifecycle; it is still closed explicitly at the
		// end.
		startManagingCursor(c1);
		if (c1 != null) {
			while (c1.moveToNext()) {
				// Calendar type matches case-insensitively, and rows of any other type are
				// skipped.
				if (Settings.calselect.equalsIgnoreCase(c1.getString(c1.getColumnIndex("CALENDAR_TYPE")))) {
					// ALLDATE holds yyyyMMdd dates joined by "&&"; only the final branch uses the
					// split.
					String[] multiple_date = c1.getString(c1.getColumnIndex("ALLDATE")).split("&&");
					// Daily rows match on every date from their start date on.
					if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Daily")) {
						String _dat;
						// Zero-padding makes the concatenation a yyyyMMdd number: day 5, month 3,
						// year 2024 gives "20240305".
						if (String.valueOf(selectedday).length() == 1) {
							_dat = "0" + selectedday;
						} else {
							_dat = String.valueOf(selectedday);
						}
						String _month;
						if (String.valueOf(selectedmonth).length() == 1) {
							_month = "0" + selectedmonth;
						} else {
							_month = String.valueOf(selectedmonth);
						}
						// Daily rows match any date on or after their start. STARTDATE
						// "20240301..." gives 20240301 <= 20240305, so the row is listed on 5
						// March 2024.
						if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 8)) <= Integer.parseInt(selectedyear + _month + _dat)) {
							my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
							myevent_list_item = new MyEventList();
							myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
							myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
							myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
							myevent_list.add(myevent_list_item);
							myevent_list_item = null;
						}
					} else if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Weekly")) {
						try {
							String _dat;
							if (String.valueOf(selectedday).length() == 1) {
								_dat = "0" + selectedday;
							} else {
								_dat = String.valueOf(selectedday);
							}
							String _month;
							if (String.valueOf(selectedmonth).length() == 1) {
								_month = "0" + selectedmonth;
							} else {
								_month = String.valueOf(selectedmonth);
							}
							// The selected date's full weekday name, in the default locale, must
							// equal REPEATDAY exactly.
							String dayss = new SimpleDateFormat("EEEE").format(todaysdateformat.parse(selectedyear + _month + _dat));
							if (c1.getString(c1.getColumnIndex("REPEATDAY")).equals(dayss)) {
								// The start must then not be after the selected date. An earlier
								// year passes, and so does the same year with an earlier month;
								// the same year and month needs a start day no later than the
								// selected one. Start 20240304, a Monday, lists on 11, 18 and 25
								// March 2024.
								if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4)) == selectedyear) {
									if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6)) == Integer.parseInt(_month)) {
										if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8)) <= Integer.parseInt(_dat)) {
											my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
											myevent_list_item = new MyEventList();
											myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
											myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
											myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
											myevent_list.add(myevent_list_item);
											myevent_list_item = null;
										}
									} else if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6)) < Integer.parseInt(_month)) {
										my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
										myevent_list_item = new MyEventList();
										myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
										myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
										myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
										myevent_list.add(myevent_list_item);
										myevent_list_item = null;
									}
								} else if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4)) < selectedyear) {
									my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
									myevent_list_item = new MyEventList();
									myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
									myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
									myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
									myevent_list.add(myevent_list_item);
									myevent_list_item = null;
								}
							}
						} catch (IllegalArgumentException ie) {
							ie.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Monthly")) {
						String _dat;
						if (String.valueOf(selectedday).length() == 1) {
							_dat = "0" + selectedday;
						} else {
							_dat = String.valueOf(selectedday);
						}
						String _month;
						if (String.valueOf(selectedmonth).length() == 1) {
							_month = "0" + selectedmonth;
						} else {
							_month = String.valueOf(selectedmonth);
						}
						// Monthly rows match when the start's day of month equals the selected day
						// and the start's year and month are not later. Start 20240115 lists on 15
						// March 2024 but not on 16 March 2024 or 15 December 2023.
						if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4)) == selectedyear) {
							if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6)) <= Integer.parseInt(_month)) {
								if (c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8).equals(_dat)) {
									my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
									myevent_list_item = new MyEventList();
									myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
									myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
									myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
									myevent_list.add(myevent_list_item);
									myevent_list_item = null;
								}
							}
						} else if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4)) < selectedyear) {
							if (c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8).equals(_dat)) {
								my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
								myevent_list_item = new MyEventList();
								myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
								myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
								myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
								myevent_list.add(myevent_list_item);
								myevent_list_item = null;
							}
						}
					} else if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Yearly")) {
						String _month;
						if (String.valueOf(selectedmonth).length() == 1) {
							_month = "0" + selectedmonth;
						} else {
							_month = String.valueOf(selectedmonth);
						}
						String s;
						if (String.valueOf(selectedday).length() == 1) {
							s = "0" + selectedday;
						} else {
							s = String.valueOf(selectedday);
						}
						// Yearly rows need the start's month and day and a start year no later
						// than the selected one: start 20230704 lists on 4 July 2023, 2024 and
						// later.
						if (Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4)) <= selectedyear) {
							if (c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6).equals(_month) && c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8).equals(s)) {
								my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
								myevent_list_item = new MyEventList();
								myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
								myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
								myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
								myevent_list.add(myevent_list_item);
								myevent_list_item = null;
							}
						}
					} else {
						// Any other WHICHDAY lists the row only on the exact dates in ALLDATE.
						// break stops at the first hit, so a row appears once even if its date is
						// listed twice.
						for (int i = 0; i < multiple_date.length; i++) {
							String _sel_month, _sel_day;
							if (String.valueOf(selectedmonth).length() == 1) {
								_sel_month = "0" + String.valueOf(selectedmonth);
							} else {
								_sel_month = String.valueOf(selectedmonth);
							}
							if (String.valueOf(selectedday).length() == 1) {
								_sel_day = "0" + String.valueOf(selectedday);
							} else {
								_sel_day = String.valueOf(selectedday);
							}
							if ((String.valueOf(selectedyear) + _sel_month + _sel_day).equals(multiple_date[i])) {
								my_event_list.add(c1.getString(c1.getColumnIndexOrThrow("CATEGORY")) + " - " + c1.getString(c1.getColumnIndexOrThrow("TITLE")));
								myevent_list_item = new MyEventList();
								myevent_list_item.setEventname(c1.getString(c1.getColumnIndex("TITLE")));
								myevent_list_item.setStartdate(c1.getString(c1.getColumnIndex("STARTDATE")));
								myevent_list_item.setId(c1.getString(c1.getColumnIndex("ID")));
								myevent_list.add(myevent_list_item);
								myevent_list_item = null;
								break;
							}
						}
					}
				} else {
					continue;
				}
			}
		} 
		System.out.println(my_event_list.size());
		// Closes the cursor, then the DbUtil, then the raw handle opened at the start.
		c1.close();
		db.ClosingDatabase();
		myDataBase.close();
	}

	/**
	 * Binds today's merged list, or leaves for the calendar when there is nothing to show. Feed
	 * entries in gen_list are reordered first and the user's events are appended after, so user
	 * events always come last.
	 */
	private void addeventintolist() {
	
		listview = (ListView) findViewById(R.id.genevent1);
		
		// Tapping any row returns to the calendar and finishes this screen.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// back to calander
				finish();
				Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
				startActivity(i);
			}
		});
		
		// Non-empty feed entries set the shared LoginScreen.internetstatus flag; an empty list
		// leaves it as it was.
		if(gen_list.size()!=0)
			LoginScreen.internetstatus = true;
		sortgenericlist(gen_list);
		if (my_event_list.size() != 0) {
			gen_list.addAll(my_event_list);
		}
		if (gen_list.size() == 0) {
			// back to calander
			
			String status = CheckLoginStatus();
			// The == comparison holds because CheckLoginStatus returns the same interned "success"
			// literal. Without a stored login, the empty screen stays up.
			if (status == "success") {
				finish();
				Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
				startActivity(i);
			}
		}

		else {
			addtoadaptor(gen_list);
			
		}
	}

	// Moves the first run of entries not starting with a digit ahead of the timed entries before it.
	private void sortgenericlist(ArrayList<String> _gen_list) {
		ArrayList<String> temp = null, temp_list = _gen_list;
		int start_index = -1, end_index = -1;
		// Scans for the first run of non-digit entries that follows at least one entry starting
		// with a digit. start_index is the run's first position and end_index the next digit entry
		// after it. A non-digit first entry stops the scan at once and leaves the list unchanged.
		for (int i = 0; i < temp_list.size(); i++) {
			try {
				// Timed entries start with a space and a digit, so after trim their first
				// character parses. An empty or blank entry makes substring throw, so it counts as
				// non-digit.
				Integer.parseInt(temp_list.get(i).trim().substring(0, 1));
				if (start_index == -1) {
					continue;
				} else if (end_index != -1) {
					continue;
				} else {
					end_index = i;
					break;
				}
			} catch (Exception e) {
				if (i == 0) {
					break;
				} else if (start_index == -1) {
					start_index = i;
					continue;
				} else {
					continue;
				}
			}
		}
		// Example: [" 9.00 am A", " 2.30 pm B", "Fest", "Fair", " 6.00 pm C"] gives start 2 and
		// end 4, and becomes [Fest, Fair, 9.00 am A, 2.30 pm B, 6.00 pm C]. With no digit entry
		// after the run, end stays -1 and nothing moves.
		if (start_index != -1 && end_index != -1) {
			temp = new ArrayList<String>();
			for (int k = start_index; k < end_index; k++) {
				temp.add(temp_list.get(k));
			}
			for (int j = 0; j < start_index; j++) {
				temp.add(temp_list.get(j));
			}
			for (int l = end_index; l < temp_list.size(); l++) {
				temp.add(temp_list.get(l));
			}
		} else {
			return;
		}
		// Writes back into the gen_list field, not the parameter. They are the same list when
		// called from addeventintolist, which is why temp is built completely before the clear.
		gen_list.clear();
		gen_list.addAll(temp);

	}

	/**
	 * Wraps each string in a ListItem and binds them through ListArrayAdapter to the list view.
	 * addeventintolist must assign listview before this is called.
	 */
	public void addtoadaptor(ArrayList<String> arraylist) {
		// If an item array was handed over across a configuration change, it is reused and the
		// passed list is ignored.
		listeitems = (ListItem[]) getLastNonConfigurationInstance();

		if (listeitems == null) {
			listeitems = new ListItem[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				listeitems[i] = new ListItem(arraylist.get(i));
			}
		}
		list_items = new ArrayList<ListItem>();
		list_items.addAll(Arrays.asList(listeitems));
		listAdapter = new ListArrayAdapter(this, list_items);
		listview.setAdapter(listAdapter);
	}

	/**
	 * Row model; ArrayAdapter shows its toString(), which is the event text.
	 */
	private static class ListItem {
		private String name = "";
		public ListItem(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public String toString() {
			return name;
		}
	}

	/**
	 * Kept in the row view's tag so recycled rows skip findViewById.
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
			super(context, R.layout.simple_row, R.id.rowTextView, items);
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListItem item = getItem(position);
			TextView btn;
			// Created from the asset on every call. Non-English rows use it in bold, and English
			// rows use Fontstyle's typeface.
			Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/tunga.ttf");
			// New rows are inflated and styled once; recycled rows reuse the TextView from their
			// holder and keep that styling.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.simple_row, null);
				btn = (TextView) convertView.findViewById(R.id.rowTextView);
				btn.setTextColor(getResources().getColor(R.color.black));
				if (Settings.langselect.equals("English"))
					btn.setTypeface(Fontstyle.getfonttype());
				else
					btn.setTypeface(tf, Typeface.BOLD);
				convertView.setTag(new ListViewHolder(btn));
			}

			else {
				ListViewHolder viewHolder = (ListViewHolder) convertView.getTag();
				btn = viewHolder.getTextView();
			}
			btn.setTag(item);
			btn.setText(item.getName());
			// Tapping the text also finishes this screen and opens the calendar, like a row click.
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
					startActivity(i);
				}
			});
			// convertView is non-null here, so ArrayAdapter reuses it and sets the text from
			// item.toString(); the colour lands on the row that is returned. Even positions get
			// color1 and odd ones color2.
			View view = super.getView(position, convertView, parent);
			if (position%2 == 0) {  
				view.setBackgroundColor(getResources().getColor(R.color.color1));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.color2));
			}
			
			return convertView;
		}
	}

	/**
	 * Consumes every touch that reaches the activity and records the first finger-down in _active.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			_active = false;
		return true;
	}

	/**
	 * Fetches the event feed and returns its raw body, lines joined by the platform line
	 * separator, or "failure" on an I/O or URL error. Because it is static, app_preferences must
	 * already be set; the "kannadasupport" preference picks one of the two feed URLs.
	 */
	public static String SendRequestandparse() {

		String url;
		kannadasupported = app_preferences.getString("kannadasupport", kannadasupported);
		if (kannadasupported.equals("default"))
			url = "http://www.eventfeed.example/api/?action=lang&lang=default";
		else
			url = "http://www.eventfeed.example/api/?action=lang&lang=Kannada";
		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			// Requests JSON; parseresult expects the body to be a JSON array.
			get.setHeader("Accept", "application/json");
			get.setHeader("content-type", "application/json");
			HttpResponse responsePOST = client.execute(get);

			in = new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			// Closed here on success and again in finally; closing a BufferedReader a second time
			// has no effect.
			in.close();

			String result = sb.toString();
			return result;
		} catch (UnsupportedEncodingException e) {
			return "failure";
		} catch (MalformedURLException e) {
			return "failure";
		} catch (IOException e) {
			return "failure";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Turns a JSON array body into cal_bean. For each object, the 13 listed keys are read as
	 * strings in this fixed order, then a "blankname"/"blankvalue" bean is appended.
	 */
	public static void parseresult(String result) {
		JSONObject jsonobject;
		JSONArray jsonArray;
		String[] keys = { "uid", "dtstamp", "transp", "description", "summary", "categories", "class", "last_modified", "dtstart", "dtend", "status", "calendar_type", "language" };
		// A missing key or bad JSON jumps to the catch. Objects already read stay in cal_bean and
		// the failing object is dropped. If the array itself cannot be parsed, cal_bean keeps its
		// old value.
		try {
			jsonArray = new JSONArray(result);
			cal_bean = new ArrayList<ArrayList<Calendarbean>>();
			for (int i = 0; i < jsonArray.length(); i++) {

				jsonobject = jsonArray.getJSONObject(i);
				c_bean = new ArrayList<Calendarbean>();
				for (int j = 0; j < keys.length; j++) {
					cbean = new Calendarbean();
					cbean.setName(keys[j]);
					cbean.setValue(jsonobject.getString(keys[j]));
					c_bean.add(cbean);
					cbean = null;
				}
				cbean = new Calendarbean();
				cbean.setName("blankname");
				cbean.setValue("blankvalue");
				c_bean.add(cbean);
				cbean = null;
				cal_bean.add(c_bean);
				c_bean = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the reminder list on each timer tick. It decodes the "repdays" preference into
	 * Repeatdaybean records, then keeps the records due today as strings in toalarm for the timer
	 * to compare with the clock.
	 */
	private void beforestartingtimer() {
		try {
			// A missing preference makes split throw. The catch then leaves rep_bean as it was:
			// null on the first tick, or the previous tick's records later.
			String[] _apstring = app_preferences.getString("repdays", null).split("&&&");
			rep_bean = new ArrayList<Repeatdaybean>();
			// Together with i++ below, each step moves 4 fields: name, startdate, weekdays,
			// typeofrepetition. An incomplete trailing record throws inside the try, and the
			// records before it stay in rep_bean.
			for (int i = 0; i < _apstring.length; i += 3) {
				Repeatdaybean bean = new Repeatdaybean();
				bean.setName(_apstring[i]);
				bean.setStartdate(_apstring[i + 1]);
				bean.setWeekdays(_apstring[i + 2]);
				bean.setTypeofrepetition(_apstring[i + 3]);
				i++;
				rep_bean.add(bean);
			}

		} catch (Exception npe) {
			System.out.println(npe);
		}

		// cal is shared with the main thread. It is reset to now here, and dat_alarm_comp later
		// uses it as the alarm time.
		cal = Calendar.getInstance();
		toalarm = new ArrayList<String>();

		if (rep_bean != null) {
			for (int i = 0; i < rep_bean.size(); i++) {
				Repeatdaybean bean = rep_bean.get(i);
				// Today's full weekday name, e.g. "Monday", matched against each record's weekday
				// entries.
				repeatStamp_intimer = dfDate.format(Calendar.getInstance().getTime());
				com_day = bean.getWeekdays();
				// The weekdays field is comma-separated, and each entry is "Monthly", "Yearly" or
				// a weekday name, tested on its own.
				_com_day = com_day.split(",");
				String day_type = bean.getTypeofrepetition();
				for (int k = 0; k < _com_day.length; k++) {
					if (_com_day[k].equalsIgnoreCase("Monthly")) {
						cal = Calendar.getInstance();
						String stdate = bean.getStartdate();
						// Monthly: the start's day of month must be today's, and its year and
						// month not later. Start "20240115 <time>" on 15 March 2024 gives
						// "name&&20240115&&Monthly <time>".
						if (Integer.parseInt(stdate.substring(6, 8)) == cal.get(Calendar.DAY_OF_MONTH)) {
							if (Integer.parseInt(stdate.substring(0, 4)) == cal.get(Calendar.YEAR)) {
								if (Integer.parseInt(stdate.substring(4, 6)) <= cal.get(Calendar.MONTH) + 1) {
									// substring(0, indexOf(' ')) is the yyyyMMdd part and the text
									// after the first space is the time, so startdate must contain
									// a space.
									String con = bean.getName() + "&&" + stdate.substring(0, stdate.indexOf(' ')) + "&&" + _com_day[k] + " " + stdate.substring(stdate.indexOf(" ") + 1);
									toalarm.add(con);
								}
							} else if (Integer.parseInt(stdate.substring(0, 4)) < cal.get(Calendar.YEAR)) {
								String con = bean.getName() + "&&" + stdate.substring(0, stdate.indexOf(' ')) + "&&" + _com_day[k] + " " + stdate.substring(stdate.indexOf(" ") + 1);
								toalarm.add(con);
							}
						}
					} else if (_com_day[k].equalsIgnoreCase("Yearly")) {
						cal = Calendar.getInstance();
						String stdate = bean.getStartdate();
						// Yearly: month and day must be today's and the start year not later,
						// giving "name&&yyyyMMdd&&Yearly <time>".
						if (Integer.parseInt(stdate.substring(4, 6)) == cal.get(Calendar.MONTH) + 1 && Integer.parseInt(stdate.substring(6, 8)) == cal.get(Calendar.DAY_OF_MONTH)) {
							if (Integer.parseInt(stdate.substring(0, 4)) <= cal.get(Calendar.YEAR)) {
								String con = bean.getName() + "&&" + stdate.substring(0, stdate.indexOf(' ')) + "&&" + _com_day[k] + " " + stdate.substring(stdate.indexOf(" ") + 1);
								toalarm.add(con);
							}
						}
					} else if (day_type.equals("Weekly")) {
						// Weekly records whose weekday entry is today qualify when the start year
						// is earlier, or is the same year with a month not later. They give
						// "name&&yyyyMMdd&&Monday <time>".
						if (_com_day[k].equals(repeatStamp_intimer)) {
							String stdate = bean.getStartdate();
							String week_day = _com_day[k];
							try {
								// Re-derives today's weekday through dfDate3, the timer thread's
								// own formatter.
								if (week_day.equals(new SimpleDateFormat("EEEE").format(dfDate3.parse(dfDate3.format(cal.getTime()))))) {
									if (Integer.parseInt(stdate.substring(0, 4)) < cal.get(Calendar.YEAR)) {
										String con = bean.getName() + "&&" + stdate.substring(0, stdate.indexOf(' ')) + "&&" + _com_day[k] + " " + stdate.substring(stdate.indexOf(" ") + 1);
										toalarm.add(con);
									} else if (Integer.parseInt(stdate.substring(0, 4)) == cal.get(Calendar.YEAR)) {
										if (Integer.parseInt(stdate.substring(4, 6)) <= cal.get(Calendar.MONTH) + 1) {
											String con = bean.getName() + "&&" + stdate.substring(0, stdate.indexOf(' ')) + "&&" + _com_day[k] + " " + stdate.substring(stdate.indexOf(" ") + 1);
											toalarm.add(con);
										}
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					} else {
						if (_com_day[k].equals(repeatStamp_intimer)) {
							String week_day = bean.getTypeofrepetition();
							String stdate = bean.getStartdate();
							// Daily records are due from their start date on. The weekday, "Daily"
							// and the full start stamp are packed after "@@" so dat_alarm_comp can
							// rebuild the compare string. Start "20240301 <time>" on Monday 11
							// March gives "name&&20240301&&Monday@@Daily@@20240301 <time>".
							if (week_day.equals("Daily")) {
								if (Integer.parseInt(stdate.substring(0, 8)) <= Integer.parseInt(dfDate3.format(cal.getTime()))) {
									String con = bean.getName() + "&&" + stdate.substring(0, stdate.indexOf(' ')) + "&&" + _com_day[k] + "@@" + week_day + "@@" + stdate.substring(0, stdate.indexOf(' ')) + " "
											+ stdate.substring(stdate.indexOf(" ") + 1);
									toalarm.add(con);
								}
							} else {
								// Any other repetition type is due only on its exact start date.
								if (Integer.parseInt(stdate.substring(0, 8)) == Integer.parseInt(dfDate3.format(cal.getTime()))) {
									String con = bean.getName() + "&&" + stdate.substring(0, stdate.indexOf(' ')) + "&&" + _com_day[k] + " " + stdate.substring(stdate.indexOf(" ") + 1);
									toalarm.add(con);
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Replaces any running reminder timer with one that fires at once and then every 45000 ms. At
	 * 45 seconds, each clock minute normally gets at least one tick, which dat_alarm_comp needs
	 * because it matches to the minute.
	 */
	private void starttimer() {

		if (myTimer != null) {
			myTimer.cancel();
		}
		myTimer = new Timer();
		myTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {

				// Runs on the Timer's background thread, not the UI thread.
				beforestartingtimer();
				// compare with the toalarm
				for (int i = 0; i < toalarm.size(); i++) {
					// Splits into name, start date, and the rule-or-weekday part with its time.
					// Monthly and Yearly put the start date in front, e.g. "20240115 Monthly
					// <time>"; weekday entries are compared as "Monday <time>".
					String[] data_splt = toalarm.get(i).split("&&");
					title_name = data_splt[0];
					String date_to_compare;
					if (data_splt[2].contains("Monthly") || data_splt[2].contains("Yearly"))
						date_to_compare = data_splt[1] + " " + data_splt[2];
					else
						date_to_compare = data_splt[2];
					// title_name is static and overwritten per entry, so after the loop it holds
					// the last entry's name.
					dat_alarm_comp(date_to_compare, title_name);
					Log.d(tag, title_name);
				}

			}
		}, 0, 45000);

	}

	/**
	 * Compares one reminder string with the current minute and, on a match, schedules
	 * AlarmReceiverActivity with the reminder's title. Monthly and Yearly strings are rewritten to
	 * the current month or year before comparing. Weekday and Daily strings are compared with the
	 * "Weekday hh:mm a" tail of the stamp.
	 */
	private void dat_alarm_comp(String date_to_compare, String title_name_) {
		String repeatDay = null;
		Calendar cal1 = Calendar.getInstance();
		// Monthly and Yearly compare against "yyyyMMdd hh:mm a"; the others use a stamp that also
		// has the weekday name after the date.
		if (date_to_compare.contains("Monthly") || date_to_compare.contains("Yearly"))
			dfDate1 = new SimpleDateFormat("yyyyMMdd hh:mm a");
		else
			dfDate1 = new SimpleDateFormat("yyyyMMdd EEEE hh:mm a");
		repeatStamp = dfDate1.format(cal1.getTime());
		System.out.println("--------------------------");
		System.out.println("Repeat Stamp:- " + repeatStamp);
		System.out.println("Date to Compare" + date_to_compare);
		// "20240115 Monthly " is 17 characters, so substring(17) is the time. On 15 March 2024,
		// "20240115 Monthly 09:30 AM" becomes "20240315 09:30 AM" and equals the stamp at 9:30
		// that morning.
		if (date_to_compare.contains("Monthly")) {
			if (date_to_compare.substring(0, 4).equals(repeatStamp.substring(0, 4))) {
				if (Integer.parseInt(date_to_compare.substring(4, 6)) <= Integer.parseInt(repeatStamp.substring(4, 6))) {
					if (Integer.parseInt(date_to_compare.substring(6, 8)) == Integer.parseInt(repeatStamp.substring(6, 8))) {
						date_to_compare = date_to_compare.substring(0, 4) + repeatStamp.substring(4, 6) + date_to_compare.substring(6, 8) + " " + date_to_compare.substring(17);
						repeatDay = repeatStamp;
					}
				}
			} else {
				// A start in an earlier year takes the year and month from the stamp and keeps the
				// start's day.
				if (Integer.parseInt(date_to_compare.substring(0, 4)) < Integer.parseInt(repeatStamp.substring(0, 4))) {
					if (Integer.parseInt(date_to_compare.substring(6, 8)) == Integer.parseInt(repeatStamp.substring(6, 8))) {
						date_to_compare = repeatStamp.substring(0, 6) + date_to_compare.substring(6, 8) + " " + date_to_compare.substring(17);
						repeatDay = repeatStamp;
					}
				}
			}
		} else if (date_to_compare.contains("Yearly")) {
			// "20230704 Yearly " is 16 characters, so substring(16) is the time. The start's month
			// and day are kept, and the year comes from the stamp.
			if (Integer.parseInt(date_to_compare.substring(0, 4)) <= Integer.parseInt(repeatStamp.substring(0, 4))) {
				if (Integer.parseInt(date_to_compare.substring(4, 6)) == Integer.parseInt(repeatStamp.substring(4, 6))) {
					if (Integer.parseInt(date_to_compare.substring(6, 8)) == Integer.parseInt(repeatStamp.substring(6, 8))) {
						date_to_compare = repeatStamp.substring(0, 4) + date_to_compare.substring(4, 8) + " " + date_to_compare.substring(16);
						repeatDay = repeatStamp;
					}
				}
			}
		} else {
			// For Daily, "Monday@@Daily@@20240301 09:30 AM" splits into weekday, type and start
			// stamp. If the start date is not after today, the string becomes today's weekday plus
			// the text after its first space: "Monday 09:30 AM".
			if (date_to_compare.contains("Daily")) {
				String[] rep = repeatStamp.split(" ");
				String[] dat_to_com = date_to_compare.split("@@");
				String event_creation_date = dat_to_com[2].substring(0, dat_to_com[2].indexOf(' '));
				if (Integer.parseInt(event_creation_date) <= Integer.parseInt(rep[0])) {
					date_to_compare = rep[1] + " " + date_to_compare.substring(date_to_compare.indexOf(' ') + 1);
				}
			}

			// substring(9) drops the "yyyyMMdd " prefix, leaving e.g. "Monday 09:30 AM" as the
			// compare value.
			repeatDay = repeatStamp.substring(9);
		}
		Log.d(tag, repeatStamp + "  " + repeatDay + "---and---" + title_name_ + " and " + date_to_compare);
		System.out.println("Repeat Day:- " + repeatDay);
		System.out.println("Date to Compare" + date_to_compare);
		System.out.println("--------------------------");
		// Equal strings mean the reminder's minute has come, and the running flag lets only the
		// first match schedule an alarm.
		if (repeatDay.equals(date_to_compare)) {
			if (!running) {
				System.out.println("..........Alarm Called......");
				running = true;
				Log.d(tag, "Alarm Intent is called");
				Intent intent = new Intent(this, AlarmReceiverActivity.class);
				intent.putExtra("tt_name", title_name_);
				// Request code 12345 with FLAG_CANCEL_CURRENT replaces any earlier pending intent
				// for this activity and code.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
				// cal holds a time taken during the current tick, already at or just past now, so
				// the RTC_WAKEUP alarm fires straight away.
				am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

			}
		}
	}

	/**
	 * Returns "success" when the "loginstatus" preference holds any value, even an empty string.
	 * Returns "invalid" when it is absent or reading it throws. Also reassigns app_preferences.
	 */
	private String CheckLoginStatus() {
		String _status = "invalid";
		try {
			app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
			String loginstatus = app_preferences.getString("loginstatus", null);
			if (loginstatus != null) {
				_status = "success";
			} else {
				_status = "invalid";
			}
		} catch (Exception e) {

		}
		System.out.println(_status);
		return _status;

	}

	/**
	 * Builds gen_list, the display strings of feed events in the eventlist table that fall on the
	 * given date, for the current language and calendar type, in DTSTART order. Timed events are
	 * prefixed with a 12-hour start and end time. Holiday rows from any date are collected into
	 * genevent_list along the way.
	 */
	public void readingallevents(int selectedday, int selectedmonth, int selectedyear) {
		gen_list = new ArrayList<String>();
		time_list = new ArrayList<String>();
		genevent_list = new ArrayList<GenericEventList>();
		myDataBase = this.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(this.getApplicationContext());
		db.open();
		// Rows arrive in DTSTART text order, and gen_list keeps that order until sortgenericlist
		// runs.
		Cursor c = myDataBase.rawQuery("SELECT * FROM eventlist where LANG=? ORDER BY DTSTART", new String[] { String.valueOf(Settings.langselect) });
		startManagingCursor(c);
		if (c != null) {
			time_based_list = new ArrayList<Popupeventbean>();
			_cal_day = new ArrayList<Calendarday>();
			while (c.moveToNext()) {
				startdate = c.getString(c.getColumnIndex("DTSTART"));
				String summary = c.getString(c.getColumnIndex("SUMMARY"));
				// Strips backslashes from the summary before it is shown.
				summary = summary.replace("\\", "");
				if (startdate.length() == 8) {
					// all day events
					if (Settings.calselect.equalsIgnoreCase(c.getString(c.getColumnIndex("CALENDAR_TYPE")))) {
						// An all-day summary on the selected date is listed as it is.
						boolean status1 = checkforvaliddate(startdate, selectedyear, selectedmonth, selectedday);
						if (status1) {
							gen_list.add(summary);
							// A row whose category is "Holidays" or whose description contains
							// "Holidays" is recorded with its own category. Otherwise, a
							// description with "Public Holiday" records it as "Holidays".
							if (!c.getString(c.getColumnIndex("CATEGORIES")).equals("Holidays") && !c.getString(c.getColumnIndex("DESCRIPTION")).contains("Holidays")) {
								if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holiday")) {
									genevent_list_item = new GenericEventList();
									genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
									genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
									genevent_list_item.setEventcategory("Holidays");
									genevent_list.add(genevent_list_item);
									genevent_list_item = null;
								}
							} else {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory(c.getString(c.getColumnIndex("CATEGORIES")));
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							}
							// Separately, a "Restricted Holiday" description adds a second entry
							// tagged "Holiday".
							if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holiday")) {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory("Holiday");
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							}

						} else {

							// On other dates nothing is listed, but holiday rows are still
							// recorded. Category "Holidays" keeps its category, and a "Public
							// Holiday" description is tagged "Holidays".
							if (c.getString(c.getColumnIndex("CATEGORIES")).equals("Holidays")) {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory(c.getString(c.getColumnIndex("CATEGORIES")));
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							} else if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holiday")) {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory("Holidays");
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							}
							if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holiday")) {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory("Holiday");
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							}

						}
					} else {
						continue;
					}
				}

				else {
					if (Settings.calselect.equalsIgnoreCase(c.getString(c.getColumnIndex("CALENDAR_TYPE")))) {
						// Timed events

						String start__date_time = c.getString(c.getColumnIndex("DTSTART"));
						// First checks the raw text's yyyyMMdd prefix against the selected date.
						boolean status1 = checkforvaliddate(startdate, selectedyear, selectedmonth, selectedday);

						if (status1) {
							String start_time = c.getString(c.getColumnIndex("DTSTART"));
							String endtime = c.getString(c.getColumnIndexOrThrow("DTEND"));
							String starttm = null;
							String endtm = null;
							// Parsed as local time in the default zone. A DTEND holding the text
							// "NULL" reuses the start time.
							DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
							dateFormat.setTimeZone(TimeZone.getDefault());
							int _todaysdate_ = 0;
							try {
								// Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", e.g. "Tue
								// Mar 05 14:30:00 IST 2024". substring(8, 10) is the day "05", and
								// substring(11, 16) is the time "14:30", stored as "14.30".
								starttm = dateFormat.parseObject(start_time).toString();
								_todaysdate_ = Integer.parseInt(starttm.substring(8, 10));
								if (endtime.equals("NULL")) {
									endtm = starttm;
								} else {
									endtm = dateFormat.parseObject(endtime).toString();
								}
								starttm = starttm.substring(11, 16).replace(":", ".");
								endtm = endtm.substring(11, 16).replace(":", ".");
							} catch (ParseException ex) {
								ex.printStackTrace();
							}

							// Example: "14.30" is pm and hour 14 becomes "2", giving "2.30"; with
							// end "16.00" the text is " 2.30 pm to 4.00 pm  title". Hours of 12
							// and below keep their digits, so noon shows as "12.00 pm" and 9 a.m.
							// as "09.00 am".
							String start_am_pm = calculatetime(starttm);
							String end_am_pm = calculatetime(endtm);
							int start_tm = Integer.parseInt(starttm.substring(0, 2));
							int end_tm = Integer.parseInt(endtm.substring(0, 2));
							if (start_tm > 12) {
								String hour = starttm.substring(0, 2);
								hour = change_12_hour_format(Integer.parseInt(hour));
								String min = starttm.substring(starttm.indexOf('.') + 1);
								starttm = hour + "." + min;
							}
							if (end_tm > 12) {
								String hour = endtm.substring(0, 2);
								hour = change_12_hour_format(Integer.parseInt(hour));
								String min = endtm.substring(endtm.indexOf('.') + 1);
								endtm = hour + "." + min;
							}
							// Equal start and end show a single time. The leading space followed
							// by a digit is how sortgenericlist tells timed entries from all-day
							// ones.
							if (starttm.equals(endtm)) {
								summary = " " + starttm + " " + start_am_pm + " " + summary;

							} else {
								summary = " " + starttm + " " + start_am_pm + " to " + endtm + " " + end_am_pm + "  " + summary;
							}
							String _tod_dat, _sel_dat;
							if (String.valueOf(_todaysdate_).length() == 1) {
								_tod_dat = "0" + _todaysdate_;
							} else {
								_tod_dat = String.valueOf(_todaysdate_);
							}
							if (String.valueOf(selectedday).length() == 1) {
								_sel_dat = "0" + selectedday;
							} else {
								_sel_dat = String.valueOf(selectedday);
							}
							// Listed only when the parsed start day equals the selected day.
							if (_tod_dat.equals(_sel_dat)) {
								gen_list.add(summary);
							}

							// Timed rows are tagged like all-day ones. Category "Holidays" keeps
							// its category, and otherwise a "Public Holiday" description is tagged
							// "Holidays". A "Restricted Holiday" description adds a separate
							// "Holiday" entry.
							if (c.getString(c.getColumnIndex("CATEGORIES")).equals("Holidays")) {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory(c.getString(c.getColumnIndex("CATEGORIES")));
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							} else if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holiday")) {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory("Holidays");
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							}
							if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holiday")) {
								genevent_list_item = new GenericEventList();
								genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
								genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
								genevent_list_item.setEventcategory("Holiday");
								genevent_list.add(genevent_list_item);
								genevent_list_item = null;
							}

						} else {
							// When the raw prefix does not match, parsedate reparses the start and
							// checks it again. A match is formatted the same way as above; a miss
							// only records holiday rows.
							boolean status2 = parsedate(start__date_time, selectedyear, selectedmonth, selectedday);
							if (status2) {
								String start_time = c.getString(c.getColumnIndex("DTSTART"));
								String endtime = c.getString(c.getColumnIndexOrThrow("DTEND"));
								String starttm = null;
								String endtm = null;
								DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
								dateFormat.setTimeZone(TimeZone.getDefault());
								int _todaysdate_ = 0;
								try {
									starttm = dateFormat.parseObject(start_time).toString();
									_todaysdate_ = Integer.parseInt(starttm.substring(8, 10));
									if (endtime.equals("NULL")) {
										endtm = starttm;
									} else {
										endtm = dateFormat.parseObject(endtime).toString();
									}
									starttm = starttm.substring(11, 16).replace(":", ".");
									endtm = endtm.substring(11, 16).replace(":", ".");
								} catch (ParseException ex) {
									ex.printStackTrace();
								}

								String start_am_pm = calculatetime(starttm);
								String end_am_pm = calculatetime(endtm);
								int start_tm = Integer.parseInt(starttm.substring(0, 2));
								int end_tm = Integer.parseInt(endtm.substring(0, 2));
								if (start_tm > 12) {
									String hour = starttm.substring(0, 2);
									hour = change_12_hour_format(Integer.parseInt(hour));
									String min = starttm.substring(starttm.indexOf('.') + 1);
									starttm = hour + "." + min;
								}
								if (end_tm > 12) {
									String hour = endtm.substring(0, 2);
									hour = change_12_hour_format(Integer.parseInt(hour));
									String min = endtm.substring(endtm.indexOf('.') + 1);
									endtm = hour + "." + min;
								}
								if (starttm.equals(endtm)) {
									summary = " " + starttm + " " + start_am_pm + " " + summary;

								} else {
									summary = " " + starttm + " " + start_am_pm + " to " + endtm + " " + end_am_pm + "  " + summary;
								}
								String _tod_dat, _sel_dat;
								if (String.valueOf(_todaysdate_).length() == 1) {
									_tod_dat = "0" + _todaysdate_;
								} else {
									_tod_dat = String.valueOf(_todaysdate_);
								}
								if (String.valueOf(selectedday).length() == 1) {
									_sel_dat = "0" + selectedday;
								} else {
									_sel_dat = String.valueOf(selectedday);
								}
								if (_tod_dat.equals(_sel_dat)) {
									gen_list.add(summary);
								}

							} else {

								if (c.getString(c.getColumnIndex("CATEGORIES")).equals("Holidays")) {
									genevent_list_item = new GenericEventList();
									genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
									genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
									genevent_list_item.setEventcategory(c.getString(c.getColumnIndex("CATEGORIES")));
									genevent_list.add(genevent_list_item);
									genevent_list_item = null;
								} else if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Public Holiday")) {
									genevent_list_item = new GenericEventList();
									genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
									genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
									genevent_list_item.setEventcategory("Holidays");
									genevent_list.add(genevent_list_item);
									genevent_list_item = null;
								}
								if (c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holidays") || c.getString(c.getColumnIndex("DESCRIPTION")).contains("Restricted Holiday")) {
									genevent_list_item = new GenericEventList();
									genevent_list_item.setEventname(c.getString(c.getColumnIndex("SUMMARY")));
									genevent_list_item.setStartdate(c.getString(c.getColumnIndex("DTSTART")));
									genevent_list_item.setEventcategory("Holiday");
									genevent_list.add(genevent_list_item);
									genevent_list_item = null;
								}
							}

						}
					}
				}

			}

		} 
		System.out.println(genevent_list.size());
		// Closes the DbUtil and the raw handle; the managed cursor is left to the activity.
		db.ClosingDatabase();
		myDataBase.close();
	}

	/**
	 * Rebuilds a yyyyMMdd string from Date.toString of the parsed start and checks it against the
	 * selected date. "Tue Mar 05 14:30:00 IST 2024" splits into six fields: year at index 5, month
	 * name at 1 and day at 2, giving "20240305".
	 */
	private boolean parsedate(String start_date_time, int selectedyear, int selectedmonth, int selectedday) {
		boolean valid = true;

		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		dateFormat.setTimeZone(TimeZone.getDefault());
		String date = null;
		try {
			String[] formated_date_time_array = dateFormat.parseObject(start_date_time).toString().split(" ");
			date = formated_date_time_array[5] + monthininteger(formated_date_time_array[1]) + dayinstring(formated_date_time_array[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean status = checkforvaliddate(date, selectedyear, selectedmonth, selectedday);
		if (status) {
			return valid;
		} else
			return false;
	}

	/**
	 * Pads a one-digit day, "5" to "05"; longer input is returned unchanged.
	 */
	private String dayinstring(String day) {
		if (day.length() == 1)
			day = "0" + day;
		return day;
	}

	/**
	 * Maps a three-letter English month name, in any case, to two digits. Anything other than JAN
	 * to NOV, including unknown text, gives "12". Date.toString always uses these English names.
	 */
	private String monthininteger(String monthname) {
		String returnvalue;
		if (monthname.toUpperCase().equals("JAN"))
			returnvalue = "01";
		else if (monthname.toUpperCase().equals("FEB"))
			returnvalue = "02";
		else if (monthname.toUpperCase().equals("MAR"))
			returnvalue = "03";
		else if (monthname.toUpperCase().equals("APR"))
			returnvalue = "04";
		else if (monthname.toUpperCase().equals("MAY"))
			returnvalue = "05";
		else if (monthname.toUpperCase().equals("JUN"))
			returnvalue = "06";
		else if (monthname.toUpperCase().equals("JUL"))
			returnvalue = "07";
		else if (monthname.toUpperCase().equals("AUG"))
			returnvalue = "08";
		else if (monthname.toUpperCase().equals("SEP"))
			returnvalue = "09";
		else if (monthname.toUpperCase().equals("OCT"))
			returnvalue = "10";
		else if (monthname.toUpperCase().equals("NOV"))
			returnvalue = "11";
		else
			returnvalue = "12";
		return returnvalue;
	}

	/**
	 * Reads the hour from the first two characters: 12 and above is "pm", so "12.15" is pm and
	 * "09.15" is am.
	 */
	private String calculatetime(String time) {
		String am_pm;
		if (Integer.parseInt(time.substring(0, 2)) >= 12)
			am_pm = "pm";
		else
			am_pm = "am";
		return am_pm;
	}

	/**
	 * Maps hours 13 to 23 onto "1" to "11", and every other value, including 12 and 0, to "12".
	 * The callers pass only hours above 12.
	 */
	private String change_12_hour_format(int hourtime) {
		String val;
		if (hourtime == 13)
			val = "1";
		else if (hourtime == 14)
			val = "2";
		else if (hourtime == 15)
			val = "3";
		else if (hourtime == 16)
			val = "4";
		else if (hourtime == 17)
			val = "5";
		else if (hourtime == 18)
			val = "6";
		else if (hourtime == 19)
			val = "7";
		else if (hourtime == 20)
			val = "8";
		else if (hourtime == 21)
			val = "9";
		else if (hourtime == 22)
			val = "10";
		else if (hourtime == 23)
			val = "11";
		else
			val = "12";
		return val;
	}

	/**
	 * Reads yyyyMMdd from the first eight characters and returns true only when year, month
	 * (1-based) and day all equal the selection. "20240305T143000" against 2024, 3, 5 is true.
	 * Also stores the parsed parts in the static current* fields.
	 */
	public static boolean checkforvaliddate(String date_from_file, int selectedyear, int selectedmonth, int selectedday) {
		currentdate = Integer.parseInt(date_from_file.substring(6, 8));
		currentyear = Integer.parseInt(date_from_file.substring(0, 4));
		currentmonth = Integer.parseInt(date_from_file.substring(4, 6));
		if (currentyear == selectedyear) {
			if (currentmonth == selectedmonth) {
				if (currentdate == selectedday)
					return true;
			}
		}
		return false;
	}
}
