/*
 * Describes one banner as fastjson binds it from JSON, with JSONField mapping server keys such as
 * ownid and url onto id and activityUrl. equals and hashCode both cover exactly the five data
 * fields, so two banners parsed from the same JSON compare equal and land in the same set or map
 * entry.
 */
package tv.milerio.mobile.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BannerInfo {
    /**
     * Int codes of the same kind as type; nothing in this class checks that type holds one of
     * them.
     */
    public static final int BANNER_TYPE_AD = 1;
    public static final int BANNER_TYPE_VIDEO = 2;
    public static final int BANNER_TYPE_GAME = 3;
    @JSONField(name="ownid")
    public int id;
    @JSONField(name="type")
    public int type;
    @JSONField(name="title")
    public String title;
    @JSONField(name="imageurl")
    public String imageUrl;
    @JSONField(name="url")
    public String activityUrl;

    @Override
    public String toString() {
        return "BannerInfo [id=" + id + ", type=" + type + ", title=" + title + ", imageUrl=" + imageUrl
                + ", activityUrl=" + activityUrl + "]";
    }

    @Override
    public int hashCode() {
        // Folds each field in with the multiplier 31, a null string adding 0; with every field
        // null or zero the result is 31^5 = 28629151.
        final int prim = 31;
        int res = 1;
        res = prim * res + ((activityUrl == null) ? 0 : activityUrl.hashCode());
        res = prim * res + id;
        res = prim * res + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        res = prim * res + ((title == null) ? 0 : title.hashCode());
        res = prim * res + type;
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
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a plain BannerInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BannerInfo other = (BannerInfo) obj;
        if (activityUrl == null) {
            if (other.activityUrl != null) {
                return false;
            }
        } else if (!activityUrl.equals(other.activityUrl)) {
            return false;
        }
        if (id != other.id) {
            return false;
        }
        if (imageUrl == null) {
            if (other.imageUrl != null) {
                return false;
            }
        } else if (!imageUrl.equals(other.imageUrl)) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }
}
