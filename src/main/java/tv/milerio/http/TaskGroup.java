/*
 * Groups tasks that share one request priority; getTasks returns the live list, so package code
 * adds to and reads it in place.
 */
package tv.milerio.http;

import java.util.ArrayList;

public class TaskGroup {
	private RequestWrapper.RequestPriority priority;
	private ArrayList<TaskBase> tasks;
	
	public TaskGroup(RequestWrapper.RequestPriority priority)
	{
		this.priority = priority;
		tasks =  new ArrayList<TaskBase>(8);
	}
	
	RequestWrapper.RequestPriority getPriority()
	{
		return priority;
	}
	
	ArrayList<TaskBase> getTasks()
	{
		return tasks;
	}
}
