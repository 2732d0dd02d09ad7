package com.bp.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bp.db.DbUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash activity that refreshes the local event database on an AsyncTask worker thread, then
 * opens the calendar or shows a connection alert.
 */
public class NewSplashscreen extends Activity {

	private SQLiteDatabase myDataBase;
	private static String DATABASE_NAME = "bangalorepress";
    static DbUtil db;
	String status = null;
	String res = null;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		new LoaderTask().execute();
		

	}

	/**
	 * Runs once per launch from doInBackground, so the network request and database writes never
	 * touch the UI thread. Both the raw handle and DbUtil are opened here and closed at the end.
	 */
	private void UpdateDataBase1() {
				
				// Opening app settings
				SplashScreen.app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
				Settings.langselect = SplashScreen.app_preferences.getString("langselect", Settings.langselect);
				
				// The stored preference is reset to English, but Settings.langselect keeps the
				// value read above for the rest of this run.
				if(Settings.langselect.equals("Kannada"))
				{
					SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
					SplashScreen.editor.putString("langselect", "English");
					SplashScreen.editor.commit();
				}
				
				myDataBase = getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
				db = new DbUtil(getApplicationContext());
				db.open();
				Cursor c1 = myDataBase.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='eventlist'", null);
				// A missing eventlist table means first run. Tables are created, and events are
				// inserted only when the response is not "failure".
				if (!c1.moveToFirst()) {

					db.create1();
					db.create2();
					
					Cursor c2 = myDataBase.rawQuery(
							"SELECT * from eventlist", null);
	                if (!c2.moveToFirst()) {
					
	                	res = SplashScreen.SendRequestandparse();
					System.out.println(res);
					if (!res.equals("failure")) {
						SplashScreen.parseresult(res);
						db.insertintodatabase(SplashScreen.cal_bean);

					}
	                }
					c2.close();

				} else {
					// Existing rows are deleted only once the refetch succeeds, so a "failure"
					// response keeps the stored events.
					
					//Saving kannada support value
					LoginScreen.fetchbrandname();
					// Brand name and kannadasupport are refreshed on this path only, before the
					// events are refetched.
					SplashScreen.app_preferences = getSharedPreferences(
							"mypref", 0);
					SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE)
							.edit();
					SplashScreen.editor.putString("kannadasupport",
							SplashScreen.kannadasupported);
					SplashScreen.editor.commit();
					db.savebrandname(SplashScreen.brand_bean);
                   	
				res = SplashScreen.SendRequestandparse();
					if (!res.equals("failure")) {
						db.deleteAll();
						SplashScreen.parseresult(res);
						db.insertintodatabase(SplashScreen.cal_bean);
					}
				}

				c1.close();
				
				db.ClosingDatabase();
				myDataBase.close();
			}

	/**
	 * Repeating refresh on a Timer thread. Both the first delay and the period are 86400000 ms,
	 * which is 24 h (86400000 / 3600000). Every call creates another Timer that is not cancelled
	 * when this activity ends.
	 */
	private void UpdateDataBase() {
		
		Timer time = new Timer();
		time.scheduleAtFixedRate(new TimerTask() {		
			
			@Override
			public void run() {
			
				
				
				// Opening app settings
				SplashScreen.app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
				
				myDataBase = getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
				db = new DbUtil(getApplicationContext());
				db.open();
				Cursor c1 = myDataBase.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='eventlist'", null);
				if (!c1.moveToFirst()) {

					db.create1();
					db.create2();
					
					Cursor c2 = myDataBase.rawQuery(
							"SELECT * from eventlist", null);
	                if (!c2.moveToFirst()) {
					
	                	res = SplashScreen.SendRequestandparse();
					System.out.println(res);
					if (!res.equals("failure")) {
						SplashScreen.parseresult(res);
						db.insertintodatabase(SplashScreen.cal_bean);

					}
	                }
					c2.close();

				} else {
					// Unlike UpdateDataBase1, this path leaves brand name and kannadasupport
					// untouched.
                   	res = SplashScreen.SendRequestandparse();
					if (!res.equals("failure")) {
						db.deleteAll();
						SplashScreen.parseresult(res);
						db.insertintodatabase(SplashScreen.cal_bean);
					}
				}

				c1.close();
				
				db.ClosingDatabase();
				myDataBase.close();
			}

		}, 86400000, 86400000);

	}

	// an AsyncTask for executing the loading code in a Background thread:-

	protected class LoaderTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			dialog = ProgressDialog.show(NewSplashscreen.this, "Please wait...",
					"Loading...", true);
			dialog.show();

			// Creates a new thread
			new Thread() {

				public void run() {

					try {
						
						sleep(8000);
					} catch (Exception e) {

					}
				}
			}.start();

		}

		/*
		 * onPostExecute(Result) - <Result> value returned by the
		 * doInBackground() method. Gets executed after the doInBackground()
		 * method complete & hence we can update the values for the UI elements
		 * here which were impossible inside the AsyncTask
		 */
		protected void onPostExecute(Void result) {

			// The comparison ignores case but includes the trailing newline.
			if (status.equalsIgnoreCase("success\n")) {

				// Updating the database on a Timely Fashion
				UpdateDataBase();

				// Finishing first means pressing Back in the calendar does not return to this
				// splash.
				finish();
				Intent i = new Intent(getApplicationContext(),
						SimpleCalendarViewActivity.class);
				startActivity(i);

			} else {

				AlertDialog.Builder ad = new AlertDialog.Builder(
						NewSplashscreen.this);
				ad.setMessage("Please check internet connection");
				ad.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				ad.show();

			}
		}

		/*
		 * doInBackground(Params...) - <Params> They are the parameters
		 * definition of our AsyncTask and it is passed to the doInBackground()
		 * method as an incoming parameter
		 */
		protected Void doInBackground(Void... params) {

			UpdateDataBase1();

			status = null;

			try {
				// Opening app settings
				SplashScreen.app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
				// Fetching login status from shared preferences
				String loginstatus = SplashScreen.app_preferences.getString(
						"loginstatus", null);

				// Setting status, success or invalid
				if (loginstatus != null) {
					status = "success\n";
				} else {
					status = "invalid";
				}

			} catch (Exception e) {
				status = "invalid";
			}

			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Checks if the dialog is showing
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
