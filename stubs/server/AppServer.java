// Stand-in for the app's server and WeChat's web API (neither can be had here): one plain-Java HTTP server
// on 127.0.0.1 (the JDK's com.sun.net.httpserver) that does their work for real, with the accounts of
// stubs/server/accounts.txt: passwords checked, tokens issued and checked, orders kept in memory.
// The app is pointed at it by the system properties app.server and weixin.api.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {

	private static final String APP = "/sywapp/public/index.php/v2/";

	private static String url;
	private static final Map<String, String[]> accounts = new HashMap<>(); // name -> password, group_id, rules
	private static final Map<String, String> webTokens = new HashMap<>(); // web_token -> name
	private static final Map<Integer, String[]> orders = new HashMap<>(); // order_id -> name, state
	private static final Map<String, String> weixin = new HashMap<>(); // the WeChat account's profile
	private static final Map<String, String> codes = new HashMap<>(); // single-use code -> openid
	private static final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>(); // -> openid
	private static final Map<String, String> boundAccounts = new HashMap<>(); // openid -> name
	/** WeChat profiles registered by the app (weixinuser_register), by openid. */
	public static final Map<String, Map<String, String>> registered = new ConcurrentHashMap<>();

	/** Starts the server once, on a free port of 127.0.0.1, and returns its address. */
	public static synchronized String start() throws IOException {
		if(url != null)
			return url;
		String[] fields = {"openid", "nickname", "sex", "language", "city", "province", "country", "headimgurl", "unionid"};
		for(String line : Files.readAllLines(Paths.get("stubs/server/accounts.txt"))) {
			String[] item = line.split(" ");
			if(item[0].equals("system"))
				accounts.put(item[1], new String[] {item[2], item[3], item[4]});
			else if(item[0].equals("weixin"))
				for(int i = 0; i < fields.length; i++)
					weixin.put(fields[i], item[i + 1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", AppServer::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		return url;
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<>();
		for(String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if(eq > 0)
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String answer;
		try {
			answer = answer(exchange.getRequestURI().getPath(), p);
		} catch (Exception e) {
			answer = json("status", -1, "data", e.toString());
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String answer(String path, Map<String, String> p) throws Exception {
		String name = webTokens.get(p.get("web_token"));
		switch(path.replace(APP, "app/")) {
		case "app/system_user_login/login":
			String[] account = accounts.get(p.get("username"));
			if(account == null || !account[0].equals(decrypt(p.get("password"), md5(p.get("username")))))
				return json("status", -1, "data", "用户名或密码错误");
			return json("status", 1, "web_token", newToken(webTokens, p.get("username")), "group_id", account[1], "rules", account[2]);
		case "app/system_user_login/logout":
			return json("status", webTokens.remove(p.get("web_token")) != null ? 1 : -1);
		case "app/system_user_login/update_info":
			if(name == null || !name.equals(p.get("username")))
				return json("status", -1);
			return json("status", 1, "group_id", accounts.get(name)[1], "rules", accounts.get(name)[2]);
		case "app/orders_factory/post_pre_order/":
			if(name == null)
				return json("status", -1);
			orders.put(orders.size() + 1, new String[] {name, "unpaid"});
			return json("status", 1, "order_id", orders.size());
		case "app/orders_factory/cancel_pay_order/":
			String[] order = orders.get(Integer.valueOf(p.get("order_id")));
			if(order == null || !order[0].equals(name) || !order[1].equals("unpaid"))
				return "fail";
			order[1] = "cancelled";
			return "success";
		case "app/http/":
			String openid = codes.remove(p.get("code"));
			if(openid == null)
				return json("status", -1, "errcode", 40029, "errmsg", "invalid code");
			boolean first = !boundAccounts.containsKey(openid);
			if(first) {
				boundAccounts.put(openid, "wx_" + openid);
				accounts.put("wx_" + openid, new String[] {UUID.randomUUID().toString().substring(0, 8), "7", ""});
			}
			name = boundAccounts.get(openid);
			List<Object> answer = new ArrayList<>(Arrays.asList("access_token", newToken(accessTokens, openid),
					"refresh_token", newToken(refreshTokens, openid), "openid", openid, "expires_in", 7200, "status", first ? 1 : 2,
					"web_token", newToken(webTokens, name), "username", name, "group_id", accounts.get(name)[1], "rules", accounts.get(name)[2]));
			if(first)
				answer.addAll(Arrays.asList("password", accounts.get(name)[0]));
			return json(answer.toArray());
		case "app/weixinuser_register/index/":
			registered.put(p.get("openid"), p);
			return json("status", 1);
		case "/sns/code":
			// WeChat's web API hands out no code this way: on a device the WeChat app returns the
			// code to the app.
			return newToken(codes, weixin.get("openid"));
		case "/sns/userinfo":
			// Only the access token is checked here and the openid parameter is ignored, while
			// WeChat's userinfo takes both. Every value, sex included, comes back as a JSON
			// string, whereas WeChat gives sex as a number and adds a privilege list.
			if(!weixin.get("openid").equals(accessTokens.get(p.get("access_token"))))
				return json("errcode", 40001, "errmsg", "invalid access_token");
			List<Object> profile = new ArrayList<>();
			weixin.forEach((key, value) -> profile.addAll(Arrays.asList(key, value)));
			return json(profile.toArray());
		case "/sns/auth":
			boolean live = p.get("openid") != null && p.get("openid").equals(accessTokens.get(p.get("access_token")));
			return live ? json("errcode", 0, "errmsg", "ok") : json("errcode", 40001, "errmsg", "invalid access_token");
		case "/sns/oauth2/refresh_token":
			// The appid and grant_type parameters that WeChat's refresh requires are not read
			// here, and the answer carries no scope.
			openid = refreshTokens.get(p.get("refresh_token"));
			if(openid == null)
				return json("errcode", 40030, "errmsg", "invalid refresh_token");
			// Here expires_in is only reported: no access or refresh token ever lapses, while
			// WeChat's access tokens stop working after that many seconds.
			return json("access_token", newToken(accessTokens, openid), "refresh_token", p.get("refresh_token"), "openid", openid, "expires_in", 7200);
		default:
			return json("status", -1, "data", "not found");
		}
	}

	private static String newToken(Map<String, String> tokens, String owner) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, owner);
		return token;
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
	}

	private static String decrypt(String base64, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
	}

	/** A JSON object of the given keys and values: numbers as they are, the rest as strings. */
	private static String json(Object... keyValues) {
		StringBuilder json = new StringBuilder("{");
		for(int i = 0; i < keyValues.length; i += 2) {
			Object value = keyValues[i + 1];
			json.append(i > 0 ? "," : "").append('"').append(keyValues[i]).append("\":");
			json.append(value instanceof Number ? value : "\"" + String.valueOf(value).replace("\"", "\\\"") + "\"");
		}
		return json.append('}').toString();
	}
}
