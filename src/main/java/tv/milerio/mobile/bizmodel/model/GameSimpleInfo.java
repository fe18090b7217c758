/*
 * A lighter game record, bound by fastjson from appid, bannerImage, sortkey and gamename, and held
 * in lists by the hot game list response. equals and hashCode both cover all four fields.
 */
package tv.milerio.mobile.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GameSimpleInfo implements Serializable {
	
	/**
	 * Set to 1L explicitly; changing it makes instances serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 1L;
    @JSONField(name="appid")
    public int gameId;
    @JSONField(name="bannerImage")
    public String bannerImageUrl;
    /**
     * Bound from sortkey; this class itself never sorts by it.
     */
    @JSONField(name="sortkey")
    public int sortKey;
    @JSONField(name="gamename")
    public String gameName;

    @Override
    public int hashCode() {
        final int prim = 31;
        // With every field null or zero the fold yields 31^4 = 923521; a gameId of 7 alone raises
        // it by 7*31^2 to 930248.
        int res = 1;
        res = prim * res + ((bannerImageUrl == null) ? 0 : bannerImageUrl.hashCode());
        res = prim * res + gameId;
        res = prim * res + ((gameName == null) ? 0 : gameName.hashCode());
        res = prim * res + sortKey;
        return res;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GameSimpleInfo other = (GameSimpleInfo) obj;
        if (bannerImageUrl == null) {
            if (other.bannerImageUrl != null) {
                return false;
            }
        } else if (!bannerImageUrl.equals(other.bannerImageUrl)) {
            return false;
        }
        if (gameId != other.gameId) {
            return false;
        }
        if (gameName == null) {
            if (other.gameName != null) {
                return false;
            }
        } else if (!gameName.equals(other.gameName)) {
            return false;
        }
        if (sortKey != other.sortKey) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GameSimpleInfo [gameId=" + gameId + ", bannerImageUrl=" + bannerImageUrl + ", sortKey=" + sortKey
                + ", gameName=" + gameName + "]";
    }

}
