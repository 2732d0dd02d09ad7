package com.bp.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Not a test: starts the app in Robolectric from the manifest's launcher entry, with the stand-in
 * servers of stubs/ up, and prints each screen it passes: the login form, filled in and sent, then
 * the month calendar with the number of entries of each day (README, "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// The AsyncTasks' background work runs on the calling thread, so each step ends before the next.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bp.screen");
		Activity screen = show(launch);
		if (screen instanceof LoginScreen) {
			((EditText) screen.findViewById(R.id.name)).setText("Asha");
			((EditText) screen.findViewById(R.id.email)).setText("asha@mail.example");
			System.out.println("-> Submit as Asha, asha@mail.example");
			screen.findViewById(R.id.submit).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			screen = show(shadowOf(screen).getNextStartedActivity());
		}
	}

	/** Starts a screen and prints its texts; a screen that hands on at once shows the next one. */
	static Activity show(Intent intent) {
		Activity screen;
		try {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + screen.getClass().getSimpleName());
		StringBuilder texts = new StringBuilder();
		print(screen.getWindow().getDecorView(), texts);
		System.out.println(texts.toString().trim());
		Intent next = shadowOf(screen).getNextStartedActivity();
		return screen.isFinishing() && next != null ? show(next) : screen;
	}

	static void print(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof AbsSpinner) {
			texts.append(((AbsSpinner) view).getSelectedItem()).append(' ');
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), texts);
				texts.append(list.getClass().getSimpleName().equals("GridView") && i % 7 == 6 ? "\n" : " | ");
			}
			texts.append("\n");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), texts);
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append(' ');
		}
	}
}
