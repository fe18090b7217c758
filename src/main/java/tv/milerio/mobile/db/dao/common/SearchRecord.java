package tv.milerio.mobile.db.dao.common;

/**
 * A row of the REFRESH_DATE table, stored by RefreshDateDao: the time a list, keyed by name, was last
 * refreshed.
 */
public class SearchRecord {

    /**
     * Boxed, unlike the primitive keys of the other entities, so null marks a record with no id
     * yet.
     */
    private Long id;
    private String name;
    /**
     * Primitive, so this is 0 when unset.
     */
    private long timestamp;

    public SearchRecord() {
    }

    public SearchRecord(Long id, String name, long timestamp) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
