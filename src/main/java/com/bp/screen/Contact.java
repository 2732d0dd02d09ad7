/*
 * Shows the contact menu, whose three buttons open the address, help and feedback screens, and
 * wires the bottom tab bar to the other main screens. The tab buttons live in static fields of
 * SimpleCalendarViewActivity, so onCreate points those shared fields at this layout's views,
 * blanks every tab and marks the contact tab with black text. Each navigation finishes this
 * activity before starting its target with FLAG_ACTIVITY_CLEAR_TOP. Back returns to the calendar
 * after resetting its pos field.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bp.support.Fontstyle;

public class Contact extends Activity
{
	Button add, help, feedback,apppurchase;
	/**
	 * True only between onStart and onStop, so other code can tell whether this screen is visible.
	 */
	public static boolean contactcontext=false;
	private TextView titlecontact;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		add = (Button) findViewById(R.id.addbtn);
		help = (Button) findViewById(R.id.helpbtn);
		feedback = (Button) findViewById(R.id.feedbackbtn);
		titlecontact=(TextView) findViewById(R.id.ed2);
		
		add.setTypeface(Fontstyle.getfonttype());
		help.setTypeface(Fontstyle.getfonttype());
		feedback.setTypeface(Fontstyle.getfonttype());
		titlecontact.setTypeface(Fontstyle.getfonttype());
		
		// These assignments overwrite the shared static fields, so references to buttons from any
		// earlier layout are replaced by this layout's buttons.
		SimpleCalendarViewActivity.home=(Button)findViewById(R.id.home);
		SimpleCalendarViewActivity.holiday=(Button)findViewById(R.id.holiday);
		SimpleCalendarViewActivity.settings=(Button)findViewById(R.id.settings);
		SimpleCalendarViewActivity.contact=(Button)findViewById(R.id.contact);
		SimpleCalendarViewActivity.event=(Button)findViewById(R.id.event);
		// Every tab gets the same blank background; the current tab is set apart only by its text
		// colour below.
		SimpleCalendarViewActivity.contact.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.home.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.holiday.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.event.setBackgroundResource(R.drawable.blank);
		SimpleCalendarViewActivity.settings.setBackgroundResource(R.drawable.blank);
		
		SimpleCalendarViewActivity.contact.setTextColor(Color.BLACK);
		
		SimpleCalendarViewActivity.home.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
				Intent in = new Intent().setClass(getApplicationContext(), SimpleCalendarViewActivity.class);
		        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(in);
			}

	     });
		
		SimpleCalendarViewActivity.holiday.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
				Intent in = new Intent().setClass(getApplicationContext(), HolidayActivity.class);
		        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(in);
				
			}
		});

		
		SimpleCalendarViewActivity.event.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
				// Clears the shared SplashScreen.eventmodify_status flag before Event starts, so
				// Event opens with it false.
				SplashScreen.eventmodify_status=false;
				Intent in = new Intent().setClass(getApplicationContext(), Event.class);
		        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(in);
				
			}
		});
		
	
				
		SimpleCalendarViewActivity.settings.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
				Intent in = new Intent().setClass(getApplicationContext(), Settings.class);
		        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(in);
				
			}

        });
		
		// The contact tab's click does nothing because this screen is already showing.
		SimpleCalendarViewActivity.contact.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
			
				
			}
		});
		
		
	// Any value other than exactly "English" selects the second title; for example "english" gets
	// contacttiltle2. Settings.langselect must be non-null here.
	if (Settings.langselect.equals("English"))
	{	titlecontact.setText(R.string.contacttiltle1);
	}else{
		titlecontact.setText(R.string.contacttiltle2);
		}
	feedback.setOnClickListener(new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
		
			finish();
			
			Intent i=new Intent(getApplicationContext(),Feedback.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	});
	add.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			finish();
			
			
			Intent	i=new Intent(getApplicationContext(),PressAddress.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	});
	
	help.setOnClickListener(new View.OnClickListener() 
	{
		@Override 
		public void onClick(View v) 
		{
			finish();
			
			Intent d=new Intent(getApplicationContext(),Help.class);
			d.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(d);
		}
	});
		
}
	
	public void onBackPressed()
	{
		// Resets the calendar's shared pos field to 0 before returning to it, as Feedback does on
		// leaving.
		SimpleCalendarViewActivity.pos=0;
		finish();
		Intent i=new Intent(this,SimpleCalendarViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	protected void onStart() {
		// Set before super.onStart so the flag is already true while the start sequence runs.
		contactcontext = true;
		super.onStart();
	}

	protected void onStop() {
		contactcontext = false;
		super.onStop();
	}
	
	/**
	 * Returns this activity instance itself.
	 */
	public Contact appcontext() {
		return this;
	}
	}
