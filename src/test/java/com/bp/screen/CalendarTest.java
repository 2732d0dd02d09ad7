/*
 * Robolectric tests of the month calendar screen: its per-day counts, month stepping and reset,
 * the tab and day buttons, and a day tap leading to the list or to MyEvent. Each test signs in
 * through launch and seeds feed and user events before starting the screen, since counts are read
 * only when a month is drawn, then finds cells by yyyyMMdd through the grid's adapter.
 */
package com.bp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class CalendarTest extends AppTest {
	/** yyyyMMdd of the given day of the current month. */
	static String dayOfMonth(int day) {
		// A lenient Calendar rolls a day past the month's end into the next month; the tests ask
		// for day 17 at most, which every month holds.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, day);
		return DAY.format(cal.getTime());
	}

	/** The grid position of a day of the shown month. */
	static int cell(GridView grid, String yyyyMMdd) {
		// Blank leading cells hold null and are skipped; a day not in the shown month fails the
		// test here.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Calendar day = (Calendar) grid.getAdapter().getItem(i);
			if (day != null && DAY.format(day.getTime()).equals(yyyyMMdd))
				return i;
		}
		throw new AssertionError(yyyyMMdd);
	}

	static String count(GridView grid, String yyyyMMdd) {
		// The adapter inflates a fresh cell on each call; its count text is blank for a day
		// without entries.
		View cell = grid.getAdapter().getView(cell(grid, yyyyMMdd), null, grid);
		return ((TextView) cell.findViewById(R.id.num_events_per_day)).getText().toString();
	}

	static void tap(GridView grid, String yyyyMMdd) {
		int position = cell(grid, yyyyMMdd);
		// The click listener reads only the parent's item at the position, so no view is needed.
		grid.performItemClick(null, position, position);
	}

	@Test
	public void gridCountsFeedAndWeeklyEventsOfEachDay() throws Exception {
		launch();
		feed(event(dayOfMonth(10), dayOfMonth(11), "Ugadi"));
		// The weekday name comes from day 3 in the default locale; a Weekly event on it also falls
		// on days 10 and 17.
		userEvent("Birthday", "Swim", dayOfMonth(3) + " 09:00 AM", dayOfMonth(3) + " 10:00 AM", new SimpleDateFormat("EEEE").format(DAY.parse(dayOfMonth(3))), "Weekly");
		GridView grid = start(SimpleCalendarViewActivity.class).findViewById(R.id.calendar);
		assertEquals("1", count(grid, dayOfMonth(3)));
		// Day 10 counts the feed's Ugadi plus the weekly Swim: 1 + 1.
		assertEquals("2", count(grid, dayOfMonth(10)));
		assertEquals("1", count(grid, dayOfMonth(17)));
		assertEquals("", count(grid, dayOfMonth(4)));
		assertEquals("", count(grid, dayOfMonth(2)));
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Blanks run from Sunday up to day 1's weekday, so a month starting on Wednesday (4) puts
		// day 1 at position 3.
		assertEquals("day 1 falls under its weekday", first.get(Calendar.DAY_OF_WEEK) - 1, cell(grid, dayOfMonth(1)));
	}

	@Test
	public void monthStepsAndComesBackToTheCurrentOne() throws Exception {
		launch();
		SimpleCalendarViewActivity calendar = start(SimpleCalendarViewActivity.class);
		TextView month = calendar.findViewById(R.id.currentMonth);
		Calendar shown = Calendar.getInstance();
		SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
		assertEquals(title.format(shown.getTime()), month.getText().toString());
		// Two steps on and one back leave pos at 1, the next month.
		calendar.findViewById(R.id.nextMonth).performClick();
		calendar.findViewById(R.id.nextMonth).performClick();
		calendar.findViewById(R.id.prevMonth).performClick();
		// Setting day 1 first keeps a 31st from rolling over two months when one is added.
		shown.set(Calendar.DAY_OF_MONTH, 1);
		shown.add(Calendar.MONTH, 1);
		assertEquals(title.format(shown.getTime()), month.getText().toString());
		// Popupeventlist's back keeps the month; the other screens reset it.
		start(Popupeventlist.class, new Intent(app, Popupeventlist.class).putExtra("totalevent", 0).putStringArrayListExtra("arraydata", new java.util.ArrayList<String>())).onBackPressed();
		assertEquals(title.format(shown.getTime()), ((TextView) start(SimpleCalendarViewActivity.class).findViewById(R.id.currentMonth)).getText().toString());
		start(Help.class).onBackPressed();
		assertEquals(0, SimpleCalendarViewActivity.pos);
		calendar = start(SimpleCalendarViewActivity.class);
		assertEquals(title.format(Calendar.getInstance().getTime()), ((TextView) calendar.findViewById(R.id.currentMonth)).getText().toString());
		// Footer tabs: the event tab opens a new event.
		SplashScreen.eventmodify_status = true;
		calendar.findViewById(R.id.event).performClick();
		// startedName drains the started intents, so the holiday check sees only its own.
		assertEquals(Event.class.getName(), startedName(calendar));
		assertFalse(SplashScreen.eventmodify_status);
		calendar.findViewById(R.id.holiday).performClick();
		assertEquals(HolidayActivity.class.getName(), startedName(calendar));
	}

	@Test
	public void dayWithEntriesListsThemAndDeletesAUserEvent() throws Exception {
		launch();
		feed(event(dayOfMonth(10), dayOfMonth(11), "Ugadi"));
		String id = userEvent("Birthday", "Swim", dayOfMonth(10) + " 09:00 AM", dayOfMonth(10) + " 10:00 AM", "", "");
		SimpleCalendarViewActivity calendar = start(SimpleCalendarViewActivity.class);
		tap((GridView) calendar.findViewById(R.id.calendar), dayOfMonth(10));
		Intent popup = started(calendar);
		assertEquals(Popupeventlist.class.getName(), popup.getComponent().getClassName());
		// totalevent counts the feed lines, which precede the user's lines in arraydata.
		assertEquals(1, popup.getIntExtra("totalevent", -1));
		assertEquals(Arrays.asList("Ugadi", "Birthday - Swim"), popup.getStringArrayListExtra("arraydata"));
		assertEquals(id, SimpleCalendarViewActivity.myevent_list.get(0).getId());

		ListView rows = start(Popupeventlist.class, popup).findViewById(R.id.gen_my_event);
		// The user's row drawn in the recycled view of the feed row above it.
		View row = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
		((Button) row.findViewById(R.id.btn)).performClick();
		// Deleting takes two positive answers: the option dialog, then the confirmation.
		assertEquals("Choose your option", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Do you really want to delete this event?", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(query("SELECT ID FROM addevent").isEmpty());
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void emptyDayOpensMyEventAndDayButtonsPassTheShownDay() throws Exception {
		launch();
		SimpleCalendarViewActivity calendar = start(SimpleCalendarViewActivity.class);
		// Nothing is seeded, so day 5 has no entries and opens MyEvent on its own date.
		tap((GridView) calendar.findViewById(R.id.calendar), dayOfMonth(5));
		Intent myevent = started(calendar);
		assertEquals(MyEvent.class.getName(), myevent.getComponent().getClassName());
		assertEquals(todaykey(dayOfMonth(5)), myevent.getStringExtra("todaykey"));

		calendar.findViewById(R.id.genevent).performClick();
		Intent generic = started(calendar);
		assertEquals(GenericEvent.class.getName(), generic.getComponent().getClassName());
		// With pos 0 the day buttons pass today, not the 1st.
		assertEquals(todaykey(day(0)), generic.getStringExtra("todaykey"));
		calendar.findViewById(R.id.nextMonth).performClick();
		calendar.findViewById(R.id.timeevent).performClick();
		Intent timeline = started(calendar);
		assertEquals(TimeEvent.class.getName(), timeline.getComponent().getClassName());
		// After one step forward the timeline gets the 1st of next month.
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.MONTH, 1);
		assertEquals(todaykey(DAY.format(first.getTime())), timeline.getStringExtra("todaykey"));
	}
}
