/*
 * Runnable that uploads an avatar file as a multipart form carrying the upload token, key and file
 * path. It builds the request directly, so the request goes to the upload host and not to
 * getServerAddr through the model's send helpers. The request is tagged UPLOAD_PORTRAIT, the type
 * UserModel.onEvent(PostResult) matches.
 */
package tv.milerio.mobile.bizmodel;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.RequestWrapper.FormEntry;
import tv.milerio.http.RequestWrapper.MultipartRequest;
import tv.milerio.http.RequestWrapper.RequestPriority;

class UploadPortraitTask implements Runnable {
	final UserModel model;
	final String token;
	final String key;
	final String filePath;
	
	UploadPortraitTask(UserModel model, String token, String key, String filePath) {
		this.model = model;
		this.token = token;
		this.key = key;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		// Three form fields: "file" carries the path as a File entry, and the other two are plain
		// strings.
		List<FormEntry> entries = new ArrayList<FormEntry>();
		entries.add(new FormEntry(FormEntry.Type.String, "token", token));
		entries.add(new FormEntry(FormEntry.Type.String, "key", key));
		entries.add(new FormEntry(FormEntry.Type.File, "file", filePath));
		// the setting tv.milerio.upload points the avatar upload at another host
		MultipartRequest request = new MultipartRequest(System.getProperty("tv.milerio.upload", "http://upload.qiniu.com"),
    			entries, null, RequestPriority.Default, 3, UserManager.getInstance().getToken());
    	request.tag = UserModel.UserRequestType.UPLOAD_PORTRAIT;
    	request.perform();
	}

}
