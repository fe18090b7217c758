package tv.milerio.mobile.bizmodel.model;

/**
 * One storage volume: where it is mounted and whether it is usable now.
 */
public class SDCardInfo {
    /**
     * Both values are fixed at construction. The mounted flag is a snapshot and is never
     * refreshed.
     */
    private final String mountPoint;
    private final boolean mounted;

    public SDCardInfo(String mountPoint, boolean mounted) {
        this.mountPoint = mountPoint;
        this.mounted = mounted;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public boolean isMounted() {
        return mounted;
    }
}
