/*
 * Tests where the launcher sends the user, and that every screen can start. A fresh install goes
 * to login. A stored version that differs from the current one clears both event tables and goes
 * to the re-fetching splash. Each screen is started with the extras it reads, and must inflate
 * some content.
 */
package com.bp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class LaunchTest extends AppTest {
	@Test
	public void launcherOpensLoginOnFreshInstall() {
		// open() runs with nothing stored, so no login status or version is present.
		assertEquals(LoginScreen.class.getName(), startedName(open()));
	}

	@Test
	public void newVersionDropsTheEventTablesAndRefetches() throws Exception {
		feed(event(day(0), day(1), "Ugadi"));
		userEvent("Birthday", "Asha", day(0) + " 09:00 AM", day(0) + " 10:00 AM", "", "");
		// The stored "0.9" differs from the "1.0" that the launch writes back.
		prefs().edit().putString("version_name", "0.9").putString("version_code", "0").commit();
		assertEquals(NewSplashscreen.class.getName(), startedName(launch()));
		assertEquals("1.0", prefs().getString("version_name", null));
		// The UNION of both id columns is empty only if both the feed table and the user table
		// were cleared.
		assertTrue(query("SELECT ID FROM eventlist UNION SELECT ID FROM addevent").isEmpty());
	}

	@Test
	public void everyScreenOpens() throws Exception {
		launch();
		String today = todaykey(day(0));
		// Each intent carries the extras its screen reads: "todaykey" for the day screens, a count
		// and titles for the event popup, "&&"-joined name, start and end for the agenda, and a
		// name for the alarm screen.
		Intent[] screens = { new Intent(app, LoginScreen.class), new Intent(app, NewSplashscreen.class), new Intent(app, SimpleCalendarViewActivity.class),
				new Intent(app, Popupeventlist.class).putExtra("totalevent", 1).putStringArrayListExtra("arraydata", new ArrayList<>(Arrays.asList("Ugadi", "Birthday - Asha"))),
				new Intent(app, GenericEvent.class).putExtra("todaykey", today), new Intent(app, MyEvent.class).putExtra("todaykey", today),
				new Intent(app, TimeEvent.class).putExtra("todaykey", today),
				new Intent(app, PopupAgenda.class).putExtra("eventdata", "Puja&&" + day(0) + "T100000&&" + day(0) + "T110000").putExtra("todaykey", today),
				new Intent(app, Event.class), new Intent(app, HolidayActivity.class), new Intent(app, Settings.class), new Intent(app, Contact.class),
				new Intent(app, PressAddress.class), new Intent(app, Help.class), new Intent(app, Feedback.class),
				new Intent(app, AlarmReceiverActivity.class).putExtra("tt_name", "Asha") };
		for (Intent screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = start((Class<Activity>) Class.forName(screen.getComponent().getClassName()), screen);
			// A screen whose layout was never set leaves android.R.id.content with no children.
			// The class name is the failure message, so it names the screen that failed.
			assertTrue(screen.getComponent().getClassName(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
		}
	}
}
