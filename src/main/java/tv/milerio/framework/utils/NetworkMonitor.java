/*
 * Declares a listener interface for connection changes, each callback receiving an int connection
 * type.
 */
package tv.milerio.framework.utils;

public class NetworkMonitor {

    public interface NetworkListener {
        void onDisconnected(int type);

        void onConnected(int type);

        void onConnecting(int type);
    }
}
