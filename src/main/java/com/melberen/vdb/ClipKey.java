/*
 * Immutable identifier of a clip made of its id, its page and a tag; all three are compared by
 * equals and mixed into hashCode, so keys differing in any one never match.
 */
package com.melberen.vdb;

public final class ClipKey {

	public final int clipId;
	public final int pageIndex;
	public final Object tag;

	public ClipKey(int trackId, int fromPage, Object origin) {
		this.clipId = trackId;
		this.pageIndex = fromPage;
		this.tag = origin;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClipKey other = (ClipKey) obj;
		if (clipId != other.clipId)
			return false;
		if (pageIndex != other.pageIndex)
			return false;
		// A null tag equals only another null tag.
		if (tag == null) {
			if (other.tag != null)
				return false;
		} else if (!tag.equals(other.tag))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + clipId;
		result = prime * result + pageIndex;
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		return result;
	}

}
