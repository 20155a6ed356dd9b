package com.lorroza.cus.client.pub.service;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorroza.cus.client.pub.entity.Page;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.util.JsonTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend calls. A request map (sqlType, sqlKey and its values) goes as JSON in a POST to the
 * server's address plus the call's name; the reply is JSON with code, data, page and sessionId.
 * The Handler variants work on their own thread and post Message{what, obj} (obj null when the call
 * failed); the others are called from worker threads and return the reply, or null.
 */
public class PubCommonServiceImpl {
	private final String server;

	public PubCommonServiceImpl() {
		this("http://server.example/pub/");
	}

	protected PubCommonServiceImpl(String server) {
		this.server = server;
	}

	public void login(final Map<String, Object> req, Handler handler, int what) {
		post(handler, what, new Call() {
			public Object run() {
				return toData(send("login", JsonTool.maptojson(req)), req);
			}
		});
	}

	public void loadData(final Map<String, Object> req, Handler handler, int what) {
		post(handler, what, new Call() {
			public Object run() {
				return loadData(req);
			}
		});
	}

	public void loadDataList(final Map<String, Object> req, Handler handler, int what) {
		post(handler, what, new Call() {
			public Object run() {
				return toDataList(send("loadDataList", JsonTool.maptojson(req)), req);
			}
		});
	}

	public PubData loadData(Map<String, Object> req) {
		return toData(send("loadData", JsonTool.maptojson(req)), req);
	}

	public PubData loadData(String json) {
		return toData(send("loadData", json), toMap(json));
	}

	public PubDataList loadDataList(String json) {
		return toDataList(send("loadDataList", json), toMap(json));
	}

	public PubData updateData(String json) {
		return toData(send("updateData", json), toMap(json));
	}

	/** Sends one chunk of an attachment; the reply code, "99" when it failed. */
	public String updateInfoAttachment(String json) {
		PubData data = toData(send("upload", json), null);
		return data == null ? "99" : data.getCode();
	}

	/** As updateInfoAttachment; the last chunk carries the file's MD5Str for the server to check. */
	public String updateInfoAttachment_MD5(String json) {
		return updateInfoAttachment(json);
	}

	private interface Call {
		Object run();
	}

	private void post(final Handler handler, final int what, final Call call) {
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage(what, call.run());
				msg.arg1 = what;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** The reply as a JSON object, or null when the server cannot be reached. */
	private JsonObject send(String call, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(server + call).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(json.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1;) {
					buf.write(b, 0, n);
				}
			} finally {
				in.close();
			}
			return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private PubData toData(JsonObject reply, Map<String, Object> req) {
		if (reply == null) {
			return null;
		}
		PubData data = new PubData();
		data.setCode(string(reply, "code"));
		data.setSessionId(string(reply, "sessionId"));
		Object map = toObject(reply.get("data"));
		data.setData(map instanceof Map ? (Map<String, Object>) map : new HashMap<String, Object>());
		data.setPage(toPage(reply));
		data.setSendMap(req);
		return data;
	}

	@SuppressWarnings("unchecked")
	private PubDataList toDataList(JsonObject reply, Map<String, Object> req) {
		if (reply == null) {
			return null;
		}
		PubDataList data = new PubDataList();
		data.setCode(string(reply, "code"));
		Object list = toObject(reply.get("data"));
		data.setData(list instanceof List ? (List<Map<String, Object>>) list
				: new ArrayList<Map<String, Object>>());
		data.setPage(toPage(reply));
		data.setSendMap(req);
		return data;
	}

	private static String string(JsonObject reply, String key) {
		JsonElement e = reply.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Page toPage(JsonObject reply) {
		JsonElement page = reply.get("page");
		return page == null || page.isJsonNull() ? null : new Gson().fromJson(page, Page.class);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> toMap(String json) {
		return (Map<String, Object>) toObject(JsonParser.parseString(json));
	}

	/** JSON as the screens read it: objects as HashMap, arrays as ArrayList, numbers as Double. */
	private static Object toObject(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonObject()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), toObject(entry.getValue()));
			}
			return map;
		}
		if (e.isJsonArray()) {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement item : e.getAsJsonArray()) {
				list.add(toObject(item));
			}
			return list;
		}
		if (e.getAsJsonPrimitive().isNumber()) {
			return e.getAsDouble();
		}
		if (e.getAsJsonPrimitive().isBoolean()) {
			return e.getAsBoolean();
		}
		return e.getAsString();
	}
}
