package tv.milerio.mobile.player.hls;

/**
 * A stream the player cannot play because of its DRM; reason 0 = DRM not supported, 1 = unsupported
 * scheme.
 */
public class UnsupportedDrmException extends Exception {

    /**
     * Only 0 and 1 are described; the constructor accepts any value.
     */
    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
