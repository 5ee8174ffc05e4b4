package com.cyvotia.app354688.history;

public final class HistoryEntry {

    public int position;
    public String name, url;

    /**
     * Equality and hash use only name; entries with the same name are equal whatever their
     * position or url.
     */
    @Override
    public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

    @Override
    public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HistoryEntry other = (HistoryEntry) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	
}
