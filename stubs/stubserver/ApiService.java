// Replacement for the app's servers (call-show API, file hosts, statistics log server): the call-show API.
// Takes the form fields net.ApiParams signs (service, data, salt, token, time, version, appid), checks the
// token and decrypts data as ApiParams makes them, and answers a BaseResultJson {status, message, body, salt}
// whose body is encrypted the way net.ResponseHandler decrypts it. Its MD5, 3DES and Base64 are its own (JDK).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ApiService {

	static final String APP_ID = "APP_ID_PLACEHOLDER";
	static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

	private final Catalogue catalogue;
	final Map<String, AtomicInteger> uses = new ConcurrentHashMap<String, AtomicInteger>();

	ApiService(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	String handle(Map<String, String> form) {
		String service = form.get("service");
		String data = form.get("data");
		String salt = form.get("salt");
		// token = MD5(service + time + data + salt + version + appPW + appID), as ApiParams signs it
		String token = md5(service + form.get("time") + data + salt + form.get("version") + APP_SECRET + APP_ID);
		if (!APP_ID.equals(form.get("appid")) || !token.equals(form.get("token"))) {
			return reply(403, "token校验失败", null, salt);
		}
		JSONObject params;
		try {
			params = JSON.parseObject(new String(des(Cipher.DECRYPT_MODE, salt, Base64.getDecoder().decode(data)),
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			params = null;
		}
		if (params == null || service == null) {
			return reply(400, "参数无法解析", null, salt);
		}
		switch (service) {
		case "base.tag_list":
			JSONArray tags = new JSONArray();
			for (String name : catalogue.tags) {
				JSONObject tag = new JSONObject();
				tag.put("name", name);
				tags.add(tag);
			}
			return reply(200, "success", tags.toJSONString(), salt);
		case "base.call_show_list":
			return list(params, salt);
		case "base.call_show_use":
		case "base.call_show_show":
			return report(params.getString("callShowUuid"), service.equals("base.call_show_use"), salt);
		case "base.tel_no_version_info":
			JSONObject info = new JSONObject();
			info.put("version", catalogue.telNoVersion);
			info.put("zipFile", Catalogue.telNoPath(catalogue.telNoVersion + ".7z"));
			return reply(200, "success", info.toJSONString(), salt);
		default:
			return reply(400, "未知服务:" + service, null, salt);
		}
	}

	/** The themes carrying any of the requested tags, page (from 1) of limit; past the last page 404. */
	private String list(JSONObject params, String salt) {
		int page = params.getIntValue("page");
		int limit = params.getIntValue("limit");
		if (page < 1 || limit < 1) {
			return reply(400, "page或limit无效", null, salt);
		}
		JSONArray wanted = params.getJSONArray("tags");
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject theme : catalogue.themes) {
			if (wanted != null && !Collections.disjoint(theme.getJSONArray("tags"), wanted)) {
				matches.add(theme);
			}
		}
		int from = (page - 1) * limit;
		if (from >= matches.size()) {
			return reply(404, "没有更多数据", null, salt);
		}
		JSONArray body = new JSONArray();
		for (JSONObject theme : matches.subList(from, Math.min(matches.size(), from + limit))) {
			JSONObject detail = new JSONObject();
			detail.put("uuid", theme.getString("uuid"));
			detail.put("name", theme.getString("name"));
			detail.put("description", theme.getString("description"));
			detail.put("poster", Catalogue.posterUrl(theme));
			detail.put("zipUrl", Catalogue.zipUrl(theme));
			detail.put("cornerTag", theme.getString("cornerTag"));
			detail.put("useCount", count(uses, theme.getString("uuid")));
			body.add(detail);
		}
		return reply(200, "success", body.toJSONString(), salt);
	}

	/** A theme's use or show report; uses are counted. */
	private String report(String uuid, boolean use, String salt) {
		if (catalogue.find(uuid) == null) {
			return reply(404, "没有该来电秀", null, salt);
		}
		if (use) {
			uses.computeIfAbsent(uuid, k -> new AtomicInteger()).incrementAndGet();
		}
		return reply(200, "success", null, salt);
	}

	static int count(Map<String, AtomicInteger> counts, String uuid) {
		AtomicInteger count = counts.get(uuid);
		return count == null ? 0 : count.get();
	}

	private static String reply(int status, String message, String body, String salt) {
		JSONObject result = new JSONObject();
		result.put("status", status);
		result.put("message", message);
		if (body != null) {
			try {
				body = Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, salt,
						body.getBytes(StandardCharsets.UTF_8)));
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		result.put("body", body);
		result.put("salt", salt);
		return result.toJSONString();
	}

	/** 3DES (ECB, PKCS5 padding) with the key both sides derive: the first 24 bytes of MD5(salt + appPW) in hex. */
	private static byte[] des(int mode, String salt, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		byte[] key = Arrays.copyOf(md5(salt + APP_SECRET).getBytes(StandardCharsets.UTF_8), 24);
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher.doFinal(data);
	}

	/** MD5 of the UTF-8 text, in 32 lowercase hex digits. */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
