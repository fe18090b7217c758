package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.mobile.bizmodel.event.GameAppEntryStatusResult;

class FlagParser implements ResponseParser {
	
	final VersionModel versionModel;

	FlagParser(VersionModel versionModel) {
		this.versionModel = versionModel;
	}

	@Override
    public BaseResult parseMessage(int reqHashCode, String reqUrl,
            String jsonMessage, int statusCode) throws JSONException {
		GameAppEntryStatusResult result;
        // A null body reports the entry as closed instead of failing.
        if (jsonMessage != null) {
            // The body is a bare number; 1 means the entry is open.
            int flag = Integer.parseInt(jsonMessage);
            boolean isopen = false;
            // Only exactly 1 opens the entry; 0, 2 and negative values all mean closed.
            if (flag != 0) {
                if (flag == 1) {
                    isopen = true;
                }
            }
            // jsonMessage goes where the request URL normally goes, so the result carries the
            // body, not the URL.
            result = new GameAppEntryStatusResult(
                    reqHashCode, jsonMessage, statusCode, isopen);
        } else {
        	result = new GameAppEntryStatusResult(
                    reqHashCode, jsonMessage, statusCode, false);
        }
        return result;
    }
}
