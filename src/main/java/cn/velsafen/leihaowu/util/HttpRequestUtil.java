/*
 * Turns each call into one form-encoded POST to the static server address plus an endpoint path,
 * and reads the JSON answer into the requested result class with one shared ObjectMapper. The body
 * comes either from an ad-hoc map built by params or from a form object whose @FormProperty fields
 * formFields reads by reflection; both end in urlEncoded. Every public method only picks the path,
 * the body and the result type, and all of them funnel into post, which reports any failure as a
 * RuntimeException. setServer must run before the first request.
 */
package cn.velsafen.leihaowu.util;

import cn.velsafen.leihaowu.annotation.FormProperty;
import cn.velsafen.leihaowu.annotation.Ignore;
import cn.velsafen.leihaowu.model.AppointmentForm;
import cn.velsafen.leihaowu.model.CommissionForm;
import cn.velsafen.leihaowu.model.FriendListForm;
import cn.velsafen.leihaowu.model.HouseListForm;
import cn.velsafen.leihaowu.model.HousePurchaseForm;
import cn.velsafen.leihaowu.model.MyCollectionListForm;
import cn.velsafen.leihaowu.model.MyRecommendForm;
import cn.velsafen.leihaowu.model.NewsForm;
import cn.velsafen.leihaowu.model.RecommendForm;
import cn.velsafen.leihaowu.model.SuggestForm;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.msg.BuildingPictureResult;
import cn.velsafen.leihaowu.msg.CityListResult;
import cn.velsafen.leihaowu.msg.CollectionStateResult;
import cn.velsafen.leihaowu.msg.CommissionListResult;
import cn.velsafen.leihaowu.msg.FilterListResult;
import cn.velsafen.leihaowu.msg.FriendListResult;
import cn.velsafen.leihaowu.msg.HouseDetailResult;
import cn.velsafen.leihaowu.msg.HouseSumListResult;
import cn.velsafen.leihaowu.msg.LoginResult;
import cn.velsafen.leihaowu.msg.MessageDetailResult;
import cn.velsafen.leihaowu.msg.MessageListResult;
import cn.velsafen.leihaowu.msg.MyCollectionListResult;
import cn.velsafen.leihaowu.msg.MyRecommendListResult;
import cn.velsafen.leihaowu.msg.NewsDetailResult;
import cn.velsafen.leihaowu.msg.NewsResult;
import cn.velsafen.leihaowu.msg.SmsResult;
import cn.velsafen.leihaowu.msg.UserInfoResult;
import cn.velsafen.leihaowu.msg.VersionUpdateResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * One POST per call to getServer() + "api/...", answered with JSON read into the msg class.
 * A non-200 answer or an IO failure throws, so the async task shows its failure toast.
 */
public class HttpRequestUtil {

	/**
	 * Milliseconds, applied to connecting and to each read separately.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * Built at class load, so the mapper is configured in the constructor before any caller shares
	 * it.
	 */
	private static final HttpRequestUtil instance = new HttpRequestUtil();
	/**
	 * Read on every request. While it is null the address becomes "null" + path, which is not a
	 * valid URL, so post fails.
	 */
	private static String server;
	private final ObjectMapper mapper = new ObjectMapper();

	private HttpRequestUtil() {
		// Answers may carry keys that a result class does not declare. Without this setting
		// Jackson throws on the first such key instead of skipping it.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static HttpRequestUtil getInstance() {
		return instance;
	}

	/**
	 * The backend's base address with a trailing slash; picture paths are appended to it.
	 */
	public static String getServer() {
		return server;
	}

	public static void setServer(String url) {
		server = url;
	}

	public LoginResult login(String tel, String password) {
		// params bodies use the keys written here as the wire names. Methods that take a form
		// object send the keys of its @FormProperty annotations instead.
		return post("api/login", params("tel", tel, "password", password), LoginResult.class);
	}

	public UserInfoResult getUserInfo(String realname, String tel) {
		return post("api/userinfo", params("realname", realname, "tel", tel), UserInfoResult.class);
	}

	public BaseResult requestAuthCode(String tel, String type) {
		return post("api/sms/send", params("tel", tel, "type", type), BaseResult.class);
	}

	public BaseResult confirmAuthCode(String tel, String code) {
		return post("api/sms/confirm", params("tel", tel, "code", code), BaseResult.class);
	}

	public BaseResult register(String tel, String code, String realname, String password) {
		return post("api/register", params("tel", tel, "code", code, "realname", realname,
				"password", password), BaseResult.class);
	}

	public CityListResult getCityList() {
		return post("api/cities", params(), CityListResult.class);
	}

	public CityListResult getAreaList(String city) {
		return post("api/areas", params("city", city), CityListResult.class);
	}

	public FilterListResult getFilter(String code) {
		return post("api/filters", params("code", code), FilterListResult.class);
	}

	public HouseSumListResult getHouseSummaryList(HouseListForm form) {
		return post("api/houses", form, HouseSumListResult.class);
	}

	public BuildingPictureResult getBuildingPic(int id) {
		return post("api/house/pics", params("id", id), BuildingPictureResult.class);
	}

	public HouseDetailResult getHouseDetail(int id) {
		return post("api/house/detail", params("id", id), HouseDetailResult.class);
	}

	public CollectionStateResult getCollState(String hid, String uid) {
		return post("api/collect/state", params("hid", hid, "uid", uid), CollectionStateResult.class);
	}

	public BaseResult addCollection(String hid, String uid) {
		return post("api/collect/add", params("hid", hid, "uid", uid), BaseResult.class);
	}

	public BaseResult cancelCollection(String hid, String uid) {
		return post("api/collect/cancel", params("hid", hid, "uid", uid), BaseResult.class);
	}

	public MyCollectionListResult getMyCollectionList(MyCollectionListForm form) {
		return post("api/collect/list", form, MyCollectionListResult.class);
	}

	public BaseResult appointment(AppointmentForm form) {
		return post("api/appointment", form, BaseResult.class);
	}

	public BaseResult housePurchase(HousePurchaseForm form) {
		return post("api/purchase", form, BaseResult.class);
	}

	public BaseResult sendSuggest(SuggestForm form) {
		return post("api/suggest", form, BaseResult.class);
	}

	public BaseResult recommendHouse(RecommendForm form) {
		return post("api/recommend", form, BaseResult.class);
	}

	public MyRecommendListResult getMyRecommend(MyRecommendForm form) {
		return post("api/myrecommend", form, MyRecommendListResult.class);
	}

	public FriendListResult getFriendList(FriendListForm form) {
		return post("api/team", form, FriendListResult.class);
	}

	public CommissionListResult getCommission(CommissionForm form) {
		return post("api/commission", form, CommissionListResult.class);
	}

	public NewsResult getNews(NewsForm form) {
		return post("api/news", form, NewsResult.class);
	}

	public NewsDetailResult getNewsDetail(String id, String act) {
		return post("api/news/detail", params("id", id, "act", act), NewsDetailResult.class);
	}

	public MessageListResult getMsgList(int start, int limited) {
		return post("api/messages", params("start", start, "limited", limited), MessageListResult.class);
	}

	public MessageDetailResult getMsgDetail(String id) {
		return post("api/message/detail", params("id", id), MessageDetailResult.class);
	}

	public SmsResult getSmsContent() {
		return post("api/smscontent", params(), SmsResult.class);
	}

	public VersionUpdateResult getVersionInfo() {
		return post("api/version", params(), VersionUpdateResult.class);
	}

	/**
	 * Keys and values alternate: params("id", 7) gives {id=7}, and params() gives an empty map.
	 * Keys must be Strings, or the cast throws. An odd count throws
	 * ArrayIndexOutOfBoundsException. A repeated key keeps its first place but takes the last
	 * value. Null values stay in the map here and are dropped by urlEncoded.
	 */
	private static Map<String, Object> params(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * The @FormProperty fields of a form and its superclasses under their keys; a null value, an
	 * @Ignore field and an @Ignore(byValue = true) field holding its ignored value are left out.
	 */
	private static Map<String, Object> formFields(Object form) throws IllegalAccessException {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Starts at the runtime class and climbs to Object, so superclass fields are sent too,
		// after the subclass's own.
		for (Class<?> c = form.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				FormProperty fp = field.getAnnotation(FormProperty.class);
				if (fp == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// The form fields are private; without this, field.get throws
				// IllegalAccessException.
				field.setAccessible(true);
				Object value = field.get(form);
				Ignore ignore = field.getAnnotation(Ignore.class);
				// A null value is always skipped, since && binds tighter than ||. Plain @Ignore
				// skips the field whatever it holds. With @Ignore(byValue = true, intValue = 0),
				// an int field is skipped while it holds 0 and sent once it holds 5. Primitive
				// ints arrive boxed as Integer, which the intValue test needs.
				if (value == null || ignore != null && (!ignore.byValue()
						|| value instanceof String && value.equals(ignore.stringValue())
						|| value instanceof Integer && (Integer) value == ignore.intValue())) {
					continue;
				}
				// A superclass field with the same key replaces the subclass's value, since it is
				// put later.
				map.put(fp.value(), value);
			}
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private <T> T post(String path, Object form, Class<T> type) {
		HttpURLConnection conn = null;
		try {
			// A Map is taken as built by params; any other object is read by reflection.
			Map<String, Object> fields = form instanceof Map ? (Map<String, Object>) form : formFields(form);
			// Encoded before connecting, so the exact byte count is known for fixed-length
			// streaming.
			byte[] body = urlEncoded(fields);

			conn = (HttpURLConnection) new URL(server + path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Must be called before getOutputStream. It sends Content-Length as body.length, so
			// writing any other number of bytes fails.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// Any status but 200, even 204, is a failure, thrown before the body is read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + path);
			}
			InputStream in = conn.getInputStream();
			try {
				// A malformed answer throws from readValue, and the finally block still closes the
				// stream.
				return mapper.readValue(in, type);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// IO, status, reflection and JSON failures all leave as one unchecked exception whose
			// cause is the original one.
			throw new RuntimeException(e);
		} finally {
			// Releases the connection on success and failure alike. conn is null only when the
			// failure came before openConnection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Joins the pairs with '&', with each side URL-encoded as UTF-8, so a space becomes '+' and
	 * non-ASCII text becomes %XX bytes: {realname=a b, id=3} gives realname=a+b&id=3. Null values
	 * are skipped, and an empty map gives an empty body.
	 */
	private static byte[] urlEncoded(Map<String, Object> fields) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			// Checked after the null skip, so a skipped entry never leaves a stray '&'.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString().getBytes("UTF-8");
	}
}
