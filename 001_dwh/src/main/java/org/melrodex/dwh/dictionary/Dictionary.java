/*
 * Keeps text labels and descriptions for named metadata and for time stamps, using an ordered list
 * of delegates as storage. Writes go to every delegate that reports itself persistent. Reads ask
 * the delegates in the order they were added and take the first non-null answer, so that order
 * sets priority. Keys join the metadata's runtime class simple name and its name, and descriptions
 * add a suffix to that key. save() flushes the persistent delegates only.
 */
package org.melrodex.dwh.dictionary;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;

import org.melrodex.dwh.nameable.Nameable;
import org.melrodex.dwh.time.TimeScale;
import org.melrodex.dwh.time.TimeStamp;

public class Dictionary {
	/**
	 * Suffix appended to a metadata key to store its description next to its label, such as
	 * "Dimension:sales:D".
	 */
	private final String DESCRIPTION = ":D";
	private final String DATE = "@date/";
	
	/**
	 * The order of addition is the lookup priority used by get.
	 */
	private final ArrayList<DictionaryDelegate> delegateList = new ArrayList<DictionaryDelegate>(); 
	
	public void add(DictionaryDelegate delegate) {
		delegateList.add(delegate);
	}

	public void addLabel(Nameable metadata, String label) {
		addLabel(buildName(metadata),label);
	}

	/**
	 * Non-persistent delegates never receive labels; with no persistent delegate the call stores
	 * nothing.
	 */
	public void addLabel(String key, String label) {
		for(DictionaryDelegate delegate:delegateList) {
			if (delegate.isPersistent()) {
				delegate.put(key, label);
			}
		}
	}

	public void addDescription(Nameable metadata, String description) {
		for(DictionaryDelegate delegate:delegateList) {
			if (delegate.isPersistent()) {
				delegate.put(buildName(metadata) + DESCRIPTION, description);
			}
		}
	}

	public String getLabel(Nameable metadata) {
		return get(buildName(metadata));
	}

	/**
	 * Year, month, day and time of day as far as the scale goes, such as "Friday 14 March 2025 09:30";
	 * the month and weekday words come from the delegates, and without them the label is null.
	 */
	public String getLabel(TimeStamp timeStamp) {
		// Converted at UTC, so the year, month, day and clock fields follow UTC rather than the
		// local zone.
		LocalDateTime time = LocalDateTime.ofInstant(timeStamp.getDate().toInstant(), ZoneOffset.UTC);
		TimeScale scale = timeStamp.getScale();
		String label = String.valueOf(time.getYear());
		// Each block runs when the scale compares at or above the named scale, so a DAY scale gets
		// month and weekday words but no clock time.
		if (scale.compareTo(TimeScale.MONTH) >= 0) {
			String month = get(DATE + time.getMonth().name());
			if (month == null) {
				return null;
			}
			label = month + " " + label;
		}
		if (scale.compareTo(TimeScale.DAY) >= 0) {
			String weekday = get(DATE + time.getDayOfWeek().name());
			if (weekday == null) {
				return null;
			}
			// A DAY-scale label builds as "2025", then "March 2025", then "Friday 14 March 2025".
			label = weekday + " " + time.getDayOfMonth() + " " + label;
		}
		if (scale.compareTo(TimeScale.HOUR) >= 0) {
			label += String.format(" %02d:%02d", time.getHour(), time.getMinute());
		}
		if (scale.compareTo(TimeScale.SECOND) >= 0) {
			label += String.format(":%02d", time.getSecond());
		}
		return label;
	}

	public String getDescription(Nameable metadata) {
		return get(buildName(metadata) + DESCRIPTION);
	}

	public void save() {
		for(DictionaryDelegate delegate:delegateList) {
			if (delegate.isPersistent()) {
				delegate.save();
			}
		}

	}

	/**
	 * Returns the first non-null value in delegate order, or null when no delegate knows the key.
	 */
	private String get(String key) {
		for(DictionaryDelegate delegate:delegateList) {
			String value = delegate.get(key);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	private String buildName(Nameable metadata) {
		// Uses the runtime class, so two objects with the same name but different classes get
		// different keys, such as "TimeDimension:time" and "Dimension:time".
		return metadata.getClass().getSimpleName() + ":" + metadata.getName();
	}
}
