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
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
		GameAppEntryStatusResult result;
        // A null body reports the entry as closed instead of failing.
        if (dataMsg != null) {
            // The body is a bare number; 1 means the entry is open.
            int flag = Integer.parseInt(dataMsg);
            boolean isopen = false;
            // Only exactly 1 opens the entry; 0, 2 and negative values all mean closed.
            if (flag != 0) {
                if (flag == 1) {
                    isopen = true;
                }
            }
            // dataMsg goes where the request URL normally goes, so the result carries the
            // body, not the URL.
            result = new GameAppEntryStatusResult(
                    statusCode, dataMsg, httpStatusCode, isopen);
        } else {
        	result = new GameAppEntryStatusResult(
                    statusCode, dataMsg, httpStatusCode, false);
        }
        return result;
    }
}
