/*
 * Keeps one process-wide manager that owns a registry of BizModel instances and starts or stops
 * them as a group, plus static helpers that run work on a cached pool, a single scheduler thread
 * or a lazily built service HandlerThread. Every task goes through SafeRunnable, so a throw is
 * logged rather than propagated. start runs StartTask inline or on the service thread, and stop
 * posts StopTask there. The flags mStart and mModelRunning, shared with those tasks, keep each
 * start and stop from running twice.
 */
package tv.milerio.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import tv.milerio.framework.bizmodel.BizModel;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.logger.Logger;

public class BizModelManager {

	private static final BizModelManager instance = new BizModelManager();
	

	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Null until ensureServiceThread first runs and again after stopServiceThread, so the next
	 * post rebuilds the thread.
	 */
	private static AtomicReference<Handler> serviceHandler = new AtomicReference<Handler>();
	private final BizModelRegistry bizModels = new BizModelRegistry();
	private static HandlerThread serviceThread ;

	private BizModelManager() {
	}

	public static BizModelManager getInstance() {
		return instance;
	}

	public static void asyncRun(Runnable runnable) {
		if (runnable != null) {
			executor.execute(wrapTask(runnable));
		}
	}

	public static void asyncDelayRun(Runnable runnable, long delay, TimeUnit unit) {
		if (runnable != null) {
			scheduledExecutor.schedule(wrapTask(runnable), delay, unit);
		}
	}

	private static Runnable wrapTask(final Runnable task) {
		return new SafeRunnable(task);
	}

	public static void runInServiceThread(Runnable runnable) {
		ensureServiceThread();
		// The unwrapped runnable is the token, so removeServiceTask(runnable) can find the
		// SafeRunnable copy; the time is in uptime milliseconds, as postAtTime expects.
		serviceHandler.get().postAtTime(wrapTask(runnable), runnable, SystemClock.uptimeMillis());
	}

	public static void runInServiceThread(Runnable runnable, long delay, TimeUnit unit) {
		ensureServiceThread();
		serviceHandler.get().postAtTime(wrapTask(runnable), runnable, SystemClock.uptimeMillis() + unit.toMillis(delay));
	}

	public static void removeServiceTask(Runnable runnable){
		Handler handler = serviceHandler.get();
		if(handler != null && runnable != null){
			handler.removeCallbacksAndMessages(runnable);
		}
	}

	static void stopServiceThread() {
		synchronized (BizModelManager.class) {
			// The handler is cleared before quitting, so a later ensureServiceThread builds a new
			// thread rather than posting to a dead looper.
			serviceHandler.set(null);
			serviceThread.quit();
		}
	}

	private static void ensureServiceThread() {
		// Double-checked creation: the unlocked check keeps the common path lock-free, and the
		// recheck under the class lock stops two callers from each starting a thread.
		if(serviceHandler.get() == null){
			synchronized (BizModelManager.class) {
				if(serviceHandler.get() == null){
					HandlerThread thread = new HandlerThread("ServiceThread");
					serviceThread = thread;
					thread.start();
					Handler handler = new Handler(thread.getLooper());
					serviceHandler.set(handler);
				}
			}
		}
	}

	public static void loadLibrary(String name){
		try
		{
			if (!StringUtils.isNullOrEmpty(name))
				System.loadLibrary(name);
		}
		catch(Throwable throwable)
		{
			Logger.error("FrameworkService", "fail to load library %s, %s", name, throwable);
		}
	}

	/**
	 * The registry creates the instance on first request; the result is null if creation failed,
	 * and the cast holds because the registry stores a new instance of klass itself.
	 */
	public  <T> T getBizModel(Class<T> klass){
		return   (T) bizModels.getBizModel(klass);
	}
 
	public void clearBizModel(){
		bizModels.clear();
	} 
	
	public List<BizModel> getBizModels(){
		return bizModels.getModelList();
	}

AtomicBoolean mStart = new AtomicBoolean(false);

	public boolean isStarted(){
		return mStart.get();
	}

	final void onBeforeStart(){}

	public void tryAutoStart(boolean async){
		start(async);
	}

	AtomicBoolean mModelRunning = new AtomicBoolean(false);
	public void start(boolean async) {
		Logger.info("FrameworkService",  "FrameworkService.start, mStart = %b" , mStart.get());
		// Only the caller that moves mStart from false to true runs the start task, so repeated
		// start calls are ignored until stop resets it.
		if(mStart.compareAndSet(false, true)){
			if(async){
				runInServiceThread(mStartTask);
			}else{
				mStartTask.run();
			}
		}

	}

	private void startBizModel(BizModel model) {
		try { 
			Logger.debug("FrameworkService",  "FrameworkService.doStart, model:%s" , model);
			model.start();
			Logger.debug("FrameworkService",  "succ to start model: %s" , model);
		} catch (Throwable e) {
			Logger.error("FrameworkService",  "start model %s failed, %s"  , model, e);
		} 
	}
	private Runnable mStartTask = new StartTask(this);

	final void dispatchStartBizModel(BizModel model){
		startBizModel(model);
	}

	public void stop() {

		Logger.info(this,  "FrameworkService.stop, mStart = %b" , mStart.get());
		// StopTask is queued on the service thread, so it runs after any start task already posted
		// there.
		if(mStart.compareAndSet(true, false)){
			runInServiceThread(new StopTask(this));
		} 

	}

	final void stopAllBizModels(){
		// Stops only after a start task has run, and clears the flag so a later start can run the
		// models again.
		if(mModelRunning.compareAndSet(true, false)){
			onBeforeStart();
			List<BizModel> models = getBizModels();
			if(!CollectionUtils.empty(models)){
				// Walks from the last index down to 0; with three models it stops index 2, then 1,
				// then 0.
				int index = CollectionUtils.lastIndex(models);
				while(index >= 0){
					stopBizModel(models.get(index));
					index --;
				}
			}
		}
	}
	public void stopBizModel(BizModel biz){
		Logger.info("FrameworkService",  "FrameworkService.stopBizModel");
		try {
			biz.stop();
		} catch (Throwable e) {
			Logger.error("FrameworkService",  "FrameworkService.stop, stop %s fail, %s" , biz.getClass().getName(), e);
		}
	}

	public static void stopProxyService() {
		
	}
	
	public void quit(){
		stop();
		stopProxyService();
	}
}
