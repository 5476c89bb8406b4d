/*
 * Stand-in for the iHos back-end (user center and city service), which can't be had here: a small
 * HTTP server on 127.0.0.1 that answers the app's form POSTs ({success, message, data}) from the
 * state loaded from backend-data.json beside it, keeping in memory what the app sends it. It also
 * serves the agents' head photos from photos/ beside the data file, and takes the app's crash
 * reports at /mbug.
 */
package com.syrolor.ihosapp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStandIn {

	public static final File DATA_FILE = new File("stubs/host/backend-data.json");

	private final HttpServer server;
	private final JSONObject state;
	private final Map<String, String> userAuths = new HashMap<String, String>();
	private final Map<String, String> backups = new HashMap<String, String>();
	private final List<Map<String, String>> crashReports = new ArrayList<Map<String, String>>();
	private final Object gate = new Object();
	private boolean held = false;

	public BackendStandIn() throws IOException {
		try {
			state = new JSONObject(new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad data file " + DATA_FILE, e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * While held, requests wait for their replies, as over a slow network.
	 */
	public void holdReplies(boolean hold) {
		synchronized (gate) {
			held = hold;
			gate.notifyAll();
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/pic/UserHeadPhoto/")) {
			File photo = new File(DATA_FILE.getParentFile(), "photos/" + new File(path).getName());
			if (photo.isFile())
				send(exchange, 200, "image/jpeg", Files.readAllBytes(photo.toPath()));
			else
				send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		synchronized (gate) {
			while (held)
				gate.wait();
		}
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject reply;
		synchronized (this) {
			if (path.endsWith("/mbug")) {
				crashReports.add(form);
				send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
				return;
			}
			reply = answer(form);
		}
		send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}

	private static JSONObject result(boolean success, String message, Object data) throws JSONException {
		return new JSONObject().put("success", success).put("message", message).put("data", data == null ? JSONObject.NULL : data);
	}

	private JSONObject answer(Map<String, String> form) throws JSONException {
		String function = form.get("_function_name");
		if ("loginAuth".equals(function))
			return loginAuth(form.get("userName"), form.get("loginPwd"));
		String userName = form.get("userName");
		String userAuth = form.get("userAuth");
		if (userName == null || userAuth == null || !userAuth.equals(userAuths.get(userName)))
			return result(false, "请重新登录", null);
		String method = form.get("method");
		if ("houseMgr".equals(function) && "loadHouse".equals(method))
			return result(true, "", list("houses", userName));
		if ("houseMgr".equals(function) && "doPublish".equals(method))
			return doPublish(userName, form);
		if ("accountMgr".equals(function) && "loadAccount".equals(method))
			return result(true, "", list("accounts", userName));
		if ("accountMgr".equals(function) && "accOpDetail".equals(method))
			return accOpDetail(userName, form.get("suGuid"));
		if ("opStat".equals(function) && "loadTasks".equals(method))
			return result(true, "", list("tasks", userName));
		if ("backupRecover".equals(function) && "backup".equals(method)) {
			backups.put(userName, form.get("mData"));
			return result(true, "云备份成功，共" + form.get("totalRowNum") + "条记录", null);
		}
		if ("backupRecover".equals(function) && "recover".equals(method)) {
			String backup = backups.get(userName);
			return backup == null ? result(false, "没有云备份", null) : result(true, backup, null);
		}
		if ("loadSeller".equals(function))
			return result(true, "", state.getJSONObject("seller"));
		if ("webHouse".equals(function) && "loadWebHouse".equals(method))
			return loadWebHouse(form.get("whType"), form.get("afterId"));
		return result(false, "不支持的调用: " + function + " " + method, null);
	}

	private JSONArray list(String kind, String userName) throws JSONException {
		JSONObject byAgent = state.getJSONObject(kind);
		if (!byAgent.has(userName))
			byAgent.put(userName, new JSONArray());
		return byAgent.getJSONArray(userName);
	}

	private JSONObject loginAuth(String userName, String loginPwd) throws JSONException {
		JSONArray agents = state.getJSONArray("agents");
		for (int i = 0; i < agents.length(); i++) {
			JSONObject agent = agents.getJSONObject(i);
			if (!agent.getString("userName").equals(userName))
				continue;
			if (!agent.getString("loginPwd").equals(loginPwd))
				return result(false, "密码错误", null);
			String userAuth = UUID.randomUUID().toString().replace("-", "");
			userAuths.put(userName, userAuth);
			JSONObject data = new JSONObject(agent.toString());
			data.remove("loginPwd");
			data.put("userAuth", userAuth);
			data.put("v2DynamicPicHost", baseUrl() + "/pic");
			data.put("v2StaticPicHost", baseUrl() + "/pic");
			return result(true, "登录成功", data);
		}
		return result(false, "用户不存在", null);
	}

	/**
	 * One READY task per house and chosen account ("siteId,username" items joined by ";").
	 */
	private JSONObject doPublish(String userName, Map<String, String> form) throws JSONException {
		String houseGuids = form.get("houseGuids");
		String siteUsers = form.get("seledSiteUsers");
		if (houseGuids == null || houseGuids.isEmpty() || siteUsers == null || siteUsers.isEmpty())
			return result(false, "请选择房源和帐号", null);
		JSONArray accounts = list("accounts", userName);
		JSONArray tasks = list("tasks", userName);
		int count = 0;
		for (String siteUser : siteUsers.split(";")) {
			String[] parts = siteUser.split(",");
			JSONObject account = null;
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject acount = accounts.getJSONObject(i).getJSONObject("acount");
				if (acount.getString("siteId").equals(parts[0]) && acount.getString("username").equals(parts[1]))
					account = accounts.getJSONObject(i);
			}
			if (account == null)
				return result(false, "帐号不存在: " + siteUser, null);
			for (String houseGuid : houseGuids.split(",")) {
				tasks.put(new JSONObject().put("taskGuid", UUID.randomUUID().toString().replace("-", ""))
						.put("taskStatus", 1).put("houseGuids", houseGuid).put("resultStatusCode", -1)
						.put("resultMessage", "").put("suGuid", account.getString("guid"))
						.put("suSiteId", parts[0]).put("suSiteUsername", parts[1]));
				count++;
			}
		}
		return result(true, "已提交" + count + "个发布任务", null);
	}

	private JSONObject accOpDetail(String userName, String suGuid) throws JSONException {
		JSONArray tasks = list("tasks", userName);
		int done = 0, failed = 0, doing = 0;
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject task = tasks.getJSONObject(i);
			if (!task.getString("suGuid").equals(suGuid))
				continue;
			if (task.getInt("taskStatus") != 5)
				doing++;
			else if (task.getInt("resultStatusCode") == 100)
				done++;
			else
				failed++;
		}
		return result(true, "", "<b>发布任务</b><br/>成功" + done + "条<br/>失败" + failed + "条<br/>发布中" + doing + "条");
	}

	/**
	 * Listings newest first, of one type when whType is given, newer than afterId when it is.
	 */
	private JSONObject loadWebHouse(String whType, String afterId) throws JSONException {
		JSONArray all = state.getJSONArray("webHouses");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject webHouse = all.getJSONObject(i);
			if (whType != null && !whType.equals(String.valueOf(webHouse.getInt("whType"))))
				continue;
			if (afterId != null && webHouse.getString("id").compareTo(afterId) <= 0)
				continue;
			found.add(webHouse);
		}
		found.sort((a, b) -> b.optString("id").compareTo(a.optString("id")));
		return result(true, "", new JSONArray(found));
	}

	public synchronized List<Map<String, String>> crashReports() {
		return new ArrayList<Map<String, String>>(crashReports);
	}

	/**
	 * Adds a web listing to the state, as a site would publish one.
	 */
	public synchronized void addWebHouse(JSONObject webHouse) throws JSONException {
		state.getJSONArray("webHouses").put(webHouse);
	}
}
