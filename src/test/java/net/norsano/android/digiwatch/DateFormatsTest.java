/*
 * Formats the last day of 2010 under every format id and expects that id's DateFormats.TEXTS
 * entry, so TEXTS holds one sample per id in id order, and id 99, past the list, must fall back to
 * day/month/year.
 */
package net.norsano.android.digiwatch;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.Test;

public class DateFormatsTest {
	@Test
	public void eachFormatGivesItsSampleAndAnUnknownIdDayMonthYear() {
		Locale locale = Locale.getDefault();
		// The samples use English day and month names, so the US locale is set here and the
		// finally block puts the old default back.
		Locale.setDefault(Locale.US);
		try {
			Calendar lastDay2010 = new GregorianCalendar(2010, Calendar.DECEMBER, 31);
			for (int format = 0; format < DateFormats.TEXTS.length; format++)
				assertEquals(DateFormats.TEXTS[format], DateFormats.format(lastDay2010, format));
			assertEquals("31/12/2010", DateFormats.format(lastDay2010, 99));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
