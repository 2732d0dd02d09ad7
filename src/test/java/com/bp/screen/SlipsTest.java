/*
 * Tests each reported slip through the screen where it shows. Alarm records are stored under the
 * "repdays" preference. The splash schedules an alarm when a record falls due this minute, and the
 * alarm screen rings and then opens the calendar. The other tests cover edits rewriting their own
 * record, timeline boxes and their agenda links, rotation keeping each day screen's day, and
 * modify mode falling back to a new event.
 */
package com.bp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.db.DbUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** The first commit's slips, each through its screen. */
public class SlipsTest extends AppTest {
	/**
	 * Gives the full weekday name of a yyyyMMdd date in the default locale, for example "Tuesday".
	 */
	static String weekday(String yyyyMMdd) throws Exception {
		return new SimpleDateFormat("EEEE").format(DAY.parse(yyyyMMdd));
	}

	@Test
	public void alarmRecordDueThisMinuteSchedulesTheAlarm() throws Exception {
		// If the test starts after second 50, it sleeps 11 s first. For example, starting at :55
		// it resumes at about :06 of the next minute, so the minute written in the record does not
		// pass before the splash reads it.
		if (Calendar.getInstance().get(Calendar.SECOND) > 50)
			Thread.sleep(11000);
		String now = new SimpleDateFormat("yyyyMMdd hh:mm a").format(Calendar.getInstance().getTime());
		// The one-off record uses today's weekday for both day fields, in the same form the Event
		// form writes.
		prefs().edit().putString("repdays", "Call home&&&" + now + "&&&" + weekday(day(0)) + "&&&" + weekday(day(0))).commit();
		SplashScreen splash = launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));
		// The alarm is scheduled asynchronously, so the test polls up to 50 times at 100 ms.
		for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++)
			Thread.sleep(100);
		assertNotNull(alarms.peekNextScheduledAlarm());
		// The PendingIntent's saved intent is what the alarm would deliver.
		Intent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AlarmReceiverActivity.class.getName(), alarm.getComponent().getClassName());

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		AlarmReceiverActivity ring = start(AlarmReceiverActivity.class, alarm);
		// The player is private, so it is read by reflection.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(ring, "mMediaPlayer")).isPlaying());
		assertEquals("Reminder: Call home", ((TextView) ring.findViewById(R.id.titlename)).getText().toString());
		// A tap is a press and a release; the calendar opens once.
		started(ring);
		// Tapping stop plays a press and a release.
		ring.findViewById(R.id.stopAlarm).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ring.findViewById(R.id.stopAlarm).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertFalse(SplashScreen.running);
		assertEquals(SimpleCalendarViewActivity.class.getName(), shadowOf(ring).getNextStartedActivity().getComponent().getClassName());
		// A second read finds nothing, so the calendar was started only once.
		assertNull(shadowOf(ring).getNextStartedActivity());
	}

	@Test
	public void dailyEventShowsAndRingsOnEveryDayFromItsStart() throws Exception {
		if (Calendar.getInstance().get(Calendar.SECOND) > 50)
			Thread.sleep(11000);
		// The event starts 40 days ago at the current minute and repeats on all seven weekdays as
		// "Daily". Its end equals its start.
		String start = day(-40);
		String time = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
		String id = userEvent("Birthday", "Walk", start + " " + time, start + " " + time, "Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday", "Daily");
		prefs().edit().putString("repdays", "Walk&&&" + start + " " + time + "&&&Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday&&&Daily").commit();
		SplashScreen splash = launch();
		assertEquals(Arrays.asList("Birthday - Walk"), ScreensTest.rows((ListView) splash.findViewById(R.id.genevent1)));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));
		for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++)
			Thread.sleep(100);
		assertNotNull(alarms.peekNextScheduledAlarm());
		assertEquals(Arrays.asList("Walk<" + id), ScreensTest.rows((ListView) start(MyEvent.class, "todaykey", todaykey(day(0))).findViewById(R.id.userevent)));
		assertEquals(Arrays.asList("Walk"), ScreensTest.rows((ListView) start(TimeEvent.class, "todaykey", todaykey(day(0))).findViewById(R.id.usrevent)));
		// Not in the year before its start.
		Calendar before = Calendar.getInstance();
		before.setTime(DAY.parse(start));
		before.add(Calendar.YEAR, -1);
		// A date one year before the start must show no rows on either the MyEvent or the
		// TimeEvent screen.
		String yearBefore = todaykey(DAY.format(before.getTime()));
		assertTrue(ScreensTest.rows((ListView) start(MyEvent.class, "todaykey", yearBefore).findViewById(R.id.userevent)).isEmpty());
		assertTrue(ScreensTest.rows((ListView) start(TimeEvent.class, "todaykey", yearBefore).findViewById(R.id.usrevent)).isEmpty());
	}

	/** Edits a one-off alarmed event "B" (alert Yes, repeat No) whose alarm record was stored as given. */
	String editAlarmedEvent(String repdays) throws Exception {
		launch();
		DbUtil db = tables();
		String old = weekday(day(1));
		db.addeventRow("Birthday", "Generic", "B", "Bangalore", day(3) + " 09:00 AM", day(3) + " 10:00 AM", "No", "Yes", "", old, "Hindu", old, "English");
		db.ClosingDatabase();
		if (repdays != null)
			prefs().edit().putString("repdays", repdays + "B&&&" + day(3) + " 09:00 AM&&&" + old + "&&&" + old).commit();
		// The modify flag is static and is set before the form starts. The form is given the
		// title, date and row-id extras.
		SplashScreen.eventmodify_status = true;
		Event event = start(Event.class, "titlekey", "B", "datekey", day(3), "rowidkey", query("SELECT ID FROM addevent").get(0));
		event.findViewById(R.id.cancelbtn).performClick();
		assertEquals("Event updated successfully", dialogMessage());
		return prefs().getString("repdays", null);
	}

	@Test
	public void editingRewritesTheEventsOwnAlarmRecord() throws Exception {
		// Record A ends with "&&&", so B's record follows it directly.
		String a = "A&&&" + day(1) + " 09:00 AM&&&Monday&&&Monday&&&";
		String start = weekday(day(3));
		// A stays unchanged, while B's stored days are replaced with day 3's weekday.
		assertEquals(a + "B&&&" + day(3) + " 09:00 AM&&&" + start + "&&&" + start, editAlarmedEvent(a));
		// The table's day fields are rewritten to day 3's weekday as well.
		assertEquals(start + "|" + start, query("SELECT REPEATDAY || '|' || WHICHDAY FROM addevent").get(0));
	}

	@Test
	public void editingWithNoAlarmRecordStoresOne() throws Exception {
		String start = weekday(day(3));
		assertEquals("B&&&" + day(3) + " 09:00 AM&&&" + start + "&&&" + start, editAlarmedEvent(null));
	}

	@Test
	public void timelineOpensOnADayWithAnOpenEndedEvent() throws Exception {
		launch();
		// The event starts at 09:30 with a "NULL" end. It is still listed and drawn as a single
		// box.
		feed(event(day(0) + "T093000", "NULL", "Lakshmi Puja"));
		start(TimeEvent.class, "todaykey", todaykey(day(0)));
		assertTrue(TimeEvent.predefined_event_time_list.get(0).startsWith("Lakshmi Puja ("));
		assertEquals(1, TimeEvent.rectangles.size());
	}

	@Test
	public void timelineBoxOnTheNextDayComesBackToThatDay() throws Exception {
		launch();
		feed(event(day(1) + "T100000", day(1) + "T110000", "Harikatha"));
		TimeEvent timeline = start(TimeEvent.class, "todaykey", todaykey(day(0)));
		timeline.findViewById(R.id.nextDay1).performClick();
		Rect box = TimeEvent.rectangles.keySet().iterator().next();
		timeline.findViewById(R.id.testy_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
		// After stepping to day 1, that day's box passes day 1's todaykey to its agenda.
		assertEquals(todaykey(day(1)), started(timeline).getStringExtra("todaykey"));
	}

	/** The box on the timeline whose event's name starts with the given text. */
	static Rect box(String name) {
		for (Rect r : TimeEvent.rectangles.keySet())
			if (TimeEvent.rectangles.get(r).getName().startsWith(name))
				return r;
		throw new AssertionError(name);
	}

	@Test
	public void timelineBoxesKeepTheirEventsWhenRegroupedOrBracketed() throws Exception {
		launch();
		// The names with parentheses, Rathotsava and "Yoga (Hall 2)", must still map to their own
		// boxes.
		feed(event(day(0) + "T090000", day(0) + "T100000", "Puja"), event(day(0) + "T100000", day(0) + "T110000", "Homa"),
				event(day(0) + "T120000", day(0) + "T130000", "Rathotsava (Day 1 - Day 2)"));
		userEvent("Appointment", "Dentist", day(0) + " 09:00 AM", day(0) + " 10:00 AM", "", "");
		userEvent("Appointment", "Yoga (Hall 2)", day(0) + " 11:00 AM", day(0) + " 12:00 PM", "", "");
		start(TimeEvent.class, "todaykey", todaykey(day(0)));
		// Dentist starts with Puja, so the two are drawn side by side before Homa.
		assertTrue(box("Dentist").top < box("Homa").top);
		assertTrue(box("Yoga (Hall 2)").top > box("Homa").top);
		// Five events are on this day, and four boxes are expected.
		assertEquals(4, TimeEvent.rectangles.size());
	}

	@Test
	public void dayScreensShowTheirOwnDayAfterARotation() throws Exception {
		launch();
		String swim = userEvent("Birthday", "Swim", day(0) + " 09:00 AM", day(0) + " 10:00 AM", "", "");
		userEvent("Festival", "Fair", day(1) + " 09:00 AM", day(1) + " 10:00 AM", "", "");
		// Each reopens on the day of its intent, with that day's events.
		ActivityController<MyEvent> myevent = Robolectric.buildActivity(MyEvent.class,
				new Intent(app, MyEvent.class).putExtra("todaykey", todaykey(day(0)))).setup();
		myevent.get().findViewById(R.id.nextDay).performClick();
		myevent.recreate();
		// substring(6) gives the dd of yyyyMMdd, for example "03" from "20260303".
		assertEquals(day(0).substring(6), ((TextView) myevent.get().findViewById(R.id.currentDate)).getText().toString());
		assertEquals(Arrays.asList("Swim<" + swim), ScreensTest.rows((ListView) myevent.get().findViewById(R.id.userevent)));

		ActivityController<TimeEvent> timeline = Robolectric.buildActivity(TimeEvent.class,
				new Intent(app, TimeEvent.class).putExtra("todaykey", todaykey(day(0)))).setup();
		timeline.get().findViewById(R.id.nextDay1).performClick();
		timeline.recreate();
		assertEquals(day(0).substring(6), ((TextView) timeline.get().findViewById(R.id.currentDate1)).getText().toString());
		assertEquals(Arrays.asList("Swim"), ScreensTest.rows((ListView) timeline.get().findViewById(R.id.usrevent)));

		feed(event(day(0), day(1), "Ugadi"), event(day(1), day(2), "Holi"));
		ActivityController<GenericEvent> generic = Robolectric.buildActivity(GenericEvent.class,
				new Intent(app, GenericEvent.class).putExtra("todaykey", todaykey(day(0)))).setup();
		generic.get().findViewById(R.id.nextDay).performClick();
		generic.recreate();
		assertEquals(Arrays.asList("Ugadi"), ScreensTest.rows((ListView) generic.get().findViewById(R.id.eventlist)));

		// The holidays reopen on their default tab, with its list.
		feed(event(day(5), day(5), "Onam", "Holidays", "Public Holiday", "English"));
		// The holiday screen is opened with no extras.
		ActivityController<HolidayActivity> holidays = Robolectric.buildActivity(HolidayActivity.class).setup();
		holidays.get().findViewById(R.id.my_holiday).performClick();
		holidays.recreate();
		// After recreate, the default tab lists the one future public holiday, Onam.
		assertEquals(1, ((ListView) holidays.get().findViewById(R.id.holidaylist)).getAdapter().getCount());
	}

	@Test
	public void settingsUpdateWithAnUnchangedFeedOpensTheCalendar() throws Exception {
		launch();
		feed(event(day(0), day(1), "Ugadi"));
		serve("calbrand", event(day(0), day(1), "Ugadi"));
		Settings settings = start(Settings.class);
		// Takes the start of launch(), so startedName below reads only the start caused by update.
		started(settings);
		settings.findViewById(R.id.update).performClick();
		idle();
		// Even when the served feed matches the stored one, update still opens the calendar.
		assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(settings));
	}

	@Test
	public void modifyOpensTheTappedEvent() throws Exception {
		launch();
		String first = userEvent("Birthday", "Asha", day(0) + " 09:00 AM", day(0) + " 10:00 AM", "", "");
		userEvent("Birthday", "Ravi", day(0) + " 11:00 AM", day(0) + " 12:00 PM", "", "");
		MyEvent myevent = start(MyEvent.class, "todaykey", todaykey(day(0)));
		ListView list = myevent.findViewById(R.id.userevent);
		list.performItemClick(null, 0, 0);
		// The list draws its rows again under the dialog.
		list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, null, list);
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		Intent modify = started(myevent);
		assertEquals(Event.class.getName(), modify.getComponent().getClassName());
		assertEquals(first, modify.getStringExtra("rowidkey"));
	}

	@Test
	public void settingsOpenFirstWithTheDefaultLocation() {
		launch();
		// With no location saved yet, the button shows Bangalore.
		assertEquals("Bangalore", ((Button) start(Settings.class).findViewById(R.id.locationsp)).getText().toString());
	}

	@Test
	public void eventTabAndAddButtonOpenANewEventAfterAModify() throws Exception {
		launch();
		// The modify flag is left set, yet both the event tab and the add button open a form with
		// the default category, Birthday.
		SplashScreen.eventmodify_status = true;
		GenericEvent generic = start(GenericEvent.class, "todaykey", todaykey(day(0)));
		generic.findViewById(R.id.event).performClick();
		Event event = start(Event.class, started(generic));
		assertEquals("Birthday", ((Button) event.findViewById(R.id.categorysp)).getText().toString());

		SplashScreen.eventmodify_status = true;
		MyEvent myevent = start(MyEvent.class, "todaykey", todaykey(day(0)));
		myevent.findViewById(R.id.addbtn).performClick();
		event = start(Event.class, started(myevent));
		assertEquals("Birthday", ((Button) event.findViewById(R.id.categorysp)).getText().toString());
	}
}
