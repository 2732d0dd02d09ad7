/*
 * Collects a name, e-mail and country, checks the two text fields, then runs LoaderTask so the
 * network and database work happens off the UI thread. The background step fetches the
 * device-brand list and records whether Build.BRAND is in it, refreshes the local eventlist tables
 * through DbUtil and SplashScreen's fetch and parse helpers, and sends the login string to the
 * server. If that reply is not "success", it starts Myservice, which reads the same static
 * login_credentials_string and keeps retrying. onPostExecute then stores a login status, schedules
 * a daily event refresh and opens SimpleCalendarViewActivity. Much of the shared state lives in
 * SplashScreen statics such as editor, app_preferences, brand_bean, cal_bean and kannadasupported.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bp.bean.Brandbean;
import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginScreen extends Activity
{
	/**
	 * Country names from the country_list string array, shown by the spinner in array order.
	 */
	String[] countrylist;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);

		heading=(TextView)findViewById(R.id.heading);
		heading.setTypeface(Fontstyle.getfonttype());
		
		name=(EditText)findViewById(R.id.name);
		name.setTypeface(Fontstyle.getfonttype());

		email=(EditText)findViewById(R.id.email);
		email.setTypeface(Fontstyle.getfonttype());

		country=(Spinner)findViewById(R.id.country);
		rl1=(RelativeLayout)findViewById(R.id.RelativeLayout1);
		// Tapping the background layout hides the soft keyboard for that window.
		rl1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rl1.getWindowToken(), 0);
			}
		});
		submit=(Button)findViewById(R.id.submit);
		submit.setTypeface(Fontstyle.getfonttype());
		countrylist=getResources().getStringArray(R.array.country_list);
		countryadaptor=new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,countrylist);
		country.setAdapter(countryadaptor);
		country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3)
			{
				// Keeps selectedcountry in step with the spinner, and it becomes the fourth part
				// of the login string.
				selectedcountry=country.getSelectedItem().toString();
			}
			public void onNothingSelected(AdapterView<?> arg0) 
			{

			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// trim() makes a whitespace-only name or e-mail count as empty, so "   " is
				// refused here.
				if(name.getText().toString().trim().length()==0 || email.getText().toString().trim().length()==0)
				{
					AlertDialog.Builder ad=new AlertDialog.Builder(LoginScreen.this);
					ad.setMessage("Please fill the Login credentials");
					ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							

						}
					});
					ad.show();
				}
				else
				{
					// An e-mail with an inner space is refused. It must also contain both "@" and
					// "." anywhere, in any order (for example, "a.b@c" passes), before LoaderTask
					// starts.
					if(email.getText().toString().trim().contains(" "))
					{
						AlertDialog.Builder ad=new AlertDialog.Builder(LoginScreen.this);
						ad.setMessage("Invalid Email-id");
						ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								

							}
						});
						ad.show();
					}
					else if(!email.getText().toString().trim().contains("@") || !email.getText().toString().trim().contains("."))
					{
						if(email.getText().toString().trim().contains(" "))
						{
							AlertDialog.Builder ad=new AlertDialog.Builder(LoginScreen.this);
							ad.setMessage("Invalid Email-id");
							ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									

								}
							});
							ad.show();
						}
						else
						{
							AlertDialog.Builder ad=new AlertDialog.Builder(LoginScreen.this);
							ad.setMessage("Invalid Email-id");
							ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									

								}
							});
							ad.show();
						}
					}
					else
					{
						// Each tap that passes the checks starts a new task instance.
						new LoaderTask().execute();
				
					}
				}
			}
		});
	}
	
	private EditText name;
	private EditText email;
	private Spinner country;
	private Button submit;
	private TextView heading;
	/**
	 * Holds the last reply from SplashScreen.SendRequestandparse, which is compared with the
	 * literal "failure".
	 */
	String res=null;
	/**
	 * Joined in as the third part of the login string. Loginthroughserver skips that part and
	 * sends gender=Male.
	 */
	String selectedgender="Male";
	String selectedcountry="Afghanistan";
	static ArrayAdapter<String> countryadaptor;
	/**
	 * Built in doInBackground as name&&email&&gender&&country, and read by Myservice from this
	 * static field.
	 */
	static String login_credentials_string=null; 
	private ProgressDialog dialog;
	private static String DATABASE_NAME="bangalorepress";
	private SQLiteDatabase myDataBase; 
	static DbUtil db;
	/**
	 * Set to true by UpdateDataBase1 after a usable event fetch. Nothing in this class sets it
	 * back to false.
	 */
	static boolean internetstatus=false;
	/**
	 * Holds the reply from Loginthroughserver, and onPostExecute later overwrites it with
	 * "success".
	 */
	String status=null;
	
	RelativeLayout rl1;
	
	/**
	 * Runs on the LoaderTask worker thread. It opens DATABASE_NAME directly for the sqlite_master
	 * and eventlist queries and uses a DbUtil for writes. It saves the brand list first. If
	 * eventlist is missing, it creates the tables and fetches only when eventlist has no rows. If
	 * eventlist exists, it fetches every time and replaces the rows. Both handles are closed at
	 * the end.
	 */
	private void UpdateDataBase1()
	{
		SplashScreen.app_preferences=getSharedPreferences("mypref",MODE_PRIVATE);
		myDataBase=getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		db=new DbUtil(getApplicationContext());
		db.open();

		db.savebrandname(SplashScreen.brand_bean);

		// sqlite_master lists the existing tables, so an empty cursor means eventlist does not
		// exist yet.
		Cursor c1=myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='eventlist'", null);
		if(!c1.moveToFirst())
		{
			db.create1();
			db.create2();
			db.create3();
			Cursor c2=myDataBase.rawQuery("SELECT * from eventlist",null);
			if(!c2.moveToFirst())
			{
				res=SplashScreen.SendRequestandparse();
				// Any reply except the exact string "failure" is parsed into SplashScreen.cal_bean
				// and inserted.
				if(!res.equals("failure"))
				{
					SplashScreen.parseresult(res);
					db.insertintodatabase(SplashScreen.cal_bean);
					internetstatus=true;
				}
			}
			c2.close();
		}
		else
		{
			res=SplashScreen.SendRequestandparse();
			if(!res.equals("failure"))
			{
				db.deleteAll();
				SplashScreen.parseresult(res);
				db.insertintodatabase(SplashScreen.cal_bean);
				internetstatus=true;
			}
		}
		c1.close();
		db.ClosingDatabase();
		myDataBase.close();
	}


	/**
	 * Like UpdateDataBase1, this deletes the rows only after a reply other than "failure", so a
	 * failed daily fetch keeps the old events.
	 */
	private void UpdateDataBase()
	{
		// Each run repeats UpdateDataBase1's check-and-fetch on the timer's own thread, but it
		// calls only create1 and create2, skips saving the brand list and leaves internetstatus
		// unchanged. 86400000 ms = 24 × 60 × 60 × 1000, and because the first delay is the same,
		// the first run comes a full day after scheduling.
		Timer time=new Timer();
		TimerTask timtask=new TimerTask(){

			@Override
			public void run() {
				SplashScreen.app_preferences=getSharedPreferences("mypref",MODE_PRIVATE);
				myDataBase=getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
				db=new DbUtil(getApplicationContext());
				db.open();

				Cursor c1=myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='eventlist'", null);
				if(!c1.moveToFirst())
				{

					db.create1();
					db.create2();
					Cursor c2=myDataBase.rawQuery("SELECT * from eventlist",null);
					if(!c2.moveToFirst())
					{
						res=SplashScreen.SendRequestandparse();
						if(!res.equals("failure"))
						{
							SplashScreen.parseresult(res);
							db.insertintodatabase(SplashScreen.cal_bean);

						}
					}
					c2.close();
				}
				else
				{

					res=SplashScreen.SendRequestandparse();
					if(!res.equals("failure"))
					{
						db.deleteAll();
						SplashScreen.parseresult(res);
						db.insertintodatabase(SplashScreen.cal_bean);

					}
				}
				c1.close();
				db.ClosingDatabase();
				myDataBase.close();
			}
		}
		;
		// refresh the event list once a day
		time.scheduleAtFixedRate(timtask,86400000,86400000);
	}
	public static String Loginthroughserver(String login_string)
	{
		String result = "";
		String[] login_values=login_string.split("&&");
		String url = "https://calendar-api.example/api/client.php";
		BufferedReader in = null;
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			url = url+ "?name=" + URLEncoder.encode(login_values[0], "UTF-8");
			url = url+ "&email=" + URLEncoder.encode(login_values[1], "UTF-8");
			url = url+ "&gender=Male";
			url = url+ "&country=" + URLEncoder.encode(login_values[3], "UTF-8");
			HttpGet request = new HttpGet(url);
			request.setHeader("Accept",
			"application/json");
			request.setHeader("content-type",
			"application/json");
			HttpResponse responsePOST = httpclient.execute(request);
			in=new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			// Lines are rejoined with the platform separator and then trimmed, so a body of
			// "success\n" compares equal to "success".
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) 
			{
				sb.append(line + NL);
			}
			in.close();
			result=sb.toString();
			result=result.trim();
			return result;
		}
		catch(UnsupportedEncodingException e)
		{
			return "failure";
		}
		catch(Exception e)
		{
			return "failure";
		}
		finally
		{
			if (in != null)
			{
				try 
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the brand list, stores it through parseandstore, then compares Build.BRAND with each
	 * brandname in lower case. A match sets kannadasupported to "Kannada" and stops the loop, and
	 * each miss sets "default". With an empty list the loop never runs, so kannadasupported keeps
	 * its earlier value. The same is true when any exception is swallowed below.
	 */
	public static void fetchbrandname()
	{
		String result = "";
		String url = "http://www.calendar-api.example/api/?action=devicelist";
		BufferedReader in = null;
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			request.setHeader("Accept",
			"application/json");
			request.setHeader("content-type",
			"application/json");
			HttpResponse responsePOST = httpclient.execute(request);
			in=new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) 
			{
				sb.append(line + NL);
			}
			in.close();
			result=sb.toString();
			result=result.trim();
			parseandstore(result);
			String manufacturer = Build.BRAND;
		    for(int index=0;index<SplashScreen.brand_bean.size();index++)
		    {
		    	System.out.println("Devicename is"+manufacturer.toLowerCase());
		    	System.out.println("Brandname is"+SplashScreen.brand_bean.get(index).getBrandname().toLowerCase());
		    	// Example: BRAND "Xyz" and brandname "XYZ" both become "xyz" and match.
		    	if(manufacturer.toLowerCase().equals(SplashScreen.brand_bean.get(index).getBrandname().toLowerCase()))
		    	{
		    		SplashScreen.kannadasupported="Kannada";
		    		break;
		    	}
		    	else
		    	{
		    		SplashScreen.kannadasupported="default";
		    	}
		    }
		    
		    System.out.println("kannadasupported is"+SplashScreen.kannadasupported);
		}
		catch(UnsupportedEncodingException e)
		{
		}
		catch(Exception e)
		{
		}
		finally
		{
			if (in != null)
			{
				try 
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Expects a JSON array of objects that have string fields brandid and brandname. brand_bean is
	 * replaced by a new list before parsing. If an item lacks a key, the list keeps only the items
	 * parsed before it, and a reply that is not an array leaves the list empty.
	 */
	public static void parseandstore(String result)
	{
		try
		{
			JSONArray jArray=new JSONArray(result);
			String[] keys=new String[] { "brandid", "brandname"};

			SplashScreen.brand_bean = new ArrayList<Brandbean>();

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jsonobject = jArray.getJSONObject(i);
				SplashScreen.brand=new Brandbean();

				SplashScreen.brand.setBrandid(jsonobject.getString(keys[0]));
				SplashScreen.brand.setBrandname(jsonobject.getString(keys[1]));
				SplashScreen.brand_bean.add(SplashScreen.brand);
				SplashScreen.brand=null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground does the network and
	 * database calls on a worker thread, and onPostExecute dismisses the dialog and moves on to
	 * the calendar.
	 */
	protected class LoaderTask extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute()
		{
			dialog=ProgressDialog.show(LoginScreen.this,"Please wait...", "Loading...", true);
			dialog.show();
			new Thread()
			{
				public void run()
				{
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



		protected void onPostExecute(Void unused)
		{
			status="success";
			// Stores "success" under loginstatus, replacing the login string that doInBackground
			// may have written under the same key.
			SplashScreen.editor.putString("loginstatus", "success");
			SplashScreen.editor.commit();
			if(status.equalsIgnoreCase("success"))
			{
				// The timer it starts keeps running after finish(), because it uses the
				// application context rather than this activity's window.
				UpdateDataBase();
				killdialog();
				finish();
				Intent i=new Intent(getApplicationContext(),SimpleCalendarViewActivity.class);
				// Both FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NO_HISTORY are in effect.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			}
			else
			{
				AlertDialog.Builder ad=new AlertDialog.Builder(LoginScreen.this);
				ad.setMessage("Please check internet connection");
				ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						finish();
					}
				});
				ad.show();
			}	

		}

		/**
		 * Order matters here. login_credentials_string is set before Loginthroughserver or
		 * Myservice reads it, and fetchbrandname fills brand_bean before UpdateDataBase1 saves it.
		 * The EditText values are read from this worker thread.
		 */
		protected Void doInBackground(Void... unused)
		{
				SplashScreen.editor=getSharedPreferences("mypref",MODE_PRIVATE).edit();
				login_credentials_string=name.getText().toString().trim()+"&&"+
				email.getText().toString().trim()+"&&"+
				selectedgender.trim()+"&&"+selectedcountry.trim();
				
				fetchbrandname();
				SplashScreen.app_preferences=getSharedPreferences("mypref",MODE_PRIVATE);
				SplashScreen.editor=getSharedPreferences("mypref",MODE_PRIVATE).edit();
				
				SplashScreen.editor.putString("kannadasupport"
						, SplashScreen.kannadasupported);
					SplashScreen.editor.commit();
				UpdateDataBase1();
				status=Loginthroughserver(login_credentials_string);
				// Only a reply equal to "success", ignoring case, stores the login string. Any
				// other reply, including "failure", hands the work to Myservice.
				if(status.equalsIgnoreCase("success"))
				{
					SplashScreen.editor.putString("loginstatus", login_credentials_string);
					SplashScreen.editor.commit();
				}
				else
				{
					// The extra carries the same string, but Myservice reads the static field
					// instead.
					Intent i=new Intent(getApplicationContext(), Myservice.class);
					i.putExtra("loginkey", login_credentials_string);
					startService(i);
				}
			return(null);
		}
	}
	
	/**
	 * Cancels the dialog only if it is still showing, and unlike onStop it keeps the reference.
	 */
	private void killdialog()
	{
		if((dialog!=null ) && (dialog.isShowing())) 
		{
			dialog.cancel();
		}
	}

	/**
	 * Cancels a showing progress dialog when the activity stops and sets the field to null, so a
	 * later killdialog does nothing.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		if((dialog!=null ) && (dialog.isShowing())) 
		{
			dialog.cancel();
			dialog=null;
		}
	}
}
