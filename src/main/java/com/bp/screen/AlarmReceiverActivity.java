/*
 * Shows a full-screen alarm page that wakes the device, shows the alarm name passed in the
 * starting intent's "tt_name" extra, and plays the default alarm sound until the user dismisses
 * it. onCreate acquires a wake lock, builds the page and calls playSound, which gets its sound URI
 * from getAlarmUri. The stop button, the back key and onStop each stop the player, clear the
 * shared SplashScreen.running flag and finish the activity. The stop button also returns to
 * SimpleCalendarViewActivity, and onDestroy releases the player.
 */
package com.bp.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bp.support.Fontstyle;

import java.io.IOException;

public class AlarmReceiverActivity extends Activity 
{
	private MediaPlayer mMediaPlayer;
	private TextView titl_name;
	private PowerManager.WakeLock wl;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The extras bundle is read without a null check, so the starting intent must carry
		// extras; the "tt_name" value is appended to the title view below.
		String nameof_title = getIntent().getExtras().getString("tt_name");
		
	    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired,
	    // and ON_AFTER_RELEASE keeps it lit briefly after release; onStop or onBackPressed
	    // releases it.
	    wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|
	    PowerManager.ON_AFTER_RELEASE, "My Tag");
	    wl.acquire();

		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Show over the lock screen and switch the screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		this.setContentView(R.layout.alarm);

		Button stopAlarm = (Button) this.findViewById(R.id.stopAlarm);
		titl_name=(TextView)findViewById(R.id.titlename);
		// append adds the name after any text the layout already gives the view, rather than
		// replacing it.
		titl_name.append(nameof_title);
		
		titl_name.setTypeface(Fontstyle.getfonttype());
		stopAlarm.setTypeface(Fontstyle.getfonttype());

		// This acts on the press of a touch only, so a tap stops the alarm once. Returning false
		// leaves the event unconsumed.
		stopAlarm.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View arg0, MotionEvent arg1) 
			{
				if (arg1.getAction() != MotionEvent.ACTION_DOWN)
					return false;
				// mMediaPlayer is assigned by playSound at the end of onCreate, so it is set by
				// the time a touch can arrive.
				mMediaPlayer.stop();
				SplashScreen.running=false;
				AlarmReceiverActivity.this.finish();
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing calendar activity forward and removes
				// the activities above it instead of stacking a new copy.
				Intent i=new Intent(getApplicationContext(),SimpleCalendarViewActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				return false;
			}
		});
		playSound(this, getAlarmUri());
	}

	private void playSound(Context context, Uri alert) 
	{
		// The player is created before the try, so the field is set even when setDataSource
		// throws; the later stop and release calls use it.
		mMediaPlayer = new MediaPlayer();
		try 
		{
			mMediaPlayer.setDataSource(context, alert);
			final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			// When the alarm stream is muted, the player is never prepared or started. Example:
			// volume 0 gives a silent alarm page; volume 5 routes the sound to the alarm stream,
			// prepares it synchronously, then starts playback.
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
		} 
		catch (IOException e) 
		{
			System.out.println("OOPS");
		}
	}

	//Get an alarm sound. Try for an alarm. If none set, try notification,
	//Otherwise, ringtone.
	private Uri getAlarmUri() 
	{
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

		if (alert == null) 
		{
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) 
			{
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}
		return alert;
	}

	
	protected void onStop() 
	{ 
		super.onStop();
		
		try {
			if (wl != null) {
				wl.release();
				// Nulling the field after release makes a later call, such as back followed by
				// onStop, skip a second release.
				wl = null;
			}

			mMediaPlayer.stop();
			SplashScreen.running=false;
			
			AlarmReceiverActivity.this.finish();
		} 
		catch (Exception e) 
		{
			// Repeats the stop, flag and finish steps so the activity still ends when the try
			// block throws part-way.
			mMediaPlayer.stop();
			SplashScreen.running=false;
			AlarmReceiverActivity.this.finish();

		}
	} 
	
	public void onBackPressed()
	{
		if (wl != null) {
			wl.release();
			wl = null;
		}
		
		mMediaPlayer.stop();
		SplashScreen.running=false;
		AlarmReceiverActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMediaPlayer.release();
	}

}
