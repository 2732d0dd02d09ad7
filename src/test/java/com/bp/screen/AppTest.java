package com.bp.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Looper;

import com.bp.db.DbUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the app's start, its data and the stand-in's feed file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd");
	android.app.Application app;

	@Before
	public void resetApp() {
		app = RuntimeEnvironment.getApplication();
		// AsyncTasks run their background part at once, on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Settings.langselect = null;
		Settings.calselect = null;
		Settings.locselect = null;
		SimpleCalendarViewActivity.pos = 0;
		SplashScreen.eventmodify_status = false;
		SplashScreen.running = false;
		SplashScreen.kannadasupported = "default";
		SplashScreen.brand_bean = new ArrayList<>();
		SplashScreen.app_preferences = prefs();
		SplashScreen.editor = prefs().edit();
		LoginScreen.internetstatus = false;
		// The alarm screen's player plays the default alarm sound, a one-second sound here.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void stopAlarmTimer() {
		if (SplashScreen.myTimer != null)
			SplashScreen.myTimer.cancel();
	}

	android.content.SharedPreferences prefs() {
		return app.getSharedPreferences("mypref", Context.MODE_PRIVATE);
	}

	/** Starts the app from the launcher: settings, tables and alarm timer. */
	SplashScreen open() {
		return start(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage("com.bp.screen"));
	}

	/** Starts the app from the launcher as a registered user. */
	SplashScreen launch() {
		prefs().edit().putString("loginstatus", "Asha&&asha@mail.example&&Male&&India").commit();
		return open();
	}

	<T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	<T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return start(screen, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last screen started since the previous call (Robolectric hands the latest first). */
	static Intent started(Activity activity) {
		Intent last = shadowOf(activity).getNextStartedActivity();
		while (shadowOf(activity).getNextStartedActivity() != null)
			;
		return last;
	}

	static String startedName(Activity activity) {
		return started(activity).getComponent().getClassName();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** yyyyMMdd of today plus the given days. */
	static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return DAY.format(cal.getTime());
	}

	/** The "todaykey" extra of the day screens, e.g. "05 March Wednesday 2014". */
	static String todaykey(String yyyyMMdd) throws Exception {
		return new SimpleDateFormat("dd MMMM EEEE yyyy", java.util.Locale.ENGLISH).format(DAY.parse(yyyyMMdd));
	}

	/** One feed object: dtstart, dtend, summary, categories, description, language. */
	static String[] event(String dtstart, String dtend, String summary, String categories, String description, String language) {
		return new String[] { dtstart, dtend, summary, categories, description, language };
	}

	static String[] event(String dtstart, String dtend, String summary) {
		return event(dtstart, dtend, summary, "Events", "Festival", "English");
	}

	/** The feed as the server sends it, in the order of SplashScreen.parseresult's keys. */
	static String feedJson(String[]... events) throws Exception {
		JSONArray array = new JSONArray();
		for (String[] e : events) {
			JSONObject o = new JSONObject();
			o.put("uid", e[2] + "@feed").put("dtstamp", "20260101T000000Z").put("transp", "TRANSPARENT").put("description", e[4]).put("summary", e[2])
					.put("categories", e[3]).put("class", "PUBLIC").put("last_modified", "20260101T000000Z").put("dtstart", e[0]).put("dtend", e[1])
					.put("status", "CONFIRMED").put("calendar_type", "Hindu").put("language", e[5]);
			array.put(o);
		}
		return array.toString();
	}

	/** Stores feed events in eventlist as the app does with a server reply. */
	void feed(String[]... events) throws Exception {
		SplashScreen.parseresult(feedJson(events));
		DbUtil db = tables();
		db.insertintodatabase(SplashScreen.cal_bean);
		db.ClosingDatabase();
	}

	/** An open DbUtil on a database with the app's three tables. */
	DbUtil tables() {
		DbUtil db = new DbUtil(app);
		db.open();
		db.create1();
		db.create2();
		db.create3();
		return db;
	}

	/** A user event as Event saves one; returns its addevent ID. */
	String userEvent(String category, String title, String start, String end, String repeatday, String whichday) {
		DbUtil db = tables();
		db.addeventRow(category, "Generic", title, "Bangalore", start, end, "No", "No", "", repeatday, "Hindu", whichday, "English");
		db.ClosingDatabase();
		return query("SELECT max(ID) FROM addevent").get(0);
	}

	/** The first column of each row of a query on the app's database. */
	List<String> query(String sql, String... args) {
		SQLiteDatabase db = app.openOrCreateDatabase("bangalorepress", Context.MODE_PRIVATE, null);
		List<String> rows = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext())
				rows.add(c.getString(0));
		}
		db.close();
		return rows;
	}

	/** Writes what the stand-in serves: "event" lines with 13 fields and "brand" lines. */
	static void serve(String brand, String[]... events) throws Exception {
		StringBuilder tsv = new StringBuilder("brand\t1\t" + brand + "\n");
		for (String[] e : events)
			tsv.append(String.join("\t", "event", e[2] + "@feed", "20260101T000000Z", "TRANSPARENT", e[4], e[2], e[3], "PUBLIC", "20260101T000000Z", e[0], e[1], "CONFIRMED", "Hindu", e[5])).append("\n");
		File file = new File(System.getenv("STUB_DATA"));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), tsv.toString().getBytes(StandardCharsets.UTF_8));
	}
}
