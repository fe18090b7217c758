/*
 * Holds the NetworkModel status and network type of one connectivity change as an immutable pair;
 * subscribers read both through the getters, and neither value is checked for null.
 */
package tv.milerio.framework.bizmodel.event;

import tv.milerio.framework.bizmodel.NetworkModel;

/**
 * Posted by NetworkModel on each connectivity change.
 */
public class NetworkChangeEvent {

    private final NetworkModel.NetworkStatus networkStatus;
    private final NetworkModel.NetworkType networkType;

    public NetworkChangeEvent(NetworkModel.NetworkStatus networkStatus, NetworkModel.NetworkType networkType) {
        this.networkStatus = networkStatus;
        this.networkType = networkType;
    }

    public NetworkModel.NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public NetworkModel.NetworkType getNetworkType() {
        return networkType;
    }
}
