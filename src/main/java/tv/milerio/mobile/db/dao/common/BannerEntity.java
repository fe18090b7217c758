/*
 * Plain holder for one banner row, registered in DaoSession with the banner DAO; fields are filled
 * through the full constructor or the setters and read back through the matching getters.
 */
package tv.milerio.mobile.db.dao.common;

public class BannerEntity {
    /**
     * A primitive long, so unlike the Long keys of the other entities it can never be null; getId
     * and setId read and write it.
     */
    private long recordId;
    private long type;
    private String title;
    private String imageUrl;
    private String activityUrl;

    public BannerEntity() {
    }

    public BannerEntity(long recordId, long type, String title,
        String imageUrl, String activityUrl) {
        this.recordId = recordId;
        this.type = type;
        this.title = title;
        this.imageUrl = imageUrl;
        this.activityUrl = activityUrl;
    }

    public long getId() {
        return recordId;
    }

    public void setId(long recordId) {
        this.recordId = recordId;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    /**
     * Reads and writes the title field under this spelling, so callers must use getTitile and
     * setTitile.
     */
    public String getTitile() {
        return title;
    }

    public void setTitile(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

}
