package com.bp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** The first commit's slips, each through its screen. */
public class SlipsTest extends AppTest {
	static String weekday(String yyyyMMdd) throws Exception {
		return new SimpleDateFormat("EEEE").format(DAY.parse(yyyyMMdd));
	}

	@Test
	public void alarmRecordDueThisMinuteSchedulesTheAlarm() throws Exception {
		if (Calendar.getInstance().get(Calendar.SECOND) > 50)
			Thread.sleep(11000);
		String now = new SimpleDateFormat("yyyyMMdd hh:mm a").format(Calendar.getInstance().getTime());
		prefs().edit().putString("repdays", "Call home&&&" + now + "&&&" + weekday(day(0)) + "&&&" + weekday(day(0))).commit();
		SplashScreen splash = launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));
		for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++)
			Thread.sleep(100);
		assertNotNull(alarms.peekNextScheduledAlarm());
		Intent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AlarmReceiverActivity.class.getName(), alarm.getComponent().getClassName());

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		AlarmReceiverActivity ring = start(AlarmReceiverActivity.class, alarm);
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(ring, "mMediaPlayer")).isPlaying());
		assertEquals("Reminder: Call home", ((TextView) ring.findViewById(R.id.titlename)).getText().toString());
		ring.findViewById(R.id.stopAlarm).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(SplashScreen.running);
		assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(ring));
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
		SplashScreen.eventmodify_status = true;
		Event event = start(Event.class, "titlekey", "B", "datekey", day(3), "rowidkey", query("SELECT ID FROM addevent").get(0));
		event.findViewById(R.id.cancelbtn).performClick();
		assertEquals("Event updated successfully", dialogMessage());
		return prefs().getString("repdays", null);
	}

	@Test
	public void editingRewritesTheEventsOwnAlarmRecord() throws Exception {
		String a = "A&&&" + day(1) + " 09:00 AM&&&Monday&&&Monday&&&";
		String start = weekday(day(3));
		assertEquals(a + "B&&&" + day(3) + " 09:00 AM&&&" + start + "&&&" + start, editAlarmedEvent(a));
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
		assertEquals(todaykey(day(1)), started(timeline).getStringExtra("todaykey"));
	}

	@Test
	public void settingsUpdateWithAnUnchangedFeedOpensTheCalendar() throws Exception {
		launch();
		feed(event(day(0), day(1), "Ugadi"));
		serve("calbrand", event(day(0), day(1), "Ugadi"));
		Settings settings = start(Settings.class);
		started(settings);
		settings.findViewById(R.id.update).performClick();
		idle();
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
		assertEquals("Bangalore", ((Button) start(Settings.class).findViewById(R.id.locationsp)).getText().toString());
	}

	@Test
	public void eventTabAndAddButtonOpenANewEventAfterAModify() throws Exception {
		launch();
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
