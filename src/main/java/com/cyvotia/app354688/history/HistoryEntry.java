package com.cyvotia.app354688.history;

public final class HistoryEntry {

    public int viewId;
    public String url, name;

    /**
     * Equality and hash use only url; entries with the same url are equal whatever their
     * viewId or name.
     */
    @Override
    public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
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
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

	
}
