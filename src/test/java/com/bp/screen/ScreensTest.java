/*
 * Drives the calendar screens one by one and reads back their lists, labels and stored rows. Feed
 * rows come from feed() and user rows from userEvent(), and launch() runs first in most tests. The
 * day screens, GenericEvent, MyEvent and TimeEvent, take a "todaykey" extra and step between days
 * with their next and previous buttons. The other tests cover the Event form through pick(), the
 * holiday lists and the contact pages. The Event form's validation messages and its stored rows
 * and "repdays" preference are checked together.
 */
package com.bp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the day screens, the event form, the holidays and the contact pages. */
public class ScreensTest extends AppTest {
	/**
	 * Converts each adapter item with toString so that list contents compare as plain strings. An
	 * empty adapter gives an empty list.
	 */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i).toString());
		return rows;
	}

	@Test
	public void launchListsTodaysEntriesOrOpensTheCalendar() throws Exception {
		feed(event(day(0), day(1), "Ugadi"), event(day(1), day(2), "Holi"));
		userEvent("Birthday", "Asha", day(0) + " 09:00 AM", day(0) + " 10:00 AM", "", "");
		SplashScreen splash = launch();
		// The splash lists feed entries by their summary and user events as "Category - Title",
		// with the feed first. Holi starts on day 1, so it is left out.
		assertEquals(Arrays.asList("Ugadi", "Birthday - Asha"), rows((ListView) splash.findViewById(R.id.genevent1)));
		splash.findViewById(R.id.ok).performClick();
		assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(splash));

		// With both tables empty, the launcher shows no list. It goes straight to the calendar and
		// finishes itself.
		query("DELETE FROM addevent");
		query("DELETE FROM eventlist");
		splash = open();
		assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void genericEventShowsTheDayAndSteps() throws Exception {
		launch();
		// The dates are fixed in March 2026. The third entry has a six-digit, month-only start and
		// a "NULL" end, and it appears on none of the days checked.
		feed(event("20260303", "20260304", "Holi"), event("20260304", "20260305", "Ugadi"), event("202603", "NULL", "Holi (Start)"));
		// The todaykey form is "dd Month Weekday yyyy". The header shows its first three words in
		// three separate labels.
		GenericEvent generic = start(GenericEvent.class, "todaykey", "03 March Tuesday 2026");
		assertEquals("03 March Tuesday", ((TextView) generic.findViewById(R.id.currentDate)).getText() + " "
				+ ((TextView) generic.findViewById(R.id.currentMonth)).getText() + " " + ((TextView) generic.findViewById(R.id.currentDay)).getText());
		assertNotNull(generic.findViewById(R.id.moonimage).getBackground());
		ListView list = generic.findViewById(R.id.eventlist);
		assertEquals(Arrays.asList("Holi"), rows(list));
		generic.findViewById(R.id.nextDay).performClick();
		assertEquals(Arrays.asList("Ugadi"), rows(list));
		generic.findViewById(R.id.prevDay).performClick();
		// Two steps back from the 4th land on the 2nd. That day has no entries, because Holi is on
		// the 3rd.
		generic.findViewById(R.id.prevDay).performClick();
		assertEquals("02", ((TextView) generic.findViewById(R.id.currentDate)).getText().toString());
		assertTrue(rows(list).isEmpty());
	}

	@Test
	public void dayScreensNameTheNextDayInTheAppLanguageOnAnyDevice() throws Exception {
		launch();
		Locale device = Locale.getDefault();
		// With the device locale set to German, a correct result shows that the weekday name comes
		// from the app's string resources, not from the device locale.
		Locale.setDefault(Locale.GERMAN);
		try {
			// Settings.langselect is reached through the class, so it is static, and it is set
			// directly here.
			Settings.langselect = "Kannada";
			int[] weekdays = { R.string.day1, R.string.day2, R.string.day3, R.string.day4, R.string.day5, R.string.day6, R.string.day7 };
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DATE, 1);
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one
			// indexes the array, so if tomorrow is a Monday the value 2 picks day2.
			String name = app.getString(weekdays[tomorrow.get(Calendar.DAY_OF_WEEK) - 1]);
			// Each pair is a step button and the label it updates. TimeEvent uses its own ids,
			// which end in 1.
			int[][] screens = { { R.id.nextDay, R.id.currentDay }, { R.id.nextDay, R.id.currentDay }, { R.id.nextDay1, R.id.currentDay1 } };
			Class<?>[] classes = { GenericEvent.class, MyEvent.class, TimeEvent.class };
			for (int i = 0; i < classes.length; i++) {
				@SuppressWarnings("unchecked")
				android.app.Activity screen = start((Class<android.app.Activity>) classes[i], "todaykey", todaykey(day(0)));
				screen.findViewById(screens[i][0]).performClick();
				// The screen's class name is the failure message.
				assertEquals(classes[i].getSimpleName(), name, ((TextView) screen.findViewById(screens[i][1])).getText().toString());
			}
		} finally {
			// The device locale is restored even if an assertion fails, so later tests run with
			// the original locale.
			Locale.setDefault(device);
		}
	}

	@Test
	public void feedTimesShowAsWrittenOnADeviceOutsideGmt() throws Exception {
		TimeZone device = TimeZone.getDefault();
		// Kolkata's offset is not whole-hour from GMT. The expected texts show that feed times are
		// printed as written, without any zone shift.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			feed(event(day(0) + "T100000", day(0) + "T110000", "Puja"));
			SplashScreen splash = launch();
			// On the splash, a timed feed entry is written as " hh.mm am to hh.mm am  Summary",
			// with dots in the times and two spaces before the name.
			assertEquals(Arrays.asList(" 10.00 am to 11.00 am  Puja"), rows((ListView) splash.findViewById(R.id.genevent1)));
			start(TimeEvent.class, "todaykey", todaykey(day(0)));
			// TimeEvent keeps its list in a static field, so it can be read after the screen has
			// started.
			assertTrue(TimeEvent.predefined_event_time_list.get(0).startsWith("Puja (10.00 am - 11.00 am)"));
			PopupAgenda popup = start(PopupAgenda.class, "eventdata", "Puja&&" + day(0) + "T100000&&" + day(0) + "T110000", "todaykey", todaykey(day(0)));
			// The agenda popup writes feed times with colons, after a comma.
			assertTrue(((TextView) popup.findViewById(R.id.eventstdate_)).getText().toString().endsWith(", 10:00 am-11:00 am"));
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void myEventListsOwnEventsByRuleAndDeletes() throws Exception {
		launch();
		// A weekly event that started exactly a week ago falls on today's weekday. MyEvent rows
		// are "Title<id".
		String weekly = userEvent("Birthday", "Swim", day(-7) + " 09:00 AM", day(-7) + " 10:00 AM", SlipsTest.weekday(day(-7)), "Weekly");
		userEvent("Festival", "Fair", day(1) + " 09:00 AM", day(1) + " 10:00 AM", "", "");
		MyEvent myevent = start(MyEvent.class, "todaykey", todaykey(day(0)));
		ListView list = myevent.findViewById(R.id.userevent);
		// Only Swim shows today: the weekly rule matches, and Fair is on day 1.
		assertEquals(Arrays.asList("Swim<" + weekly), rows(list));
		myevent.findViewById(R.id.nextDay).performClick();
		assertEquals("Fair", rows(list).get(0).split("<")[0]);
		list.performItemClick(null, 0, 0);
		// Tapping a row leads to two dialogs, and both are confirmed with the positive button
		// before the row is gone.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(rows(list).isEmpty());
		// Only the tapped event, Fair, is deleted from the table.
		assertEquals(Arrays.asList("Swim"), query("SELECT TITLE FROM addevent"));
		myevent.findViewById(R.id.addbtn).performClick();
		assertEquals(Event.class.getName(), startedName(myevent));
	}

	@Test
	public void timelineBoxOpensItsAgendaAndComesBack() throws Exception {
		launch();
		feed(event(day(0) + "T100000", day(0) + "T110000", "Puja"));
		userEvent("Appointment", "Dentist", day(0) + " 02:00 PM", day(0) + " 03:00 PM", "", "");
		TimeEvent timeline = start(TimeEvent.class, "todaykey", todaykey(day(0)));
		assertEquals(Arrays.asList("Dentist"), rows((ListView) timeline.findViewById(R.id.usrevent)));
		// There are two boxes, one for the feed's Puja and one for Dentist. The usrevent list
		// holds only user events.
		assertEquals(2, TimeEvent.rectangles.size());
		Rect box = null;
		for (Rect r : TimeEvent.rectangles.keySet())
			if (TimeEvent.rectangles.get(r).getName().equals("Dentist"))
				box = r;
		// A press at the centre of a box is enough to open that box's agenda.
		timeline.findViewById(R.id.testy_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
		Intent agenda = started(timeline);
		assertEquals(PopupAgenda.class.getName(), agenda.getComponent().getClassName());
		// The popup is started with the intent the timeline produced, so it receives exactly the
		// extras a real tap would pass.
		PopupAgenda popup = start(PopupAgenda.class, agenda);
		assertEquals("Dentist", ((TextView) popup.findViewById(R.id.eventname)).getText().toString());
		// User events are shown in a format with dots and a space before each time, unlike the
		// colon format used for feed times.
		assertTrue(((TextView) popup.findViewById(R.id.eventstdate_)).getText().toString().endsWith(" 02.00 pm- 03.00 pm"));
		popup.findViewById(R.id.popok).performClick();
		// OK returns to the timeline with the same todaykey it came from.
		assertEquals(todaykey(day(0)), started(popup).getStringExtra("todaykey"));
	}

	/** Picks a date and time in Event's picker dialog for the start or the end field. */
	static void pick(Event event, int field, String yyyyMMdd, int hour) throws Exception {
		// Clicking the field opens the picker dialog. DPic, TPic and Set are fields of Event,
		// reached directly.
		event.findViewById(field).performClick();
		Calendar day = Calendar.getInstance();
		day.setTime(DAY.parse(yyyyMMdd));
		// Calendar.MONTH is zero-based, as updateDate expects, so it is passed through unchanged.
		event.DPic.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		event.TPic.setHour(hour);
		event.TPic.setMinute(0);
		event.Set.performClick();
		// After confirming, the main looper is run so that the form's fields reflect the choice
		// before the test reads them.
		idle();
	}

	/**
	 * Starts a fresh Event form with the given text already in its title field.
	 */
	Event newEvent(String title) {
		Event event = start(Event.class);
		((EditText) event.findViewById(R.id.title)).setText(title);
		return event;
	}

	@Test
	public void eventFormChecksAndSavesWithItsAlarm() throws Exception {
		launch();
		// The field is reached through the class, so it is static, and it is reset before the form
		// opens.
		Event.start_end_date_status = false;
		// A title of a single space is rejected as empty.
		Event event = newEvent(" ");
		// The button with id cancelbtn is the one that validates and saves, as the messages show.
		event.findViewById(R.id.cancelbtn).performClick();
		assertEquals("Please enter the title of event", dialogMessage());
		event.findViewById(R.id.ends).performClick();
		assertEquals("Please select start date first", dialogMessage());
		pick(event, R.id.starts, day(5), 9);
		// An end on day 4 comes before the start on day 5, so the range is rejected.
		pick(event, R.id.ends, day(4), 9);
		assertEquals("Invalid Date & Time range", dialogMessage());
		// The valid range runs from day 5 at 09:00 to day 6 at 10:00, so ALLDATE below holds both
		// days.
		pick(event, R.id.ends, day(6), 10);
		((EditText) event.findViewById(R.id.title)).setText("Dentist");
		// With radioY selected, saving also writes the "repdays" preference that is checked below.
		event.findViewById(R.id.radioY).performClick();
		event.findViewById(R.id.cancelbtn).performClick();
		assertEquals("Event added successfully", dialogMessage());
		String weekday = SlipsTest.weekday(day(5));
		// For a one-off event, both REPEATDAY and WHICHDAY hold the start date's weekday name.
		assertEquals(Arrays.asList(day(5) + " 09:00 AM|" + day(5) + "&&" + day(6) + "|" + weekday + "|" + weekday),
				query("SELECT STARTDATE || '|' || ALLDATE || '|' || REPEATDAY || '|' || WHICHDAY FROM addevent WHERE TITLE = 'Dentist'"));
		// A repdays record is the title, start, repeat day and which day, joined by "&&&".
		assertEquals("Dentist&&&" + day(5) + " 09:00 AM&&&" + weekday + "&&&" + weekday, prefs().getString("repdays", null));

		event = newEvent("Dentist");
		// The same title on the same date is refused, even at a different hour.
		pick(event, R.id.starts, day(5), 11);
		event.findViewById(R.id.cancelbtn).performClick();
		assertEquals("Title already exists on the same date", dialogMessage());
	}

	@Test
	public void eventRepeatsWeeklyWithAnAlarmRecord() throws Exception {
		launch();
		Event event = newEvent("Swim");
		pick(event, R.id.starts, day(2), 7);
		event.findViewById(R.id.radioY).performClick();
		// radioYes opens a dialog. Its checkBox2 is a RadioButton, and choosing it gives "Weekly".
		event.findViewById(R.id.radioYes).performClick();
		((android.widget.RadioButton) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkBox2)).setChecked(true);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		event.findViewById(R.id.cancelbtn).performClick();
		assertEquals("Event added successfully", dialogMessage());
		String weekday = SlipsTest.weekday(day(2));
		// REPEAT is "Yes" and WHICHDAY names the rule, while REPEATDAY keeps the weekday.
		assertEquals(Arrays.asList("Yes|" + weekday + "|Weekly"), query("SELECT REPEAT || '|' || REPEATDAY || '|' || WHICHDAY FROM addevent"));
		assertEquals("Swim&&&" + day(2) + " 07:00 AM&&&" + weekday + "&&&Weekly", prefs().getString("repdays", null));
		// With no end picked, the event ends 30 minutes after its start.
		assertEquals(Arrays.asList(day(2) + " 07:30 AM"), query("SELECT ENDDATE FROM addevent"));
	}

	@Test
	public void predefinedEventComesFromTheFeedOnce() throws Exception {
		launch();
		// Both feed entries start with "Ugadi". The stored row shows that picking "Ugadi" adds the
		// day-3 entry, "Ugadi festival".
		feed(event(day(3), day(4), "Ugadi festival"), event(day(9), "NULL", "Ugadi eve"));
		for (int round = 0; round < 2; round++) {
			Event event = start(Event.class);
			event.findViewById(R.id.predefinedtitle);
			// The spinner's index is the position of "Ugadi" in the predefined_event array
			// resource.
			Event.predefined_event_list_spinner.setSelection(Arrays.asList(app.getResources().getStringArray(R.array.predefined_event)).indexOf("Ugadi"));
			idle();
			event.findViewById(R.id.cancelbtn).performClick();
			// The second round is refused, so only one row results, stored with category Birthday.
			assertEquals(round == 0 ? "Event added successfully" : "Event already added", dialogMessage());
		}
		assertEquals(Arrays.asList("Birthday|Ugadi festival"), query("SELECT CATEGORY || '|' || TITLE FROM addevent"));
	}

	@Test
	public void holidaysAddToAndDeleteFromMyHolidays() throws Exception {
		launch();
		// The four entries are a past holiday, a future public holiday, a future restricted
		// holiday and a non-holiday event. Only two of them are listed.
		feed(event(day(-3), day(-2), "Past Day", "Holidays", "Public Holiday", "English"), event(day(5), day(5), "Ugadi", "Holidays", "Public Holiday", "English"),
				event(day(7), "NULL", "Onam", "Holidays", "Restricted Holiday", "English"), event(day(6), day(7), "Fair", "Events", "Festival", "English"));
		HolidayActivity holidays = start(HolidayActivity.class);
		ListView list = holidays.findViewById(R.id.holidaylist);
		assertEquals(2, list.getAdapter().getCount());
		// getView builds a row so its button can be reached. The "+" button adds the holiday.
		Button add = list.getAdapter().getView(0, null, list).findViewById(R.id.imgbtn);
		assertEquals("+", add.getText().toString());
		add.performClick();
		assertEquals("Holiday added to 'My Holiday' list", ShadowToast.getTextOfLatestToast());
		// The holiday is stored in category Holidays. Its start equals its end, so ALLDATE is one
		// date.
		assertEquals(Arrays.asList("Holidays|" + day(5)), query("SELECT CATEGORY || '|' || ALLDATE FROM addevent WHERE TITLE = 'Ugadi'"));
		add.performClick();
		// Adding the same holiday again only shows a toast, and no second row is written.
		assertEquals("Holiday Already Added", ShadowToast.getTextOfLatestToast());

		// The my_holiday tab changes the header and lists the single added holiday with a "-"
		// button.
		holidays.findViewById(R.id.my_holiday).performClick();
		assertEquals("My Holidays", ((TextView) holidays.findViewById(R.id.ed2)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		Button remove = list.getAdapter().getView(0, null, list).findViewById(R.id.imgbtn);
		assertEquals("-", remove.getText().toString());
		remove.performClick();
		// Removing the holiday deletes its row from addevent and empties the list at once.
		assertTrue(query("SELECT ID FROM addevent").isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void contactPagesAndFeedback() {
		launch();
		Contact contact = start(Contact.class);
		contact.findViewById(R.id.addbtn).performClick();
		// startedName reads the latest start, so each click is checked before the next one.
		assertEquals(PressAddress.class.getName(), startedName(contact));
		contact.findViewById(R.id.helpbtn).performClick();
		assertEquals(Help.class.getName(), startedName(contact));
		contact.findViewById(R.id.feedbackbtn).performClick();
		assertEquals(Feedback.class.getName(), startedName(contact));
		WebView address = start(PressAddress.class).findViewById(R.id.webview);
		// Loaded as they are, so the '#' of the font colour cuts nothing off.
		assertTrue(shadowOf(address).getLastLoadDataWithBaseURL().data.contains("support@mail.example"));
		WebView help = start(Help.class).findViewById(R.id.webview);
		// The help page's HTML includes the help6 string resource.
		assertTrue(shadowOf(help).getLastLoadDataWithBaseURL().data.contains(app.getString(R.string.help6)));

		Feedback feedback = start(Feedback.class);
		feedback.findViewById(R.id.submit).performClick();
		// Submitting with no subject is refused by a dialog.
		assertEquals("There's no text in the message subject", dialogMessage());
		((EditText) feedback.findViewById(R.id.subject_text)).setText("Hello");
		feedback.findViewById(R.id.submit).performClick();
		// The submit button starts a chooser. The ACTION_SEND intent is wrapped inside it as
		// EXTRA_INTENT.
		Intent send = started(feedback).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Arrays.asList(app.getString(R.string.email)), Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		// The email resource must contain exactly one '@' and no whitespace.
		assertTrue(app.getString(R.string.email).matches("[^@\\s]+@[^@\\s]+"));
	}
}
