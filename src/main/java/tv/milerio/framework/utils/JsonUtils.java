package tv.milerio.framework.utils;

import java.util.List;

import org.json.JSONException;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to beans (fastjson, honouring @JSONField names). Null or empty text gives null; text
 * fastjson cannot read is reported as org.json's JSONException, which the parsers declare.
 */
public class JsonUtils {

    public static <T> T jsonToBean(String json, Class<T> clazz) throws JSONException {
        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            throw new JSONException("jsonToBean " + clazz.getSimpleName() + ": " + e);
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) throws JSONException {
        if (StringUtils.isNullOrEmpty(json)) {
            // Empty input gives null, not an empty list, so callers must check for null.
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            throw new JSONException("jsonToList " + clazz.getSimpleName() + ": " + e);
        }
    }
}
