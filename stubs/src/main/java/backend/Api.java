/*
 * Part of the stand-in for the app's backend server: its routes (POST api/<name>, see notes/API.md)
 * and in-memory state, seeded from backend/seed.json. Answers are computed from the request and the state.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("unchecked")
class Api {
	interface Route {
		Map<String, Object> run(Map<String, String> p);
	}

	private static final long CODE_SECONDS = 180; // as long as the app's resend countdown

	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Object> seed;
	private final List<Map<String, Object>> cities, buildings, users, news, messages, team, commissions, recommendations;
	private final List<Map<String, Object>> bookings = new ArrayList<>(), purchases = new ArrayList<>(),
			suggestions = new ArrayList<>();
	private final Map<String, Object[]> codes = new HashMap<>(); // tel -> {code, expiry in seconds}
	private final Map<String, Map<Integer, Long>> favourites = new HashMap<>(); // user id -> building id -> seconds
	private final Random random = new Random();
	private String host; // Host header of the request being answered

	Api() {
		try {
			seed = new ObjectMapper().readValue(BackendServer.resource("backend/seed.json"), Map.class);
		} catch (Exception e) {
			throw new IllegalStateException("backend/seed.json", e);
		}
		cities = list("cities");
		buildings = list("buildings");
		users = list("users");
		news = list("news");
		messages = list("messages");
		team = list("team");
		commissions = list("commissions");
		recommendations = list("recommendations");

		routes.put("login", this::login);
		routes.put("userinfo", this::userInfo);
		routes.put("sms/send", this::sendCode);
		routes.put("sms/confirm", p -> live(p.get("tel"), p.get("code")) ? done("") : fail("验证码错误或已过期"));
		routes.put("register", this::register);
		routes.put("cities", p -> ok(named(cities, "cname")));
		routes.put("areas", p -> ok(named(areasOf(num(p, "city")), "cname")));
		routes.put("filters", this::filters);
		routes.put("houses", p -> ok(page(summaries(p, buildings), p)));
		routes.put("house/pics", this::album);
		routes.put("house/detail", this::detail);
		routes.put("collect/state", p -> map("rescode", 1, "msg", "", "iscollect",
				favs(p.get("uid")).containsKey(num(p, "hid")) ? "1" : "0"));
		routes.put("collect/add", p -> { favs(p.get("uid")).put(num(p, "hid"), now()); return done(""); });
		routes.put("collect/cancel", p -> { favs(p.get("uid")).remove(num(p, "hid")); return done(""); });
		routes.put("collect/list", this::favouriteList);
		routes.put("appointment", p -> has(p, "qcontract", "qname") ? store(bookings, p) : fail("请填写客户姓名和电话"));
		routes.put("purchase", p -> has(p, "name", "tel") && byId(buildings, num(p, "purpose")) != null
				? store(purchases, p) : fail("请填写客户姓名、电话和意向楼盘"));
		routes.put("suggest", p -> has(p, "content") ? store(suggestions, p) : fail("请填写内容"));
		routes.put("recommend", this::recommend);
		routes.put("myrecommend", p -> ok(page(agentRows(where(recommendations,
				r -> num(p, "house_agentid") == (Integer) r.get("agent")), "status"), p)));
		routes.put("team", this::teamList);
		routes.put("commission", p -> ok(page(agentRows(where(commissions,
				c -> c.get("user").equals(p.get("uid"))), "price"), p)));
		routes.put("news", p -> ok(page(newsList(p.getOrDefault("act", "")), p)));
		routes.put("news/detail", this::newsDetail);
		routes.put("messages", p -> ok(page(messageList(), p)));
		routes.put("message/detail", p -> {
			Map<String, Object> m = byId(messages, num(p, "id"));
			return m == null ? fail("消息不存在") : ok(copy(m, "title", "info", "posttime"));
		});
		routes.put("smscontent", p -> ok(seed.get("sms") + "http://" + host));
		routes.put("version", p -> {
			Map<String, Object> v = (Map<String, Object>) seed.get("version");
			return ok(map("versioncode", v.get("versioncode"), "versiondesc", v.get("versiondesc"),
					"filepath", "http://" + host + "/" + v.get("path")));
		});
	}

	/** Answers api/<name>, or null for an unknown name. */
	synchronized Map<String, Object> call(String name, Map<String, String> p, String host) {
		Route r = routes.get(name);
		this.host = host;
		return r == null ? null : r.run(p);
	}

	// ---- accounts and SMS codes

	private Map<String, Object> login(Map<String, String> p) {
		Map<String, Object> u = user(p.get("tel"));
		if (u == null || !u.get("password").equals(p.get("password")))
			return legacy(fail("手机号或密码错误"));
		Map<String, Object> info = new LinkedHashMap<>(u);
		info.remove("house_agentid");
		return legacy(ok(info));
	}

	private Map<String, Object> userInfo(Map<String, String> p) {
		Map<String, Object> u = user(p.get("tel"));
		if (u == null)
			return legacy(fail("用户不存在"));
		int agent = (Integer) u.get("house_agentid");
		int total = 0;
		for (Map<String, Object> c : where(commissions, c -> c.get("user").equals(u.get("id"))))
			total += Integer.parseInt((String) c.get("price"));
		return legacy(ok(map("house_agentid", agent, "Name", u.get("realname"), "Telephone", u.get("tel"),
				"Card", u.get("card"), "Picture", u.get("picpath"),
				"totalcount", String.valueOf(where(recommendations, r -> agent == (Integer) r.get("agent")).size()),
				"totalprice", String.valueOf(total))));
	}

	private Map<String, Object> sendCode(Map<String, String> p) {
		String tel = p.getOrDefault("tel", "");
		Object[] c = codes.get(tel);
		if (c != null && (Long) c[1] > now())
			return fail("验证码有效时间还剩" + ((Long) c[1] - now()) + "秒");
		if (user(tel) != null)
			return fail("该手机号已注册");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(tel, new Object[] { code, now() + CODE_SECONDS });
		// Unlike the real server, no text message is sent: the code only goes to standard output,
		// so anyone testing sms/confirm or register has to read it from the console.
		System.out.println("SMS to " + tel + ": " + code);
		return done("");
	}

	private boolean live(String tel, String code) {
		Object[] c = codes.get(tel);
		return c != null && (Long) c[1] > now() && c[0].equals(code);
	}

	private Map<String, Object> register(Map<String, String> p) {
		String tel = p.get("tel");
		if (!live(tel, p.get("code")))
			return fail("验证码错误或已过期");
		if (user(tel) != null)
			return fail("该手机号已注册");
		if (!has(p, "realname", "password"))
			return fail("请填写姓名和密码");
		codes.remove(tel);
		int agent = 0;
		for (Map<String, Object> u : users)
			agent = Math.max(agent, (Integer) u.get("house_agentid"));
		users.add(map("id", String.valueOf(users.size() + 1), "house_agentid", agent + 1, "tel", tel,
				"password", p.get("password"), "realname", p.get("realname"), "picpath", "files/pic/u0.png",
				"card", "", "regtime", String.valueOf(now())));
		return done("注册成功");
	}

	private Map<String, Object> user(String tel) {
		for (Map<String, Object> u : users)
			if (u.get("tel").equals(tel))
				return u;
		return null;
	}

	// ---- cities, filters, buildings

	private List<Map<String, Object>> areasOf(int city) {
		Map<String, Object> c = byId(cities, city);
		return c == null ? new ArrayList<>() : (List<Map<String, Object>>) c.get("areas");
	}

	private Map<String, Object> filters(Map<String, String> p) {
		String code = p.getOrDefault("code", "");
		if (code.equals("area"))
			return ok(named(areasOf(1), "name"));
		if (code.equals("type") || code.equals("price"))
			return ok(named(list(code + "s"), "name"));
		return fail("未知的筛选项");
	}

	/** The buildings of from matching p's filters, sorted as p asks, as summaries. */
	private List<Map<String, Object>> summaries(Map<String, String> p, List<Map<String, Object>> from) {
		String keys = p.getOrDefault("keys", "").toLowerCase();
		Map<String, Object> price = byId(list("prices"), num(p, "price"));
		List<Map<String, Object>> found = where(from, b -> is(p, "city", b.get("city")) && is(p, "region", b.get("area"))
				&& is(p, "type", b.get("type")) && (!p.containsKey("iscoupon") || is(p, "iscoupon", b.get("coupon")))
				&& (((String) b.get("name")).toLowerCase().contains(keys) || ((String) b.get("address")).toLowerCase().contains(keys))
				&& (price == null || (Integer) b.get("price") > 0 && (Integer) price.get("min") <= (Integer) b.get("price")
						&& (Integer) b.get("price") < (Integer) price.get("max")));
		double lat = dbl(p, "lat"), lng = dbl(p, "lng");
		Comparator<Map<String, Object>> order = p.containsKey("sorttype")
				? Comparator.comparing(b -> (Integer) b.get("price"))
				: Comparator.comparing(b -> distance(lat, lng, b));
		found.sort("desc".equals(p.get("sorttype")) ? order.reversed() : order);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> b : found)
			out.add(map("id", b.get("id"), "name", b.get("name"), "price", String.valueOf(b.get("price")),
					"pic", firstPic(b), "city", byId(cities, (Integer) b.get("city")).get("name"), "region", areaName(b),
					"type", byId(list("types"), (Integer) b.get("type")).get("name"), "reprice", b.get("reprice"),
					"dischargenotice", b.get("notice"), "iscoupon", b.get("coupon"),
					"location", map("distance", Math.round(distance(lat, lng, b) * 10) / 10.0)));
		return out;
	}

	private static boolean is(Map<String, String> p, String key, Object value) {
		return !p.containsKey(key) || p.get(key).equals(String.valueOf(value));
	}

	private String areaName(Map<String, Object> b) {
		return (String) byId(areasOf((Integer) b.get("city")), (Integer) b.get("area")).get("name");
	}

	private static String firstPic(Map<String, Object> b) {
		return ((List<String>) ((Map<String, Object>) b.get("album")).values().iterator().next()).get(0);
	}

	/** Metres from the position to the building (haversine). */
	private static double distance(double lat, double lng, Map<String, Object> b) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians((Double) b.get("lat"));
		double dLng = Math.toRadians((Double) b.get("lng") - lng);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private Map<String, Object> album(Map<String, String> p) {
		Map<String, Object> b = byId(buildings, num(p, "id"));
		if (b == null)
			return fail("楼盘不存在");
		List<Map<String, Object>> albums = new ArrayList<>();
		for (Map.Entry<String, Object> a : ((Map<String, Object>) b.get("album")).entrySet()) {
			List<Map<String, Object>> pics = new ArrayList<>();
			for (String path : (List<String>) a.getValue())
				pics.add(map("thumb", path));
			albums.add(map("name", a.getKey(), "rs", pics));
		}
		return ok(albums);
	}

	private Map<String, Object> detail(Map<String, String> p) {
		Map<String, Object> b = byId(buildings, num(p, "id"));
		if (b == null)
			return fail("楼盘不存在");
		Map<String, Object> d = map("Id", b.get("id"), "buildstreet", b.get("address"), "reprice", b.get("reprice"));
		d.putAll((Map<String, Object>) b.get("detail"));
		return ok(d);
	}

	// ---- favourites and stored forms

	private Map<Integer, Long> favs(String uid) {
		return favourites.computeIfAbsent(String.valueOf(uid), k -> new LinkedHashMap<>());
	}

	private Map<String, Object> favouriteList(Map<String, String> p) {
		Map<Integer, Long> f = favs(p.get("uid"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> s : summaries(p, where(buildings, b -> f.containsKey(b.get("id"))))) {
			long total = favourites.values().stream().filter(m -> m.containsKey(s.get("id"))).count();
			out.add(map("estid", s.get("id"), "estatename", s.get("name"), "pic", s.get("pic"), "reprice", s.get("reprice"),
					"price", s.get("price"), "areaname", s.get("region"), "collecttime", String.valueOf(f.get(s.get("id"))),
					"collecttotal", String.valueOf(total)));
		}
		return ok(page(out, p));
	}

	private Map<String, Object> store(List<Map<String, Object>> into, Map<String, String> p) {
		Map<String, Object> row = new LinkedHashMap<>(p);
		row.put("createtime", now());
		into.add(row);
		System.out.println("stored: " + row);
		return done("提交成功");
	}

	private Map<String, Object> recommend(Map<String, String> p) {
		if (byId(buildings, num(p, "hid")) == null || !has(p, "name", "tel"))
			return fail("请填写客户姓名、电话和楼盘");
		recommendations.add(map("agent", num(p, "uid"), "building", num(p, "hid"), "name", p.get("name"),
				"tel", p.get("tel"), "content", p.getOrDefault("content", ""), "status", "已报备", "createtime", (int) now()));
		return done("提交成功");
	}

	/** Recommendation or commission rows, newest first: the building's fields plus the row's own key. */
	private List<Map<String, Object>> agentRows(List<Map<String, Object>> rows, String key) {
		rows.sort(Comparator.comparing(r -> -((Number) r.get("createtime")).longValue()));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> b = byId(buildings, (Integer) r.get("building"));
			Map<String, Object> m = map("id", b.get("id"), "name", b.get("name"), "city",
					byId(cities, (Integer) b.get("city")).get("name"), "region", areaName(b),
					"price", String.valueOf(b.get("price")), "reprice", String.valueOf(b.get("price")), "hsale", b.get("notice"),
					"createtime", r.get("createtime"), "pic", firstPic(b));
			m.put(key, r.get(key));
			out.add(m);
		}
		return out;
	}

	private Map<String, Object> teamList(Map<String, String> p) {
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> t : where(team, t -> num(p, "house_agentid") == (Integer) t.get("agent")))
			mine.add(copy(t, "realname", "tel", "regtime"));
		mine.sort(Comparator.comparing(t -> ((Number) t.get("regtime")).longValue()));
		Map<String, Object> r = ok(page(mine, p));
		r.put("totalcount", mine.size());
		return r;
	}

	// ---- news and messages

	private List<Map<String, Object>> newsList(String act) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : where(news, n -> act.isEmpty() || act.equals(n.get("act"))))
			out.add(map("id", n.get("id"), "title", n.get("title"),
					"info", ((String) n.get("info")).replaceAll("<[^>]*>", ""), "pic", n.get("pic"), "posttime", n.get("posttime")));
		out.sort(Comparator.comparing(n -> -((Number) n.get("posttime")).longValue()));
		return out;
	}

	private Map<String, Object> newsDetail(Map<String, String> p) {
		Map<String, Object> n = byId(news, num(p, "id"));
		if (n == null)
			return fail("资讯不存在");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((Number) n.get("posttime")).longValue() * 1000));
		return ok(map("title", n.get("title"), "author", n.get("author"), "time", time, "info", n.get("info")));
	}

	private List<Map<String, Object>> messageList() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : messages)
			out.add(copy(m, "id", "title", "posttime"));
		out.sort(Comparator.comparing(m -> -((Number) m.get("posttime")).longValue()));
		return out;
	}

	// ---- helpers

	private List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) seed.get(key);
	}

	/** id (as text) and name of each item, the name under nameKey. */
	private static List<Map<String, Object>> named(List<Map<String, Object>> items, String nameKey) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> i : items)
			out.add(map("id", String.valueOf(i.get("id")), nameKey, i.get("name")));
		return out;
	}

	private static List<Map<String, Object>> where(List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> i : items)
			if (test.test(i))
				out.add(i);
		return out;
	}

	private static Map<String, Object> byId(List<Map<String, Object>> items, int id) {
		for (Map<String, Object> i : items)
			if (((Number) i.get("id")).intValue() == id)
				return i;
		return null;
	}

	private static Map<String, Object> copy(Map<String, Object> from, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys)
			m.put(k, from.get(k));
		return m;
	}

	/** The items from "start", at most "limited" of them. */
	private static <T> List<T> page(List<T> items, Map<String, String> p) {
		int start = Math.min(Math.max(num(p, "start"), 0), items.size());
		int limited = p.containsKey("limited") ? Math.max(num(p, "limited"), 0) : items.size();
		return new ArrayList<>(items.subList(start, Math.min(items.size(), start + limited)));
	}

	private static boolean has(Map<String, String> p, String... keys) {
		for (String k : keys)
			if (p.getOrDefault(k, "").trim().isEmpty())
				return false;
		return true;
	}

	private static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.getOrDefault(key, "").trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static double dbl(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(p.getOrDefault(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Seconds since the epoch. */
	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(Object result) {
		return map("rescode", 1, "msg", "", "result", result);
	}

	private static Map<String, Object> done(String msg) {
		return map("rescode", 1, "msg", msg);
	}

	private static Map<String, Object> fail(String msg) {
		return map("rescode", 0, "msg", msg);
	}

	/** login and userinfo carry their code under "reusltNumber" instead of "rescode". */
	private static Map<String, Object> legacy(Map<String, Object> m) {
		m.put("reusltNumber", m.remove("rescode"));
		return m;
	}
}
