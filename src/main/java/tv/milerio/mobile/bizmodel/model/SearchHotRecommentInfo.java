/*
 * Holds one hot-search keyword entry, filled by fastjson from the create_timestamp, keyword and
 * sortkey JSON keys, with value equality over all three fields.
 */
package tv.milerio.mobile.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchHotRecommentInfo implements Serializable {

	private static final long serialVersionUID = 4076002390179615311L;
	
	@JSONField(name="create_timestamp")
	public String createTimestamp;
	
	@JSONField(name="keyword")
	public String keyword;
	
	@JSONField(name="sortkey")
	public int sortkey;

	/**
	 * Folds the fields in declaration order with multiplier 31, and a null string adds 0; e.g.
	 * both strings null and sortkey 5 give ((1*31)*31)*31 + 5 = 29796.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((createTimestamp == null) ? 0 : createTimestamp.hashCode());
		result = prime * result + ((keyword == null) ? 0 : keyword.hashCode());
		result = prime * result + sortkey;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals this type even
		// with the same fields.
		if (getClass() != obj.getClass())
			return false;
		SearchHotRecommentInfo other = (SearchHotRecommentInfo) obj;
		if (createTimestamp == null) {
			if (other.createTimestamp != null)
				return false;
		} else if (!createTimestamp.equals(other.createTimestamp))
			return false;
		if (keyword == null) {
			if (other.keyword != null)
				return false;
		} else if (!keyword.equals(other.keyword))
			return false;
		if (sortkey != other.sortkey)
			return false;
		return true;
	}
}
