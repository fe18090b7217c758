/*
 * Maps each model class to one lazily created instance. getBizModel does a lock-free lookup and
 * falls back to createBizModel, which builds the instance under the registry's own lock.
 */
package tv.milerio.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.milerio.framework.bizmodel.BizModel;
import tv.milerio.logger.Logger;

public class BizModelRegistry {
	
	private ConcurrentHashMap<Class<?>, BizModel>  models = new ConcurrentHashMap<Class<?>, BizModel>();
	
	public boolean removeBizModel(BizModel model){
		if(model == null){
			return false;
		}
		models.remove(model.getClass());
		return true;
	}
	 
	public void clear(){
		models.clear();
	}
	
	public BizModel getBizModel(Class<?> klass){
		BizModel model =  models.get(klass);
		if(model == null){
			model = createBizModel(klass);
		}
 
		return  model;
	}
	
	
	public List<BizModel> getModelList(){
		List<BizModel> result = new ArrayList<BizModel>();
		// A fresh copy, so callers may iterate it while the map changes; order follows the map,
		// not registration.
		result.addAll(models.values());
		return result;
	}
 
	
	private BizModel createBizModel(Class<?> klass){
		BizModel model = models.get(klass);
		if(model != null){
			return  model;
		}
		
		// The recheck under the lock stops two threads from each creating an instance; a class
		// that cannot be instantiated is logged and null is returned.
		synchronized (this) {
			model = models.get(klass);
			if(model == null){
				try {
					model = (BizModel) klass.newInstance();
					models.put(klass, model);
				} catch (Exception e) {
					 Logger.error(this, "can not create biz model %s" , klass.getName());
				}
			}
			
		}
		  
		return model;
	}
}
