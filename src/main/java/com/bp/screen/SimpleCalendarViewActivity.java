package com.bp.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bp.bean.Calendarday;
import com.bp.bean.MyEventList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The month calendar: a grid of the month's days with the number of entries of each day, month
 * navigation, the day screens and the footer tabs. Every other screen comes back here.
 */
public class SimpleCalendarViewActivity extends Activity {
	/** The footer tabs. Each screen rebinds them to its own layout's views. */
	public static Button home, holiday, settings, contact, event;
	/** Months from the current one. Screens set it to 0 to come back to the current month. */
	static int pos = 0;
	static ArrayList<Calendarday> _cal_day = new ArrayList<Calendarday>();
	/** The user's events of the day last opened in Popupeventlist, with their addevent IDs. */
	static ArrayList<MyEventList> myevent_list = new ArrayList<MyEventList>();

	TextView currentMonth;
	GridView calendar;
	/** The first day of the shown month. */
	Calendar shown;
	/** "todaykey" of GenericEvent, MyEvent and TimeEvent, in English, e.g. "05 March Wednesday 2014". */
	static SimpleDateFormat todaykeyformat = new SimpleDateFormat("dd MMMM EEEE yyyy", Locale.ENGLISH);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);

		currentMonth = (TextView) findViewById(R.id.currentMonth);
		calendar = (GridView) findViewById(R.id.calendar);

		home = (Button) findViewById(R.id.home);
		holiday = (Button) findViewById(R.id.holiday);
		event = (Button) findViewById(R.id.event);
		settings = (Button) findViewById(R.id.settings);
		contact = (Button) findViewById(R.id.contact);
		home.setBackgroundResource(R.drawable.blank);
		holiday.setBackgroundResource(R.drawable.blank);
		event.setBackgroundResource(R.drawable.blank);
		settings.setBackgroundResource(R.drawable.blank);
		contact.setBackgroundResource(R.drawable.blank);
		home.setTextColor(Color.BLACK);

		// Home is this screen, so its tab does nothing here.
		tab(holiday, HolidayActivity.class);
		tab(event, Event.class);
		tab(settings, Settings.class);
		tab(contact, Contact.class);

		((Button) findViewById(R.id.prevMonth)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pos--;
				showmonth();
			}
		});
		((Button) findViewById(R.id.nextMonth)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pos++;
				showmonth();
			}
		});

		// The day screens open on today in the current month, else on the 1st of the shown month.
		((Button) findViewById(R.id.genevent)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openday(GenericEvent.class, pos == 0 ? Calendar.getInstance() : shown);
			}
		});
		((Button) findViewById(R.id.timeevent)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openday(TimeEvent.class, pos == 0 ? Calendar.getInstance() : shown);
			}
		});

		// A day with entries lists them in Popupeventlist, the feed lines first; an empty day opens
		// MyEvent, where the user can add one.
		calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Calendar day = (Calendar) parent.getItemAtPosition(position);
				if (day == null)
					return;
				SplashScreen entries = readday(day);
				if (entries.gen_list.size() + entries.my_event_list.size() == 0) {
					openday(MyEvent.class, day);
				} else {
					myevent_list = entries.myevent_list;
					ArrayList<String> lines = new ArrayList<String>(entries.gen_list);
					lines.addAll(entries.my_event_list);
					Intent i = new Intent(getApplicationContext(), Popupeventlist.class);
					i.putExtra("totalevent", entries.gen_list.size());
					i.putStringArrayListExtra("arraydata", lines);
					startActivity(i);
				}
			}
		});

		showmonth();
	}

	/** A footer tab that leaves for its screen, as the other screens' tabs do; Event opens for a new event. */
	private void tab(Button button, final Class<?> screen) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				SplashScreen.eventmodify_status = false;
				Intent in = new Intent().setClass(getApplicationContext(), screen);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});
	}

	/** Draws the month that lies pos months from the current one. */
	private void showmonth() {
		shown = Calendar.getInstance();
		shown.set(Calendar.DAY_OF_MONTH, 1);
		shown.add(Calendar.MONTH, pos);
		currentMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(shown.getTime()));
		// Blank cells (null) come before day 1, so that each day falls under its weekday. Each day's
		// number of entries is read once here, blank when there are none.
		ArrayList<Calendar> days = new ArrayList<Calendar>();
		ArrayList<String> counts = new ArrayList<String>();
		for (int i = Calendar.SUNDAY; i < shown.get(Calendar.DAY_OF_WEEK); i++) {
			days.add(null);
			counts.add("");
		}
		for (int i = 1; i <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			Calendar day = (Calendar) shown.clone();
			day.set(Calendar.DAY_OF_MONTH, i);
			days.add(day);
			SplashScreen entries = readday(day);
			int count = entries.gen_list.size() + entries.my_event_list.size();
			counts.add(count == 0 ? "" : String.valueOf(count));
		}
		calendar.setAdapter(new GridCellAdapter(this, days, counts));
	}

	/**
	 * A day's entries as SplashScreen lists today's: SplashScreen's own readers fill gen_list with the
	 * feed lines and my_event_list with the "CATEGORY - TITLE" lines of the user's events, with a
	 * MyEventList each in myevent_list. The instance is used only for them and is never started.
	 */
	private SplashScreen readday(Calendar day) {
		final ArrayList<Cursor> cursors = new ArrayList<Cursor>();
		SplashScreen entries = new SplashScreen() {
			@Override
			public Context getApplicationContext() {
				return SimpleCalendarViewActivity.this.getApplicationContext();
			}

			// The readers' cursors are closed once they are read, as a started activity closes them at its end.
			@Override
			public void startManagingCursor(Cursor c) {
				cursors.add(c);
			}
		};
		entries.readingallevents(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
		entries.fetchmyeventdata(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
		for (Cursor c : cursors)
			c.close();
		return entries;
	}

	private void openday(Class<?> screen, Calendar day) {
		Intent i = new Intent(getApplicationContext(), screen);
		i.putExtra("todaykey", todaykeyformat.format(day.getTime()));
		startActivity(i);
	}

	/** One cell a day: the day number and the number of its entries. */
	private class GridCellAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<Calendar> days;
		private ArrayList<String> counts;
		private String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());

		public GridCellAdapter(Context context, ArrayList<Calendar> days, ArrayList<String> counts) {
			this.context = context;
			this.days = days;
			this.counts = counts;
		}

		public int getCount() {
			return days.size();
		}

		public Object getItem(int position) {
			return days.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View cell = View.inflate(context, R.layout.calendar_day_gridcell, null);
			Calendar day = days.get(position);
			if (day == null) {
				cell.setVisibility(View.INVISIBLE);
				return cell;
			}
			((Button) cell.findViewById(R.id.calendar_day_gridcell)).setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			((TextView) cell.findViewById(R.id.num_events_per_day)).setText(counts.get(position));
			if (today.equals(new SimpleDateFormat("yyyyMMdd").format(day.getTime())))
				cell.setBackgroundColor(getResources().getColor(R.color.currentdaycolor));
			return cell;
		}
	}
}
