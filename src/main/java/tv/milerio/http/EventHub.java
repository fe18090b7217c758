/*
 * Static front for the default greenrobot EventBus: subscribers join and leave through add and
 * remove, and HTTP tasks post progress and results to every registered subscriber.
 */
package tv.milerio.http;

import de.greenrobot.event.EventBus;

public class EventHub {
	public interface StateCode {
		public static final int stateOne = 1;
		public static final int stateTwo = 2;
		public static final int stateThree = 3;
		public static final int stateFour = 4;
		public static final int stateFive = 5;
		public static final int stateSix = 6;
		public static final int stateSeven = 7;
	}

	public static void add(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void remove(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	/**
	 * Posts a clone because the download loop keeps changing the same progress object after
	 * posting it.
	 */
	public static void notifyProgress(HttpProgress event) {
		EventBus.getDefault().post(event.clone());
	}

	public static void notifyResult(ResultBase event) {
		EventBus.getDefault().post(event);
	}
	 
}
