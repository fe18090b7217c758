/*
 * Pairs a nullable Long id with a long timestamp for reportVideoDao; the timestamp stays 0 unless
 * the two-argument constructor or setTimestamp writes it.
 */
package tv.milerio.mobile.db.dao.personal;

public class ReportRecord {

    private Long id;
    private long timestamp;

    public ReportRecord() {
    }

    public ReportRecord(Long id) {
        this.id = id;
    }

    public ReportRecord(Long id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
