/*
 * Turns a Calendar into the date text for one of sixteen numbered styles. The int constants run
 * from 0 to 15 in the same order as TEXTS, so a constant doubles as an index into the sample
 * strings shown to the user. format builds the numeric slash and dot styles by hand from
 * zero-padded parts. It hands the weekday styles to SimpleDateFormat, which names weekdays and
 * months in the default locale.
 */
package net.norsano.android.digiwatch;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormats {
	public static final int DAY_MONTH_YEAR = 0;
	public static final int DAY_MONTH = DAY_MONTH_YEAR+1;
	public static final int MONTH_DAY_YEAR = DAY_MONTH+1;
	public static final int MONTH_DAY = MONTH_DAY_YEAR+1;
	public static final int YEAR_MONTH_DAY = MONTH_DAY+1;
	public static final int DAY_MONTH_YEAR_DOT = YEAR_MONTH_DAY+1;
	public static final int DAY_MONTH_DOT = DAY_MONTH_YEAR_DOT+1;
	public static final int MONTH_DAY_YEAR_DOT = DAY_MONTH_DOT+1;
	public static final int MONTH_DAY_DOT = MONTH_DAY_YEAR_DOT+1;
	public static final int YEAR_MONTH_DAY_DOT = MONTH_DAY_DOT+1;
	public static final int DAY_WRD_MONTH_WRD_DAY = YEAR_MONTH_DAY_DOT+1;
	public static final int DAY_WRD_DAY_MONTH_WRD = DAY_WRD_MONTH_WRD_DAY+1;
	public static final int DAY_WRD_DAY_MONTH = DAY_WRD_DAY_MONTH_WRD+1;
	public static final int DAY_WRD_MONTH_DAY = DAY_WRD_DAY_MONTH+1;
	public static final int DAY_WRD_DAY_MONTH_DOT = DAY_WRD_MONTH_DAY+1;
	public static final int DAY_WRD_MONTH_DAY_DOT = DAY_WRD_DAY_MONTH_DOT+1;
	
	/**
	 * Fixed sample renderings, one per constant; entry i must describe format i, because the
	 * configure screen looks them up by format number.
	 */
	public static final String TEXTS[] = {"31/12/2010",
											"31/12",
											"12/31/2010",
											"12/31",
											"2010/12/31",
											"31.12.2010",
											"31.12",
											"12.31.2010",
											"12.31",
											"2010.12.31",
											"Fri, Dec 31",
											"Fri, 31 Dec",
											"Fri, 31/12",
											"Fri, 12/31",
											"Fri, 31.12",
											"Fri, 12.31"};
	
	public static String format(Calendar currentCalendar, int dateFormat) {
		String res = "";
		
		int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so December comes back as 11 and becomes 12 here.
		int month = currentCalendar.get(Calendar.MONTH);
		month++;
		int year = currentCalendar.get(Calendar.YEAR);
		String dayStr =  getTwoDigitsStr(day);
		String monthStr= getTwoDigitsStr(month);
		String yearStr = String.valueOf(year);
		String format = "";
		boolean useFormat = false;
		
		// Numeric styles fill res directly, while weekday styles only pick a pattern for the
		// formatter below. For 5 March 2010, MONTH_DAY_YEAR_DOT gives 03.05.2010 and
		// YEAR_MONTH_DAY gives 2010/03/05.
		switch (dateFormat) {
			case DAY_MONTH_YEAR: {
				res = dayStr+"/"+monthStr+"/"+yearStr;
			}break;
			case DAY_MONTH: {
				res = dayStr+"/"+monthStr;
			}break;
			case MONTH_DAY_YEAR: {
				res = monthStr+"/"+dayStr+"/"+yearStr;
			}break;
			case MONTH_DAY: {
				res = monthStr+"/"+dayStr;
			}break;
			case YEAR_MONTH_DAY: {
				res = yearStr+"/"+monthStr+"/"+dayStr;
			}break;
			case DAY_MONTH_YEAR_DOT: {
				res = dayStr+"."+monthStr+"."+yearStr;
			}break;
			case DAY_MONTH_DOT: {
				res = dayStr+"."+monthStr;
			}break;
			case MONTH_DAY_YEAR_DOT: {
				res = monthStr+"."+dayStr+"."+yearStr;
			}break;
			case MONTH_DAY_DOT: {
				res = monthStr+"."+dayStr;
			}break;
			case YEAR_MONTH_DAY_DOT: {
				res = yearStr+"."+monthStr+"."+dayStr;
			}break;
			case DAY_WRD_MONTH_WRD_DAY: {
				useFormat = true;
				format = "EEE, MMM d";
			}break;
			case DAY_WRD_DAY_MONTH_WRD: {
				useFormat = true;
				format = "EEE, d MMM";
			}break;
			case DAY_WRD_DAY_MONTH: {
				useFormat = true;
				format = "EEE, dd/MM";
			}break;
			case DAY_WRD_MONTH_DAY: {
				useFormat = true;
				format = "EEE, MM/dd";
			}break;
			case DAY_WRD_DAY_MONTH_DOT: {
				useFormat = true;
				format = "EEE, dd.MM";
			} break;
			case DAY_WRD_MONTH_DAY_DOT: {
				useFormat = true;
				format = "EEE, MM.dd";
			} break;
			// Any number outside 0 to 15 falls back to day/month/year with slashes.
			default: {
				res = dayStr+"/"+monthStr+"/"+yearStr;
			}break;
		}
		
		// Only the weekday styles set useFormat. Pattern d leaves the day unpadded (Fri, 5 Mar),
		// while dd pads it (Fri, 05/03).
		if (useFormat) {
			SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
			res = dateFormatter.format(currentCalendar.getTime());
		}
		
		return res;
	}
	
	/**
	 * Left-pads a one-character decimal string with a zero: 7 gives 07, while 12 stays 12. Longer
	 * strings pass through unchanged.
	 */
	public static String 
		getTwoDigitsStr(int n) {
		String res = "";
		String str = String.valueOf(n);
		
		if (str.length() == 1) res = "0";
		
		res += str;
		
		return res;
	}

}
