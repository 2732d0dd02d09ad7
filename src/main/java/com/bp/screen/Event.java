/*
 * Screen for creating a calendar event or editing a stored one, saving it to the addevent table
 * through DbUtil and keeping a list of repeat records in shared preferences. onCreate binds the
 * views and, when SplashScreen.eventmodify_status is set, loads the row named by the intent's
 * rowidkey. It also wires one Dialog holding a DatePicker and TimePicker that serves both the
 * start and the end field, with endstats telling which one a Set writes. Dates travel as yyyyMMdd
 * hh:mm a text in the static start_dat and end_dat, while the fields show a dd-MM-yyyy form. The
 * done button converts the fields back, checks the range with validatedate, and saves one of four
 * ways: predefined events copied from eventlist, a specific-calendar mapping, a new row or an
 * update of the loaded row. The repeat and alert choices, refined by the showPopUp3 popup, decide
 * the repeat days and kind stored with the row and mirrored into the repdays preference by
 * store_data_shared or update_shared_data.
 */
package com.bp.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.bp.db.DbUtil;
import com.bp.support.Fontstyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Views, adapters and flags are static so that the static helpers performsomeeventtask and
 * validatedate can reach the current screen's widgets, and each onCreate rebinds them. The
 * activity also writes other classes' statics: the SimpleCalendarViewActivity tab buttons and pos,
 * SplashScreen.editor and SplashScreen.count. It reads Settings.langselect and Settings.calselect.
 */
@SuppressWarnings("unused")
public class Event extends Activity {
	/**
	 * Id passed to showDialog; onCreateDialog answers it with the single date-time dialog built in
	 * onCreate.
	 */
	static final int DATE_TIME_DIALOG_ID = 999;
	static EditText title, startdate, enddate, notes, repeat, alert;
	static RadioButton repeatYes, repeatNo, alertYes, alertNo;
	ArrayList<String> categories = new ArrayList<String>();
	ArrayList<String> eventTypes = new ArrayList<String>();
	Button Set, ReSet, ShowDatePicker, ShowTimePicker, ShowDTPicker, Cancel, category_spinner,donebtn;
	Dialog dialog;
	private ViewSwitcher switcher;
	DatePicker DPic;
	TimePicker TPic;
	String[] monthArray=null;
	String[] tithiArray=null;
	String[] jainMonthArray=null;
	String[] mohamMonthArray=null;
	/**
	 * Filled with "1" to "30" in onCreate and shown through dateAdapter.
	 */
	String[] dateArray= new String[30];
	static Spinner hindi_month_spinner;
	static Spinner hindi_date_spinner;
	String date1;
	String date2;
	int hour1;
	int min1;
	int day1;
	int month1;
	int year1;
	/**
	 * Position chosen in the predefined event spinner. 0 means a manual event, and any other value
	 * sends the done button down the eventlist copy path.
	 */
	static int whichevent=0;
	static ArrayAdapter<String> predefined_event_adapter;
	
	String itemSelected2;
	RadioGroup repgp, alertgp,alarmgp;
	private RadioButton radioRepButton,radioAlertButton;
	private SQLiteDatabase myDataBase;
	private TextView category, _alert, _repeat,_title,startdateview,enddateview,titleevent,emptyevent,predefined_event_list;
	private RadioButton birthday, holiday, appointment, festival,month,week,daily,yearly;
	private final String DATABASE_NAME = "bangalorepress";
	/**
	 * rowid1 is the ID of the row being edited, rept and alertStatus hold the Yes or No labels of
	 * the repeat and alert choices, and rept_days holds the loaded REPEATDAY text.
	 */
	String name,titleText, notesText, datefetch,rowid1,alertStatus,rept,rept_days,rept_app_string;
	private TextView specific;
	ImageButton startdatebtn,enddatebtn;
	static DbUtil db;
	/**
	 * weekdays holds the days_week resource array; a daily repeat stores every name in it.
	 */
	String[] splitdate,weekdays;
	String splitenddat,splitstartdate;
	/**
	 * REPEAT value of the loaded row. For a single-value REPEATDAY, showPopUp3 checks weekly only
	 * when this is "Yes".
	 */
	String previousstatus=null;
	/**
	 * False while the picker dialog edits the start and true while it edits the end; Set, Cancel
	 * and the two trigger methods branch on it.
	 */
	boolean endstats=false;
	/**
	 * Shared date-time state of the pickers: Set writes the chosen moment here, Reset reads it
	 * back, and both the fill-in of empty dates and the predefined path take their time of day
	 * from it.
	 */
	Calendar cal = Calendar.getInstance();
    /**
     * Storage form of start_dat and end_dat. With hh and a, the hour is 12-hour plus a marker, so
     * 14:05 is kept as 02:05 with the PM marker; validatedate turns it back into 24-hour form.
     */
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyyMMdd hh:mm a");
    SimpleDateFormat dfDate_calendarspecific= new SimpleDateFormat("hh:mm a");
    /**
     * Last record built for repdays, in title&&&start&&&days&&&kind form.
     */
    String appstring;
    /**
     * Start and end in dfDate form. They are static so validatedate can read them, while the
     * on-screen fields hold the display form.
     */
    static String start_dat;
	static String end_dat="";

	/**
	 * WHICHDAY of the loaded row. In the edit path it stands in for the repeat kind when the popup
	 * was not opened, and it is rewritten for an alert without repeat.
	 */
	String previous_selected_days=null;

	/**
	 * Gate for the end picker. startcalendartrigger and loading a row set it, and a save clears
	 * it.
	 */
	static boolean start_end_date_status=false;
	SimpleDateFormat dfDate1 = new SimpleDateFormat("EEEE");
	/**
	 * Repeat days being built: comma-joined weekday names, a single weekday, "Monthly", "Yearly"
	 * or empty.
	 */
	StringBuilder repeat_data=null;
	RelativeLayout rl7=null;
	/**
	 * Public flag that is true between onStart and onStop.
	 */
	public static boolean eventcontext=false;
	static Spinner predefined_event_list_spinner;
	String[] predefined_event_array;
	/**
	 * Binds every view and applies the Fontstyle typeface, then, in order: sets default radio
	 * states, builds the picker dialog and the adapters, resets the form, takes over the tab
	 * buttons, loads the row being edited, and wires the picker, category, predefined, repeat,
	 * alert and done listeners. The load fills categories, repeat_data, previous_selected_days and
	 * rept_app_string, which the done handler reads later.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newevent);
		// Points SplashScreen's shared editor at the mypref preferences; store_data_shared and
		// update_shared_data refresh it again before writing.
		SplashScreen.editor=getSharedPreferences("mypref",MODE_PRIVATE).edit();

		category_spinner = (Button) findViewById(R.id.categorysp);
		hindi_month_spinner = (Spinner) findViewById(R.id.month);
		hindi_date_spinner = (Spinner) findViewById(R.id.date);
		predefined_event_list_spinner = (Spinner) findViewById(R.id.predefinedtitle);
		title = (EditText) findViewById(R.id.title);
		startdate = (EditText) findViewById(R.id.starts);
		enddate = (EditText) findViewById(R.id.ends);
		notes = (EditText) findViewById(R.id.notes);
		donebtn=(Button)findViewById(R.id.cancelbtn);
		startdatebtn=(ImageButton)findViewById(R.id.cal_btn);
		enddatebtn=(ImageButton)findViewById(R.id.cal_btn1);

		repeatYes = (RadioButton) findViewById(R.id.radioYes);
		repeatNo = (RadioButton) findViewById(R.id.radioNo);
		alertYes = (RadioButton) findViewById(R.id.radioY);
		alertNo = (RadioButton) findViewById(R.id.radioN);
		
		alertgp=(RadioGroup)findViewById(R.id.radioAler);
		alarmgp=(RadioGroup)findViewById(R.id.radioGroup1);
		repgp=(RadioGroup)findViewById(R.id.radioRep);
		startdateview=(TextView)findViewById(R.id.stat);
		enddateview=(TextView)findViewById(R.id.en);
		weekdays= getResources().getStringArray(R.array.days_week);
		titleevent=(TextView)findViewById(R.id.ed2);
		emptyevent=(TextView)findViewById(R.id.emptyView);
		category=(TextView)findViewById(R.id.category);
		predefined_event_list=(TextView)findViewById(R.id.predefined_event_list);
		_title = (TextView) findViewById(R.id.tit);
		_alert = (TextView) findViewById(R.id.aler);
		_repeat = (TextView) findViewById(R.id.rep);
		_alert.setTypeface(Fontstyle.getfonttype());
		_repeat.setTypeface(Fontstyle.getfonttype());
		_title.setTypeface(Fontstyle.getfonttype());
		predefined_event_list.setTypeface(Fontstyle.getfonttype());
		category.setTypeface(Fontstyle.getfonttype());
		
		title.setTypeface(Fontstyle.getfonttype());
		startdate.setTypeface(Fontstyle.getfonttype());
		enddate.setTypeface(Fontstyle.getfonttype());
		notes.setTypeface(Fontstyle.getfonttype());
		donebtn.setTypeface(Fontstyle.getfonttype());
		repeatNo.setTypeface(Fontstyle.getfonttype());
		repeatYes.setTypeface(Fontstyle.getfonttype());
		alertYes.setTypeface(Fontstyle.getfonttype());
		alertNo.setTypeface(Fontstyle.getfonttype());
		
		startdateview.setTypeface(Fontstyle.getfonttype());
		enddateview.setTypeface(Fontstyle.getfonttype());
		titleevent.setTypeface(Fontstyle.getfonttype());
		rl7= (RelativeLayout) findViewById(R.id.RelativeLayout7);
		
		// Tapping the background layout closes the soft keyboard.
		rl7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(rl7.getWindowToken(), 0);
				
			}
		});
		
		// A new event starts with alert and repeat both at No. With the alert off, the repeat
		// buttons stay disabled until alertYes is tapped.
		if(!SplashScreen.eventmodify_status)
		{
			alertNo.setChecked(true);
			repeatNo.setChecked(true);
			
			// The lock is decided by the label text of the checked alert button, not by its id, so
			// it depends on that label reading No.
			if(((RadioButton)findViewById(alertgp.getCheckedRadioButtonId())).getText().toString().trim().equalsIgnoreCase("No"))
			{
				repeatNo.setEnabled(false);
				repeatYes.setEnabled(false);
			}
		}
		// One Dialog built here serves both start and end. onCreateDialog hands it to showDialog,
		// and the ViewSwitcher inside flips between the date and the time picker.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.datetimepicker);
		switcher = (ViewSwitcher) dialog.findViewById(R.id.DateTimePickerVS);
		DPic = (DatePicker) dialog.findViewById(R.id.DatePicker);
		TPic = (TimePicker) dialog.findViewById(R.id.TimePicker);
		
		 monthArray=getResources().getStringArray(R.array.month_array);
		 tithiArray=getResources().getStringArray(R.array.tithi_array);
 		
		// Day numbers 1 to 30 for the date spinner: index i holds i+1.
		for(int i=0;i<30;i++)
		{
			dateArray[i]=String.valueOf(i+1);
		}
		
		predefined_event_array=getResources().getStringArray(R.array.predefined_event);
		
		jainMonthArray=getResources().getStringArray(R.array.month_array_jain);
		mohamMonthArray=getResources().getStringArray(R.array.month_array_moham);
		
		 // Each resource array gets its own adapter with the platform spinner layouts. Of these,
		 // only the predefined event adapter is attached to a spinner in this method.
		 monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				monthArray);
		 monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 
		  tithiAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
		  tithiArray); tithiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
		  jainMonthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
					jainMonthArray); 
		  jainMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
		  mohamMonthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
						mohamMonthArray); 
		  mohamMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						
		  dateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
							dateArray); 
		  dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							
		  predefined_event_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
								predefined_event_array); 
		  predefined_event_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								
			// Clears the form for a new event when SplashScreen.callevent_first_time is already
			// true. It runs before that flag is set just below, so on this pass the reset depends
			// on the flag's earlier value.
			performsomeeventtask();
			
			predefined_event_list_spinner.setAdapter(predefined_event_adapter);
			// Takes over SimpleCalendarViewActivity's static tab buttons with this layout's
			// buttons, blanks their backgrounds and marks the event tab with black text.
			SimpleCalendarViewActivity.home=(Button)findViewById(R.id.home);
			SimpleCalendarViewActivity.holiday=(Button)findViewById(R.id.holiday);
			SimpleCalendarViewActivity.settings=(Button)findViewById(R.id.settings);
			SimpleCalendarViewActivity.contact=(Button)findViewById(R.id.contact);
			SimpleCalendarViewActivity.event=(Button)findViewById(R.id.event);
			SplashScreen.callevent_first_time=true;
			SimpleCalendarViewActivity.event.setBackgroundResource(R.drawable.blank);
			SimpleCalendarViewActivity.home.setBackgroundResource(R.drawable.blank);
			SimpleCalendarViewActivity.holiday.setBackgroundResource(R.drawable.blank);
			 SimpleCalendarViewActivity.settings.setBackgroundResource(R.drawable.blank);
			 SimpleCalendarViewActivity.contact.setBackgroundResource(R.drawable.blank);
			 SimpleCalendarViewActivity.event.setTextColor(Color.BLACK);
			
			// Each tab finishes this screen and opens its target with FLAG_ACTIVITY_CLEAR_TOP, so
			// an instance already in the back stack comes to the front and the activities above it
			// are closed.
			SimpleCalendarViewActivity.home.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
							Intent in=new Intent()
							.setClass(getApplicationContext(), SimpleCalendarViewActivity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							
						}
					});
					
					SimpleCalendarViewActivity.holiday.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
							Intent in=new Intent()
							.setClass(getApplicationContext(), HolidayActivity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							
						}
					});
					
					// The event tab points at this screen, so its click does nothing.
					SimpleCalendarViewActivity.event.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
					
				SimpleCalendarViewActivity.settings.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
							Intent in=new Intent()
							.setClass(getApplicationContext(), Settings.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							
						}
					});
					
					SimpleCalendarViewActivity.contact.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
							Intent in=new Intent()
							.setClass(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
						}
					});
					
					// Heading text by language; any value other than English gets the second
					// string.
					if(Settings.langselect.equals("English"))
					{
					titleevent.setText(R.string.eventtiltle1);
					}else
					{
					titleevent.setText(R.string.eventtiltle2);	
					}
		
			
			// Edit mode locks the predefined list, allows the end picker at once and reads the row
			// whose ID came as rowidkey into the fields.
			if (SplashScreen.eventmodify_status) {

				predefined_event_list_spinner.setEnabled(false);
				start_end_date_status=true;
				// titlekey and datekey are read into name and datefetch; only rowidkey is used for
				// the lookup.
				Bundle bt2 = getIntent().getExtras();
				name = bt2.getString("titlekey");
				 datefetch= bt2.getString("datekey");
				rowid1 = bt2.getString("rowidkey");
				
				System.out.println("Opening the database");
				// Two handles are opened, the raw database for the query and DbUtil, and both are
				// closed after the read.
				myDataBase = getApplicationContext().openOrCreateDatabase(DATABASE_NAME,
						SQLiteDatabase.OPEN_READWRITE, null);
				db = new DbUtil(getApplicationContext());
				db.open();
				Cursor c2;

					c2 = myDataBase
							.rawQuery("Select * from addevent" + " where ID = ?",
								new String[] { rowid1 });
					startManagingCursor(c2);
					
					if (c2 != null) {

						// categories starts with the stored category and then gets each of the
						// four built-in names that differs from it, so the stored one appears once
						// and first. Example: a stored Appointment gives Appointment, Birthday,
						// Holidays, Festival.
						if (c2.moveToFirst()) {
							int categIndex = c2
									.getColumnIndexOrThrow("CATEGORY");
							categories.add(c2.getString(categIndex));
							categoryAdapter = new ArrayAdapter<String>(this,
									android.R.layout.simple_spinner_item, categories);

							category_spinner.setText(c2.getString(categIndex));
							if( !categories.get(0).equals("Birthday"))
							{
							categories.add(categories.size(), "Birthday");
							}

							if( !categories.get(0).equals("Holidays"))
							{
							categories.add(categories.size(), "Holidays");
							}

							if( !categories.get(0).equals("Appointment"))
							{
							categories.add(categories.size(), "Appointment");
							}

							if( !categories.get(0).equals("Festival"))
							{
							categories.add(categories.size(), "Festival");
							}

							// eventTypes follows the same rule with the two event type names.
							int genIndex = c2
									.getColumnIndexOrThrow("EVENTTYPE");
							eventTypes.add(c2.getString(genIndex));

							if( !eventTypes.get(0).equals("Add Specific Calendar Event"))
							{
							eventTypes.add(eventTypes.size(), "Add Specific Calendar Event");
							}

							if( !eventTypes.get(0).equals("Add English Calendar Event"))
							{
							eventTypes.add(eventTypes.size(), "Add English Calendar Event");
							}

							titleText = c2.getString(c2.getColumnIndex("TITLE"));
							title.setText(titleText);

							start_dat = c2.getString(c2.getColumnIndex("STARTDATE"));
						
							// STARTDATE is in yyyyMMdd hh:mm a form. It is shown as dd-MM-yyyy
							// plus a space plus substring(8), which itself starts with a space, so
							// the field holds two spaces before the time. The done handler relies
							// on this: substring(11) of the shown text returns one space and the
							// time.
							String temp_start_date = start_dat.substring(6, 8)+"-"+ start_dat.substring(4, 6)+"-"+ start_dat.substring(0, 4)+" "+ start_dat.substring(8);
							startdate.setText(temp_start_date);
						
							end_dat = c2.getString(c2.getColumnIndex("ENDDATE"));
							String temp_end_date = end_dat.substring(6, 8)+"-"+ end_dat.substring(4, 6)+"-"+ end_dat.substring(0, 4)+" "+ end_dat.substring(8);
							enddate.setText(temp_end_date);
					
							
							// REPEATDAY and WHICHDAY seed repeat_data and previous_selected_days
							// for the edit path.
							rept_days=c2.getString(c2.getColumnIndex("REPEATDAY"));
							repeat_data=new StringBuilder(rept_days);
							System.out.println(repeat_data);
							
							previous_selected_days=c2.getString(c2.getColumnIndex("WHICHDAY"));
							System.out.println(previous_selected_days);
							
							// The old repeat record is rebuilt in title&&&start&&&days&&&kind form
							// only when both columns are non-empty. A non-null rept_app_string
							// later makes the save update that record instead of adding a new one.
							if(rept_days.length()!=0 && previous_selected_days.length()!=0)
							{
							rept_app_string=titleText+"&&&"+start_dat+"&&&"+rept_days+"&&&"+previous_selected_days;
							}
							
							rept = c2.getString(c2.getColumnIndex("REPEAT"));
							if (rept.trim().equals("Yes")) {
								previousstatus="Yes";
							repeatYes.setChecked(true);
							
							} else {
								previousstatus="No";
								repeatNo.setChecked(true);
							}
							alertStatus = c2.getString(c2.getColumnIndex("ALERT"));
							// The literal text Null leaves both alert buttons unchecked; Yes or No
							// checks the matching one.
							if (alertStatus.equals("Null")) {
								alertYes.setChecked(false);
								alertNo.setChecked(false);
							} else if (alertStatus.trim().equals("Yes")) {
								alertYes.setChecked(true);
							} else if (alertStatus.trim().equals("No")) {
								alertNo.setChecked(true);
							}

							notesText = c2.getString(c2.getColumnIndex("NOTES"));
							notes.setText(notesText);
							
						}
					}
					c2.close();
				

				db.ClosingDatabase();

				myDataBase.close();
			
			}

			// The two switch buttons flip the ViewSwitcher, and each leaves only the other button
			// enabled.
			ShowDatePicker = (Button) dialog.findViewById(R.id.SwitchToDate);
			ShowDatePicker.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					switcher.showPrevious();
					ShowDatePicker.setEnabled(false);
					ShowTimePicker.setEnabled(true);

				}
			});

			ShowTimePicker = (Button) dialog.findViewById(R.id.SwitchToTime);
			ShowTimePicker.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					switcher.showNext();
					ShowDatePicker.setEnabled(true);
					ShowTimePicker.setEnabled(false);
				}
			});

			// Set copies the picker values into cal. For the start it also fills the start field,
			// start_dat and day1 to min1. For a new event it then moves cal 30 minutes on and puts
			// that in end_dat without showing it. Example: a start at 11:50 PM gives an end_dat of
			// 12:20 AM on the next day, because Calendar.add carries into the date.
			Set = (Button) dialog.findViewById(R.id.SetDateTime);
			Set.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				
					cal.set(DPic.getYear(), DPic.getMonth(), DPic.getDayOfMonth(),
							TPic.getCurrentHour(), TPic.getCurrentMinute());
					if(!endstats){
						
					date1 = dfDate.format(cal.getTime());
					day1=DPic.getDayOfMonth();
					month1=DPic.getMonth();
					year1=DPic.getYear();
					hour1=TPic.getCurrentHour();
					min1=TPic.getCurrentMinute();
					String temp_start_date = date1.substring(6, 8)+"-"+ date1.substring(4, 6)+"-"+ date1.substring(0, 4)+" "+ date1.substring(8);
					startdate.setText(temp_start_date);
					start_dat = date1;
					if(!SplashScreen.eventmodify_status){
					cal.add(Calendar.MINUTE, 30);
					end_dat=dfDate.format(cal.getTime());
					}
					dialog.cancel();
					
					} else {
						// For the end, the field and end_dat are written first and then checked.
						// On a bad range the alert shows and the picker stays open, with the
						// rejected end still held in end_dat until another Set.
						date2 = dfDate.format(cal.getTime());
						String temp_end_date = date2.substring(6, 8)+"-"+ date2.substring(4, 6)+"-"+ date2.substring(0, 4)+" "+ date2.substring(8);
						enddate.setText(temp_end_date);
						end_dat = date2;
						 boolean _status=validatedate();
						if(!_status)
						{
							AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
							ad.setMessage("Invalid Date & Time range");
							ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							ad.show();
						}else
						{
							dialog.cancel();	
						}
									
						endstats =true;
						
					}
					

				}
			});

			// Reset puts the pickers back to cal: the last moment set or, after a start Set for a
			// new event, that moment plus 30 minutes.
			ReSet = (Button) dialog.findViewById(R.id.ResetDateTime);
			ReSet.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					DPic.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
							cal.get(Calendar.DAY_OF_MONTH));
					TPic.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
					TPic.setCurrentMinute(cal.get(Calendar.MINUTE));

					}

			});

			// Cancel only closes the dialog; each field keeps the text it had.
			Cancel = (Button) dialog.findViewById(R.id.CancelDialog);
			Cancel.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
					
					if(endstats)
					{
						if(enddate.length()==0)
						{
							enddate.setText("");
						}
					}else
					{
						if(startdate.length()==0)
						{
							startdate.setText("");
						}
					}
					dialog.cancel();
				}
			});

			
			// A new event gets Birthday as its default category and the built-in lists in a fixed
			// order.
			if (!SplashScreen.eventmodify_status) {

				categoryAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item);
				
				eventTypeAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item);
				
				category_spinner.setText("Birthday");
				categoryAdapter.add("Birthday");
				categoryAdapter.add("Holidays");
				categoryAdapter.add("Appointment");
				categoryAdapter.add("Festival");
				
				eventTypeAdapter.add("Add English Calendar Event");
				eventTypeAdapter.add("Add Specific Calendar Event");
			}
			
			// The category button hides the keyboard and opens the showpopup radio popup, whose
			// Done writes the choice back as the button text.
			category_spinner.setOnClickListener(new OnClickListener() {

		           @Override
		           public void onClick(View v) {
		        	   
		        	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(repeatYes.getWindowToken(), 0);
		        	   showpopup();
		                         }
		       });	
			
			
			// A non-zero position switches to a predefined event. The title, notes, dates and the
			// two spinners are cleared, locked or hidden, because in that path the title and dates
			// come from the eventlist table. Position 0 brings the controls back.
			predefined_event_list_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					if(position != 0)
					{
						hindi_month_spinner.setEnabled(false);
						hindi_date_spinner.setEnabled(false); 
						title.setText("");
						title.setEnabled(false);
						title.setFocusable(false);
						title.setFocusableInTouchMode(false);
						notes.setText("");
						notes.setEnabled(false);
						notes.setFocusable(false);
						notes.setFocusableInTouchMode(false);
						startdateview.setVisibility(View.GONE);
						enddateview.setVisibility(View.GONE);
						startdate.setVisibility(View.GONE);
						enddate.setVisibility(View.GONE);
						startdatebtn.setVisibility(View.GONE);
						enddatebtn.setVisibility(View.GONE);
						whichevent=position; //set other parameters visibility gone
						
						
					}else
					{
						hindi_month_spinner.setEnabled(true);
						hindi_date_spinner.setEnabled(true); 
						title.setEnabled(true);
						title.setFocusableInTouchMode(true);
						startdateview.setVisibility(View.VISIBLE);
						enddateview.setVisibility(View.VISIBLE);
						startdate.setVisibility(View.VISIBLE);
						enddate.setVisibility(View.VISIBLE);
						startdatebtn.setVisibility(View.VISIBLE);
						enddatebtn.setVisibility(View.VISIBLE);
						whichevent=position;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			
				// Start triggers mark the picker as editing the start. End triggers mark it as
				// editing the end and need a start first.
				startdatebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					endstats=false;
					startcalendartrigger();
									
				}
			});
			dialog.setTitle("Select Date Time");
			startdate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					endstats=false;
					startcalendartrigger();
				}
			});
			
			enddatebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					endstats=true;
					endcalendartrigger();
										
				}
			});
			enddate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					endstats=true;
					endcalendartrigger();
				}
			});

			
			
			// Repeat Yes opens the repeat-kind popup only when alertStatus is Yes. While
			// alertStatus is still null, the NullPointerException is caught and no popup opens.
			repeatYes.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(repeatYes.getWindowToken(), 0);
					rept = "Yes";
				try{
					if(alertStatus.trim().equals("Yes")){
					showPopUp3();
				 	
					}
				}catch(NullPointerException enp)
				{
				
				}
					
				}
			});

			repeatNo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(repeatNo.getWindowToken(), 0);
					rept = "No";
					
				}
			});

			// Alert Yes enables the repeat buttons. Alert No forces repeat back to No but leaves
			// the buttons enabled.
			alertYes.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(alertYes.getWindowToken(), 0);
					alertStatus = "Yes";
					repeatYes.setEnabled(true);
					repeatNo.setEnabled(true);
				}
			});

			alertNo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(alertNo.getWindowToken(), 0);
					alertStatus = "No";
					rept="No";
					repeatYes.setChecked(false);
					repeatNo.setChecked(true);
				}
			});

			
			// Save entry point. It opens the raw database and DbUtil, then goes one of two ways:
			// predefined events from eventlist when whichevent is non-zero, otherwise a manual
			// event. A manual event needs a title and is then mapped through the specific
			// calendar, added after a range and duplicate check, or written over the loaded row.
			// Both handles are closed before each early return and at the end.
			donebtn.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					SplashScreen.count=0; 
					myDataBase = getApplicationContext().openOrCreateDatabase(
							DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
					
					db = new DbUtil(getApplicationContext());
					db.open();
					Cursor c1;
					int status=0;
					/**predefined task to be performed*/
					if(whichevent !=0 )
					{
						predefined_event_list_spinner.setEnabled(false);
						itemSelected2=category_spinner.getText().toString();
						// Every eventlist row whose SUMMARY starts with the chosen item is a
						// candidate, since the LIKE pattern adds % after the item text.
						c1 = myDataBase.rawQuery("SELECT * FROM eventlist WHERE SUMMARY Like ? ",new String[] { predefined_event_list_spinner.getSelectedItem().toString()+"%" });
						startManagingCursor(c1);
					
						if(c1!=null){
							
							
							while(c1.moveToNext())
							{
								String calendar_type="";
								titleText=c1.getString(c1.getColumnIndex("SUMMARY"));
								start_dat=c1.getString(c1.getColumnIndex("DTSTART"));
								end_dat=c1.getString(c1.getColumnIndex("DTEND"));
								// Only the yyyyMMdd part of DTSTART and DTEND is kept, and the
								// time of day comes from cal, so each copied event starts and ends
								// at the same clock time. A DTEND holding the text NULL is left as
								// it is, and such rows are not inserted.
								start_dat=start_dat.substring(0,8);
								start_dat=start_dat.concat(
										" "+dfDate_calendarspecific.format(cal.getTime()));
								if(!end_dat.equals("NULL"))
								{
								end_dat=end_dat.substring(0,8);
								end_dat=end_dat.concat(
										" "+dfDate_calendarspecific.format(cal.getTime()));
								}
								notesText = notes.getText().toString();
								// The alert and repeat values are the labels of the checked radio
								// buttons.
								int id =alertgp.getCheckedRadioButtonId();
								 radioAlertButton = (RadioButton) findViewById( id);
								alertStatus = (String) radioAlertButton.getText();
								int id1 =repgp.getCheckedRadioButtonId();
								 radioRepButton = (RadioButton) findViewById( id1);
								rept=(String) radioRepButton.getText();
								calendar_type=c1.getString(c1.getColumnIndex("CALENDAR_TYPE"));
								// Apostrophes become backquotes before the title is used, so the
								// stored title and the duplicate lookup see the same text.
								titleText= titleText.contains("'")? titleText.replace("'", "`"):titleText;
								Cursor c2 = myDataBase.rawQuery("SELECT * FROM addevent where TITLE = ?", new String[] { titleText });
								startManagingCursor(c2);
								
								
								// A row is added only when no addevent row has this title and the
								// end is not NULL. status records that at least one row was added,
								// which chooses between the success and the already-added alert.
								if (c2 != null && !c2.moveToFirst() && !end_dat.equals("NULL")) {
											db.addeventRow(itemSelected2,"Generic", titleText.trim(), "Bangalore",
													start_dat, end_dat, rept.trim(), alertStatus.trim(), notesText, null, calendar_type,null,"English");
									status=1;
								}
							}
						}
						if(status==1)
						{
							 try{
                                 AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
                                 ad.setMessage("Event added successfully");
                                 ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                	 
                                	  // The OK handler clears the static dates so the next entry
                                	  // starts empty, resets SimpleCalendarViewActivity.pos and
                                	  // returns to the calendar.
                                	  start_dat="";
                                	  end_dat="";
                                	  SimpleCalendarViewActivity.pos=0;
                                	  finish();
                                	 
                                	 Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
                                	 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            		 startActivity(i);
                                	  
                                	 
                                 }
                             });
					ad.show();
				}catch (Exception e) {
					start_dat="";
					end_dat="";
					e.printStackTrace();
				}
			
						}else
						{
							AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
							 ad.setMessage("Event already added");
							 ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
							    // After the already-added alert, the form is reset for a new entry
							    // through performsomeeventtask.
							    performsomeeventtask();	
								}
							});
							ad.show();
						}
					
				}else
				{
					// Manual event: the category comes from the button text and the title from the
					// field.
					itemSelected2=category_spinner.getText().toString();
					
					titleText = title.getText().toString();
					titleText= titleText.contains("'")? titleText.replace("'", "`"):titleText;
					// The shown start is dd-MM-yyyy, two spaces and the time. Splitting on -
					// leaves the year at the front of the third part, and substring(11) keeps one
					// space and the time, so start_dat is back in dfDate form. An empty field
					// leaves start_dat empty.
					if (startdate.getText().length() > 0) {
						String[] temp_start_dat = startdate.getText().toString().split("-");
						start_dat = temp_start_dat[2].substring(0,4)+ temp_start_dat[1]+ temp_start_dat[0]+ startdate.getText().toString().substring(11);
					}
					else{
						start_dat = startdate.getText().toString();
					}
					
					if (enddate.getText().length() > 0) {
						String[] temp_end_dat = enddate.getText().toString().split("-");
						end_dat = temp_end_dat[2].substring(0,4)+ temp_end_dat[1]+ temp_end_dat[0]+ enddate.getText().toString().substring(11);
					}
					else{
						end_dat = enddate.getText().toString();
					}
					
					if(end_dat.equals(null)){
					
						end_dat = "";
					
					}
 					
					notesText = notes.getText().toString();
					// Apostrophes in the notes are turned into backquotes as well.
					notesText= notesText.contains("'")? notesText.replace("'", "`"):notesText;
					// A blank title stops the save after both handles are closed; the alert's OK
					// also clears the title field.
					if (titleText.trim().length() == 0) {
						AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
						 ad.setMessage("Please enter the title of event");
						 ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								title.setText("");
							}
						});
						ad.show();
						db.ClosingDatabase();
						myDataBase.close();
						return;
						
					}
					else if(!SplashScreen.eventmodify_status && (SplashScreen.count==2 || SplashScreen.count==3 ||SplashScreen.count==4)){
						
						// Specific calendar path for a new event when SplashScreen.count is 2, 3
						// or 4. Each SimpleCalendarViewActivity._cal_day entry whose calendar type
						// matches Settings.calselect, ignoring case, and whose day name contains
						// the chosen date or the upper-cased chosen month gets a row of its own.
						int addingstatus=0;
						if(SimpleCalendarViewActivity._cal_day.size()!=0){
							for(int i=0;i<SimpleCalendarViewActivity._cal_day.size();i++)
							{
								if(SimpleCalendarViewActivity._cal_day.get(i).getCalendartype().equalsIgnoreCase(Settings.calselect))
								{
									
									if(SimpleCalendarViewActivity._cal_day.get(i).getDayname().contains(hindi_date_spinner.getSelectedItem().toString()) || SimpleCalendarViewActivity._cal_day.get(i).getDayname().contains(hindi_month_spinner.getSelectedItem().toString().toUpperCase()))
									{ 
										
										int id =alertgp.getCheckedRadioButtonId();
										 radioAlertButton = (RadioButton) findViewById( id);
										alertStatus = (String) radioAlertButton.getText();
										
										int id1 =repgp.getCheckedRadioButtonId();
										 radioRepButton = (RadioButton) findViewById( id1);
										
										rept=(String) radioRepButton.getText();
										
										// cal is reset to now. The entry's start day has
										// characters 4 to 6 replaced by the current month;
										// Calendar.MONTH counts from 0, so index 2 becomes 3 and
										// is padded to 03.
										cal = Calendar.getInstance();
										start_dat=SimpleCalendarViewActivity._cal_day.get(i).getStartday();
										String month=null;
										int mnth = cal.get(Calendar.MONTH) + 1;
										if(String.valueOf(mnth).length()==1)
										{
											month = "0" + String.valueOf(mnth);
										} else 
										{
											month = String.valueOf(mnth);
										}
										start_dat=start_dat.substring(0,4)+month+start_dat.substring(6);
										end_dat = start_dat;
										// The start is that date at the current time, and the end
										// is the same date string with the time 30 minutes later.
										start_dat=start_dat.concat(
												" "+dfDate_calendarspecific.format(cal.getTime()));
										
										cal.add(Calendar.MINUTE, 30);
										end_dat=end_dat.concat(" "+dfDate_calendarspecific.format(cal.getTime()));
										String typeofrepetition = null;
										// The repeat kind is worked out the same way as in the
										// ordinary new-event path.
										if (rept.trim().equals("Yes")
												&& alertStatus.trim().equals("Yes")) {
											
											if(repeat_data.toString().equals("Monthly")) {
												typeofrepetition="Monthly";
											}
											else if(repeat_data.toString().equals("Yearly")) {
												typeofrepetition="Yearly";
												}
											else if(repeat_data.toString().length()>9) {
												typeofrepetition="Daily";
												}
											else {
												
												try{
												if(week.isChecked()){
													typeofrepetition="Weekly";
												}
												}catch(Exception e)
												{
													
													typeofrepetition=repeat_data.toString();

												}
												
												
												
											}
											
											appstring=titleText+"&&&"+start_dat+"&&&"+repeat_data.toString()+"&&&"+typeofrepetition;
											store_data_shared(appstring);
											
										} else if (rept.trim().equals("No")
												&& alertStatus.trim().equals("Yes")) {
											
											// An alert without repeat stores the start's weekday
											// name as both the repeat days and the kind.
											String nameofday = null;
											 try {
												Date weekday = dfDate.parse(start_dat);
												
												SimpleDateFormat weekdayformat = new SimpleDateFormat("EEEE");
												nameofday = weekdayformat.format(weekday);
												 
											} catch (ParseException e) {
												
												e.printStackTrace();
											}
											repeat_data = new StringBuilder(nameofday);
										
											typeofrepetition=repeat_data.toString();
											appstring=titleText+"&&&"+start_dat+"&&&"+repeat_data.toString()+"&&&"+typeofrepetition;
											store_data_shared(appstring);
										} else if (rept.trim().equals("Yes")
												&& alertStatus.trim().equals("No")) {
										
											// Without an alert, nothing goes into the repdays
											// preference and the repeat fields are saved empty.
											repeat_data = new StringBuilder("");
											
											typeofrepetition=repeat_data.toString();
										} else if (rept.trim().equals("No")
												&& alertStatus.trim().equals("No")) {
									
											repeat_data = new StringBuilder("");
											
											typeofrepetition=repeat_data.toString();
										}
										
										/**Saving to db*/
										db.addeventRow(itemSelected2,"generic", titleText.trim(), "Bangalore",
												start_dat, end_dat, rept.trim(), alertStatus.trim(), notesText.trim(),repeat_data.toString(), Settings.calselect,typeofrepetition,"English");
										 addingstatus=1;
												
								}
							}
						}
						}
						
						// The alert shows the last added start as day-month-year without zero
						// padding, because each part goes through Integer.parseInt: 07 becomes 7.
						if(addingstatus==1){
					       int day = Integer.parseInt(start_dat.substring(6,8));				
							
							int mnth = Integer.parseInt(start_dat.substring(4,6));
							int year = Integer.parseInt(start_dat.substring(0,4));
							
							 AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
							 ad.setMessage("Event added on "+day+"-"+mnth+"-"+year+" "+"Successfully");
						
							 ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										 SimpleCalendarViewActivity.pos=0;
										 finish();
										 Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
										 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										 startActivity(i);
									
										
									}
								});

							ad.show();
						}
						else
						{
							 // No entry matched, so no row was added.
							 AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
							 ad.setMessage("This date cannot be mapped to English Calendar");
							 ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
										 Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
										 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										 startActivity(i);
									}
								});
							 ad.show();
							 }
						

						}else if (validatedate())
						{
								
							// Reached when validatedate passes, which an empty start or end also
							// does. Only the date part before the first whitespace goes into the
							// duplicate check, so the same title on the same start and end dates
							// is refused whatever the times are.
							splitdate = end_dat.split("\\s");
							splitenddat= splitdate[0];
							splitdate = start_dat.split("\\s");
							splitstartdate= splitdate[0];
							
							if(!SplashScreen.eventmodify_status)
							{
							Cursor c2;
							
								c2 = myDataBase.rawQuery("Select * from addevent"
										+ " where TITLE = ? and STARTDATE Like ? and ENDDATE Like ?",
										new String[] { titleText.trim(), splitstartdate+"%", splitenddat+"%" });
								startManagingCursor(c2);
								if(c2.moveToFirst()){
								
							 	AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
							 	ad.setMessage("Title already exists on the same date");
							 	ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
							 	
									}
							});
							ad.show();
							c2.close();
							db.ClosingDatabase();
							myDataBase.close();
							return;
						}else{
						
							// Alert and repeat are read from the checked radio labels, as in the
							// other paths.
							int id =alertgp.getCheckedRadioButtonId();
							 radioAlertButton = (RadioButton) findViewById( id);
							alertStatus = (String) radioAlertButton.getText();
							
							int id1 =repgp.getCheckedRadioButtonId();
							 radioRepButton = (RadioButton) findViewById( id1);
							
							rept=(String) radioRepButton.getText();
							// validatedate accepts empty fields, so missing dates are filled here.
							// Both empty gives now and now plus 30 minutes. When only the end is
							// empty, it becomes cal, which the start picker left at the start
							// plus 30 minutes.
							if(start_dat.equals("")&&end_dat.equals(""))
							{
								cal = Calendar.getInstance();
								start_dat = dfDate.format(cal.getTime());
								cal.add(Calendar.MINUTE, 30);
								end_dat=dfDate.format(cal.getTime());
							}else if(end_dat.equals(""))
							{
								if(start_dat.equals(""))
								{
									cal = Calendar.getInstance();
									start_dat = dfDate.format(cal.getTime());
									cal.add(Calendar.MINUTE, 30);
								}
							
								end_dat=dfDate.format(cal.getTime());
							}
							
							String typeofrepetition = null;
							if (rept.trim().equals("Yes")
									&& alertStatus.trim().equals("Yes")) {
								
								// The repeat kind comes from repeat_data. An exact "Monthly" or
								// "Yearly" keeps that name. The daily choice stores every day of
								// weekdays separated by commas, which is longer than any one weekday
								// name. The longest English weekday, "Wednesday", has 9
								// characters, so a length above 9 is taken as "Daily".
								if(repeat_data.toString().equals("Monthly")) {
									typeofrepetition="Monthly";
								}
								else if(repeat_data.toString().equals("Yearly")) {
									typeofrepetition="Yearly";
									}
								else if(repeat_data.toString().length()>9) {
									typeofrepetition="Daily";
									}
								else {
									
									// week is assigned only in showPopUp3, so if the repeat popup
									// was never opened here, isChecked throws and the catch uses
									// repeat_data itself as the kind. If the popup was opened but
									// weekly is not checked, typeofrepetition stays null.
									try{
									if(week.isChecked()){
										typeofrepetition="Weekly";
									}
									}catch(Exception e)
									{
										
										typeofrepetition=repeat_data.toString();

									}
									
									
									
								}
								
								// The record title&&&start&&&days&&&kind is put at the front of
								// repdays.
								appstring=titleText+"&&&"+start_dat+"&&&"+repeat_data.toString()+"&&&"+typeofrepetition;
								store_data_shared(appstring);
								
							} else if (rept.trim().equals("No")
									&& alertStatus.trim().equals("Yes")) {
								
								String nameofday = null;
								 try {
									Date weekday = dfDate.parse(start_dat);
									
									SimpleDateFormat weekdayformat = new SimpleDateFormat("EEEE");
									nameofday = weekdayformat.format(weekday);
									 
								} catch (ParseException e) {
									
									e.printStackTrace();
								}
								repeat_data = new StringBuilder(nameofday);
								
								typeofrepetition=repeat_data.toString();
								appstring=titleText+"&&&"+start_dat+"&&&"+repeat_data.toString()+"&&&"+typeofrepetition;
								store_data_shared(appstring);
								
							} else if (rept.trim().equals("Yes")
									&& alertStatus.trim().equals("No")) {
								
								repeat_data = new StringBuilder("");
								typeofrepetition=repeat_data.toString();
								
							} else if (rept.trim().equals("No")
									&& alertStatus.trim().equals("No")) {
							
								
								repeat_data = new StringBuilder("");
								typeofrepetition=repeat_data.toString();
								
							
							}
							
							// Besides the form values, the call passes fixed text literals and
							// Settings.calselect as the calendar type.
							db.addeventRow(itemSelected2,"Generic", titleText.trim(), "Bangalore",
									start_dat, end_dat, rept.trim(), alertStatus.trim(), notesText.trim(),repeat_data.toString(), Settings.calselect,typeofrepetition,"English");
							
							 // The dialog is shown without waiting, so the form below is cleared
							 // while it is still open; its OK then goes back to the calendar.
							 try{
	                                 AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
	                                 ad.setMessage("Event added successfully");
	                                 ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
	                                 @Override
	                                 public void onClick(DialogInterface dialog, int which) {
	                                	 
	                                	  start_dat="";
	                                	  end_dat="";
	                                	  SimpleCalendarViewActivity.pos=0;
	                                	  finish();
	                                	 
	                                	 Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
	                                	 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                            		 startActivity(i);
	                                	  
	                                	 
	                                 }
	                             });
						ad.show();
					}catch (Exception e) {
						start_dat="";
						end_dat="";
						e.printStackTrace();
					}
				
							
							
							
							title.setText("");
							startdate.setText("");
							enddate.setText("");
							repeatYes.setChecked(false);
							repeatNo.setChecked(true);
							alertYes.setChecked(false);
							alertNo.setChecked(true);
							alertYes.setChecked(false);
							notes.setText("");
							c2.close();
						
							}
							
							// The end picker is locked again until a new start is chosen.
							start_end_date_status=false;
							}else
							{
								// Edit path. start_dat was already parsed from the field, and
								// end_dat is parsed here from the shown end, which must not be
								// empty because its split is indexed at 2 without a check.
								int id =alertgp.getCheckedRadioButtonId();
								 radioAlertButton = (RadioButton) findViewById( id);
								alertStatus = (String) radioAlertButton.getText();
								String[] temp_end_dat1 = enddate.getText().toString().split("-");
								end_dat = temp_end_dat1[2].substring(0,4)+ temp_end_dat1[1]+ temp_end_dat1[0]+ enddate.getText().toString().substring(11);
								int id1 =repgp.getCheckedRadioButtonId();
								 radioRepButton = (RadioButton) findViewById( id1);
								rept=(String) radioRepButton.getText();
								
								
								String typeofrepetition = null;
								if (rept.trim().equals("Yes")
										&& alertStatus.trim().equals("Yes")) {
									
									if(repeat_data.toString().equals("Monthly")) {
										typeofrepetition="Monthly";
									}
									else if(repeat_data.toString().equals("Yearly")) {
										typeofrepetition="Yearly";
										}
									else if(repeat_data.toString().length()>9) {
										typeofrepetition="Daily";
										}
									else {
										try{
										if(week.isChecked()){
											typeofrepetition="Weekly";
										}
										}catch(Exception e)
										{
											// Repeat popup was not opened: fall back to the stored day selection
											System.out.println(repeat_data.toString());
											typeofrepetition=previous_selected_days;
											System.out.println(typeofrepetition);
											// An empty stored selection becomes Daily, and every
											// weekday name is appended, each with a comma, to
											// repeat_data, which still holds the REPEATDAY loaded
											// for the row.
											if(typeofrepetition.length()==0)
											{
												typeofrepetition="Daily";
												for(String day:weekdays)
												{
												repeat_data.append(day+",");
												}
												
											}
										}			
									}
									
									// When repeat_data was never built, the REPEATDAY text read at
									// load is saved and put in the record instead.
									if(repeat_data==null)
									{
										appstring=titleText+"&&&"+start_dat+"&&&"+rept_days.toString()+"&&&"+typeofrepetition;
										
										db.updateeventRow(Integer.parseInt(rowid1), itemSelected2,"Generic", titleText.trim(), "Bangalore",
												start_dat, end_dat, rept.trim(), alertStatus.trim(), notesText.trim(),rept_days.toString(),Settings.calselect, typeofrepetition,"English");	
									}
									else
									{
									appstring=titleText+"&&&"+start_dat+"&&&"+repeat_data.toString()+"&&&"+typeofrepetition;
									
									db.updateeventRow(Integer.parseInt(rowid1), itemSelected2,"Generic", titleText.trim(), "Bangalore",
											start_dat, end_dat, rept.trim(), alertStatus.trim(), notesText.trim(),repeat_data.toString(),Settings.calselect, typeofrepetition,"English");
									}
									// An existing record, found by the old title, is replaced in
									// place; otherwise the new record is put at the front.
									if(rept_app_string!=null)
									{
										update_shared_data(rept_app_string,appstring);
									}else{
									store_data_shared(appstring);
							}
								} else if (rept.trim().equals("No")
										&& alertStatus.trim().equals("Yes")) {
									try
									{
									// Both branches set the chosen day to the weekday name of
									// the start. That name is stored as both the repeat days and
									// the repeat kind. Errors are ignored and the previous value
									// stays.
									if(previous_selected_days.equals("Monthly") ||previous_selected_days.equals("Yearly") || previous_selected_days.equals("Daily") || previous_selected_days.equals("Weekly")) 
									{
										SimpleDateFormat day_name = new SimpleDateFormat("EEEE");
										previous_selected_days=day_name.format(dfDate.parse(start_dat));
									}else
									{
										SimpleDateFormat day_name = new SimpleDateFormat("EEEE");
										previous_selected_days=day_name.format(dfDate.parse(start_dat));
									}
									}catch(Exception exce)
									{
									}
					
									// The weekday name goes into the record twice, as the repeat
									// days and as the kind.
									appstring=titleText+"&&&"+start_dat+"&&&"+previous_selected_days.toString()+"&&&"+previous_selected_days;
									db.updateeventRow(Integer.parseInt(rowid1), itemSelected2,"Generic", titleText.trim(), "Bangalore",
											start_dat, end_dat, rept.trim(), alertStatus.trim(), notesText.trim(),previous_selected_days,Settings.calselect, previous_selected_days,"English");
									if(rept_app_string!=null)
									{
										update_shared_data(rept_app_string,appstring);
									}else{
									store_data_shared(appstring);
									}
									
								} else {
								
									// Covers repeat without alert and neither choice, so the
									// repeat fields are emptied. appstring is not set in this
									// branch, so update_shared_data gets whatever the field holds,
									// and while it is still null its removal path drops the old
									// record from repdays.
									repeat_data = new StringBuilder("");
								
									typeofrepetition=repeat_data.toString();
									
									if(rept_app_string!=null)
									{
										update_shared_data(rept_app_string,appstring);
									}
									
									db.updateeventRow(Integer.parseInt(rowid1), itemSelected2,"Generic", titleText.trim(), "BAngalore",
											start_dat, end_dat, rept.trim(), alertStatus.trim(), notesText.trim(),repeat_data.toString(),Settings.calselect, typeofrepetition,"English");
								}
								

								
								 // Shown without waiting. OK leaves edit mode, resets
								 // SimpleCalendarViewActivity.pos and returns to the calendar,
								 // while the form below is cleared right away.
								 AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
								 ad.setMessage("Event updated successfully");
							 	 ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
											SplashScreen.eventmodify_status=false;
											SimpleCalendarViewActivity.pos=0;
									
											finish();
											 Intent i = new Intent(getApplicationContext(), SimpleCalendarViewActivity.class);
											 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											 startActivity(i);
										
											
										}
									});
								 
								ad.show();
								
								title.setText("");
								startdate.setText("");
								enddate.setText("");
								repeatYes.setChecked(false);
								repeatNo.setChecked(true);
								alertYes.setChecked(false);
								alertNo.setChecked(true);
								alertYes.setChecked(false);
								notes.setText("");
								
								start_end_date_status=false;
								
							}
					
					} else {
						
						 // validatedate failed, so the end lies before the start and nothing is
						 // saved.
						 AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
						 ad.setMessage("Invalid Date & Time range");
						 ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
						});
						 ad.show();
					}
				}
				// Closes both handles for the paths that reach the end of the handler.
				db.ClosingDatabase();
				
				myDataBase.close();
			}
			});

			// The keyboard is hidden once setup is done.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
			
}
		
		
		/**
		 * Puts a record at the front of the repdays string, so the newest comes first. Example:
		 * with A&&&s1&&&d1&&&k1 stored, adding B&&&s2&&&d2&&&k2 gives
		 * B&&&s2&&&d2&&&k2&&&A&&&s1&&&d1&&&k1. A null or empty stored value is replaced by the new
		 * record alone. The old value is read from SplashScreen.app_preferences and the new one
		 * written through a fresh mypref editor and committed.
		 */
		protected void store_data_shared(String appString) {
			
			SplashScreen.editor=getSharedPreferences("mypref",MODE_PRIVATE).edit();
			String previousstring = SplashScreen.app_preferences.getString("repdays", null);
			
			if(previousstring==null || previousstring.length()==0){
			SplashScreen.editor.putString("repdays", appString);
			}else{
				String s = appString.concat("&&&" + previousstring);
				SplashScreen.editor.putString("repdays", s);
			}
			 
			SplashScreen.editor.commit();
		}
		
		/**
		 * Replaces or removes the record previousappstring inside repdays. A non-null
		 * currentappString replaces the first group whose title equals the old title, while a null
		 * one cuts the old record's text out of the string.
		 */
		protected void update_shared_data(String previousappstring ,String currentappString) {
			
			SplashScreen.editor=getSharedPreferences("mypref",MODE_PRIVATE).edit();
			
			String previousstring = SplashScreen.app_preferences.getString("repdays", null);
			// With no record stored yet, the new record is stored as store_data_shared does.
			if(previousstring==null || previousstring.length()==0){
				store_data_shared(currentappString);
				return;
			}
				if(currentappString!=null){
					
					int i;
					String[] currentappstring = currentappString.split("&&&");
					String[] previousappstringarray = previousappstring.split("&&&");
					String[] previous_string = previousstring.split("&&&");
					// Only index 0 and indices divisible by 4 are compared with the old title. On
					// the first match, that field and the next three are overwritten with the four
					// new fields and the search stops.
					for(i=0;i<previous_string.length;i++)
					{
				
						if(i==0)
						{
							if(previous_string[i].equals(previousappstringarray[0]))
							{
							previous_string[i]=currentappstring[0];
							previous_string[i+1]=currentappstring[1];
							previous_string[i+2]=currentappstring[2];
							previous_string[i+3]=currentappstring[3];
							
							break;
							}
						}else
						{
						
							if( (i%4)==0)
							{
							if(previous_string[i].equals(previousappstringarray[0]))
							{
							
							previous_string[i]=currentappstring[0];
							previous_string[i+1]=currentappstring[1];
							previous_string[i+2]=currentappstring[2];
							previous_string[i+3]=currentappstring[3];
						
							break;
							}
							}
						}
						
						
					}
					
					  // The array is joined back with &&& between items and none after the last:
					  // A, s, d, k becomes A&&&s&&&d&&&k.
					  previousstring=null;
					for( i=0;i<previous_string.length;i++)
					{
						
						if( previousstring==null)
						{
						previousstring=String.valueOf(previous_string[i])+"&&&";
						}else if(i!=previous_string.length-1)
						{
							
							previousstring=previousstring.concat(String.valueOf(previous_string[i])+"&&&");
						}  
						else{
							previousstring=previousstring.concat(previous_string[i]);
						}
						
							
						}
					SplashScreen.editor.putString("repdays", previousstring);
					SplashScreen.editor.commit();
				
				}else
				{
					// Removal path: the record is cut out together with the separator after it
					// when that text occurs; otherwise the bare record text is removed, as happens
					// for the last record.
					String editedpreviousappstring =previousappstring + "&&&";
					
					if(previousstring.contains(previousappstring))
					{
				
						if (previousstring.contains(editedpreviousappstring)) {
							String s = previousstring.replace(editedpreviousappstring, "");
							
							// The shortened string is committed through
							// SplashScreen.app_preferences' own editor, and exceptions are printed
							// and otherwise ignored.
							try{
							SplashScreen.app_preferences.edit().remove(editedpreviousappstring).commit();
							SplashScreen.app_preferences.edit().putString("repdays", s).commit();
							SplashScreen.app_preferences.edit().commit();
							}catch(Exception e)
							{
								System.out.println("e:  "+e);
							}
							
						} else {
							String s = previousstring.replace(previousappstring, "");
							
							try{
							SplashScreen.app_preferences.edit().remove(previousappstring).commit();
							SplashScreen.app_preferences.edit().putString("repdays", s).commit();
							SplashScreen.app_preferences.edit().commit();
							}catch(Exception e)
							{
System.out.println("e:  "+e);
							}
						
						}
					}
					
					
				}
				
		}

		/**
		 * Category popup inflated from event_category. In edit mode the radio matching the button
		 * text is checked, with Festival for any other text. For a new event Birthday is checked,
		 * because the isChecked and setChecked pairs below keep each state as it is. Done writes
		 * the first checked of Birthday, Holidays, Appointment and Festival onto the button; with
		 * none checked, the text stays.
		 */
		protected void showpopup() {
			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
            View checkboxLayout = getLayoutInflater().inflate(R.layout.event_category, null);
            helpBuilder.setView(checkboxLayout);
          
            birthday = (RadioButton) checkboxLayout.findViewById(R.id.checkBox1);
            holiday = (RadioButton) checkboxLayout.findViewById(R.id.checkBox2);
            appointment = (RadioButton) checkboxLayout.findViewById(R.id.checkBox3);
            festival = (RadioButton) checkboxLayout.findViewById(R.id.checkBox4);
            
            birthday.setChecked(true);
            if(SplashScreen.eventmodify_status)
            {
                
            	if(category_spinner.getText().toString().equals("Birthday"))
            	{
            		birthday.setChecked(true);
        			holiday.setChecked(false);
        			appointment.setChecked(false);
        			festival.setChecked(false);
            	}
            	else if(category_spinner.getText().toString().equals("Holidays"))
            	{
            		birthday.setChecked(false);
        			holiday.setChecked(true);
        			appointment.setChecked(false);
        			festival.setChecked(false);
            	}
            	else if(category_spinner.getText().toString().equals("Appointment"))
            	{
            		birthday.setChecked(false);
        			holiday.setChecked(false);
        			appointment.setChecked(true);
        			festival.setChecked(false);
            	}else 
 
            	{
            		birthday.setChecked(false);
        			holiday.setChecked(false);
        			appointment.setChecked(false);
        			festival.setChecked(true);
            	}
            }	
            else
            {
            	if(birthday.isChecked())
            	{
            birthday.setChecked(true);	
            	}else
        	{
        		birthday.setChecked(false);
        	}
            	
            if(holiday.isChecked())
            	{
            holiday.setChecked(true);	
            	}else
        	{
        		holiday.setChecked(false);
        	}
            if(appointment.isChecked())
        	{
        appointment.setChecked(true);	
        	}else
    	{
    		appointment.setChecked(false);
    	}
            	
            if(festival.isChecked())
            	{
            festival.setChecked(true);	
            	}else
        	{
        		festival.setChecked(false);
        	}
            }
            
            helpBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    
                	if(birthday.isChecked())
                	{
                	category_spinner.setText("Birthday");
            		
                	}else if(holiday.isChecked())
                	{
                		category_spinner.setText("Holidays");
                		
                	}else if(appointment.isChecked())
                	{
                		category_spinner.setText("Appointment");
                	}else if(festival.isChecked()) 
                	{
                		category_spinner.setText("Festival");
                	}
                	
                	
                }
                
                
            });

            
            AlertDialog helpDialog = helpBuilder.create();
            helpDialog.show();
        }
		
		/**
		 * Repeat-kind popup. It assigns daily, week, month and yearly, which the done handler
		 * later reads, and daily starts checked. In edit mode the row's REPEATDAY is read again:
		 * several comma-separated names check daily, a single Monthly or Yearly checks that
		 * button, and any other single value checks weekly when the row's REPEAT was Yes. For a
		 * new event the check pairs keep the states as they are.
		 */
		protected void showPopUp3() {
			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
            View checkboxLayout = getLayoutInflater().inflate(R.layout.repeatpopup_layout, null);
            helpBuilder.setView(checkboxLayout);
            daily = (RadioButton) checkboxLayout.findViewById(R.id.checkBox1);
            week = (RadioButton) checkboxLayout.findViewById(R.id.checkBox2);
            month = (RadioButton) checkboxLayout.findViewById(R.id.checkBox3);
            yearly=(RadioButton)checkboxLayout.findViewById(R.id.checkBox4);
            
            daily.setChecked(true);
            if(SplashScreen.eventmodify_status)
            {
            
            	System.out.println("Opening the database");
        		myDataBase = getApplicationContext().openOrCreateDatabase(DATABASE_NAME,
        				SQLiteDatabase.OPEN_READWRITE, null);
        		db = new DbUtil(getApplicationContext());
        		db.open();
        		Cursor c2;

        			c2 = myDataBase
        					.rawQuery("Select * from addevent" + " where ID = ?",
        						new String[] { rowid1 });
        			startManagingCursor(c2);
        			String daysselected;
        			if (c2 != null) {

        				if (c2.moveToFirst()) {
        		        daysselected = c2.getString(c2.getColumnIndex("REPEATDAY"));
        		        
        	                String[] splt = daysselected.split(",");
        	                if (splt.length == 1) {
        	                	if(daysselected.equals("Monthly") )
            					{
            						month.setChecked(true);
            					}else if(daysselected.equals("Yearly"))
            					{
            						yearly.setChecked(true);
            					} else if(previousstatus.equals("Yes")) 
            					{
            						week.setChecked(true);
            					} 
        	                }
        	                else
        	                {
        	                	daily.setChecked(true);
        	                }
            	          
            			  }
            				}
            		c2.close();
            			

            		db.ClosingDatabase();

            		myDataBase.close();
            		
            	}
            
            else
            {
            if(daily.isChecked())
        	{
        daily.setChecked(true);	
        	}else
        	{
        		daily.setChecked(false);
        	}
            
            if(week.isChecked())
        	{
        week.setChecked(true);	
        	}else
    	{
    		week.setChecked(false);
    	}
        if(month.isChecked())
    	{
    month.setChecked(true);	
    	}else
	{
		month.setChecked(false);
	}
        
        if(yearly.isChecked())
    	{
    yearly.setChecked(true);	
    	}else
	{
		yearly.setChecked(false);
	}
            }
            
            helpBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                 
                	// Rebuilds the repeat days from the popup choice. Daily appends every name in
                	// weekdays with a comma after each, and the last comma is dropped at the end, so
                	// n names give n-1 commas. Weekly appends the start's weekday name, and
                	// monthly and yearly append those words.
                	repeat_data = new StringBuilder();
                	
                	if(daily.isChecked())
					{
						
						for(String day:weekdays)
						{
						repeat_data.append(day+",");
						}
						
					}
					
					if(week.isChecked())
					{
						String nameofday = null;
						 try {
							Date weekday;
							// Weekly takes the weekday of start_dat when the start field has text;
							// otherwise the current value of cal is formatted, stored in date1 and
							// used.
							if(startdate.getText().length()!=0)
							 weekday = dfDate.parse(start_dat);
							else
								weekday = dfDate.parse(date1 = dfDate.format(cal.getTime()));
							SimpleDateFormat weekdayformat = new SimpleDateFormat("EEEE");
							nameofday = weekdayformat.format(weekday);
						} catch (ParseException e) {
							
							e.printStackTrace();
						}
					
						repeat_data.append(nameofday+",");
					}
					
					if(month.isChecked())
					{
						repeat_data.append("Monthly,");
					}
					if(yearly.isChecked())
					{
						repeat_data.append("Yearly,");
					}
					if(repeat_data.length()!=0)
					repeat_data.deleteCharAt(repeat_data.length()-1);
					
                }

				
            });

                
            AlertDialog helpDialog = helpBuilder.create();
            helpDialog.show();
        }
		
				/**
				 * Static adapters filled in onCreate. categoryAdapter and eventTypeAdapter hold
				 * the category and event type lists for a new event.
				 */
				static ArrayAdapter<String> categoryAdapter;
				static ArrayAdapter<String> eventTypeAdapter;
				
				static ArrayAdapter<String>monthAdapter;
				static ArrayAdapter<String>tithiAdapter;
				static ArrayAdapter<String>jainMonthAdapter;
				static ArrayAdapter<String>mohamMonthAdapter;
				static ArrayAdapter<String>dateAdapter;
		
				/**
				 * Maps 1 to 12 to English month names; any other number gives null.
				 */
				protected String pickmonth(int mnth) {
					
					String mth = null;
					if (mnth == 1) {
						mth = "January";
					} else if (mnth == 2) {
						mth = "February";
					} else if (mnth == 3) {
						mth = "March";
					} else if (mnth == 4) {
						mth = "April";
					} else if (mnth == 5) {
						mth = "May";
					} else if (mnth == 6) {
						mth = "June";
					} else if (mnth == 7) {
						mth = "July";
					} else if (mnth == 8) {
						mth = "August";
					} else if (mnth == 9) {
						mth = "September";
					} else if (mnth == 10) {
						mth = "October";
					} else if (mnth == 11) {
						mth = "November";
					} else if (mnth == 12) {
						mth = "December";
					}
					return mth;
					
				}
			
		
			/**
			 * Seeds the pickers from cal, the last value set, and records that a start exists so
			 * the end picker may open. DATE_TIME_DIALOG_ID maps to the shared picker dialog in
			 * onCreateDialog.
			 */
			protected void startcalendartrigger() {
							
							DPic.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
									cal.get(Calendar.DAY_OF_MONTH));
							TPic.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
							TPic.setCurrentMinute(cal.get(Calendar.MINUTE));
							start_end_date_status=true;
							showDialog(DATE_TIME_DIALOG_ID);
				
			}

			/**
			 * Opens the picker for the end only once a start exists. It clears end_dat and resets
			 * cal and the pickers to the current moment, which also changes the time a later
			 * fill-in of an empty end uses.
			 */
			protected void endcalendartrigger() {
				
				if (start_end_date_status)
				{
						endstats=true;
						end_dat="";
						cal = Calendar.getInstance();
						DPic.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
								cal.get(Calendar.DAY_OF_MONTH));
						TPic.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
						TPic.setCurrentMinute(cal.get(Calendar.MINUTE));
						showDialog(DATE_TIME_DIALOG_ID);
				}
				else
				{
					AlertDialog.Builder ad=new AlertDialog.Builder(Event.this);
					ad.setMessage("Please select start date first");
					ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            	
						}
					});
					ad.show();
				}
				
			}
		/**
		 * The activity keeps the returned dialog and reuses it for later showDialog calls with the
		 * same id; any other id gets null.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			case DATE_TIME_DIALOG_ID:
				return dialog;
			}
			return null;
			}

		/**
		 * Back always returns to the calendar with CLEAR_TOP. Leaving edit mode clears
		 * SplashScreen.eventmodify_status; otherwise a MyEvent.eventstatus of 2 is turned into 1.
		 */
		@Override
		public void onBackPressed() {
			
			if(SplashScreen.eventmodify_status){
			SplashScreen.eventmodify_status=false;
			finish();
			 Intent i = new Intent(this, SimpleCalendarViewActivity.class);
			 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(i);}
			else
			{
						finish();
						if(MyEvent.eventstatus==2)
							MyEvent.eventstatus=1;
						Intent i = new Intent(this, SimpleCalendarViewActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(i);
				
			}
			  
		}
		/** Resets the form for a new event. */
		public static void performsomeeventtask(){
			
			
			// Runs only once SplashScreen.callevent_first_time is set and never in edit mode, so a
			// loaded row is not wiped. Reattaching the adapter returns the predefined spinner to
			// its first item, and whichevent is set to 0 directly.
			if(SplashScreen.callevent_first_time && !SplashScreen.eventmodify_status)
			{
			whichevent=0;
			predefined_event_list_spinner.setAdapter(predefined_event_adapter);
			
			title.setEnabled(true);
			title.setFocusableInTouchMode(true);
			startdate.setEnabled(true);
			startdate.setFocusableInTouchMode(true);
			enddate.setEnabled(true);
			enddate.setFocusableInTouchMode(true);
			
			title.setText("");
			startdate.setText("");
			enddate.setText("");
			repeatYes.setChecked(false);
			repeatNo.setChecked(true);
			alertYes.setChecked(false);
			alertNo.setChecked(true);
			notes.setText("");
			
			}
		}

		/**
		 * True when either shown field is empty, or when start_dat is not after end_dat, with
		 * equal moments passing. Emptiness is judged on the shown fields, while the values
		 * compared come from start_dat and end_dat.
		 */
		public static boolean validatedate()
		{
			
			if(startdate.getText().toString().length()!=0 && enddate.getText().toString().length()!=0)
			{
			
				String st_date = start_dat;
				String en_date = end_dat;
			
				// Year, month and day come from fixed positions of yyyyMMdd. The hour lies between
				// the first space and the colon, and the minute is the two digits after the colon,
				// so 02:30 PM gives 2 and 30.
				int start_year = Integer.parseInt(st_date.substring(0, 4));
				int start_month = Integer.parseInt(st_date.substring(4, 6));
				int start_day = Integer.parseInt(st_date.substring(6, 8));
				int start_hour = Integer.parseInt(st_date.substring(st_date.indexOf(' ')+1, st_date.indexOf(':')));
				int start_min = Integer.parseInt(st_date.substring(st_date.indexOf(':')+1, st_date.indexOf(':')+3));
			
				int end_year = Integer.parseInt(en_date.substring(0, 4));
				int end_month = Integer.parseInt(en_date.substring(4, 6));
				int end_day = Integer.parseInt(en_date.substring(6, 8));
				int end_hour = Integer.parseInt(en_date.substring(en_date.indexOf(' ')+1, en_date.indexOf(':')));
				int end_min = Integer.parseInt(en_date.substring(en_date.indexOf(':')+1, en_date.indexOf(':')+3));
			
				// 12-hour values become 24-hour: 12 AM becomes 0, 1 PM becomes 13 and 12 PM stays
				// 12. Only a lower- or upper-case am or pm marker triggers the change.
				if(st_date.contains("pm") || st_date.contains("PM")){
					if(start_hour != 12) start_hour += 12;
				}
				else if(st_date.contains("am") || st_date.contains("AM")){
					if(start_hour == 12) start_hour = 0;
				}
				if(en_date.contains("pm") || en_date.contains("PM")){
					if(end_hour != 12) end_hour += 12;
				}
				else if(en_date.contains("am") || en_date.contains("AM")){
					if(end_hour == 12) end_hour = 0;
				}
				// Fields are compared year, month, day, hour and minute; the first smaller start
				// field returns true and a larger one false. Example: a start of 11:45 PM and an
				// end of 12:15 AM on the same date give 23 against 0, so false.
				if(start_year <= end_year){
					if(start_year < end_year){
						return true;
					}
					else if(start_month <= end_month){
						if(start_month < end_month){
							return true;
						}
						else if(start_day <= end_day){
							if(start_day < end_day){
								return true;
							}
							else if(start_hour <= end_hour){
								if(start_hour < end_hour){
									return true;
								}
								else if(start_min <= end_min){
									return true;
								}
							}
						}	
					}	
				}
			}else
			{
				return true;
			}
			return false;
			
		}
		

			
		/**
		 * eventcontext is true while the activity is started and false after onStop.
		 */
		@Override
		protected void onStart() {
			eventcontext=true;
			super.onStart();
		}


		@Override
		protected void onStop() {
			eventcontext=false;
			super.onStop();
		}
		
		public Event appcontext(){
			return this;
		}


		/**
		 * Touches not consumed by a child view close the soft keyboard, and the event is always
		 * reported as handled.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			 View focus = getCurrentFocus();
			 if(focus != null)
			 imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			 return true;
		}
}
