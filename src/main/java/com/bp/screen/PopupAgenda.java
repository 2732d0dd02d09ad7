/*
 * Shows one calendar event passed in as the "eventdata" extra, a string of name, start and end
 * joined by "&&". The name is cut at its first "(", and the start and end are formatted into one
 * readable line by one of two date branches, with the month and am/pm helpers filling in the
 * words. The OK button and the back key both close the popup and reopen TimeEvent with the same
 * "todaykey" extra it was given.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bp.support.Fontstyle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PopupAgenda extends Activity {

	Button ok;
	static Typeface tf = null;
	TextView eventnam, eventst;
	String todaykey = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_layout);

		eventnam = (TextView) findViewById(R.id.eventname);
		eventst = (TextView) findViewById(R.id.eventstdate_);

		ok = (Button) findViewById(R.id.popok);

		tf = Typeface.createFromAsset(getBaseContext().getAssets(),
				"fonts/tunga.ttf");
		// English uses the shared Fontstyle font; any other language uses the bundled Tunga font
		// in bold.
		if (Settings.langselect.equals("English")) {
			eventnam.setTypeface(Fontstyle.getfonttype());
		} else {
			eventnam.setTypeface(tf, Typeface.BOLD);
		}

		eventst.setTypeface(Fontstyle.getfonttype());

		ok.setTypeface(Fontstyle.getfonttype());

		// displaying the selected event

		Bundle bt2 = getIntent().getExtras();
		String eventdata = bt2.getString("eventdata");

		// The string must hold at least three "&&" parts, or the index reads throw and the
		// activity fails to open.
		String[] event_data = eventdata.split("&&");
		String eventname = event_data[0];
		String eventstartdate = event_data[1];
		String eventenddate = event_data[2];

		todaykey = bt2.getString("todaykey");

		// Only text before the first "(" is shown, so "Meeting (Hall)" becomes "Meeting " with its
		// trailing space.
		if (eventname.contains("(")) {
			eventnam.append(eventname.substring(0, eventname.indexOf('(')));
		} else {
			eventnam.append(eventname);
		}

		// parsing the event date
        try
        {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		// Read in the device's zone, the zone Date.toString writes below.
		dateFormat.setTimeZone(TimeZone.getDefault());

		// Checking the date format
		if (eventstartdate.length() > 8
				&& (eventstartdate.contains("AM") || eventstartdate
						.contains("PM"))) {

			// Start and end here look like "20140315 10:00 AM". The first eight characters give
			// the weekday, characters 4–5 the month, and everything from the first space is
			// lowercased, giving "Sat, March 15,  10:00 am- 11:00 am".
			SimpleDateFormat todaysdateformat = new SimpleDateFormat("yyyyMMdd");

			String day = new SimpleDateFormat("EEE")
					.format(todaysdateformat.parse(eventstartdate.substring(0,
							8)));
			System.out.println(day);


			String todisplay = day
					+ ", "
					+ returnmonth(eventstartdate.substring(4, 6))
					+ " "
					+ eventstartdate.substring(6, 8)
					+ ", "
					+ eventstartdate.substring(eventstartdate.indexOf(' '))
							.toLowerCase()
					+ "-"
					+ eventenddate.substring(eventenddate.indexOf(' '))
							.toLowerCase();

			eventst.append(todisplay);

		} else if (eventstartdate.length() > 8) {

			// Date.toString writes "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting, index 0 is
			// the weekday, 1 the month abbreviation, 2 the day and 3 the 24-hour time. For
			// example, "20140315T143000" shows as "Sat, March 15, 02:30 pm". Values of eight
			// characters or fewer match neither branch and leave the date empty.
			Date start = dateFormat.parse(eventstartdate);
			Date end = dateFormat.parse(eventenddate);
			String dateformat_ = start.toString();
			String _dateformat_ = end.toString();
			String[] when_ = _dateformat_.split(" ");
			String[] when = dateformat_.split(" ");

			// Times are shown on the 12-hour clock, as "hh:mm" before am or pm.
			SimpleDateFormat hours12 = new SimpleDateFormat("hh:mm");
			String todisplay = when[0] + ", " + returnmonth_(when[1]) + " "
					+ when[2] + ", "
					+ hours12.format(start) + " "
					+ returnampm(when[3]) + "-"
					+ hours12.format(end) + " "
					+ returnampm(when_[3]);

			eventst.append(todisplay);

		}
	
        }
        catch(ParseException e)
        {
        	// A bad date only leaves the date text empty; the OK listener below is still set.
        	e.printStackTrace();
        }
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(), TimeEvent.class);
				i.putExtra("todaykey", todaykey);
				startActivity(i);
			}
		});

	}

	private String returnampm(String time) {
		String ampm;
		// The hour before the first ":" picks the suffix: "14:30:00" gives pm and "09:05:00" gives
		// am.
		if (Integer.parseInt(time.substring(0, time.indexOf(":"))) >= 12) {
			ampm = "pm";
		} else {
			ampm = "am";
		}
		return ampm;
	}

	private String returnmonth(String month) {

		String mnth_name;
		// Any value other than "01" to "11", malformed input included, falls through to December.
		if (month.equals("01")) {
			mnth_name = "January";
		} else if (month.equals("02")) {
			mnth_name = "February";
		} else if (month.equals("03")) {
			mnth_name = "March";
		} else if (month.equals("04")) {
			mnth_name = "April";
		} else if (month.equals("05")) {
			mnth_name = "May";
		} else if (month.equals("06")) {
			mnth_name = "June";
		} else if (month.equals("07")) {
			mnth_name = "July";
		} else if (month.equals("08")) {
			mnth_name = "August";

		} else if (month.equals("09")) {
			mnth_name = "September";
		} else if (month.equals("10")) {
			mnth_name = "October";
		} else if (month.equals("11")) {
			mnth_name = "November";
		} else {
			mnth_name = "December";
		}

		return mnth_name;
	}

	private String returnmonth_(String month) {

		String mnth_name;
		// Matches the English month abbreviations that Date.toString writes; anything unmatched
		// becomes December.
		if (month.equals("Jan")) {
			mnth_name = "January";
		} else if (month.equals("Feb")) {
			mnth_name = "February";
		} else if (month.equals("Mar")) {
			mnth_name = "March";
		} else if (month.equals("Apr")) {
			mnth_name = "April";
		} else if (month.equals("May")) {
			mnth_name = "May";
		} else if (month.equals("Jun")) {
			mnth_name = "June";
		} else if (month.equals("Jul")) {
			mnth_name = "July";
		} else if (month.equals("Aug")) {
			mnth_name = "August";

		} else if (month.equals("Sep")) {
			mnth_name = "September";
		} else if (month.equals("Oct")) {
			mnth_name = "October";
		} else if (month.equals("Nov")) {
			mnth_name = "November";
		} else {
			mnth_name = "December";
		}

		return mnth_name;
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(getApplicationContext(), TimeEvent.class);
		i.putExtra("todaykey", todaykey);
		startActivity(i);
	}
}
