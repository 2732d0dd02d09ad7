/*
 * Sends the saved login details to the server from an IntentService, retrying on a Timer until
 * some reply other than "failure" comes back. onHandleIntent passes LoginScreen's static login
 * string to Senduserdatatoserver. The timer task keeps its whole state in the result field:
 * "Invalid" before the first attempt, "failure" after an error, or the server's trimmed reply.
 * Both branches of the task build the same GET request.
 */
package com.bp.screen;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bp.db.DbUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Myservice extends IntentService
{


	public Myservice()
	{
		// IntentService uses this name for its worker thread.
		super("Service");
	}
	private static String DATABASE_NAME="bangalorepress";
	private SQLiteDatabase myDataBase; 
	static DbUtil db;

	String res=null;
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Reads the static field that LoaderTask set before starting this service, and ignores the
		// "loginkey" extra.
		Senduserdatatoserver(LoginScreen.login_credentials_string);
		
	}

	/**
	 * Starts as "Invalid" so that the first timer run takes the first branch. After that it holds
	 * either "failure" or a reply.
	 */
	String result="Invalid";

	private void Senduserdatatoserver(final String login_string)
	{
		final Timer tim=new Timer();
		// retries the registration every 100 seconds while it has not been sent or has failed
		TimerTask timtsk=new TimerTask(){

			@Override
			public void run() {
				
				// If result already holds a reply, neither branch sends anything, and the check
				// below cancels the timer.
				if(result.equals("Invalid"))
				{
					// Expects name&&email&&gender&&country and skips the part at index 2. A string
					// with fewer than four parts throws inside the try, which counts as "failure"
					// and leads to another attempt.
					String[] login_values=login_string.split("&&");
					String url = "https://calendar-sync.example/api/client.php";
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
						BufferedReader reader=new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()));
						StringBuffer sb = new StringBuffer("");
						String line = "";
						String NL = System.getProperty("line.separator");
						while ((line = reader.readLine()) != null) 
						{
							sb.append(line + NL);
						}
						reader.close();
						// Any body, even an empty one, counts as a reply and stops the retries.
						result=sb.toString();
						result=result.trim();
					}
					catch(UnsupportedEncodingException e)
					{
						result="failure";
					}
					catch(Exception e)
					{
						result="failure";						
					}
				}
				else if(result.equals("failure"))
				{
					// Retry path. It sends the same parameters as the first attempt and updates
					// result in the same way.
					String[] login_values=login_string.split("&&");
					String url = "https://calendar-sync.example/api/client.php";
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
						BufferedReader reader=new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()));
						StringBuffer sb = new StringBuffer("");
						String line = "";
						String NL = System.getProperty("line.separator");
						while ((line = reader.readLine()) != null) 
						{
							sb.append(line + NL);
						}
						reader.close();
						result=sb.toString();
						result=result.trim();
					}
					catch(UnsupportedEncodingException e)
					{
						result="failure";						
					}
					catch(Exception e)
					{
						result="failure";						
					}
				}
				// A reply ends the retries and the timer's thread.
				if(!result.equals("failure"))
					tim.cancel();
			}
			
		};
		// Delay 0 makes the first attempt run at once. The timer keeps firing after onHandleIntent
		// returns, until result holds a reply.
		tim.scheduleAtFixedRate(timtsk, 0,100000);
	}

	private void UpdateDataBase1()
	{
		myDataBase=getApplicationContext().openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		db=new DbUtil(getApplicationContext());
		db.open();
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
		db.ClosingDatabase();
		myDataBase.close();
	}

}
