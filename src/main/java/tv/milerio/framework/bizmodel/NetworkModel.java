/*
 * Classifies the device's active connection and, while started, reports connectivity changes as
 * NetworkChangeEvent posts. start registers a receiver for CONNECTIVITY_ACTION on the context held
 * by UserManager and stop unregisters it, so stop must follow a matching start. The static helpers
 * query ConnectivityManager directly and work without starting the model. Mobile subtypes are
 * bucketed into 2G, 3G or 4G by toNetworkType.
 */
package tv.milerio.framework.bizmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import tv.milerio.framework.bizmodel.event.NetworkChangeEvent;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;

public class NetworkModel extends BizModel{

	public static enum NetworkStatus {
		CONNECTING, CONNECTED, DISCONNECTED
	}

	public static enum NetworkType {
		NET_WIFI, NET_2G, NET_3G,NET_4G, UNKNOW_NETWORK_TYPE
	};

	/**
	 * A single instance, so stop unregisters the same receiver object that start registered.
	 */
	private NetworkChangeReceiver receiver = new NetworkChangeReceiver();

	public static boolean isNetworkStrictlyAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Needs an active network that is both available and connected; anything less is logged
		// with the reason and reported as false.
		if(network != null && network.isAvailable() && network.isConnected()){
			return true;
		}else{
			String logMsg = network != null ?  "network type = " + network.getType() + ", " + (network.isAvailable() ? "available" : "inavailable") + ", " + (network.isConnected() ? "" : "not") + " connected"   : "no active network";
			Logger.info("NetworkModel", logMsg);
			return false;
		}
	}
	
	
	public static NetworkType getMyNetworkType(Context context) {
		NetworkType myType = NetworkType.UNKNOW_NETWORK_TYPE;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network = null;
		// A failure here is logged and handled like no active network, giving UNKNOW_NETWORK_TYPE.
		try
		{
			network = manager.getActiveNetworkInfo();
		}
		catch(Exception e)
		{
			Logger.error("NetworkModel", "error on getActiveNetworkInfo, %s" , e.toString());
		}
		if (network != null)
			myType = toNetworkType(network);

		return myType;
	}
	private static NetworkType toNetworkType(NetworkInfo network) {
		NetworkType myType = NetworkType.UNKNOW_NETWORK_TYPE;
		if(network == null){
			return myType;
		}
		int type = network.getType();
		 
		// Only Wi-Fi and mobile are mapped; any other type, such as Ethernet, stays
		// UNKNOW_NETWORK_TYPE.
		if (type == ConnectivityManager.TYPE_WIFI)
			myType = NetworkType.NET_WIFI;
		else if (type == ConnectivityManager.TYPE_MOBILE){

			int subtype = network.getSubtype();
			Logger.debug("NetworkModel", "Rowan onNetworkStatus status subType: %d", subtype);

			// The listed CDMA and UMTS/HSPA subtypes count as 3G and LTE as 4G; any other mobile
			// subtype, including unknown ones, falls through to 2G.
			if (subtype == TelephonyManager.NETWORK_TYPE_1xRTT 
					|| subtype == TelephonyManager.NETWORK_TYPE_UMTS 
					|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 
					|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_A 
					|| subtype == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subtype == TelephonyManager.NETWORK_TYPE_HSPA
					|| subtype == TelephonyManager.NETWORK_TYPE_HSUPA
					|| subtype == TelephonyManager.NETWORK_TYPE_HSPAP) {
				myType = NetworkType.NET_3G;
			}
			else if(subtype == TelephonyManager.NETWORK_TYPE_LTE)
			{
				myType = NetworkType.NET_4G;
			}
			else
				myType = NetworkType.NET_2G;

		}
		return myType;
	}

	@Override 
	public void start() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver then runs on that context's main thread for each connectivity broadcast.
		UserManager.getInstance().getContext().registerReceiver(receiver, filter);
	}

	@Override
	public void stop() {
		UserManager.getInstance().getContext().unregisterReceiver(receiver);
	}

	class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				// No active network is reported as DISCONNECTED with an unknown type.
				if(activeNetInfo == null){
					Log.i("Rowan", "NetworkMonitor.onReceive, disconnected");
					notifyEvent(new NetworkChangeEvent(NetworkStatus.DISCONNECTED, NetworkType.UNKNOW_NETWORK_TYPE));
				}
				else{
					// Checked before isConnectedOrConnecting, which is also true when fully
					// connected; only the in-progress case is left to become CONNECTING.
					if(activeNetInfo.isConnected()){
						Log.i("Rowan", "NetworkMonitor.onReceive, connected");
						Logger.warn(this,  "NetworkMonitor.onReceive, onConnect");
						notifyEvent(new NetworkChangeEvent(NetworkStatus.CONNECTED, toNetworkType(activeNetInfo)));
					}
					else if(activeNetInfo.isConnectedOrConnecting()){
						Log.i("Rowan", "NetworkMonitor.onReceive, connecting");
						notifyEvent(new NetworkChangeEvent(NetworkStatus.CONNECTING, toNetworkType(activeNetInfo)));
					}
					else{
						// A network that is neither connected nor connecting still reports
						// DISCONNECTED, but with its classified type.
						Log.i("Rowan", "NetworkMonitor.onReceive, disconnected");
						notifyEvent(new NetworkChangeEvent(NetworkStatus.DISCONNECTED, toNetworkType(activeNetInfo)));
					}
				}
				 
			}
		}

	}


}
