/*
 * Stops all models on the service thread, unless start was called again after this task was
 * posted.
 */
package tv.milerio.framework;

class StopTask implements Runnable {
	final BizModelManager service;
	StopTask(BizModelManager service){
		this.service = service;
	}
	public void run() {
		if(!service.isStarted()){
			service.stopAllBizModels();
		}
	}
}
