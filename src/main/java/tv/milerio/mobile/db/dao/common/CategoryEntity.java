/*
 * Mutable holder for one category row, registered in DaoSession with CategoryInfoDao, pairing a
 * type string and an int key with a string value.
 */
package tv.milerio.mobile.db.dao.common;

/**
 * Entity stored by CategoryInfoDao.
 */

public class CategoryEntity {

    /**
     * A boxed Long, so an entity can exist with no id yet; getId and setId expose it.
     */
    private Long recordId;
    private String type;
    private int key;
    private String value;

    public CategoryEntity() {
    }

    /**
     * Sets only the id, leaving type and value null and key at zero.
     */
    public CategoryEntity(Long recordId) {
        this.recordId = recordId;
    }

    public CategoryEntity(Long recordId, String type, int key, String value) {
        this.recordId = recordId;
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return recordId;
    }

    public void setId(Long recordId) {
        this.recordId = recordId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
