/*
 * Models one game as fastjson maps it from JSON, from its id and name through logo URLs, counts,
 * description and Android download details. It is Serializable, and its equals and hashCode agree
 * field for field over the twelve JSON-bound fields. isFollow carries no JSONField name and starts
 * false. None of equals, hashCode or toString looks at it, so a followed copy and an unfollowed
 * copy of the same game compare equal.
 */
package tv.milerio.mobile.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GameInfo implements Serializable {
    /**
     * Set explicitly so the JVM does not compute one from the class shape; changing it makes
     * instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 8347775306692267582L;
    @JSONField(name = "appid")
    public int gameId;
    @JSONField(name = "name")
    public String gameName;
    @JSONField(name = "avatar_url")
    public String gameLogoUrl;
    @JSONField(name = "avatar_small")
    public String gameLogoUrlSmall;
    @JSONField(name = "avatar_large")
    public String gameLogoUrlBig;
    @JSONField(name = "type")
    public int gameType;
    /**
     * Counts such as videoCount, followCount and todayvideocount take part in equality, so the
     * same game fetched before and after a count changes is not equal.
     */
    @JSONField(name = "gamevideo_count")
    public int videoCount;
    @JSONField(name = "follow_count")
    public int followCount;
    @JSONField(name = "description")
    public String description;
    /**
     * Bound from android_download_url and paired with packageName, which comes from
     * android_package_name.
     */
    @JSONField(name = "android_download_url")
    public String downloadUrl;
    @JSONField(name = "android_package_name")
    public String packageName;
    @JSONField(name = "today_video_count")
    public int todayvideocount;
    /**
     * Has no JSONField name and is left out of equals, hashCode and toString; it defaults to false
     * on each new instance.
     */
    public boolean isFollow = false;

    @Override
    public String toString() {
        return "GameInfo [gameId=" + gameId + ", gameName=" + gameName + ", gameLogoUrl=" + gameLogoUrl
                + ", gameLogoUrlSmall=" + gameLogoUrlSmall + ", gameLogoUrlBig=" + gameLogoUrlBig + ", gameType="
                + gameType + ", videoCount=" + videoCount + ", followCount=" + followCount + ", description="
                + description + ", downloadUrl=" + downloadUrl + ", packageName=" + packageName + ", todayvideocount="
                + todayvideocount + "]";
    }

    @Override
    public int hashCode() {
        // A standard 31-multiplier fold over the twelve fields in alphabetical order, with null
        // strings counting 0. The order need not match equals, but the set of fields must, or
        // equal games could hash differently.
        final int prim = 31;
        int res = 1;
        res = prim * res + ((description == null) ? 0 : description.hashCode());
        res = prim * res + ((downloadUrl == null) ? 0 : downloadUrl.hashCode());
        res = prim * res + followCount;
        res = prim * res + gameId;
        res = prim * res + ((gameLogoUrl == null) ? 0 : gameLogoUrl.hashCode());
        res = prim * res + ((gameLogoUrlBig == null) ? 0 : gameLogoUrlBig.hashCode());
        res = prim * res + ((gameLogoUrlSmall == null) ? 0 : gameLogoUrlSmall.hashCode());
        res = prim * res + ((gameName == null) ? 0 : gameName.hashCode());
        res = prim * res + gameType;
        res = prim * res + ((packageName == null) ? 0 : packageName.hashCode());
        res = prim * res + todayvideocount;
        res = prim * res + videoCount;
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
        // Requires the exact same class, so a subclass never compares equal to a GameInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GameInfo other = (GameInfo) obj;
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (downloadUrl == null) {
            if (other.downloadUrl != null) {
                return false;
            }
        } else if (!downloadUrl.equals(other.downloadUrl)) {
            return false;
        }
        if (followCount != other.followCount) {
            return false;
        }
        if (gameId != other.gameId) {
            return false;
        }
        if (gameLogoUrl == null) {
            if (other.gameLogoUrl != null) {
                return false;
            }
        } else if (!gameLogoUrl.equals(other.gameLogoUrl)) {
            return false;
        }
        if (gameLogoUrlBig == null) {
            if (other.gameLogoUrlBig != null) {
                return false;
            }
        } else if (!gameLogoUrlBig.equals(other.gameLogoUrlBig)) {
            return false;
        }
        if (gameLogoUrlSmall == null) {
            if (other.gameLogoUrlSmall != null) {
                return false;
            }
        } else if (!gameLogoUrlSmall.equals(other.gameLogoUrlSmall)) {
            return false;
        }
        if (gameName == null) {
            if (other.gameName != null) {
                return false;
            }
        } else if (!gameName.equals(other.gameName)) {
            return false;
        }
        if (gameType != other.gameType) {
            return false;
        }
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }
        if (todayvideocount != other.todayvideocount) {
            return false;
        }
        if (videoCount != other.videoCount) {
            return false;
        }
        return true;
    }

}
