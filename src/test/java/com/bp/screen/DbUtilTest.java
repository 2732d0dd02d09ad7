/*
 * Tests the database helper directly and through the feed parser. Rows written with addeventRow,
 * updateeventRow, savebrandname and deleteAll are read back with raw SQL through query(). Each
 * test gets a helper from tables() and closes it with ClosingDatabase after its writes. The last
 * test checks the moon-age calculation against two known lunar phases.
 */
package com.bp.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bp.bean.Brandbean;
import com.bp.db.DbUtil;
import com.bp.support.MoonPhase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DbUtilTest extends AppTest {
	@Test
	public void userEventSpansItsDaysAndStoresNoNull() {
		DbUtil db = tables();
		// The title, REPEATDAY and WHICHDAY arguments are null. In SQLite, '||' with any NULL
		// operand gives NULL, so the empty-string result in the next check shows that none of
		// those columns was stored as NULL.
		db.addeventRow(null, "Generic", "Trip", "Bangalore", day(30) + " 09:00 AM", day(32) + " 06:00 PM", "No", "No", "", null, "Hindu", null, "English");
		String id = query("SELECT ID FROM addevent").get(0);
		// A span from day 30 to day 32 is stored as all three dates joined by '&&'. Each date is
		// written in full, not only the two ends.
		assertEquals(Arrays.asList(day(30) + "&&" + day(31) + "&&" + day(32)), query("SELECT ALLDATE FROM addevent"));
		assertEquals(Arrays.asList(""), query("SELECT REPEATDAY || WHICHDAY || CATEGORY FROM addevent"));
		// Narrowing the span to a single day rewrites ALLDATE. The check after the close expects
		// just day 30, with no '&&'.
		db.updateeventRow(Integer.parseInt(id), "Birthday", "Generic", "Trip", "Bangalore", day(30) + " 09:00 AM", day(30) + " 10:00 AM", "No", "No", "", null, "Hindu", null, "English");
		db.ClosingDatabase();
		assertEquals(Arrays.asList(day(30)), query("SELECT ALLDATE FROM addevent"));
	}

	@Test
	public void deleteRowTakesTheIdAfterTheLastLessThan() {
		String first = userEvent("Birthday", "a<b", day(1) + " 09:00 AM", day(1) + " 10:00 AM", "", "");
		String second = userEvent("Birthday", "b", day(1) + " 09:00 AM", day(1) + " 10:00 AM", "", "");
		DbUtil db = tables();
		// The title "a<b" itself contains '<', so the id must be read after the last '<'. The
		// argument "a<b<" + first then names the first row, and only the second row survives.
		db.deleteRow("a<b<" + first);
		db.ClosingDatabase();
		assertEquals(Arrays.asList(second), query("SELECT ID FROM addevent"));
	}

	@Test
	public void deleteAllEmptiesTheFeedOnly() throws Exception {
		feed(event(day(0), day(1), "Ugadi"));
		userEvent("Birthday", "Asha", day(0) + " 09:00 AM", day(0) + " 10:00 AM", "", "");
		Brandbean brand = new Brandbean();
		brand.setBrandid("7");
		brand.setBrandname("Robolectric");
		DbUtil db = tables();
		// The same brand appears twice in one list and again in a second call. The check below
		// still expects exactly one row, with its name upper-cased.
		db.savebrandname(new ArrayList<>(Arrays.asList(brand, brand)));
		db.savebrandname(new ArrayList<>(Arrays.asList(brand)));
		// Only eventlist is expected to be emptied. The user event and the brand row both remain.
		db.deleteAll();
		db.ClosingDatabase();
		assertTrue(query("SELECT ID FROM eventlist").isEmpty());
		assertEquals(Arrays.asList("Asha"), query("SELECT TITLE FROM addevent"));
		assertEquals(Arrays.asList("ROBOLECTRIC"), query("SELECT BRAND_NAME FROM listof_brand"));
	}

	@Test
	public void feedOfNObjectsGivesNRows() throws Exception {
		// The middle object has a start with a time of day, an end of the literal string "NULL"
		// and an explicit Kannada language. The three-argument form gives English, as the LANG
		// check shows.
		feed(event(day(0), day(1), "Ugadi"), event(day(0) + "T090000", "NULL", "Puja", "Events", "Festival", "Kannada"), event(day(2), day(3), "Holi"));
		assertEquals(Arrays.asList("English", "Kannada", "English"), query("SELECT LANG FROM eventlist ORDER BY ID"));
		assertEquals(Arrays.asList("NULL"), query("SELECT DTEND FROM eventlist WHERE SUMMARY = 'Puja'"));
		// Neither text that is not JSON nor a null list may disturb the stored feed: the row count
		// stays at three.
		SplashScreen.parseresult("not json");
		DbUtil db = tables();
		db.insertintodatabase(null);
		db.ClosingDatabase();
		assertEquals(3, query("SELECT ID FROM eventlist").size());
	}

	@Test
	public void moonAgeFollowsTheLunarMonth() {
		// New moon on 11 January 2024, full moon on 25 January 2024.
		double newMoon = MoonPhase.MoonAge(11, 0, 2024);
		// The computed age is passed as the assertion message, so a failure shows the value.
		assertTrue(String.valueOf(newMoon), newMoon <= 1 || newMoon >= 28);
		double fullMoon = MoonPhase.MoonAge(25, 0, 2024);
		assertTrue(String.valueOf(fullMoon), fullMoon >= 13 && fullMoon <= 15);
		// A delta of 0 requires the full-moon age to be a whole number of days.
		assertEquals(Math.floor(fullMoon), fullMoon, 0);
	}
}
