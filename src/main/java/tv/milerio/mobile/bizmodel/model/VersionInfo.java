/*
 * Carries one app version record that fastjson maps from snake_case JSON keys: a numeric code, a
 * display name, an md5 string, a download URL, a production value and update notes.
 */
package tv.milerio.mobile.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	private static final long serialVersionUID = -4268489571012618841L;
	
	@JSONField(name="version_code")
	public int versionCode;
	
	@JSONField(name="version_name")
	public String versionName;
	
	@JSONField(name="md5")
	public String md5;
	
	@JSONField(name="download_url")
	public String downloadUrl;
	
	@JSONField(name="production")
	public String production;
	
	@JSONField(name="update_content")
	public String updateContent;

	/**
	 * Prints every field for logging; unset strings appear as null and an unset versionCode as 0.
	 */
	@Override
	public String toString() {
		return "VersionInfo [versionCode=" + versionCode + ", versionName="
				+ versionName + ", md5=" + md5 + ", downloadUrl="
				+ downloadUrl + ", production=" + production
				+ ",updateContent=" + updateContent + "]";
	}
	
}
