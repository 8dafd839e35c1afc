/*
 * Supplies fixed English labels for date identifiers (days of the week, months, seasons, quarters
 * and working-day flags) under keys of the form "@date/NAME". The constructor fills the table
 * once. After that, get only reads it, while put and save always throw, matching the delegate's
 * report that it is not persistent.
 */
package org.melrodex.dwh.ext.dictionary;

import java.util.HashMap;

import org.melrodex.dwh.dictionary.DictionaryDelegate;

public class EnglishDateDelegate implements DictionaryDelegate {
	HashMap<String,String> dateMap = new HashMap<String, String>();

	
	/**
	 * Each instance builds its own table; the order of the fill calls does not matter because
	 * every key is distinct.
	 */
	public EnglishDateDelegate() {
		fillDaysOfWeek();
		fillMonths();
		fillSeasons();
		fillQuarters();
		fillWorkables();
	}

	private void fillWorkables() {
		// Values here are display labels for a day's working status, not flags.
		dateMap.put("@date/WORKABLE", "Working day");
		dateMap.put("@date/NON_WORKABLE", "Non-working day");
	}

	private void fillQuarters() {
		dateMap.put("@date/FIRST_QUARTER", "1st Quarter");
		dateMap.put("@date/SECOND_QUARTER", "2nd Quarter");
		dateMap.put("@date/THIRD_QUARTER", "3rd Quarter");
		dateMap.put("@date/FOURTH_QUARTER", "4th Quarter");
	}

	private void fillSeasons() {
		dateMap.put("@date/WINTER", "Winter");
		dateMap.put("@date/SPRING", "Spring");
		dateMap.put("@date/SUMMER", "Summer");
		dateMap.put("@date/AUTUMN", "Autumn");
	}

	private void fillMonths() {
		dateMap.put("@date/JANUARY", "January");
		dateMap.put("@date/FEBRUARY", "February");
		dateMap.put("@date/MARCH", "March");
		dateMap.put("@date/APRIL", "April");
		dateMap.put("@date/MAY", "May");
		dateMap.put("@date/JUNE", "June");
		dateMap.put("@date/JULY", "July");
		dateMap.put("@date/AUGUST", "August");
		dateMap.put("@date/SEPTEMBER", "September");
		dateMap.put("@date/OCTOBER", "October");
		dateMap.put("@date/NOVEMBER", "November");
		dateMap.put("@date/DECEMBER", "December");
	}

	private void fillDaysOfWeek() {
		dateMap.put("@date/MONDAY", "Monday");
		dateMap.put("@date/TUESDAY", "Tuesday");
		dateMap.put("@date/WEDNESDAY", "Wednesday");
		dateMap.put("@date/THURSDAY", "Thursday");
		dateMap.put("@date/FRIDAY", "Friday");
		dateMap.put("@date/SATURDAY", "Saturday");
		dateMap.put("@date/SUNDAY", "Sunday");

	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	public void save() {
		throw new RuntimeException("Error saving a alias label in a NO persistent delegate");
		
	}

	@Override
	public void put(String alias, String label) {
		// Labels cannot be changed at run time; every call fails, whatever the arguments.
		throw new RuntimeException("Error saving a alias label in a NO persistent delegate");
		
	}

	@Override
	public String get(String dateId) {
		// Returns null for any identifier outside the table, including a name without the prefix,
		// e.g. "MONDAY" instead of "@date/MONDAY".
		return dateMap.get(dateId);
	}

}
