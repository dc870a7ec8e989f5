/*
 * Builds and sends the app's server requests through one shared static AsyncHttpClient subclass.
 * Each call returns at once and reports its result through the caller's AsyncHttpResponseHandler.
 * Most methods put their arguments into a map and turn it into a string with the shared
 * DataEncoder. That string is Base64-encoded as UTF-8, URL-encoded, and sent as the single "data"
 * query parameter, with the caller's code or the logged-in user's code as "session_id". Nearly
 * every method first calls refreshClientTime so the "clienttime" header carries the current time
 * in seconds. Because the client and encoder are static, header and timeout changes made by one
 * call carry over to every later call.
 */
package com.obsatix.mobile.shandianyue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.codec.util.DataEncoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.obsatix.mobile.shandianyue.api.Business;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求接口
 */
public class ApiRequests {

	/**
	 * Shared by all methods; its encode output is the string that gets Base64-encoded for the
	 * "data" parameter.
	 */
	private static DataEncoder encoder = new DataEncoder();

	/**
	 * One client for the whole process, so headers and the connect timeout set on it apply to
	 * every later request, whichever method sends it.
	 */
	private static ApiHttpClient httpClient = new ApiHttpClient();

	/**
	 * Registers this device's JPush id with the server. The caller's map is modified in place:
	 * registration_id is added, overwriting any value already under that key, before the whole map
	 * is encoded.
	 */
	public static void registerDevice(Context context,
			Map<String, String> params, AsyncHttpResponseHandler handler) {
		params.put("registration_id",
				JPushInterface.getRegistrationID(context));
		// The usual pipeline: encoder string, Base64 over its UTF-8 bytes, then percent-encoding
		// so '+', '/' and '=' from the Base64 alphabet are escaped in the query string.
		String data = urlEncode(Base64.encode(encoder.encode(params), "UTF-8"));

		RequestParams p = new RequestParams();
		p.put("data", data);
		// Raises the connect timeout to 20000 ms on the shared client; nothing in this class
		// resets it, so every request sent afterwards, from any method, also waits up to 20
		// seconds to connect.
		httpClient.setConnectTimeout(20000);
		// Comes before get so the request is built with a fresh clienttime value rather than the
		// one left by the previous call.
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.REGISTER_DEVICE_URL, p, handler);
	}

	/**
	 * 获取验证码
	 */
	public static void requestVerifyCode(String phone,
			AsyncHttpResponseHandler handler) {
		// Sends the phone number as the only encoded field and attaches no session_id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		RequestParams p = new RequestParams();
		String data = urlEncode(Base64.encode(encoder.encode(params), "UTF-8"));
		p.put("data", data);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.VERIFY_CODE_URL, p, handler);
	}

	/**
	 * 用户登录
	 */
	public static void submitLogin(Context context, Map params,
			AsyncHttpResponseHandler handler, boolean sina) {
		// A login from the Sina path is marked with from=2; other logins leave from unset, or keep
		// whatever the caller already put in the map.
		if (sina) {
			params.put("from", "2");
		}
		// As in registerDevice, this writes into the caller's map, so a reused map keeps
		// registration_id and from after the call.
		params.put("registration_id",
				JPushInterface.getRegistrationID(context));
		String data = urlEncode(Base64.encode(encoder.encode(params), "UTF-8"));
		RequestParams p = new RequestParams();
		p.put("data", data);
		httpClient.setConnectTimeout(20000);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.LOGIN_URL, p, handler);
	}

	/**
	 * Unlike the other methods, session_id here is URL-encoded before it goes into RequestParams,
	 * and no data parameter is sent.
	 */
	public static void getSessionInfo(String sessionCode,
			AsyncHttpResponseHandler handler) {
		sessionCode = urlEncode(sessionCode);
		RequestParams p = new RequestParams();
		p.put("session_id", sessionCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.USER_URL, p, handler);
	}

	/**
	 * Looks up one user by id; userCode is the requester's session and goes unencoded as
	 * session_id.
	 */
	public static void getUserInfo(String userCode, int userId,
			AsyncHttpResponseHandler handler) {
		Map<String, Integer> params = new HashMap<String, Integer>();
		// The map is typed Integer, so the encoder receives a number rather than text for user_id.
		params.put("user_id", (Integer) userId);
		RequestParams p = new RequestParams();
		String data = urlEncode(Base64.encode(encoder.encode(params), "UTF-8"));
		p.put("data", data);
		p.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.USER_URL, p, handler);
	}

	/**
	 * The only multipart POST in this class. The bitmap is compressed to JPEG at quality 80 into
	 * memory and sent as a file part named file, with the type and session as form fields. The
	 * whole image is held in one byte array, so a large bitmap costs that much memory at once.
	 */
	public static void uploadAvatar(Context context, Bitmap bitmap,
			String userCode, int type, AsyncHttpResponseHandler handler) {
		RequestParams p = new RequestParams();
		// type becomes its decimal text, e.g. 2 gives "2", which URL-encoding leaves unchanged.
		p.put("upload_type_id", urlEncode(type + ""));
		p.put("session_id", userCode);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		byte[] data = bos.toByteArray();
		p.put("file", new ByteArrayInputStream(data), "file", "image/jpeg");
		httpClient.refreshClientTime();
		// Passing context lets the library group this request under it, so it can be cancelled
		// together with that context's other requests.
		httpClient.post(context, IntentKeys.UPLOAD_AVATAR_URL, p, handler);
	}

	/**
	 * Sends a caller-built string map to UPDATE_PROFILE_URL, the same endpoint updateProfile uses,
	 * with no filtering of keys.
	 */
	public static void sendSessionData(String sessionId,
			Map<String, String> params, AsyncHttpResponseHandler handler) {
		String data = urlEncode(Base64.encode(encoder.encode(params), "UTF-8"));
		RequestParams p = new RequestParams();
		p.put("data", data);
		p.put("session_id", sessionId);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.UPDATE_PROFILE_URL, p, handler);
	}

	/**
	 * Only fields that look set are sent, so the server sees a partial update: strings when
	 * non-null, height and weight when above zero, sex when zero or more. For example, a user with
	 * height 170, weight 0 and sex -1 sends height but neither weight nor sex.
	 */
	public static void updateProfile(UserInfo currentUser,
			AsyncHttpResponseHandler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (currentUser.getNickName() != null) {
			params.put("nick_name", currentUser.getNickName());
		}
		if (currentUser.getHeight() > 0) {
			params.put("height", currentUser.getHeight());
		}
		if (currentUser.getWeight() > 0) {
			params.put("weight", currentUser.getWeight());
		}
		if (currentUser.getJob() != null) {
			params.put("job", currentUser.getJob());
		}
		if (currentUser.getIncome() != null) {
			params.put("income", currentUser.getIncome());
		}
		if (currentUser.getBirthday() != null) {
			params.put("birthday", currentUser.getBirthday());
		}
		if (currentUser.getAvatar() != null) {
			params.put("avatar", currentUser.getAvatar());
		}
		// Zero passes this check, so a sex of 0 is sent; only negative values are left out.
		if (currentUser.getSex() >= 0) {
			params.put("sex", currentUser.getSex());
		}
		String data = urlEncode(Base64.encode(encoder.encode(params), "UTF-8"));
		RequestParams p = new RequestParams();
		p.put("data", data);
		p.put("session_id", currentUser.getUserCode());
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.UPDATE_PROFILE_URL, p, handler);
	}

	/**
	 * The paged listings share one shape: a page number in the encoded data plus the caller's
	 * session_id; they differ only in endpoint.
	 */
	public static void getPagedNotices(String sessionId, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", (Integer) pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", sessionId);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.NOTICES_URL, params, handler);
	}

	/**
	 * session_id is optional here. It is attached only when TriangelApplication reports a
	 * logged-in user; otherwise the request is still sent, just without a session.
	 */
	public static void getWishDetail(int wishId, int page,
			AsyncHttpResponseHandler handler) {
		RequestParams param = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("wish_id", (Integer) wishId);
		p.put("page", (Integer) page);
		param.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		// Reads the static current user, so currentUser must be non-null whenever isUserLoggedIn
		// returns true.
		if (TriangelApplication.isUserLoggedIn()) {
			param.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.WISH_DETAIL_URL, param, handler);
	}

	public static void getPagedMessages(String sessionCode, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", sessionCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.MESSAGES_URL, params, handler);
	}

	public static void getPagedFavorites(String userCode, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.FAVORITES_URL, params, handler);
	}

	/**
	 * userid picks whose wishes are listed, while userCode is the viewer's session, so the two may
	 * belong to different users.
	 */
	public static void getPagedUserWishes(int userid, String userCode,
			int pageIndex, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("user_id", (Integer) userid);
		p.put("page", (Integer) pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.USER_WISHES_URL, params, handler);
	}

	public static void getPagedRecommends(String userCode, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", (Integer) pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.RECOMMENDS_URL, params, handler);
	}

	/**
	 * Coordinates arrive as strings and are sent unchanged. The registration id is supplied by the
	 * caller here, rather than read from JPush as registerDevice and submitLogin do.
	 */
	public static void reportLocation(String userCode, String longitude,
			String latitude, AsyncHttpResponseHandler handler,
			String registrationId) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("longitude", longitude);
		p.put("latitude", latitude);
		p.put("registration_id", registrationId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.LOCATION_URL, params, handler);
	}

	/**
	 * distance is boxed as a Double under min_distance, so the encoder gets a floating value such
	 * as 2.5, not text.
	 */
	public static void searchNearbyByDistance(String longitude,
			String latitude, String city, double distance,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("longitude", longitude);
		p.put("latitude", latitude);
		p.put("wish_city", city);
		p.put("min_distance", (Double) distance);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.NEARBY_DISTANCE_URL, params, handler);
	}

	/**
	 * Uses the same location and city fields as searchNearbyByDistance, but pages by number
	 * instead of filtering by distance.
	 */
	public static void searchNearbyPaged(String longitude, String latitude,
			String city, int pageIndex, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("longitude", longitude);
		p.put("latitude", latitude);
		p.put("wish_city", city);
		p.put("page", (Integer) pageIndex);
		// this request URL-encodes the Base64 data like every other request
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.NEARBY_PAGED_URL, params, handler);
	}

	public static void getDatingPage(String userCode, int datingId,
			int pageIndex, AsyncHttpResponseHandler handler) {
		RequestParams p = new RequestParams();
		Map<String, Integer> param = new HashMap<String, Integer>();
		param.put("dating_id", datingId);
		param.put("page", pageIndex);
		p.put("data", urlEncode(Base64.encode(encoder.encode(param), "UTF-8")));
		p.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.DATING_PAGE_URL, p, handler);
	}

	/**
	 * The user id goes into the data as uid, while session_id comes from the logged-in user if
	 * any, not from id.
	 */
	public static void updateUserLocation(int id, String longitude,
			String latitude, AsyncHttpResponseHandler handler) {
		RequestParams p = new RequestParams();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", id);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		p.put("data", urlEncode(Base64.encode(encoder.encode(param), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			p.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.UPDATE_LOCATION_URL, p, handler);
	}

	/**
	 * The only method that returns the RequestHandle from get, so the caller can cancel or check
	 * this request later.
	 */
	public static RequestHandle requestWishDetail(String sessionId, int wishId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("wish_id", wishId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", sessionId);
		httpClient.refreshClientTime();
		return httpClient.get(IntentKeys.WISH_REQUEST_URL, params, handler);
	}

	public static void getCategoryWishes(String sessionId, int catId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("cat_id", catId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", sessionId);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.CATEGORY_WISHES_URL, params, handler);
	}

	/**
	 * The search text travels inside the encoded data instead of as its own query parameter.
	 */
	public static void searchWords(String words, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("word", words);
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.SEARCH_WORDS_URL, params, handler);
	}

	public static void followUser(String sessionId, int followId, int type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("follow_id", followId);
		p.put("type", type);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", sessionId);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.FOLLOW_URL, params, handler);

	}

	public static void queryJUser(String sessionId, String jUser,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("j_user", jUser);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", sessionId);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.JUSER_URL, params, handler);
	}

	public static void deleteAddress(String userCode, String addrId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("addr_id", addrId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.DELETE_ADDRESS_URL, params, handler);
	}

	/**
	 * wishId is a String sent under the key id, whereas changeWishType sends its String wishId
	 * under wish_id.
	 */
	public static void markWishFlag(String userCode, String wishId, int flag,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", wishId);
		p.put("flag", flag);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.MARK_WISH_FLAG_URL, params, handler);
	}

	public static void changeWishType(String userCode, String wishId, int type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("wish_id", wishId);
		p.put("type", type);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.CHANGE_WISH_TYPE_URL, params, handler);
	}

	public static void getPagedWishes(String userCode, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.PAGED_WISHES_URL, params, handler);
	}

	/**
	 * id is a String, so it is sent as text, unlike the integer wish_id in getWishDetail.
	 */
	public static void getWishById(String id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("id", id);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.WISH_BY_ID_URL, params, handler);
	}

	/**
	 * Sends no data and does not call refreshClientTime. The clienttime header therefore keeps the
	 * value from the last refreshing call, or is absent if no such call has run yet.
	 */
	public static void getDefaultList(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.get(IntentKeys.DEFAULT_LIST_URL, params, handler);
	}

	public static void getPagedDefault(int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.PAGED_DEFAULT_URL, params, handler);
	}

	public static void getPagedHot(int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.PAGED_HOT_URL, params, handler);
	}

	/**
	 * Calls that need only the session send session_id alone, with no data parameter.
	 */
	public static void getSessionOnly(String userCode,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.SESSION_ONLY_URL, params, handler);
	}

	public static void reportWish(String userCode, int wishId, int type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("wish_id", wishId);
		p.put("report_type", type);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.REPORT_WISH_URL, params, handler);
	}

	/**
	 * Unlike changeWishType, this takes an int wish id and uses the logged-in user's session
	 * instead of a passed one.
	 */
	public static void setWishType(int wishId, int type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("wish_id", wishId);
		p.put("type", type);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.SET_WISH_TYPE_URL, params, handler);

	}

	public static void commentWish(String userCode, int id, String content,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("wish_id", id);
		p.put("content", content);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.COMMENT_WISH_URL, params, handler);
	}

	public static void updateWishInfo(String userCode, String id,
			String wishId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("wish_id", wishId);
		p.put("id", id);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.UPDATE_WISH_URL, params, handler);
	}

	public static void getWishPageItems(int wishId, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("wish_id", wishId);
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.WISH_PAGE_ITEMS_URL, params, handler);
	}

	/**
	 * pos is turned into text first, e.g. 3 becomes "3", so the encoder sees a string where most
	 * other methods pass integers.
	 */
	public static void getAdList(int pos, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("ad_pos", String.valueOf(pos));
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		if (TriangelApplication.isUserLoggedIn()) {
			params.put("session_id", TriangelApplication.currentUser.getUserCode());
		}
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.AD_LIST_URL, params, handler);
	}

	public static void getAccountInfo(String userCode,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.ACCOUNT_INFO_URL, params, handler);
	}

	/**
	 * The amount is sent as float text from String.valueOf, e.g. 10f becomes "10.0" and 0.1f
	 * becomes "0.1".
	 */
	public static void recharge(String userCode, float amount,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("money", String.valueOf(amount));
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.RECHARGE_URL, params, handler);
	}

	/**
	 * Adds fixed device and version headers once, at construction, and a clienttime header on
	 * demand; every request this client sends carries these headers.
	 */
	private static class ApiHttpClient extends AsyncHttpClient {
		public ApiHttpClient() {
			super();
			addHeader("device", "android");
			addHeader("version", "2.0.1");
		}

		/**
		 * Sets clienttime to whole seconds, e.g. 1700000000999 ms becomes 1700000000. addHeader
		 * stores headers by name, so each call replaces the previous value instead of adding
		 * another.
		 */
		public void refreshClientTime() {
			addHeader("clienttime",
					String.valueOf(System.currentTimeMillis() / 1000));
		}

	}

	/**
	 * Percent-encodes s as UTF-8 form data, e.g. "a+b=" becomes "a%2Bb%3D". If the charset were
	 * refused, the exception is printed and s is returned unencoded; UTF-8 is required on every
	 * Java platform.
	 */
	private static String urlEncode(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static void getAccountWallet(String userCode,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.ACCOUNT_WALLET_URL, params, handler);
	}

	/**
	 * Sends only the page in data; this method attaches no session_id.
	 */
	public static void getPagedAccount(int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.PAGED_ACCOUNT_URL, params, handler);
	}

	public static void getPagedOrders(String userCode, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("page", pageIndex);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.PAGED_ORDERS_URL, params, handler);
	}

	/**
	 * The alipay argument goes under alipay_acc and the account argument under real_name.
	 */
	public static void applyWithdraw(String userCode, String account,
			String alipay, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("alipay_acc", alipay);
		p.put("real_name", account);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.APPLY_WITHDRAW_URL, params, handler);
	}

	public static void submitFeedback(String userCode, String content,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("content", content);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.FEEDBACK_URL, params, handler);
	}

	/**
	 * Builds the order map and hands it to submitOrder. Numeric arguments are sent as text, and
	 * the meet time is converted from milliseconds to whole seconds, e.g. 1500000 ms gives "1500".
	 * Venue fields are added only for a non-null business with a positive id. Each venue text
	 * field is skipped when null or empty, and block takes only the first region.
	 */
	public static void createDatingOrder(String userCode, int userId,
			String tag, long meetTimeMillis, int time, Business business, int certify,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("dating_user_id", String.valueOf(userId));
		p.put("order_tag", tag);
		p.put("meet_times", String.valueOf(meetTimeMillis / 1000));
		p.put("need_time", String.valueOf(time));
		if (business != null && business.getBusinessId() > 0) {
			// addr_id keeps the type getBusinessId returns instead of being turned into text like
			// the other ids.
			p.put("addr_id", business.getBusinessId());
			// The country is a fixed string, sent whenever a venue is attached.
			p.put("country", "中国");
			if (business.getCity() != null && !TextUtils.isEmpty(business.getCity())) {
				p.put("city", business.getCity());
			}
			if (business.getAddress() != null && !TextUtils.isEmpty(business.getAddress())) {
				p.put("address", business.getAddress());
			}
			if (business.getName() != null && !TextUtils.isEmpty(business.getName())) {
				p.put("store_name", business.getName());
			}
			if (business.getRegions() != null && business.getRegions().size() > 0) {
				p.put("block", business.getRegions().get(0));
			}
		}

		// balance_pay is always sent, with or without a venue.
		p.put("balance_pay", String.valueOf(certify));
		submitOrder(userCode, p, handler);
	}

	/**
	 * Takes a raw Map so callers can mix String and Integer values. It encodes the map and sends
	 * it to CREATE_ORDER_URL with the session.
	 */
	private static void submitOrder(String userCode, Map p,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.CREATE_ORDER_URL, params, handler);

	}

	/**
	 * Page and status are sent as text, e.g. page 2 and status 1 become "2" and "1".
	 */
	public static void getOrderStatusList(String userCode, int type,
			int pageIndex, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("page", String.valueOf(pageIndex));
		p.put("status", String.valueOf(type));
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.ORDER_STATUS_URL, params, handler);
	}

	/**
	 * Like login and device registration, this sets the shared 20000 ms connect timeout, which
	 * then stays in place for later requests.
	 */
	public static void payOrder(String userCode, String orderId, int payType,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		p.put("order_id", orderId);
		p.put("pay_type", String.valueOf(payType));
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.setConnectTimeout(20000);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.PAY_ORDER_URL, params, handler);
	}

	/**
	 * Sends an empty parameter set without refreshing clienttime, so only the headers already on
	 * the shared client go with it.
	 */
	public static void getConfig(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		httpClient.get(IntentKeys.CONFIG_URL, params, handler);
	}

	/**
	 * Sends only session_id; no data parameter is added.
	 */
	public static void getNotifications(String userCode,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, String> p = new HashMap<String, String>();
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.NOTIFICATIONS_URL, params, handler);
	}

	/**
	 * need_time is sent as text, while the other fields keep the types that DatingInfo's getters
	 * return.
	 */
	public static void updateDatingInfo(String userCode, DatingInfo data,
			AsyncHttpResponseHandler handler) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("need_time", String.valueOf(data.getNeedTime()));
		p.put("content", data.getContent());
		p.put("gift_id", data.getGiftId());
		p.put("longitude", data.getLongitude());
		p.put("latitude", data.getLatitude());
		p.put("city_code", data.getCityCode());
		String json = urlEncode(Base64.encode(encoder.encode(p), "UTF-8"));
		RequestParams params = new RequestParams();
		params.put("data", json);
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.UPDATE_DATING_URL, params, handler);
	}

	/**
	 * Sends no parameters, only the client headers with a refreshed clienttime.
	 */
	public static void getAgreement(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.AGREEMENT_URL, params, handler);
	}

	public static void getPagedComments(String userCode, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams p = new RequestParams();
		Map<String, Integer> param = new HashMap<String, Integer>();
		param.put("page", pageIndex);
		p.put("data", urlEncode(Base64.encode(encoder.encode(param), "UTF-8")));
		p.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.COMMENTS_URL, p, handler);
	}

	/**
	 * Uses the same page-plus-session shape as the other paged lists; only the endpoint differs.
	 */
	public static void getPagedFollowers(String userCode, int pageIndex,
			AsyncHttpResponseHandler handler) {
		RequestParams p = new RequestParams();
		Map<String, Integer> param = new HashMap<String, Integer>();
		param.put("page", pageIndex);
		p.put("data", urlEncode(Base64.encode(encoder.encode(param), "UTF-8")));
		p.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.FOLLOWERS_URL, p, handler);
	}

	/**
	 * The status argument is sent under the key type, not status.
	 */
	public static void updateDatingStatus(String userCode, int datingId,
			int status, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("dating_id", datingId);
		p.put("type", status);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.UPDATE_DATING_STATUS_URL, params, handler);
	}

	public static void getDatingDetail(String userCode, int datingId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("dating_id", datingId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.DATING_DETAIL_URL, params, handler);
	}

	/**
	 * The dating calls from here on send the dating id as an integer, alongside the caller's
	 * session.
	 */
	public static void cancelDating(String userCode, int datingId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("dating_id", datingId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.CANCEL_DATING_URL, params, handler);
	}

	/**
	 * The other party is named dating_user_id, the same key createDatingOrder uses for the user
	 * being booked.
	 */
	public static void evaluateDating(String userCode, int datingId,
			int userId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("dating_id", datingId);
		p.put("dating_user_id", userId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.EVALUATE_DATING_URL, params, handler);
	}

	public static void confirmDating(String userCode, int datingId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Map<String, Integer> p = new HashMap<String, Integer>();
		p.put("dating_id", datingId);
		params.put("data", urlEncode(Base64.encode(encoder.encode(p), "UTF-8")));
		params.put("session_id", userCode);
		httpClient.refreshClientTime();
		httpClient.get(IntentKeys.CONFIRM_DATING_URL, params, handler);
	}
}
