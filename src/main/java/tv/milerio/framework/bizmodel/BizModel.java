/*
 * Base for models that can be started and stopped; notifyEvent posts any object to the default
 * EventBus.
 */
package tv.milerio.framework.bizmodel;

import de.greenrobot.event.EventBus;

public abstract class BizModel {

	public  void notifyEvent(Object  event){
		EventBus.getDefault().post(event);
	}

	public abstract void start();

	public abstract void stop();

 
}
