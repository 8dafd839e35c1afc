package org.melrodex.dwh.dictionary;

import java.util.ArrayList;

import org.melrodex.dwh.nameable.Nameable;
import org.melrodex.dwh.time.TimeStamp;

public class Dictionary {
	private final String DESCRIPTION = ":D";
	
	private final ArrayList<DictionaryDelegate> delegateList = new ArrayList<DictionaryDelegate>(); 
	
	public void add(DictionaryDelegate delegate) {
		delegateList.add(delegate);
	}

	public void addLabel(Nameable metadata, String label) {
		addLabel(buildName(metadata),label);
	}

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
		for(DictionaryDelegate delegate:delegateList) {
			String key = delegate.get(buildName(metadata)); 
			if (key != null) {
				return key;
			}
		}
		return null;
	}

	public String getLabel(TimeStamp timeStamp) {
		return null;
	}

	public String getDescription(Nameable metadata) {
		for(DictionaryDelegate delegate:delegateList) {
			String key = delegate.get(buildName(metadata) + DESCRIPTION); 
			if (key != null) {
				return key;
			}
		}
		return null;
	}

	public void save() {
		for(DictionaryDelegate delegate:delegateList) {
			if (delegate.isPersistent()) {
				delegate.save();
			}
		}

	}

	private String buildName(Nameable metadata) {
		return metadata.getClass().getSimpleName() + ":" + metadata.getName();
	}
}
