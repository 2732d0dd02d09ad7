package com.bp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bp.bean.Brandbean;
import com.bp.bean.Calendarbean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Writes the app's database "bangalorepress", which the screens also open and read directly:
 * eventlist (the downloaded feed), addevent (the user's own events) and listof_brand (the device
 * brands that support the regional language).
 */
public class DbUtil {
	private static final String DATABASE_NAME = "bangalorepress";
	private static final String[] ADDEVENT_COLUMNS = { "CATEGORY", "EVENTTYPE", "TITLE", "LOCATION", "STARTDATE", "ENDDATE", "REPEAT", "ALERT", "NOTES", "REPEATDAY", "CALENDAR_TYPE", "WHICHDAY", "LANG" };
	private Context context;
	private SQLiteDatabase db;

	public DbUtil(Context context) {
		this.context = context;
	}

	public void open() {
		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	}

	public void ClosingDatabase() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	public void create1() {
		db.execSQL("CREATE TABLE IF NOT EXISTS eventlist (ID INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, DTSTAMP TEXT, TRANSP TEXT, DESCRIPTION TEXT, SUMMARY TEXT, CATEGORIES TEXT, CLASS TEXT, LAST_MODIFIED TEXT, DTSTART TEXT, DTEND TEXT, STATUS TEXT, CALENDAR_TYPE TEXT, LANG TEXT)");
	}

	public void create2() {
		db.execSQL("CREATE TABLE IF NOT EXISTS addevent (ID INTEGER PRIMARY KEY AUTOINCREMENT, CATEGORY TEXT, EVENTTYPE TEXT, TITLE TEXT, LOCATION TEXT, STARTDATE TEXT, ENDDATE TEXT, REPEAT TEXT, ALERT TEXT, NOTES TEXT, REPEATDAY TEXT, CALENDAR_TYPE TEXT, WHICHDAY TEXT, LANG TEXT, ALLDATE TEXT)");
	}

	public void create3() {
		db.execSQL("CREATE TABLE IF NOT EXISTS listof_brand (ID INTEGER PRIMARY KEY, BRAND_NAME TEXT)");
	}

	/** Empties eventlist before a refetch; the user's events and the brands stay. */
	public void deleteAll() {
		db.delete("eventlist", null, null);
	}

	public void droptable() {
		db.execSQL("DROP TABLE IF EXISTS eventlist");
		db.execSQL("DROP TABLE IF EXISTS addevent");
	}

	/**
	 * One eventlist row per feed object, values as received. The key "language" goes into LANG, the
	 * other keys into the column of their upper-case name; the trailing "blankname" bean is skipped.
	 */
	public void insertintodatabase(ArrayList<ArrayList<Calendarbean>> cal_bean) {
		if (cal_bean == null)
			return;
		db.beginTransaction();
		try {
			for (ArrayList<Calendarbean> beans : cal_bean) {
				ContentValues values = new ContentValues();
				for (Calendarbean bean : beans) {
					if (bean.getName().equals("blankname"))
						continue;
					values.put(bean.getName().equals("language") ? "LANG" : bean.getName().toUpperCase(), bean.getValue());
				}
				db.insert("eventlist", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Brand names are stored in upper case, one row per brand ID. */
	public void savebrandname(ArrayList<Brandbean> brand_bean) {
		for (Brandbean brand : brand_bean) {
			ContentValues values = new ContentValues();
			values.put("ID", brand.getBrandid());
			values.put("BRAND_NAME", brand.getBrandname().toUpperCase());
			db.insertWithOnConflict("listof_brand", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public void addeventRow(String category, String eventtype, String title, String location, String startdate, String enddate, String repeat, String alert, String notes, String repeatday,
			String calendar_type, String whichday, String lang) {
		db.insert("addevent", null, eventvalues(category, eventtype, title, location, startdate, enddate, repeat, alert, notes, repeatday, calendar_type, whichday, lang));
	}

	public void updateeventRow(int id, String category, String eventtype, String title, String location, String startdate, String enddate, String repeat, String alert, String notes,
			String repeatday, String calendar_type, String whichday, String lang) {
		db.update("addevent", eventvalues(category, eventtype, title, location, startdate, enddate, repeat, alert, notes, repeatday, calendar_type, whichday, lang), "ID = ?",
				new String[] { String.valueOf(id) });
	}

	/** The key is "TITLE<ID"; the ID follows the last "<", since a title may hold "<" itself. */
	public void deleteRow(String key) {
		db.delete("addevent", "ID = ?", new String[] { key.substring(key.lastIndexOf("<") + 1) });
	}

	/** A null is stored as "", since the readers call equals and split on every column. */
	private ContentValues eventvalues(String... fields) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < fields.length; i++) {
			values.put(ADDEVENT_COLUMNS[i], fields[i] == null ? "" : fields[i]);
		}
		values.put("ALLDATE", alldates(values.getAsString("STARTDATE"), values.getAsString("ENDDATE")));
		return values;
	}

	/**
	 * The yyyyMMdd dates from the start date to the end date, both included, joined by "&&". An end
	 * that is missing or before the start gives the start date alone.
	 */
	private String alldates(String startdate, String enddate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		StringBuilder dates = new StringBuilder();
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(format.parse(startdate.substring(0, 8)));
			String date = format.format(day.getTime());
			String last = enddate.length() >= 8 ? enddate.substring(0, 8) : date;
			dates.append(date);
			while (date.compareTo(last) < 0) {
				day.add(Calendar.DATE, 1);
				date = format.format(day.getTime());
				dates.append("&&").append(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dates.toString();
	}
}
