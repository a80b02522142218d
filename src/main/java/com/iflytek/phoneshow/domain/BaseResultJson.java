/*
 * Holds one server reply (status code, body text, message and salt) and offers typed views of the
 * body, parsed with fastjson on demand. The body is read either as a JSON object through
 * getMapBody or as a JSON array through getListBody, and the keyed getters find one top-level
 * value through getBodyValue and parse that value again. The string map and a successfully parsed
 * list are kept in transient fields so repeat reads skip parsing, so a later change to body is not
 * reflected once they are filled. The boolean checks interpret the status codes 200, 404 and
 * -1000.
 */
package com.iflytek.phoneshow.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/********************************************************
 * [描述] 接口返回的数据
 *******************************************************/
public class BaseResultJson implements BaseDomain {
	private static final long serialVersionUID = 1L;
	public int status;
	/**
	 * Raw body text; after ResponseHandler runs it holds the decrypted text when a salt came with
	 * the reply.
	 */
	public String body;
	public String message;
	/**
	 * Per-reply salt; when it is non-empty, ResponseHandler derives the body's decryption key from
	 * it.
	 */
	public String salt;

	/**
	 * Filled only by getMapBody(String.class); transient, so it is not serialized with the object.
	 */
	private transient Map<String /* key */, Object /* value */> cacheMap;
	private transient List<Object> cacheList;

	public BaseResultJson() {
	}

	@JSONField(serialize = false)
	public Map<String, String> getMapBody() {
		return getMapBody(String.class);
	}

	@JSONField(serialize = false)
	public <T> Map<String, T> getMapBody(Class<T> cls) {
		// Only the map of strings is cached, so a map read as another class never answers for it.
		if (cacheMap != null && String.class == cls) {
			return (Map<String, T>) cacheMap;
		}
		// A null or unparsable body ends in the catch and leaves this map empty, and for
		// String.class that empty map is still cached.
		Map<String, T> map = new HashMap<String, T>();
		try {
			Map<String, Object> tmpMap = JSON.parseObject(this.body);
			Set<Map.Entry<String, Object>> entrySet = tmpMap.entrySet();
			boolean isStringMapClass = String.class == cls;
			for (Map.Entry<String, Object> entry : entrySet) {
				if (isStringMapClass) {
					if (entry.getValue() == null) {
						map.put(entry.getKey(), null);
					} else {
						// Nested objects and arrays become their JSON text through toString, e.g.
						// {"a":{"b":1}} gives "a" -> "{"b":1}" and a number 1 gives "1".
						map.put(entry.getKey(), (T) entry.getValue().toString());
					}
				} else {
					if (entry.getValue() == null) {
						map.put(entry.getKey(), null);
					} else {
						// Each value's text is parsed into cls, so one value that fails to parse
						// jumps to the catch and leaves the later keys out.
						map.put(entry.getKey(),
								JSON.parseObject(entry.getValue().toString(), cls));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (String.class == cls) {
			cacheMap = (Map<String, Object>) map;
		}
		return map;
	}

	@JSONField(serialize = false)
	public List<String> getListBody() {
		return getListBody(String.class);
	}

	@JSONField(serialize = false)
	public <T> T getBody(Class<T> cls) {
		return JsonUtils.fromJson(this.body, cls);
	}

	@JSONField(serialize = false)
	public <T> T getBody(String key, Class<T> cls) {
		// The value comes from the string map, so a nested object is parsed back from its JSON
		// text.
		return JsonUtils.fromJson(getBodyValue(key), cls);
	}

	@JSONField(serialize = false)
	public <T> List<T> getListBody(Class<T> cls) {
		if (cacheList != null) {
			return (List<T>) cacheList;
		}

		// Stays null for an empty body or a parse failure, and a null is not kept as a cache, so
		// the next call tries parsing again.
		List<T> objs = null;
		if(!EmptyUtils.isEmpty(this.body)) {
			try {
				objs = JSON.parseArray(this.body, cls);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cacheList = (List<Object>) objs;
		return objs;
	}

	@JSONField(serialize = false)
	public <T> List<T> getListBody(String key, Class<T> cls) {
		List<T> objs = null;
		try {
			// Nothing is cached here, and the array is parsed from the JSON text that the string
			// map holds for the key.
			objs = JSON.parseArray(getBodyValue(key), cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objs;
	}

	@JSONField(serialize = false)
	public String getBodyValue(String key) {
		// Uses the cached string map, so repeated key lookups parse the body only once.
		Map<String, String> map = getMapBody();
		String retStr = null;
		if (map != null && map.containsKey(key)) {
			retStr = map.get(key);
		}
		return retStr;
	}

	/**
	 * [功能] 自定义返回错误码
	 */
	public boolean isSuccess() {
		// Only 200 counts as success; a reply that failed to parse has status 0 and so is not a
		// success.
		return status == 200;
	}

	public boolean isNotData() {
		return status == 404;
	}
	
	// 返回内容被屏蔽
	public boolean isFilterResult() {
		// Any status other than -1000 falls through to false.
		switch(status) {
		case -1000:
			return true;
		}
		return false;
	}
}
