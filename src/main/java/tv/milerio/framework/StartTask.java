/*
 * Starts each registered model once per run, either inline or on the service thread, as
 * BizModelManager.start chooses.
 */
package tv.milerio.framework;

import java.util.List;

import tv.milerio.framework.bizmodel.BizModel;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.logger.Logger;

class StartTask implements Runnable {
	final BizModelManager service;
	StartTask(BizModelManager service){
		this.service = service;
	}
	public void run() {

		Logger.info("FrameworkService", "FrameworkService.start");
		Logger.info("FrameworkService", "FrameworkService.start begin in thread %s" , Thread.currentThread().getName());

		/**
		 * 业务模块运行在这个线程中
		 */
		if(service.mModelRunning.compareAndSet(false, true)){
			service.onBeforeStart();
			// A snapshot: a model registered after this point is not started by this run.
			List<BizModel> models = service.getBizModels();
			if(!CollectionUtils.empty(models)){
				Logger.debug("FrameworkService", "FrameworkService.start, models.size = " + models.size());
				for (BizModel model : models) {
					// Failures are caught per model, so one throwing start does not skip the rest.
					service.dispatchStartBizModel(model);
				}
			}
		}

	}
}
