/*
 * Runs the network paths against a local server whose content is set with serve(brand, events...).
 * Registration stores the login status, feed and brand. The later splash, the settings update and
 * the daily timer task each re-fetch the feed. With the server script stopped, the stored feed
 * must survive and registration must carry on with a queued retry.
 */
package com.bp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the app's servers, here the stand-in of stubs/. */
public class ServerTest extends AppTest {
	/**
	 * Fills in only the name and email fields, submits, and runs the looper so that the screen's
	 * response is complete. The screen is returned so its started intent can be checked.
	 */
	LoginScreen register(String name, String email) {
		LoginScreen login = start(LoginScreen.class);
		((EditText) login.findViewById(R.id.name)).setText(name);
		((EditText) login.findViewById(R.id.email)).setText(email);
		login.findViewById(R.id.submit).performClick();
		idle();
		return login;
	}

	@Test
	public void registrationStoresLoginFeedAndBrands() throws Exception {
		// The device brand is set with ShadowBuild, and the feed is served under that brand. It is
		// stored upper-cased.
		ShadowBuild.setBrand("calbrand");
		serve("calbrand", event(day(0), day(1), "Ugadi"), event(day(0), day(1), "ಯುಗಾದಿ", "Events", "Festival", "Kannada"));
		open();
		LoginScreen login = register("Asha", "asha@mail.example");
		assertEquals("success", prefs().getString("loginstatus", null));
		assertEquals("Kannada", prefs().getString("kannadasupport", null));
		// ORDER BY ID keeps the feed's order: the English entry first, then the Kannada one.
		assertEquals(Arrays.asList("Ugadi", "ಯುಗಾದಿ"), query("SELECT SUMMARY FROM eventlist ORDER BY ID"));
		assertEquals(Arrays.asList("CALBRAND"), query("SELECT BRAND_NAME FROM listof_brand"));
		assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(login));
		// After a successful request, no retry service is queued.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void badFormShowsItsMessageAndSendsNothing() {
		// started() is called here only for its effect: it takes the launcher's start, so
		// started(login) later sees only the login screen's own start.
		started(open());
		// A blank email, one with a space, and one without '@' are each rejected before any
		// request is made.
		register("Asha", " ");
		assertEquals("Please fill the Login credentials", dialogMessage());
		register("Asha", "asha mail@x.example");
		assertEquals("Invalid Email-id", dialogMessage());
		LoginScreen login = register("Asha", "asha.mail.example");
		assertEquals("Invalid Email-id", dialogMessage());
		// Nothing is started and no login status is stored.
		assertNull(started(login));
		assertNull(prefs().getString("loginstatus", null));
	}

	@Test
	public void registrationRetryReachesTheSecondHost() throws Exception {
		LoginScreen.login_credentials_string = "Asha&&asha@mail.example&&Male&&India";
		Intent intent = new Intent(app, Myservice.class).putExtra("loginkey", LoginScreen.login_credentials_string);
		// The service is built and onHandleIntent is called directly, with no queue involved.
		Myservice service = Robolectric.buildIntentService(Myservice.class, intent).create().get();
		service.onHandleIntent(intent);
		// result starts as "Invalid" and is replaced later. It is polled up to 100 times at 100
		// ms, which is 10 s in all.
		for (int i = 0; i < 100 && service.result.equals("Invalid"); i++)
			Thread.sleep(100);
		assertEquals("success", service.result);
	}

	@Test
	public void newSplashRefetchesTheFeedAndOpensTheCalendar() throws Exception {
		launch();
		feed(event(day(0), day(1), "Old event"));
		serve("calbrand", event(day(0), day(1), "Ugadi"), event(day(2), day(3), "Holi"));
		NewSplashscreen splash = start(NewSplashscreen.class);
		// The served feed replaces the old row completely.
		assertEquals(Arrays.asList("Ugadi", "Holi"), query("SELECT SUMMARY FROM eventlist ORDER BY ID"));
		assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(splash));

		// With no login stored, it does not open the calendar.
		prefs().edit().remove("loginstatus").commit();
		splash = start(NewSplashscreen.class);
		// The splash shows a dialog and starts nothing.
		assertEquals("Please check internet connection", dialogMessage());
		assertNull(started(splash));
	}

	@Test
	public void settingsUpdateRefetchesAndOffersKannadaToAListedBrand() throws Exception {
		ShadowBuild.setBrand("calbrand");
		launch();
		feed(event(day(0), day(1), "Old event"));
		serve("calbrand", event(day(0), day(1), "Ugadi"), event(day(2), day(3), "Holi"));
		Settings settings = start(Settings.class);
		// Pressing update re-fetches the feed and then opens the calendar.
		settings.findViewById(R.id.update).performClick();
		idle();
		assertEquals(Arrays.asList("Ugadi", "Holi"), query("SELECT SUMMARY FROM eventlist ORDER BY ID"));
		assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(settings));

		settings = start(Settings.class);
		settings.findViewById(R.id.languagesp).performClick();
		// The language dialog's kannada button is a public field, set here before confirming.
		settings.kannada.setChecked(true);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Kannada", prefs().getString("langselect", null));
		assertEquals("Settings saved successfully", dialogMessage());
	}

	@Test
	public void settingsRefuseKannadaToAnUnlistedBrand() throws Exception {
		ShadowBuild.setBrand("otherbrand");
		launch();
		start(Settings.class).findViewById(R.id.languagesp).performClick();
		// For a brand outside the served list, only a toast appears and no language is stored.
		assertEquals("Regional language is not supported on this device", ShadowToast.getTextOfLatestToast());
		assertNull(prefs().getString("langselect", null));
	}

	/** Runs the daily refresh that the screen's 24-hour timer would run. */
	static void runDailyRefresh(Activity screen) throws Exception {
		for (int i = 1;; i++) {
			Class<?> inner = Class.forName(screen.getClass().getName() + "$" + i);
			if (TimerTask.class.isAssignableFrom(inner)) {
				// The task is built with only the screen as its enclosing instance. This works
				// only if the task captures nothing else.
				Constructor<?> task = inner.getDeclaredConstructors()[0];
				task.setAccessible(true);
				((TimerTask) task.newInstance(screen)).run();
				return;
			}
		}
	}

	@Test
	public void dailyRefreshRefetchesTheFeed() throws Exception {
		launch();
		feed(event(day(0), day(1), "Old event"));
		serve("calbrand", event(day(0), day(1), "Ugadi"));
		runDailyRefresh(start(LoginScreen.class));
		assertEquals(Arrays.asList("Ugadi"), query("SELECT SUMMARY FROM eventlist"));
		serve("calbrand", event(day(2), day(3), "Holi"));
		// The screen is only constructed, not created, so its task runs without onCreate.
		runDailyRefresh(Robolectric.buildActivity(NewSplashscreen.class).get());
		assertEquals(Arrays.asList("Holi"), query("SELECT SUMMARY FROM eventlist"));
	}

	/**
	 * Runs the server's control script with "stop" or "start". A non-zero exit fails the test at
	 * once.
	 */
	static void standIn(String command) throws Exception {
		assertEquals(0, new ProcessBuilder("bash", "stubs/stand-in.sh", command).inheritIO().start().waitFor());
	}

	@Test
	public void withTheServersDownRefreshesKeepTheStoredFeed() throws Exception {
		launch();
		feed(event(day(0), day(1), "Ugadi"));
		standIn("stop");
		try {
			// With the server down, NewSplashscreen still opens the calendar, and the stored feed
			// is kept.
			assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(start(NewSplashscreen.class)));
			assertEquals(Arrays.asList("Ugadi"), query("SELECT SUMMARY FROM eventlist"));
			runDailyRefresh(start(LoginScreen.class));
			assertEquals(Arrays.asList("Ugadi"), query("SELECT SUMMARY FROM eventlist"));
			runDailyRefresh(Robolectric.buildActivity(NewSplashscreen.class).get());
			assertEquals(Arrays.asList("Ugadi"), query("SELECT SUMMARY FROM eventlist"));
		} finally {
			// The server is restarted in finally so that later tests find it running.
			standIn("start");
		}
	}

	@Test
	public void withTheServersDownRegistrationGoesOnAndRetriesLater() throws Exception {
		open();
		feed(event(day(0), day(1), "Ugadi"));
		standIn("stop");
		try {
			// A direct request reports "failure" while the server is down.
			assertEquals("failure", SplashScreen.SendRequestandparse());
			LoginScreen login = register("Asha", "asha@mail.example");
			// Registration queues Myservice with the credentials. The gender and country fields
			// were left untouched, so the key carries their defaults.
			Intent retry = shadowOf(app).getNextStartedService();
			assertEquals(Myservice.class.getName(), retry.getComponent().getClassName());
			assertEquals("Asha&&asha@mail.example&&Male&&Afghanistan", retry.getStringExtra("loginkey"));
			assertEquals(Arrays.asList("Ugadi"), query("SELECT SUMMARY FROM eventlist"));
			assertEquals(SimpleCalendarViewActivity.class.getName(), startedName(login));
		} finally {
			standIn("start");
		}
	}
}
