/*
 * Lets the user write a feedback message and passes it to a mail app the user picks, addressed to
 * the app's email string resource. Submit requires a non-blank subject, showing a dialog
 * otherwise, and clears both fields after starting the chooser. Cancel clears the fields, or
 * returns to the calendar when both are already empty. Back leads to the Contact screen, and
 * feedbackcontext is true only between onStart and onStop.
 */
package com.bp.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bp.support.Fontstyle;

public class Feedback extends Activity {
	Button sbmt,cancel;
	EditText sub,cont;
	public static boolean feedbackcontext=false;
	String subjectText,contentText,ccText;
	TextView name_of_event;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		sbmt=(Button)findViewById(R.id.submit);
		sub=(EditText)findViewById(R.id.subject_text);
		cont=(EditText)findViewById(R.id.EditText02);
		cancel=(Button)findViewById(R.id.cancel);
		name_of_event=(TextView)findViewById(R.id.name_of_event);
		sbmt.setTypeface(Fontstyle.getfonttype());
		sub.setTypeface(Fontstyle.getfonttype());
		cont.setTypeface(Fontstyle.getfonttype());
		cancel.setTypeface(Fontstyle.getfonttype());
		name_of_event.setTypeface(Fontstyle.getfonttype());
	    
		sbmt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			subjectText=sub.getText().toString();
				contentText=cont.getText().toString();
				// trim makes a subject of only spaces count as empty, while the body may be empty.
				// Example: subject "  " shows the dialog; subject "Hi" with no body is sent.
				if(subjectText.trim().length()==0){
					AlertDialog.Builder ad=new AlertDialog.Builder(Feedback.this);
					ad.setMessage("There's no text in the message subject");
					ad.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

							

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Pressing Ok clears the subject, removing any spaces that
									// made it blank.
									sub.setText("");
									
								}
							
							});
				
					ad.show();
				
					}
			
				
			
				else{
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			

					String recipients = getResources().getString(R.string.email);
					// EXTRA_EMAIL takes an array of addresses; here it holds the single recipient
					// from resources.
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {recipients});
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subjectText);
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,contentText);
					emailIntent.setType("text/plain");
					startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
				// The fields are cleared as soon as the chooser starts, not after the mail is
				// actually sent.
				sub.setText("");
				cont.setText("");
				}
			
				
			}
			
			

		
		});
		cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// These lengths are not trimmed, so a field holding only spaces counts as
				// non-empty: the first cancel clears it, and a second cancel leaves the screen.
				if(sub.getText().length()==0&&cont.getText().length()==0){
					callintent();
				}
				else{
				sub.setText("");
				cont.setText("");
				}
				
			}
			
			});
		
		
}

	

	
	private  void callintent(){
		// Resets the calendar's shared pos field to 0, then finishes and returns to the calendar
		// with CLEAR_TOP.
		SimpleCalendarViewActivity.pos=0;
		finish();
		Intent i=new Intent(this,SimpleCalendarViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	
	}
	public void onBackPressed() 
{
	// Back resets pos like callintent but goes to Contact rather than the calendar.
	SimpleCalendarViewActivity.pos=0;
		finish();
		Intent i=new Intent(this,Contact.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
}
	protected void onStart() {
		feedbackcontext = true;
		super.onStart();
	}

	protected void onStop() {
		feedbackcontext = false;
		super.onStop();
	}
	

	public Feedback appcontext() {
	        return this;
	    }
}
