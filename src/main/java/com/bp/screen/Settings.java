/*
 * Lets the user pick a display language and a location, and refreshes the local event database
 * from the network. onCreate loads the saved choices from the "mypref" shared preferences, points
 * the shared bottom-bar buttons (static fields of SimpleCalendarViewActivity) at this layout, and
 * wires buttons that open radio-button dialogs. Each dialog's Done calls savethesettings, which
 * writes every key back and returns to the calendar. The language dialog opens only after
 * findsupport looks up the device brand in the listof_brand table. The update button runs
 * LoaderTask, whose worker step calls UpdateDataBase1, and that method leaves its outcome in
 * LoginScreen.internetstatus for onPostExecute to read.
 */
package com.bp.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.bean.Brandbean;
import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;

public class Settings extends Activity {

	/**
	 * True from onStart until onStop, so other code can tell whether this screen is currently
	 * visible.
	 */
	public static  boolean settingcontext = false;
	Button updatedata,language,location;
	private TextView titlesetting;
	RadioButton english,kannada;
	RadioButton bangalore,delhi,chennai;
	String res = null;
	/**
	 * Static, so the values outlive this instance; onCreate reloads them, savethesettings and
	 * UpdateDataBase1 overwrite them.
	 */
	static String langselect,calselect,locselect;
	String locations[];
	String languages[];
	String calendars[];
	private ProgressDialog dialog;
	ArrayAdapter<String> adapterForSpinner2;
	ArrayAdapter<String> adapterForSpinner3;
	ArrayAdapter<String> adapterForSpinner4;
	ArrayAdapter<String> adapterForSpinner5;
	static DbUtil db;
	private SQLiteDatabase myDataBase; 
	private static String DATABASE_NAME = "bangalorepress";
	private Button mFacebookBtn;
	/**
	 * kannadastatus starts true and is recomputed by findsupport; databasestatus turns true once
	 * findsupport sees a non-null brand list and stays true for this instance.
	 */
	boolean kannadastatus=true;
	boolean databasestatus = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		SplashScreen.app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		{
			
			// Each read uses the static's current value as the default, so a missing key keeps
			// whatever an earlier instance left; langselect, calselect and locselect must end up
			// non-null because they are dereferenced below.
			langselect = SplashScreen.app_preferences.getString("langselect", langselect);

			calselect = SplashScreen.app_preferences.getString("calselect", calselect);
			

			locselect = SplashScreen.app_preferences.getString("locselect", locselect);
			
			location = (Button)findViewById(R.id.locationsp);
			location.setTypeface(Fontstyle.getfonttype());
			location.setText(locselect);
			
			language = (Button)findViewById(R.id.languagesp);
			language.setTypeface(Fontstyle.getfonttype());
			language.setText(langselect);
			
			titlesetting = (TextView)findViewById(R.id.heading);
			titlesetting.setTypeface(Fontstyle.getfonttype());
			TextView location_ = (TextView)findViewById(R.id.loc);
			location_.setTypeface(Fontstyle.getfonttype());
			TextView language_ = (TextView)findViewById(R.id.lang);
			language_.setTypeface(Fontstyle.getfonttype());
		
			
			locations = this.getResources().getStringArray(R.array.array_loc);
			// The static bottom-bar fields are overwritten with this layout's views, so any later
			// use of those statics refers to this screen's buttons.
			SimpleCalendarViewActivity.home= (Button) findViewById(R.id.home);
			SimpleCalendarViewActivity.holiday = (Button)findViewById(R.id.holiday);
			SimpleCalendarViewActivity.settings = (Button)findViewById(R.id.settings);
			SimpleCalendarViewActivity.contact = (Button)findViewById(R.id.contact);
			SimpleCalendarViewActivity.event = (Button)findViewById(R.id.event);
			
			
			// Every tab gets the blank background and only the settings tab gets black text, which
			// marks it as the current tab.
			SimpleCalendarViewActivity.settings.setBackgroundResource(R.drawable.blank);
			SimpleCalendarViewActivity.home.setBackgroundResource(R.drawable.blank);
			SimpleCalendarViewActivity.holiday.setBackgroundResource(R.drawable.blank);
			SimpleCalendarViewActivity.event.setBackgroundResource(R.drawable.blank);
			SimpleCalendarViewActivity.contact.setBackgroundResource(R.drawable.blank);
			
			SimpleCalendarViewActivity.settings.setTextColor(Color.BLACK);
			updatedata = (Button)findViewById(R.id.update);
			updatedata.setTypeface(Fontstyle.getfonttype());
			updatedata.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new LoaderTask().execute();
				}
			});

			
			// Each tab finishes this screen and starts its target with FLAG_ACTIVITY_CLEAR_TOP,
			// which reuses an instance already in the back stack and drops the activities above
			// it.
			SimpleCalendarViewActivity.home.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Settings.this.finish();
					Intent in=new Intent().setClass(getApplicationContext(),SimpleCalendarViewActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}
			});
			
			SimpleCalendarViewActivity.holiday.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Settings.this.finish();
					Intent in=new Intent().setClass(getApplicationContext(), HolidayActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}
			});
			
			SimpleCalendarViewActivity.event.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Settings.this.finish();
					// The Event screen is opened with eventmodify_status reset to false.
					SplashScreen.eventmodify_status=false;
					Intent in=new Intent().setClass(getApplicationContext(), Event.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					
				}
			});
			
			// Tapping the settings tab does nothing, since this screen is the one shown.
			SimpleCalendarViewActivity.settings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			
			SimpleCalendarViewActivity.contact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Settings.this.finish();
					Intent in=new Intent().setClass(getApplicationContext(), Contact.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					
				}
			});
			
			// Only the exact text "English" selects settingtitle1; any other saved language gets
			// settingtitle2.
			if (langselect.equals("English")) {
				titlesetting.setText(R.string.settingtitle1);
			} else {
				titlesetting.setText(R.string.settingtitle2);
			}
			
			
			// move the saved selection to the front of each list
			locations = this.getResources().getStringArray(R.array.array_loc);
			// Each match is bubbled to index 0, keeping the others in order: for ["A","B","C"]
			// with a saved "c", i=2; j=2 gives ["A","C","B"], j=1 gives ["C","A","B"]. Matching
			// ignores case.
			for(int i=0;i<locations.length;i++)
			{
				if(locselect.equalsIgnoreCase(locations[i]))
				{
					  String temp = locations[i];
					  for(int j=i;j>0;j--)
					  {
						  locations[j]= locations[j-1];
						  locations[j-1]=temp;
					  }
				}
			}
			
			
			languages = this.getResources().getStringArray(R.array.array_lang);
			for(int i=0;i<languages.length;i++)
			{
				// Same rotation as above, keyed on the saved language.
				if(langselect.equalsIgnoreCase(languages[i]))
				{
					  String temp = languages[i];
					  for(int j=i;j>0;j--)
					  {
						  languages[j]= languages[j-1];
						  languages[j-1]=temp;
					  }
				}
			}
			
			
			calendars = this.getResources().getStringArray(R.array.array_cal);
			for(int i=0;i<calendars.length;i++)
			{
				// Same rotation, keyed on the saved calendar.
				if(calselect.equalsIgnoreCase(calendars[i]))
				{
					  String temp = calendars[i];
					  for(int j=i;j>0;j--)
					  {
						  calendars[j]= calendars[j-1];
						  calendars[j-1]=temp;
					  }
					
				}
			}
		}
		
		{
			language.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// findsupport re-reads the database on every tap; the dialog opens only when a
					// brand list exists and the device brand matched one of its entries.
					findsupport();
					if(databasestatus)
					{
						if(kannadastatus)
						{
							showlanguagepopup();
						}
						else
						{

							Toast.makeText(getApplicationContext(), "Regional language is not supported on this device", Toast.LENGTH_LONG).show();
						}
					}
					else{

						// With no brand list, findsupport has already shown its "update the
						// database first" alert, and this toast appears over it.
						Toast.makeText(getApplicationContext(), "Regional language is not supported on this device", Toast.LENGTH_LONG).show();
					}
					
				}
			});
		}
		
		
		
		{
			location.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					locationpopup();
				}
			});
		}

	}
	
	
	private void showlanguagepopup() 
	{
		 AlertDialog.Builder ab = new AlertDialog.Builder(this);
		 // A new layout is inflated on each call and the radio-button fields are reassigned, so
		 // the Done handler reads the buttons of the dialog just shown.
		 View checkboxLayout = getLayoutInflater().inflate(R.layout.language_category, null);
		 ab.setView(checkboxLayout);
		 english = (RadioButton) checkboxLayout.findViewById(R.id.checkBox1);
		 kannada = (RadioButton) checkboxLayout.findViewById(R.id.checkBox2);
		 // Preselection comes from the button text: exactly "English" checks english, anything
		 // else checks kannada.
		 if(language.getText().toString().equals("English"))
		 {
			 english.setChecked(true);
		 }
		 else
		 {
			 kannada.setChecked(true);
		 }
		 if(english.isChecked())
			{
				 english.setChecked(true);
			}
			 else
			{
				english.setChecked(false);
			}

			if(kannada.isChecked())
			{
				kannada.setChecked(true);
				
			}
			else
			{
				kannada.setChecked(false);
			}
		 
		 ab.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// English wins when checked; Kannada is kept only while kannadastatus is true,
				// else the text falls back to English with a toast. Saving happens in every case,
				// even if neither button is checked.
				if(english.isChecked())
				{
					language.setText("English");
				}
				else if(kannada.isChecked())
				{
					if(kannadastatus)
					{
						language.setText("Kannada");	
					}
					else
					{
						language.setText("English");
						Toast.makeText(getApplicationContext(), "Your device does not support kannada language.", Toast.LENGTH_LONG).show();
					}
				}
				savethesettings();
			}
		});
		 AlertDialog abd = ab.create();
			abd.show();
		
		
	}

	private void locationpopup()
	{
		 AlertDialog.Builder ab = new AlertDialog.Builder(this);
		 View checkboxLayout = getLayoutInflater().inflate(R.layout.location_category, null);
		 ab.setView(checkboxLayout);
		 bangalore = (RadioButton) checkboxLayout.findViewById(R.id.checkBox1);
		 delhi = (RadioButton) checkboxLayout.findViewById(R.id.checkBox2);
		 chennai = (RadioButton) checkboxLayout.findViewById(R.id.checkBox3);
		 // Exact text "Bangalore" or "Delhi" picks those buttons; any other text, including other
		 // casing, checks chennai.
		 if(location.getText().toString().equals("Bangalore"))
		 {
			 bangalore.setChecked(true);
		 }
		 else if(location.getText().toString().equals("Delhi"))
		 {
			 delhi.setChecked(true);
		 }
		 else
		 {
			 chennai.setChecked(true);
		 }
		 if(bangalore.isChecked())
			{
				 bangalore.setChecked(true);
			}
			 else
			{
				bangalore.setChecked(false);
			}

			if(delhi.isChecked())
			{
				delhi .setChecked(true);
				
			}
			else
			{
				delhi.setChecked(false);
			}

			if(chennai.isChecked())
			{
				chennai.setChecked(true);
				
			}
			else
			{
				chennai.setChecked(false);
			}
		 ab.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Anything other than bangalore or delhi checked is saved as Chennai.
				if(bangalore.isChecked())
				{
					location.setText("Bangalore");
				}
				else if(delhi.isChecked())
				{
					location.setText("Delhi");
				}
				else
				{
					location.setText("Chennai");	
				}
				savethesettings();
			}
		});
		 AlertDialog abd = ab.create();
			abd.show();
	}
	
	/**
	 * Copies both button texts into the statics and commits each key with its own editor;
	 * calselect is always stored as "Hindu". Because both dialogs end here, saving a language also
	 * re-saves the location currently on its button, and the reverse. The confirmation's OK
	 * returns to the calendar.
	 */
	private void savethesettings() 
	{
		langselect=language.getText().toString();
		SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
		SplashScreen.editor.putString("langselect", langselect);
		SplashScreen.editor.commit();

		calselect="Hindu";
		SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
		SplashScreen.editor.putString("calselect", calselect);
		SplashScreen.editor.commit();
		

		locselect=location.getText().toString();
		SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
		SplashScreen.editor.putString("locselect", locselect);
		SplashScreen.editor.commit();

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("Settings saved successfully");
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Settings.this.finish();
				Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		ad.show();

}
	@Override
	public void onBackPressed() 
	{
		// Unlike the tab handlers, going back also resets SimpleCalendarViewActivity.pos to 0
		// before returning to the calendar.
		SimpleCalendarViewActivity.pos=0;
		finish();
		Intent i = new Intent(this, SimpleCalendarViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	@Override
	protected void onStart() {
		settingcontext = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		settingcontext = false;
		super.onStop();
	};
	
	/**
	 * Returns this activity instance.
	 */
	public Settings appcontext() {
		return this;
	}


	/**
	 * The loop compares Build.BRAND with each list entry, ignoring case; a match sets
	 * kannadastatus true and returns, each miss sets it false, so the result is false unless some
	 * entry matches. Example: brand "abc", list ["XYZ","ABC"]: i=0 false, i=1 true and return.
	 * fetchbrandnames may append the same brand on every call, and such duplicates give the same
	 * result.
	 */
	private void findsupport() {

		fetchbrandnames();	
			if(SplashScreen.brand_bean!=null)
			{
				databasestatus = true;
				final String deviceName = Build.BRAND;
				if(SplashScreen.brand_bean.size()!=0)
				{
					for(int i=0;i<SplashScreen.brand_bean.size();i++)
					{
						if(deviceName.toLowerCase().equals(SplashScreen.brand_bean.get(i).getBrandname().toLowerCase()))
						{
							kannadastatus=true;
							return;
						}
						else if(!deviceName.toLowerCase().equals(SplashScreen.brand_bean.get(i).getBrandname().toLowerCase()))
						{
							kannadastatus=false;
						}
					}
				}
				else
				{
					kannadastatus=false;
				}
			}
			else
			{
				// With no brand list, databasestatus keeps its previous value and the alert's OK
				// only dismisses it.
				AlertDialog.Builder ad = new AlertDialog.Builder(Settings.this);
				ad.setMessage("Please Update the Database first.");
				ad.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						
						
					}
				});
				ad.show();
			}
	
	}
	
	/**
	 * Runs the query on its own SQLiteDatabase handle while a DbUtil is opened and closed around
	 * it. BRAND_NAME is matched against the upper-cased Build.BRAND, bound as a query parameter,
	 * and only the first row is read. A new Brandbean is stored in SplashScreen.brand on each call
	 * and appended to brand_bean only when a row matches.
	 */
	private void fetchbrandnames()
	{
		SplashScreen.brand = new Brandbean();
		myDataBase=getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();
		Cursor c=null;
		c = myDataBase.rawQuery("SELECT * FROM listof_brand WHERE BRAND_NAME = ?", new String[] { Build.BRAND.toUpperCase() });
		startManagingCursor(c);
    	if(c!=null && c.moveToNext())
    	{
    		String brandname = c.getString(c.getColumnIndex("BRAND_NAME"));
    		SplashScreen.brand.setBrandid(c.getString(c.getColumnIndex("ID")));
        	SplashScreen.brand.setBrandname(brandname);	
        	SplashScreen.brand_bean.add(SplashScreen.brand);
    	}
    	c.close();
		db.ClosingDatabase();
		myDataBase.close();
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * the progress dialog stays up until killdialog runs in onPostExecute.
	 */
	protected class LoaderTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(Settings.this, "Please wait...", "Loading...", true);
			dialog.show();
			new Thread(){			
				@Override
				public void run() {
				try 
				{
					sleep(8000);
				} 
				catch (Exception e) 
				{
				}
				}
			}.start();
		}

	
		protected void onPostExecute(Void result) 
		{
			// After a failed refresh, OK resets internetstatus to true, removes the progress
			// dialog and restarts this screen for another try; on success the calendar opens
			// directly.
			if(!LoginScreen.internetstatus)
				{
					AlertDialog.Builder ad = new AlertDialog.Builder(Settings.this);
					ad.setMessage("Please check internet connection");
					ad.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							LoginScreen.internetstatus = true;
							killdialog();
							finish();
							Intent i = new Intent(getApplicationContext(), Settings.class);
							startActivity(i);
						}
					});
					ad.show();
				}

			else 
				{
					killdialog();
					finish();
					Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
					startActivity(i);
				}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Refreshes the brand list through LoginScreen, stores SplashScreen.kannadasupported
			// under "kannadasupport", then updates the event tables. SplashScreen.editor is
			// reassigned several times, and only the last editor gets the write.
			SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
			LoginScreen.fetchbrandname();
			SplashScreen.app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
			SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
			SplashScreen.editor.putString("kannadasupport", SplashScreen.kannadasupported);
			SplashScreen.editor.commit();
			UpdateDataBase1();

			return null;
		}

	}
	
	/**
	 * A saved "Kannada" is reset to "English" in preferences, while the static langselect keeps
	 * "Kannada". The sqlite_master query tells whether eventlist exists. If it does not, the
	 * tables are created, brands saved, and events fetched only while eventlist is empty. If it
	 * does, brands are saved and events fetched every time. internetstatus records whether the
	 * fetch returned the "failure" marker.
	 */
	private void UpdateDataBase1()
	{
		SplashScreen.app_preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		langselect = SplashScreen.app_preferences.getString("langselect", langselect);
		if(langselect.equals("Kannada"))
		{
			SplashScreen.editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
			SplashScreen.editor.putString("langselect", "English");
			SplashScreen.editor.commit();
		}
		myDataBase=getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		db = new DbUtil(getApplicationContext());
		db.open();
		Cursor c1 = myDataBase.rawQuery( "SELECT name FROM sqlite_master WHERE type='table' AND name='eventlist'", null);
		if (!c1.moveToFirst()){
			db.create1();
			db.create2();
			db.create3();

				db.savebrandname(SplashScreen.brand_bean);
				Cursor c2 = myDataBase.rawQuery( "SELECT * from eventlist", null);
				if(!c2.moveToFirst())
				{
				res = SplashScreen.SendRequestandparse();
				// res is compared with equals, so SendRequestandparse must return a non-null
				// string.
				if(!res.equals("failure"))
				{
				SplashScreen.parseresult(res);
				db.insertintodatabase(SplashScreen.cal_bean);
				LoginScreen.internetstatus = true;
				}
				else
				{
					LoginScreen.internetstatus = false;
				}
				}
				// In this branch, if eventlist already held rows, no fetch runs and internetstatus
				// keeps its previous value.
				c2.close();
		}
		else
		{
			db.savebrandname(SplashScreen.brand_bean);
			res = SplashScreen.SendRequestandparse();
			if(!res.equals("failure"))
			{
			SplashScreen.parseresult(res);
			// Example: 40 stored rows and 42 parsed events clear the table and insert all 42; 42
			// and 42 leave the stored rows as they are.
			Cursor c2 = myDataBase.rawQuery( "SELECT count(ID) from eventlist", null);
			int i;
			if(c2!=null)
			{
				c2.moveToFirst();
				i = c2.getInt(0);
				// Stored events are replaced only when the row count differs from the parsed
				// count.
				if (i != SplashScreen.cal_bean.size())
				{
				db.deleteAll();
				db.insertintodatabase(SplashScreen.cal_bean);
				}
				LoginScreen.internetstatus = true;
				c2.close();
			}
			}
			else
			{
				LoginScreen.internetstatus = false;
			}
		}
		c1.close();
		db.ClosingDatabase();
		myDataBase.close();	
	}
	/**
	 * Cancels the progress dialog shown by LoaderTask.onPreExecute.
	 */
	private void killdialog() {
		if(dialog!=null || dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
