/*
 * Shows a list of event rows passed in by the launching screen and lets the user delete or modify
 * the rows after the first totalevent ones. onCreate reads the intent extras and hands the strings
 * to addtoadaptor. addtoadaptor builds ListItem objects, or reuses the array kept across a
 * configuration change, and binds them through ListArrayAdapter. A row's edit button opens
 * selectoption. Delete runs removeevent, which clears the event's repeat entry from the shared
 * preferences and deletes its database row; fetchmyeventdata then reruns and the list is rebuilt.
 * Modify closes this screen and opens the Event screen with the event's title and id.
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.bean.Popupeventbean;
import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class Popupeventlist extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popup_event_layout);
		Bundle bt2 = getIntent().getExtras();
		// Rows before this index are shown without an edit button and ignore clicks; the remaining
		// rows are editable.
		size_of_event_list = bt2.getInt("totalevent");
		System.out.println(size_of_event_list);
		// Each string becomes one row, in the given order.
		eventlist = bt2.getStringArrayList("arraydata");
		currentlistview = (ListView) findViewById(R.id.gen_my_event);
		addtoadaptor(eventlist);

	}

	static Popupeventbean pop_bean = null;
	public static boolean myeventcontext = false;
	public static Button home, event, holiday, contact, settings;
	private ListItem[] listeitems;

	public void addtoadaptor(ArrayList<String> arraylist) {
		// After a configuration change this returns the array handed back by
		// onRetainNonConfigurationInstance, so the rows are reused and arraylist is ignored;
		// otherwise it is null and the array is built from arraylist.
		listeitems = (ListItem[]) getLastNonConfigurationInstance();

		if (listeitems == null) {
			listeitems = new ListItem[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				listeitems[i] = new ListItem(arraylist.get(i));
			}

		}
		// A fresh list and adapter are made on every call, so a call after a delete replaces the
		// view's whole content.
		list_items = new ArrayList<ListItem>();
		list_items.addAll(Arrays.asList(listeitems));
		listAdapter = new ListArrayAdapter(this, list_items);
		currentlistview.setAdapter(listAdapter);

	}

	ArrayList<ListItem> list_items = null;
	private ArrayAdapter<ListItem> listAdapter;
	int size_of_event_list = 0;
	ArrayList<String> eventlist = null, event_list = null;

	/**
	 * Binds ListItem rows to simple_row_ and gives each row an edit button whose look and
	 * behaviour depend on the row's position relative to size_of_event_list.
	 */
	private class ListArrayAdapter extends ArrayAdapter<ListItem> {
		private LayoutInflater inflater;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItem item = getItem(position);
			// Used only for non-English text, and applied there in bold.
			Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/tunga.ttf");
			TextView text;
			Button btn;
			// Views are styled and the click listener attached only when a row is first inflated;
			// recycled rows get their views back from the ListViewHolder tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.simple_row_, null);
				text = (TextView) convertView.findViewById(R.id.rowTextView);
				text.setTextColor(getResources().getColor(R.color.black));
				btn = (Button) convertView.findViewById(R.id.btn);
				btn.setTextColor(getResources().getColor(R.color.black));
				btn.setTypeface(Fontstyle.getfonttype());
				if (Settings.langselect.equals("English")) {
					text.setTypeface(Fontstyle.getfonttype());
				} else
					text.setTypeface(tf, Typeface.BOLD);
				convertView.setTag(new ListViewHolder(text, btn));
				// The click handler reads the row's text and position (the button's tag) at click
				// time, not those it had when the row was inflated.
				final TextView rowText = text;
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only the user's own events (listed after the first size_of_event_list rows) can be edited
						if ((Integer) arg0.getTag() >= size_of_event_list) {
							finaleventname = rowText.getText().toString();
							// The text after the first "-" and the character that follows it is
							// taken as the event name; for "Holiday - Meeting" the index of "-" is
							// 8, so substring(10) gives "Meeting".
							selectoption(rowText.getText().toString().substring(rowText.getText().toString().indexOf("-") + 2));
						}
					}
				});
			} else {
				ListViewHolder listViewHolder = (ListViewHolder) convertView.getTag();
				text = listViewHolder.getTextView();
				btn = listViewHolder.getBtn();
			}
			// Tags are refreshed on every call because recycled rows change position, and the
			// click handler depends on the button's tag.
			text.setTag(item);
			btn.setTag(position);

			text.setText(item.getName());
			// With a non-null convertView, ArrayAdapter returns that same view and sets
			// rowTextView to item.toString(), so v is the row itself.
			View v = super.getView(position, convertView, parent);
			// A recycled row loses the edit drawable of its earlier position.
			btn.setBackgroundColor(Color.TRANSPARENT);
			// Even and odd rows alternate between color1 and color2; in both cases editable rows
			// get the edit drawable and the others get a wrap-content text layout.
			if (position % 2 == 0) {
				v.setBackgroundColor(getResources().getColor(R.color.color1));
				if (position >= size_of_event_list)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit));
				else
					text.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			} else {
				v.setBackgroundColor(getResources().getColor(R.color.color2));
				if (position >= size_of_event_list)
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit));
				else
					text.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
			return convertView;
		}

		/**
		 * The text view id lets the base ArrayAdapter fill rowTextView from each item's
		 * toString().
		 */
		public ListArrayAdapter(Context context, List<ListItem> items) {
			super(context, R.layout.simple_row_, R.id.rowTextView, items);
			inflater = LayoutInflater.from(context);
		}
	}

	/**
	 * Stored in each row's tag so recycled rows skip findViewById.
	 */
	private static class ListViewHolder {
		private TextView textView;
		private Button btn;

		public ListViewHolder(TextView textView, Button btn) {
			this.textView = textView;
			this.btn = btn;
		}

		public TextView getTextView() {
			return textView;
		}

		public Button getBtn() {
			return btn;
		}

	}

	private static class ListItem {
		private String name = "";

		public ListItem(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Returns the name because ArrayAdapter.getView writes toString() into the row's text
		 * view.
		 */
		@Override
		public String toString() {
			return name;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return listeitems;
	}

	@Override
	public void onBackPressed() {
		// Closes this screen and opens the calendar screen in its place.
		finish();
		Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
		startActivity(i);
	}

	private void selectoption(final String string) {
		System.out.println("Event Name" + string);
		if (!eventlist.equals(""))
		{
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setMessage("Choose your option");
			// Delete asks for a second confirmation, and only Yes changes data.
			ad.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlertDialog.Builder ad = new AlertDialog.Builder(Popupeventlist.this);
					ad.setMessage("Do you really want to delete this event?");
					ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Order matters: removeevent drops the row from eventlist before
							// addtoadaptor rebuilds the adapter from it.
							removeevent(string);
							fetchmyeventdata();
							addtoadaptor(eventlist);
						}

					});
					ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					ad.show();
				}
			});

			ad.setNegativeButton("Modify", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					toRemove = string;
					Log.d("aSa", toRemove);
					SplashScreen.eventmodify_status = true;
					// The id is looked up by title in SimpleCalendarViewActivity.myevent_list and
					// is null if no event has that name.
					rowid = returnidofevent(toRemove);
					Intent i = new Intent(getApplicationContext(), Event.class);
					System.out.println(toRemove);
					i.putExtra("titlekey", toRemove);
					i.putExtra("datekey", dateKey);
					i.putExtra("rowidkey", rowid);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}

			});
			ad.show();
		}
	}

	/**
	 * Linear search of SimpleCalendarViewActivity.myevent_list that returns the id of the first
	 * event whose name equals event exactly, or null when none matches, including when the list is
	 * empty.
	 */
	private String returnidofevent(String event) {
		String rowid = null;

		for (int i = 0; i < SimpleCalendarViewActivity.myevent_list.size(); i++) {
			if (SimpleCalendarViewActivity.myevent_list.get(i).getEventname().equals(event)) {
				rowid = SimpleCalendarViewActivity.myevent_list.get(i).getId();
				break;
			}
		}
		return rowid;
	}

	/**
	 * Deletes one event by title. It looks up the event's id, reads its row to rebuild its repeat
	 * entry, and removes that entry from the repdays preference. It then removes the row text from
	 * eventlist and deletes the database record keyed by title<id.
	 */
	private void removeevent(String string) {
		toRemove = string;
		String rept_app_string = null;
		String rept_app_string1 = null;
		String eventid = returnidofevent(toRemove);
		System.out.println("Opening the database" + eventid);
		// Two handles are open at once, myDataBase for the raw query and DbUtil for the delete;
		// both are closed at the end of either branch below.
		myDataBase = getApplicationContext().openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);

		db = new DbUtil(getApplicationContext());
		db.open();

		// A null eventid is bound as the text "null", so normally no row matches and both rept
		// strings stay null.
		Cursor c2 = myDataBase.rawQuery("Select * from addevent where ID = ?", new String[] { String.valueOf(eventid) });
		startManagingCursor(c2);
		if ((c2 != null) && (c2.moveToFirst())) {
			String title = c2.getString(c2.getColumnIndex("TITLE"));
			String start_dat = c2.getString(c2.getColumnIndex("STARTDATE"));
			String end_dat = c2.getString(c2.getColumnIndex("ENDDATE"));
			System.out.println(start_dat + "&&" + end_dat);
			String rept_days = c2.getString(c2.getColumnIndex("REPEATDAY"));
			String rept = c2.getString(c2.getColumnIndex("WHICHDAY"));
			// These are two forms of the same entry: with fields T, S, R and W, the first is
			// T&&&S&&&R&&&W&&& and the second is T&&&S&&&R&&&W without the trailing separator.
			rept_app_string = title + "&&&" + start_dat + "&&&" + rept_days + "&&&" + rept + "&&&";
			rept_app_string1 = title + "&&&" + start_dat + "&&&" + rept_days + "&&&" + rept;
			System.out.println(rept_app_string);
		}
		c2.close();
		SplashScreen.app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		try {
			String app = SplashScreen.app_preferences.getString("repdays", null);
			if (app.toString() != null || app.toString().length() != 0) {
				if (app.contains(rept_app_string1)) {
					// The form with the trailing separator is removed when present, so the
					// separator goes with it; otherwise only the bare form is stripped, as when
					// nothing follows it.
					if (app.contains(rept_app_string)) {
						updatedRepdays = app.replace(rept_app_string, "");
						try {
							SplashScreen.app_preferences.edit().remove(rept_app_string).commit();
							SplashScreen.app_preferences.edit().putString("repdays", updatedRepdays).commit();
							SplashScreen.app_preferences.edit().commit();
						} catch (Exception e) {
							System.out.println("e:  " + e);
						}
					} else {
						updatedRepdays = app.replace(rept_app_string1, "");
						try {
							SplashScreen.app_preferences.edit().remove(rept_app_string1).commit();
							SplashScreen.app_preferences.edit().putString("repdays", updatedRepdays).commit();
							SplashScreen.app_preferences.edit().commit();
						} catch (Exception e) {
							System.out.println("e:  " + e);
						}
					}
				}
			}
			// Removes the full row text, including the part before "-", so the rebuilt list no
			// longer shows it.
			eventlist.remove(finaleventname);
			// The key has the same TITLE<ID form that fetchmyeventdata builds for its entries.
			db.deleteRow(toRemove + "<" + eventid);
	
	
			Toast.makeText(getApplicationContext(), "Event deleted", Toast.LENGTH_LONG).show();

			db.ClosingDatabase();
			myDataBase.close();
		} catch (Exception e) {
			
			
			// Reached, for example, when no repdays value is stored (app is null) or no row
			// matched (rept_app_string1 is null), since either makes a call above throw. The event
			// is then removed from the list and database in the same way, and only the preference
			// stays untouched.
			eventlist.remove(finaleventname);
			db.deleteRow(toRemove + "<" + eventid);
			Toast.makeText(getApplicationContext(), "Event deleted", Toast.LENGTH_LONG).show();
			db.ClosingDatabase();
			myDataBase.close();
		}
	}

	String myevent;
	String yr, mo, dateKey, finaleventname;
	String dateText;
	String dayText;
	/**
	 * Days per month for a common year; daysOfMonth1 differs only in February, which has 29 days
	 * in a leap year.
	 */
	final public static int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	final public static int[] daysOfMonth1 = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	static int year;
	static int month;
	static int day;
	static int dat;
	static int limit;
	static int eventstatus = 0;
	static DbUtil db;
	final Calendar cal = Calendar.getInstance();

	private SQLiteDatabase myDataBase;
	private final String DATABASE_NAME = "bangalorepress";
	double val;
	static ImageView moonimage;
	public static ListView currentlistview = null;
	Button nextbtn;
	Button prevbtn;
	Button addevntbtn;
	TextView currentMonth, currentDate;
	TextView currentDay;
	TextView heading;
	String monthText, title, da1, da2, da3;
	String simplecaldate;
	String todaydate;
	String updatedRepdays;
	String quantity;
	String eventtitle;
	String[] splitdate;
	String rowid;
	String currenttime;
	String toRemove;
	List<String> items;

	int pos;
	/**
	 * Formats a date as a two-digit day, the full month name and the full weekday name.
	 */
	SimpleDateFormat dfDate = new SimpleDateFormat("dd MMMMMMMMM EEEE");
	/**
	 * Same yyyyMMdd layout as the STARTDATE and ALLDATE values, which fetchmyeventdata reads as
	 * year 0-4, month 4-6 and day 6-8.
	 */
	SimpleDateFormat todaysdateformat = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat dfDate1 = new SimpleDateFormat("yyyy");
	String delimiter = "";

	/**
	 * Rebuilds event_list with each addevent row of the selected calendar type that falls on the
	 * date held in the static year, month and dat, stored as TITLE<ID strings; the WHICHDAY column
	 * picks the matching rule below.
	 */
	private void fetchmyeventdata() {
		myDataBase = getApplicationContext().openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);

		db = new DbUtil(getApplicationContext());
		db.open();
		Cursor c1;
		String[] multiple_date;


		event_list = new ArrayList<String>();
		c1 = myDataBase.rawQuery("Select ID, TITLE, STARTDATE, ENDDATE,CALENDAR_TYPE,ALLDATE,WHICHDAY,REPEATDAY from addevent", null);
		startManagingCursor(c1);
		if (c1 != null) {
			while (c1.moveToNext()) {
				// Rows of other calendar types are skipped, and the comparison ignores case.
				if (Settings.calselect.equalsIgnoreCase(c1.getString(c1.getColumnIndex("CALENDAR_TYPE")))) {
					multiple_date = c1.getString(c1.getColumnIndex("ALLDATE")).split("&&");
					if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Daily")) {
						String _dat;
						// Day and month are zero-padded to two digits (dat 7 becomes "07") so they
						// compare with substrings of STARTDATE and build yyyyMMdd keys.
						if (String.valueOf(dat).length() == 1)
							_dat = "0" + dat;
						else
							_dat = String.valueOf(dat);
						// Daily: the event is listed once its start day is on or before dat and
						// its start month equals the current month from cal; the start year is not
						// checked.
						if ((Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8)))) <= Integer.parseInt(_dat)) {

							if (Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6))) == cal.get(Calendar.MONTH) + 1) {

								event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
							}
						} /* WEEKLY OPERATION STARTS HERE */
					} else if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Weekly")) {
						try {
							String _dat;
							String _month;
							if (String.valueOf(dat).length() == 1)
								_dat = "0" + dat;
							else
								_dat = String.valueOf(dat);
							if (String.valueOf(month).length() == 1)
								_month = "0" + month;
							else
								_month = String.valueOf(month);
							// Weekly: REPEATDAY must equal the weekday name of the shown date, and
							// the start date must not be after that date, checked by year, then
							// month, then day.
							if (c1.getString(c1.getColumnIndex("REPEATDAY")).equals((new SimpleDateFormat("EEEE")).format(todaysdateformat.parse(year + _month + _dat)))) {
								if (Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4))) == year) {
									if (Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6))) == Integer.parseInt(_month))
									{
										if ((Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8)))) <= Integer.parseInt(_dat))
											event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
									} else if ((Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6)))) < Integer.parseInt(_month)) {
										event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
									}
								} else if (Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4))) < year) {
									event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
								}
							}
						} catch (IllegalArgumentException e) {
							// A date that fails to parse only skips this row, and the loop goes
							// on.
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						} /* WEEKLY OPERATIONS ENDS HERE */

					} /* MONTHLY OPERATION STARTS HERE */
					else if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Monthly")) {
						String _dat;
						String _month;
						if (String.valueOf(dat).length() == 1)
							_dat = "0" + dat;
						else
							_dat = String.valueOf(dat);
						if (String.valueOf(month).length() == 1)
							_month = "0" + month;
						else
							_month = String.valueOf(month);
						// Monthly: the start day must equal dat, and the start must fall in an
						// earlier year or in this year at or before month.
						if (Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4))) == year) {
							if (Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6))) <= Integer.parseInt(_month))
							{
								if ((c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8)).equals(_dat))
									event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
							}
						} else if (Integer.parseInt((c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4))) < year) {
							if ((c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8)).equals(_dat)) {
								event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
							}
						}
					} /* MONTHLY OPERATION ENDS HERE */
					/* YEARLY OPERATION STARTS HERE */
					else if (c1.getString(c1.getColumnIndex("WHICHDAY")).equals("Yearly")) {
						String _month;
						if (String.valueOf(month).length() == 1)
							_month = "0" + month;
						else
							_month = String.valueOf(month);

						String _dat;
						if (String.valueOf(dat).length() == 1)
							_dat = "0" + dat;
						else
							_dat = String.valueOf(dat);
						// Yearly: the start must have the same month and day as the shown date, in
						// a start year no later than year.
						if ((Integer.parseInt(c1.getString(c1.getColumnIndex("STARTDATE")).substring(0, 4)) <= year) && (c1.getString(c1.getColumnIndex("STARTDATE")).substring(4, 6)).equals(_month)
								&& (c1.getString(c1.getColumnIndex("STARTDATE")).substring(6, 8)).equals(_dat)) {
							event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
						}
					} else {
						// Non-repeating events: match against each of the stored dates
						for (int i = 0; i < multiple_date.length; i++) {
							String _dat;
							String _month;
							if (String.valueOf(dat).length() == 1)
								_dat = "0" + dat;
							else
								_dat = String.valueOf(dat);
							if (String.valueOf(month).length() == 1)
								_month = "0" + month;
							else
								_month = String.valueOf(month);

							// ALLDATE holds "&&"-separated yyyyMMdd dates, and the row is added at
							// most once, at its first matching date.
							if ((year + _month + _dat).equals(multiple_date[i])) {
								event_list.add(c1.getString(c1.getColumnIndexOrThrow("TITLE")) + "<" + c1.getString(c1.getColumnIndexOrThrow("ID")));
								break;
							}
						}
					}

				}
			}
		}
		// Both database handles opened at the top are closed here, and event_list keeps the
		// result.
		c1.close();
		db.ClosingDatabase();
		myDataBase.close();
	}
}
