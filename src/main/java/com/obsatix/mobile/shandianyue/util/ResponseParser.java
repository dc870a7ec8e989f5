/*
 * Turns raw server response strings into model objects, booleans or Request results, and passes
 * server status codes to ErrorToaster so the user sees a message. Many methods hand the string to
 * a dedicated parser class and get back a Request: its getSize() carries the status sent to the
 * toaster, and its getPayload() is cast to the expected model. The other methods read the JSON
 * inline, and most of them check the same envelope in order: a top-level message equal to
 * RESULT_SUCCESS, then a data object, then data.status for the toast, then data.code equal to 1,
 * and finally a nested data value. When the envelope does not match, these methods return null or
 * false, and a JSONException is caught and printed. All methods are static and the class keeps
 * only constant keys, so calls can be made in any order.
 */
package com.obsatix.mobile.shandianyue.util;

import android.content.Context;
import android.text.TextUtils;

import com.obsatix.mobile.shandianyue.model.Account;
import com.obsatix.mobile.shandianyue.model.Badge;
import com.obsatix.mobile.shandianyue.model.Cart;
import com.obsatix.mobile.shandianyue.model.Contact;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.DatingStats;
import com.obsatix.mobile.shandianyue.model.Invitation;
import com.obsatix.mobile.shandianyue.model.InvitationList;
import com.obsatix.mobile.shandianyue.model.ItemPage;
import com.obsatix.mobile.shandianyue.model.Links;
import com.obsatix.mobile.shandianyue.model.ListedItemPage;
import com.obsatix.mobile.shandianyue.model.Notification;
import com.obsatix.mobile.shandianyue.model.RecordInfo;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.model.Comment;
import com.obsatix.mobile.shandianyue.model.UserList;
import com.obsatix.mobile.shandianyue.model.UserPage;
import com.obsatix.mobile.shandianyue.model.CommentPage;
import com.obsatix.mobile.shandianyue.model.UserTags;
import com.obsatix.mobile.shandianyue.parser.AccountParser;
import com.obsatix.mobile.shandianyue.parser.DatingOrderParser;
import com.obsatix.mobile.shandianyue.parser.FriendListParser;
import com.obsatix.mobile.shandianyue.parser.GiftInfoParser;
import com.obsatix.mobile.shandianyue.parser.GiftRecordListParser;
import com.obsatix.mobile.shandianyue.parser.GiftRecordParser;
import com.obsatix.mobile.shandianyue.parser.InfoParser;
import com.obsatix.mobile.shandianyue.parser.ItemParser;
import com.obsatix.mobile.shandianyue.parser.KnockPriceParser;
import com.obsatix.mobile.shandianyue.parser.ListParser;
import com.obsatix.mobile.shandianyue.parser.NearbyListParser;
import com.obsatix.mobile.shandianyue.parser.NearbyUserParser;
import com.obsatix.mobile.shandianyue.parser.OnlineDatingParser;
import com.obsatix.mobile.shandianyue.parser.OrderListParser;
import com.obsatix.mobile.shandianyue.parser.PagedResultParser;
import com.obsatix.mobile.shandianyue.parser.RawDataParser;
import com.obsatix.mobile.shandianyue.parser.ShopParser;
import com.obsatix.mobile.shandianyue.parser.StringParser;
import com.obsatix.mobile.shandianyue.parser.WishParser;
import com.obsatix.mobile.shandianyue.parser.UserMapParser;
import com.obsatix.mobile.shandianyue.parser.UserParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	/**
	 * Read from the nested data object, not the top level. Its string value is converted with
	 * Integer.valueOf and compared with 1.
	 */
	private static final String REQUEST_CODE_LABEL = "code";
	/**
	 * Used twice per response: once for the top-level data object and once for the payload nested
	 * inside it. Depending on the method, that payload is an object, an array or a string.
	 */
	private static final String REQUEST_DATA_LABEL = "data";
	/**
	 * Top-level key whose string value must equal RESULT_SUCCESS before an inline parser looks any
	 * further. Any other value ends parsing with null or false.
	 */
	private static final String REQUEST_MESSAGE_LABEL = "message";

	/**
	 * Compared with equals against the top-level message value, so only an exact match passes.
	 * Extra whitespace or different text fails the check.
	 */
	private static final String RESULT_SUCCESS = "\u6210\u529f";
	
	/**
	 * 返回字符串
	 */
	public static String parsePhotoData(String result) {

		// The input is URL-decoded with UTF-8 before JSON parsing, and only the top-level code and
		// data keys are read. There is no message check, no status check and no toast. Example: a
		// body decoding to {"code":1,"data":"x"} returns "x", while code 0, a missing code or an
		// empty data string returns null.
		String uploadPhotoResult = null;
		try {
			JSONObject jsonObject = null;
			try {
				// The string is decoded here for logging and again on the next line for parsing.
				// If UTF-8 were unsupported, the exception is caught and jsonObject stays null,
				// which makes the method return null.
				Logger.logInfo("parsePhotoJsonResult result = "
						+ URLDecoder.decode(result, "UTF-8"));
				jsonObject = new JSONObject(URLDecoder.decode(result, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (jsonObject != null && jsonObject.has("code")
					&& !jsonObject.isNull("code")) {
				// getInt requires a numeric code. A non-numeric code raises JSONException, which
				// is caught below and also gives null.
				int code = jsonObject.getInt("code");
				Logger.logInfo("parsePhotoJsonResult1 code = " + code);
				if (code == 1) {
					if (jsonObject != null && jsonObject.has("data")
							&& !jsonObject.isNull("data")) {
						String temp = jsonObject.getString("data");
						Logger.logInfo("parsePhotoJsonResult1 data = " + temp);
						// TextUtils.isEmpty rejects both null and "", so an empty data value
						// leaves the result null rather than returning an empty string.
						if (temp != null && !TextUtils.isEmpty(temp))
							uploadPhotoResult = temp;

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uploadPhotoResult;
	}

	/**
	 * Delegates to UserParser with flag 0. The toast fires only when the caller asks for it and
	 * the status in getSize() differs from 100000, so a response with status 100000 stays silent.
	 * A null payload passes through the cast as null.
	 */
	public static UserInfo parseUserInfo(Context context,
                                         boolean isErrorNeedToast, String result) {

		Request lookResult = new UserParser().parse(0, result);
		if (isErrorNeedToast && 100000 != lookResult.getSize()) {
			ErrorToaster.showErrorToast(context, lookResult.getSize());
		}
		return (UserInfo) lookResult.getPayload();
	}

	/**
	 * Delegates to GiftRecordParser with flag 0. The toast is shown only when a DatingInfo payload
	 * exists; with a null payload there is no toast and null is returned.
	 */
	public static DatingInfo parseUserProfile(Context context, String result) {
		Request lookResult = new GiftRecordParser().parse(0, result);
		DatingInfo userProfile = (DatingInfo) lookResult.getPayload();
		if (userProfile != null) {

			ErrorToaster.showErrorToast(context, lookResult.getSize());
	
		}
		return userProfile;
	}

	/**
	 * Returns a two-slot array: index 0 holds data.status as a string and index 1 holds data.data
	 * read as a string, and a slot stays null when its key is missing. The array is returned as
	 * soon as the top-level data object exists, so a non-null result does not mean either slot is
	 * filled. Null means the message check failed, data was missing or JSON parsing failed.
	 */
	public static String[] parseSensitiveWords(Context context, String result) {
		String[] sensitiveWordsResult = new String[2];
		try {
			JSONObject jsonObject = new JSONObject(result);
			Logger.logInfo("verifySensitiveWordsResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null && data.has("status")
								&& !data.isNull("status")) {
							String realCode = data.getString("status");
							// Integer.valueOf throws NumberFormatException for a non-numeric
							// status. That is not a JSONException, so it leaves this method and
							// reaches the caller.
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(realCode));
							sensitiveWordsResult[0] = realCode;
						}
						if (data != null && data.has(REQUEST_DATA_LABEL)
								&& !data.isNull(REQUEST_DATA_LABEL)) {
							sensitiveWordsResult[1] = data
									.getString(REQUEST_DATA_LABEL);
						}
						return sensitiveWordsResult;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The unchecked cast relies on ListParser putting a List of SearchFilter into the payload.
	 */
	public static List<SearchFilter> parseWishList(Context context, String result) {
		Request wishList = null;
		wishList = new ListParser().parse(0, result);
		// The toast is shown on every call, using whatever status the parser stored in getSize().
		ErrorToaster.showErrorToast(context, wishList.getSize());
		return (List<SearchFilter>) wishList.getPayload();
	}

	/**
	 * Walks four levels: message, data.code, data.data.num and data.data.list. A UserPage is
	 * returned only when num is above 0 and list is present; num 0 or a missing list gives null.
	 * Example: num 3 with three entries, one of them having user_id 0, yields total 3 and two
	 * users.
	 */
	public static UserPage parseAdmiredNumber(Context context, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			Logger.logInfo("parseAdmiredNumber result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null && data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null && data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (code == 1) {
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONObject data2 = data
											.getJSONObject(REQUEST_DATA_LABEL);
									if (data2 != null && data2.has("num")
											&& !data2.isNull("num")) {
										int totalNum = data2.getInt("num");
										if (totalNum > 0) {
											if (data2 != null
													&& data2.has("list")
													&& !data2.isNull("list")) {
												UserPage userPage = new UserPage();
												userPage.setTotal(totalNum);
												JSONArray data2Array = data2
														.getJSONArray("list");
												// An empty list still returns the UserPage with its
												// total set, but setUsers is not called in that
												// case.
												if (data2Array.length() > 0) {
													List<UserInfo> userInfoList = new ArrayList<UserInfo>();
													for (int i = 0; i < data2Array
															.length(); i++) {
														JSONObject jsonObject2 = data2Array
																.getJSONObject(i);
														if (jsonObject2 != null
																&& jsonObject2
																		.has("user_id")
																&& !jsonObject2
																		.isNull("user_id")) {
															int userId = jsonObject2
																	.getInt("user_id");
															// Entries with a missing, null or non-positive
															// user_id are skipped, so the user list can be
															// shorter than num.
															if (userId > 0) {
																UserInfo userInfo = new UserInfo(
																		context);
																userInfo.setUserId(userId);
																if (jsonObject2
																		.has("nick_name")
																		&& !jsonObject2
																				.isNull("nick_name")) {
																	userInfo.setNickName(jsonObject2
																			.getString("nick_name"));
																}
																if (jsonObject2
																		.has("sex")
																		&& !jsonObject2
																				.isNull("sex")) {
																	userInfo.setSex(jsonObject2
																			.getInt("sex"));
																}
																if (jsonObject2
																		.has("avatar_img")
																		&& !jsonObject2
																				.isNull("avatar_img")) {
																	// This endpoint's avatar comes from avatar_img and
																	// is stored whole. The list parsers below instead
																	// split a comma-separated avatar field.
																	userInfo.setAvatar(jsonObject2
																			.getString("avatar_img"));
																}
																userInfoList
																		.add(userInfo);
															}

														}
													}
													userPage.setUsers(userInfoList);
												}
												return userPage;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获得关注列表
	 */
	public static InvitationList parseAttentionList(Context context, String result) {
		// Returns an InvitationList whose count comes from data.total_num and whose items wrap
		// each user in an Invitation through setExtra. The result is null unless data.data is a
		// non-empty array, so a successful reply with zero entries also returns null.
		JSONObject jsonObject = null;
		try {
		
			Logger.logInfo("parseAattentionList start result = "
					+ result);
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseAattentionList result = "
					+ jsonObject.toString());
			if (jsonObject != null
					&& jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								InvitationList invitationList = new InvitationList();
								if(data.has("total_num") && !data.isNull("total_num")){
									// On Android, getString turns a number into its text, so both
									// 5 and "5" give a count of 5. A non-numeric value throws
									// NumberFormatException out of the method.
									int totalNum = Integer.valueOf(data.getString("total_num"));
									invitationList.setCount(totalNum);
								}
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONArray data1 = data
											.getJSONArray(REQUEST_DATA_LABEL);
									if (data1 != null && data1.length() > 0) {
										List<Invitation> invitationList1 = new ArrayList<Invitation>();
										for (int i = 0; i < data1.length(); i++) {
											Invitation inv = new Invitation();
											UserInfo userInfo = new UserInfo(context);
											JSONObject jsonObject0 = data1.getJSONObject(i);
											// Entries without user_id are dropped entirely: no
											// Invitation is added for them, so items can be
											// shorter than the array.
											if(jsonObject0.has("user_id") && !jsonObject0.isNull("user_id")){
												userInfo.setUserId(jsonObject0.getInt("user_id"));
												if(jsonObject0.has("nick_name") && !jsonObject0.isNull("nick_name")){
													userInfo.setNickName(jsonObject0.getString("nick_name"));
												}
												if(jsonObject0.has("sex") && !jsonObject0.isNull("sex")){
													userInfo.setSex(jsonObject0.getInt("sex"));
												}
												if (jsonObject0.has("avatar")
														&& !jsonObject0.isNull("avatar")) {
													String avatar = jsonObject0.getString("avatar");
													if (null != avatar) {
														// Only the first comma-separated piece is kept.
														// Example: "a.jpg,b.jpg" splits in two and setAvatar
														// receives "a.jpg"; a value with no comma is kept
														// whole.
														List<String> avatars = Arrays
																.asList(avatar.split(","));
														userInfo.setAvatar(avatars.get(0));
													}
												}
												if(jsonObject0.has("constellation") && !jsonObject0.isNull("constellation")){
													userInfo.setConstellation(jsonObject0.getString("constellation"));
												}
												if(jsonObject0.has("age") && !jsonObject0.isNull("age")){
													userInfo.setAge(jsonObject0.getInt("age"));
												}
												if(jsonObject0.has("follow_and_follower") && !jsonObject0.isNull("follow_and_follower")){
													// The follow state is parsed from a string and
													// passed to inv.setState unchanged.
													int state = Integer.valueOf(jsonObject0.getString("follow_and_follower"));
													inv.setState(state);
													
												}
												inv.setExtra(userInfo);
												invitationList1.add(inv);
											}											
										}
										invitationList.setItems(invitationList1);
									
										return invitationList;
									
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Delegates to NearbyListParser with flag 0 and casts the payload to Cart. The toast uses the
	 * Cart's getCount() instead of the Request's getSize(), and it is skipped when the payload is
	 * null.
	 */
	public static Cart parseWishDetail(Context context, String result) {
		NearbyListParser nearbyListParser = new NearbyListParser();
		Request response = nearbyListParser.parse(0, result);
		Cart payload = (Cart) response.getPayload();
		if (payload != null) {
			ErrorToaster.showErrorToast(context, payload.getCount());
		}
		return payload;
	}

	public static ItemPage parseCollectionResult(Context context, String result) {
		// DatingOrderParser runs with flag 0. Its status is toasted on every call and its payload
		// is cast to ItemPage.
		Request collectionResult = new DatingOrderParser().parse(0, result);
		ErrorToaster.showErrorToast(context, collectionResult.getSize());
		return (ItemPage) collectionResult.getPayload();
	}

	/**
	 * 返回消息列表
	 */
	public static SearchFilter parseMessageList(Context context,
			String result) {
		// WishParser's payload is cast to SearchFilter; a payload of any other type would throw
		// ClassCastException at the cast.
		Request interactionList = new WishParser().parse(
				0, result);
		ErrorToaster.showErrorToast(context, interactionList.getSize());
		return (SearchFilter) interactionList.getPayload();
	}

	/**
	 * 返回申请状态
	 */
	public static boolean parseApplyState(Context context, String result) {
		// Returns true only when the envelope passes and data.code converts to 1. Every other path
		// returns false, including a missing code or a JSON error. The status toast runs before
		// the code check, so a message can appear even when the result is false.
		JSONObject jsonObject = null;
		try {
			Logger.logInfo("parseApplyStateResult start result = "
					+ result);
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseApplyStateResult result = "
					+ jsonObject.toString());
			if (jsonObject != null
					&& jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					// These numbered log lines trace how far the checks got: 1 after the message
					// matched, 2 after data was found, 3 when code was present and 4 when it
					// equaled 1.
					Logger.logInfo("parseToken1");
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						Logger.logInfo("parseToken2");
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							Logger.logInfo("parseToken3");
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								Logger.logInfo("parseToken4");
								return 1 == code;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static List<Badge> parseWishTags(Context context,
			String result) {
		// Reads badges from data.mark_info_new instead of data.data. The list is returned even
		// when that array is empty. Null means the key is missing or an earlier check failed.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("getLabelOfCategoryResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					Logger.logInfo("parseToken1");
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						Logger.logInfo("parseToken2");
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							Logger.logInfo("parseToken3");
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								Logger.logInfo("parseToken4");
								if (data.has("mark_info_new")
										&& !data.isNull("mark_info_new")) {
									List<Badge> badgeList = new ArrayList<Badge>();
									JSONArray markInfo = data
											.getJSONArray("mark_info_new");
									for (int i = 0; i < markInfo.length(); i++) {
										JSONObject jsobj = markInfo
												.getJSONObject(i);
										if (jsobj != null) {
											Badge wishTags = new Badge();
											// optString returns "" for a missing id, and
											// Integer.valueOf("") throws NumberFormatException,
											// which is not caught here. An id of "3" gives level
											// 3.
											wishTags.setLevel(Integer.valueOf(
													jsobj.optString("id"))
													.intValue());
											// A missing characters key yields empty text rather
											// than null.
											wishTags.setText(jsobj
													.optString("characters"));
											badgeList.add(wishTags);
										}
									}
									return badgeList;
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Makes the same ListParser call as parseWishList but casts the payload to a list of Badge.
	 * Generic casts are unchecked at run time, so elements of another type cause a
	 * ClassCastException only when a caller reads them.
	 */
	public static List<Badge> parseWishListPage(Context context,
			String result) {
		Request wishList = null;
		wishList = new ListParser().parse(0, result);
		ErrorToaster.showErrorToast(context, wishList.getSize());
		return (List<Badge>) wishList.getPayload();
	}

	/**
	 * Same envelope checks as parseApplyState, without the trace logs. The status toast is shown
	 * first whenever data.status exists, and the method returns true only for data.code 1.
	 */
	public static boolean parseFollowUserResult(Context context, String result) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseFollowUserResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								return 1 == code;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 返回手机验证结果
	 */
	public static boolean parsePhoneVerifyResult(Context context,
			String result) {
		// Follows the shared boolean pattern. A non-numeric status or code string raises
		// NumberFormatException instead of returning false.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parsePhoneVerifyCodeResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								return 1 == code;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 解析账号结果，仅在 isErrorNeedToast 为 false 时提示错误
	 */
	public static Account parseResultWithFlag(Context context,
			int flag, String result, boolean isErrorNeedToast) {
		// Both the flag and the result string go to AccountParser. The toast also needs a positive
		// status, so a size of 0 or below never shows one.
		Request loginResult = new AccountParser().parse(flag, result);
		if (!isErrorNeedToast && loginResult.getSize() > 0) {
			ErrorToaster.showErrorToast(context, loginResult.getSize());
		}
		return (Account) loginResult.getPayload();
	}

	/**
	 * Only UserMapParser here is built with the context. The payload is cast to a map from String
	 * keys to UserInfo, and the status toast runs unconditionally.
	 */
	public static Map<String, UserInfo> parseUserMap(Context context,
                                                     int flag, String result) {
		Request userFullSimpleList = new UserMapParser(context).parse(flag,
				result);
		ErrorToaster.showErrorToast(context, userFullSimpleList.getSize());
		return (Map<String, UserInfo>) userFullSimpleList
				.getPayload();
	}
	
	/**
	 * 返回收藏地址返回结果
	 */
	public static boolean parseCollectionAddressResult(Context context, String result) {
		// Same boolean pattern: the status toast comes first, then true only when data.code is 1.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseCollectionAddressResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {								
									return 1 == code;								
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 返回关闭微心愿的返回结果
	 */
	public static boolean parseCloseWishResult(Context context, String result){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseCloseWishResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {								
									return 1 == code;								
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 点赞的返回结果
	 */
	public static boolean parseAdmireWishResult(Context context, String result){
		// Unlike the neighbouring boolean parsers, this one reads no status, so it never shows a
		// toast. It only reports whether data.code is 1.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseAdmireWishResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {								
									return 1 == code;								
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Badge parseWishBrief(Context context,
			String result) {
		Request wishTag = null;
		// NearbyUserParser runs with flag 0, and its payload is cast to a single Badge after the
		// status toast.
		wishTag = new NearbyUserParser().parse(0, result);
		ErrorToaster.showErrorToast(context, wishTag.getSize());
		return (Badge) wishTag.getPayload();
	}
	
	/**
	 * 解析热门微心愿标签
	 */
	public static List<SearchFilter> parseTopWishLabels(Context context,
			String result) {
		// Builds SearchFilter labels from data.data. Entries without ori_characters are skipped;
		// md5_characters becomes the keyword and total_num the sort order. A non-empty array
		// returns a list, which is empty if every entry was skipped, while an empty array returns
		// null.
		try {
			JSONObject jsonObject = new JSONObject(result);
			Logger.logInfo("parseTopWishLabel result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONArray data2 = data
											.getJSONArray(REQUEST_DATA_LABEL);
									if (data2 != null && data2.length() > 0) {
										List<SearchFilter> wishLabelList = new ArrayList<SearchFilter>();
										for (int i = 0; i < data2.length(); i++) {
											SearchFilter wl = new SearchFilter();
											JSONObject jsonObject2 = data2
													.getJSONObject(i);
											if (jsonObject2 != null
													&& jsonObject2
															.has("ori_characters")
													&& !jsonObject2
															.isNull("ori_characters")) {
												wl.setLabel(jsonObject2
														.getString("ori_characters"));
												if (jsonObject2
														.has("md5_characters")
														&& !jsonObject2
																.isNull("md5_characters")) {
													wl.setKeyword(jsonObject2
															.getString("md5_characters"));
												}
												if (jsonObject2
														.has("total_num")
														&& !jsonObject2
																.isNull("total_num")) {
													// total_num goes through getString and
													// Integer.valueOf, so "12" and 12 both give sort
													// order 12. A missing total_num means setSortOrder
													// is not called.
													int total_num = Integer
															.valueOf(jsonObject2
																	.getString("total_num"));
													wl.setSortOrder(total_num);
												}
												wishLabelList.add(wl);
											}
										}
										return wishLabelList;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ListedItemPage parseQueryResult(
			Context context, String result) {
		// PagedResultParser runs with flag 0. As in parseUserProfile, the toast is shown only when
		// a payload exists.
		Request queryResult = new PagedResultParser().parse(0, result);
		ListedItemPage queryInfo = (ListedItemPage) queryResult.getPayload();
		if (queryInfo != null) {
			ErrorToaster.showErrorToast(context, queryResult.getSize());
		}
		return queryInfo;
	}
	
	/**
	 * 返回微心愿举报内容
	 */
	public static Map<Integer, String> parseWishReportContent(
			Context context, String result) {
		// Builds a map from report id to report text. Entries missing either key are skipped, and
		// a repeated id replaces the earlier text because HashMap.put overwrites. Example:
		// [{id:1,content:"a"},{id:1,content:"b"}] returns {1="b"}.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("getWishReportContentFromServer result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONArray data2 = data
											.getJSONArray(REQUEST_DATA_LABEL);
									if (data2 != null && data2.length() > 0) {
										Map<Integer, String> reportContentMap = new HashMap<Integer, String>();
										for (int i = 0; i < data2.length(); i++) {
											JSONObject jsonObject2 = data2
													.getJSONObject(i);
											if (jsonObject2 != null
													&& jsonObject2
															.has("id")
													&& !jsonObject2
															.isNull("id")
													&& jsonObject2
															.has("content")
													&& !jsonObject2
															.isNull("content")) {
												reportContentMap.put(
														jsonObject2
																.getInt("id"),
														jsonObject2
																.getString("content"));
											}
										}
										return reportContentMap;	
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 提交微心愿举报结果
	 */
	public static boolean parsePostWishReportResult(Context context, String result) {
		JSONObject jsonObject = null;
		try {
			// The raw string is logged before parsing, so it is recorded even when it is not valid
			// JSON.
			Logger.logInfo("postWishReportContentToServerResult result1 = "
					+ result);
			jsonObject = new JSONObject(result);
			Logger.logInfo("postWishReportContentToServerResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {								
									return 1 == code;								
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取微心愿用户信息列表，包含地址
	 */
	public static UserList parseWishInfoWithAddress(Context context,
			String result) {
		// Returns a UserList with its total from data.total_num and its users from data.data.
		// Entries without user_id are skipped; the rest carry nickname, sex, first avatar piece,
		// constellation, age, signature and j_user as the external id. An empty array gives null
		// even though a total was read.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("getWishInfoWithAddressResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								UserList invitationList = new UserList();
								if (data != null
										&& data.has("total_num")
										&& !data.isNull("total_num")) {
									invitationList
											.setTotal(data.getInt("total_num"));
								}
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONArray data1 = data
											.getJSONArray(REQUEST_DATA_LABEL);
									if (data1 != null && data1.length() > 0) {
										List<UserInfo> userInfoList = new ArrayList<UserInfo>();
										for (int i = 0; i < data1.length(); i++) {
											JSONObject jsonObject2 = data1
													.getJSONObject(i);
											if (jsonObject2
													.has("user_id")
													&& !jsonObject2
															.isNull("user_id")) {
												UserInfo userInfo = new UserInfo(
														context);
												userInfo.setUserId(jsonObject2
														.getInt("user_id"));
												if (jsonObject2
														.has("nick_name")
														&& !jsonObject2
																.isNull("nick_name")) {
													userInfo.setNickName(jsonObject2
															.getString("nick_name"));
												}
												if (jsonObject2
														.has("sex")
														&& !jsonObject2
																.isNull("sex")) {
													userInfo.setSex(jsonObject2
															.getInt("sex"));
												}
												if (jsonObject2
														.has("avatar")
														&& !jsonObject2
																.isNull("avatar")) {
													String avatar = jsonObject2
															.getString("avatar");
													if (null != avatar) {
														List<String> avatars = Arrays
																.asList(avatar
																		.split(","));
														userInfo.setAvatar(avatars
																.get(0));
													}
												}
												if (jsonObject2
														.has("constellation")
														&& !jsonObject2
																.isNull("constellation")) {
													userInfo.setConstellation(jsonObject2
															.getString("constellation"));
												}
												if (jsonObject2
														.has("age")
														&& !jsonObject2
																.isNull("age")) {
													userInfo.setAge(jsonObject2
															.getInt("age"));
												}
												if (jsonObject2
														.has("signature")
														&& !jsonObject2
																.isNull("signature")) {
													userInfo.setSignature(jsonObject2
															.getString("signature"));
												}
												if (jsonObject2
														.has("j_user")
														&& !jsonObject2
																.isNull("j_user")) {
													userInfo.setExternalId(jsonObject2
															.getString("j_user"));
												}
												userInfoList.add(userInfo);
											}
										}
										invitationList
												.setUsers(userInfoList);
										return invitationList;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 添加评论返回结果
	 */
	public static Comment parseAddCommentResult(Context context,
			String result) {
		// Parses the single comment in data.data, which here is an object rather than an array.
		// The result is null unless that object has an id, which is read as a long; the other
		// fields are copied only when present and non-null.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseAddCommentResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONObject data1 = data
											.getJSONObject(REQUEST_DATA_LABEL);
									if(data1.has("id") && !data1.isNull("id")){
										Comment comment = new Comment();
										comment.setId(data1.getLong("id"));
										if(data1.has("content") && !data1.isNull("content")){
											comment.setContent(data1.getString("content"));
										}
										if(data1.has("user_id") && !data1.isNull("user_id")){
											comment.setUserId(data1.getInt("user_id"));
										}
										if(data1.has("nick_name") && !data1.isNull("nick_name")){
											comment.setNickName(data1.getString("nick_name"));
										}
										if(data1.has("sex") && !data1.isNull("sex")){
											comment.setSex(data1.getInt("sex"));
										}
										// Same first-piece rule as the lists: "x,y" stores "x".
										if(data1.has("avatar") && !data1.isNull("avatar")){
											String avatar = data1.getString("avatar");
											if (null != avatar) {
												List<String> avatars = Arrays
														.asList(avatar
																.split(","));
												comment.setAvatar(avatars
														.get(0));
											}
										}
										if(data1.has("constellation") && !data1.isNull("constellation")){
											comment.setConstellation(data1.getString("constellation"));
										}
										if(data1.has("age") && !data1.isNull("age")){
											comment.setAge(data1.getInt("age"));
										}
										if(data1.has("j_user") && !data1.isNull("j_user")){
											comment.setExternalId(data1.getString("j_user"));
										}
										if(data1.has("wish_id") && !data1.isNull("wish_id")){
											comment.setWishId(data1.getInt("wish_id"));
										}
										if(data1.has("timestamps") && !data1.isNull("timestamps")){
											comment.setTime(data1.getString("timestamps"));
										}
										return comment;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 删除评论返回结果
	 */
	public static boolean parseDelCommentResult(Context context,
			String result) {
		// Like parseAdmireWishResult, no status is read and no toast is shown. The result is true
		// only for data.code 1.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseDelCommentResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								return 1 == code;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取微心愿评论信息
	 */
	public static CommentPage parseCommentList(Context context,
			String result) {
		// Produces a CommentPage with its total from data.total_num and its comments from
		// data.data, using the same field mapping as parseAddCommentResult. Comments without an id
		// are skipped, an empty array returns null, and no status toast is shown.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseCommentListResult result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {			
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);						
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								CommentPage commentPageInfo= new CommentPage();
								if(data.has("total_num") && !data.isNull("total_num")){
									commentPageInfo.setTotal(data.getInt("total_num"));
								}
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONArray data1 = data.getJSONArray(REQUEST_DATA_LABEL);
									if(data1 != null && data1.length() > 0){
										List<Comment> commentList = new ArrayList<Comment>();
										for(int i = 0; i < data1.length(); i ++){
											JSONObject jsonObject2 = data1.getJSONObject(i);
											if(jsonObject2.has("id") && !jsonObject2.isNull("id")){
												Comment comment = new Comment();
												comment.setId(jsonObject2.getLong("id"));
												if(jsonObject2.has("content") && !jsonObject2.isNull("content")){
													comment.setContent(jsonObject2.getString("content"));
												}
												if(jsonObject2.has("user_id") && !jsonObject2.isNull("user_id")){
													comment.setUserId(jsonObject2.getInt("user_id"));
												}
												if(jsonObject2.has("nick_name") && !jsonObject2.isNull("nick_name")){
													comment.setNickName(jsonObject2.getString("nick_name"));
												}
												if(jsonObject2.has("sex") && !jsonObject2.isNull("sex")){
													comment.setSex(jsonObject2.getInt("sex"));
												}
												if(jsonObject2.has("avatar") && !jsonObject2.isNull("avatar")){
													String avatar = jsonObject2
															.getString("avatar");
													if (null != avatar) {
														List<String> avatars = Arrays
																.asList(avatar
																		.split(","));
														comment.setAvatar(avatars
																.get(0));
													}
												}
												if(jsonObject2.has("constellation") && !jsonObject2.isNull("constellation")){
													comment.setConstellation(jsonObject2.getString("constellation"));
												}
												if(jsonObject2.has("age") && !jsonObject2.isNull("age")){
													comment.setAge(jsonObject2.getInt("age"));
												}
												if(jsonObject2.has("j_user") && !jsonObject2.isNull("j_user")){
													comment.setExternalId(jsonObject2.getString("j_user"));
												}
												if(jsonObject2.has("wish_id") && !jsonObject2.isNull("wish_id")){
													comment.setWishId(jsonObject2.getInt("wish_id"));
												}
												if(jsonObject2.has("timestamps") && !jsonObject2.isNull("timestamps")){
													comment.setTime(jsonObject2.getString("timestamps"));
												}
												commentList.add(comment);
											}											
										}
										commentPageInfo.setComments(commentList);
										return commentPageInfo;
									}
								}								
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the Request directly instead of through a parser and shows no toast, so the caller
	 * reads the outcome from it. Unparseable JSON sets 1100 and returns at once. Otherwise, while
	 * the size is 0, a ret other than 1 (including a missing ret, read as 0) sets 10100, and
	 * data.status is used only if the size is still 0 after that. Example, starting from size 0:
	 * ret 1 with status 201001 ends at 100000, while ret 1 with status 5 keeps 5.
	 */
	public static Request parseGetAdResult(int flag, String result) {
		Request adResult = new Request();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logVerbose("parseGetAdResult result = "
					+ jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			adResult.setSize(1100);
			return adResult;
		}
		// Code, message and timestamp are set only after parsing succeeds, so the early 1100
		// return leaves them unset.
		adResult.setCode(flag);
		String message = jsonObject.optString(REQUEST_MESSAGE_LABEL);
		adResult.setMessage(message);
		int ret = jsonObject.optInt("ret");
		if (adResult.getSize() == 0) {
			if (1 != ret) {
				adResult.setSize(10100);
			}
		}
		long timestamp = jsonObject.optLong("server_time");
		adResult.setTimestamp(timestamp);
		JSONObject data = jsonObject.optJSONObject(REQUEST_DATA_LABEL);
		// Without a data object the Request carries only code, message, timestamp and any 10100
		// status, and setPayload is not called.
		if (data == null) {
			return adResult;
		}
		int codeState = 1;
		// The result of this comparison is never used. A missing "data" object has already
		// returned above, before any status is read.
		if (codeState != data.optInt(REQUEST_CODE_LABEL)) {
		}
		if (adResult.getSize() == 0) {
			int status = data.optInt("status");
			// These three status values are turned into 100000, the value parseUserInfo treats as
			// needing no toast. A missing status reads as 0 and is stored as 0.
			if (status == 181001 || status == 201001 || status == 1) {
				status = 100000;
			}
			adResult.setSize(status);
		}
		JSONArray jsonArray = data.optJSONArray(REQUEST_DATA_LABEL);
		int length = 0;
		if (jsonArray == null) {
			length = 0;
		} else {
			length = jsonArray.length();
		}
		// setPayload is called only for a non-empty data.data array. The list is presized to that
		// length, and each element becomes one RecordInfo.
		if (length > 0) {
			List<RecordInfo> starWishList = new ArrayList<RecordInfo>(
					length);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				RecordInfo starWishInfo = new RecordInfo();
				packetdowndata(object, starWishInfo);
				starWishList.add(starWishInfo);
			}
			adResult.setPayload(starWishList);
		}
		return adResult;
	}

	/**
	 * Copies one ad entry into RecordInfo's public fields: id to type, ad_type to level, ad_pos to
	 * status, ad_image_path to title, ad_text to content, ad_url to url, timestamps to timestamp
	 * and weight to priority. The opt getters turn missing keys into 0 or an empty string, so a
	 * partly filled entry still yields a RecordInfo.
	 */
	private static void packetdowndata(JSONObject object,
                                       RecordInfo starWishInfo) {
		starWishInfo.type = (object.optInt("id"));
		starWishInfo.level = (object.optInt("ad_type"));
		starWishInfo.status = (object.optInt("ad_pos"));
		starWishInfo.title = (object.optString("ad_image_path"));
		starWishInfo.content = (object.optString("ad_text"));
		starWishInfo.url = (object.optString("ad_url"));
		starWishInfo.timestamp = (object.optLong("timestamps"));
		starWishInfo.priority = (object.optInt("weight"));
	}

	/**
	 * Returns the whole Request from GiftInfoParser after toasting its status, so callers can read
	 * code, message and payload themselves.
	 */
	public static Request checkAdStatus(Context context, int flag, String result){
		GiftInfoParser giftInfoParser = new GiftInfoParser();
		Request checkAdStatus = giftInfoParser.parse(flag, result);
		ErrorToaster.showErrorToast(context, checkAdStatus.getSize());
		return checkAdStatus;
	}

	public static UserTags parseContact(Context context, String result) {
		// KnockPriceParser runs with flag 0, and its payload is cast to UserTags after an
		// unconditional toast.
		Request contactResult = new KnockPriceParser().parse(0, result);
		ErrorToaster.showErrorToast(context, contactResult.getSize());
		return (UserTags) contactResult.getPayload();
	}

	/**
	 * 解析邻居列表
	 */
	public static List<Notification> parseNeighborsList(Context context,
			String result) {
		// Maps each neighbour into a Notification, using its setters as slots: user_id to kind,
		// nick_name to title, avatar to url, sex to state, meet to link, free_time to sender,
		// rent_price to avatar, declaration to content, last_active_time to extra and signature to
		// time. Code that reads these lists must use the same slots.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseNeighborsListInfo result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								if (data != null
										&& data.has(REQUEST_DATA_LABEL)
										&& !data.isNull(REQUEST_DATA_LABEL)) {
									JSONArray data2 = data
											.getJSONArray(REQUEST_DATA_LABEL);
									if (data2 != null && data2.length() > 0) {
										List<Notification> nearbyUser = new ArrayList<Notification>();
										for (int i = 0; i < data2.length(); i++) {
											Notification nu = new Notification();
											JSONObject jsonObject2 = data2
													.getJSONObject(i);
											if (jsonObject2 != null) {
												int user_id = jsonObject2
														.optInt("user_id");
												// optInt returns 0 for a missing or non-numeric
												// user_id, so such entries are skipped. The string
												// fields become "" through optString when absent.
												if (user_id > 0) {
													nu.setKind(user_id);
													String nick_name = jsonObject2
															.optString("nick_name");
													nu.setTitle(nick_name);
													String avatar = jsonObject2
															.optString("avatar");
													nu.setUrl(avatar);
													int sex = jsonObject2
															.optInt("sex");
													nu.setState(sex);
													String meet = jsonObject2
															.optString("meet");
													nu.setLink(meet);
													String free_time = jsonObject2
															.optString("free_time");
													nu.setSender(free_time);
													String rent_price = jsonObject2
															.optString("rent_price");
													nu.setAvatar(rent_price);
													String declaration = jsonObject2
															.optString("declaration");
													nu.setContent(declaration);
													String last_active_time = jsonObject2
															.optString("last_active_time");
													nu.setExtra(last_active_time);
													String signature = jsonObject2
															.optString("signature");
													nu.setTime(signature);
													nearbyUser.add(nu);
												}
											}
										}
										return nearbyUser;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<Links> parseItemList(Context context, int flag,
			String result) {
		// FriendListParser receives the caller's flag, and the payload is cast to a list of Links
		// after the toast.
		FriendListParser gratuityListParser = new FriendListParser();
		Request gratuityList = gratuityListParser.parse(flag, result);
		ErrorToaster.showErrorToast(context, gratuityList.getSize());
		return (List<Links>) gratuityList.getPayload();
	}

	/**
	 * 解析提现
	 */
	public static boolean parseTakeCashResult(Context context, String result) {
		// Shared boolean pattern: the status toast first, then true only when data.code is 1.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			Logger.logInfo("parseTakeCashInfo result = "
					+ jsonObject.toString());
			if (jsonObject != null && jsonObject.has(REQUEST_MESSAGE_LABEL)
					&& !jsonObject.isNull(REQUEST_MESSAGE_LABEL)) {
				String temp = jsonObject.getString(REQUEST_MESSAGE_LABEL);
				if (RESULT_SUCCESS.equals(temp)) {
					if (jsonObject != null
							&& jsonObject.has(REQUEST_DATA_LABEL)
							&& !jsonObject.isNull(REQUEST_DATA_LABEL)) {
						JSONObject data = jsonObject
								.getJSONObject(REQUEST_DATA_LABEL);
						if (data != null
								&& data.has("status")
								&& !data.isNull("status")) {
							String status = data.getString("status");
							ErrorToaster.showErrorToast(context,
									Integer.valueOf(status));
						}
						if (data != null
								&& data.has(REQUEST_CODE_LABEL)
								&& !data.isNull(REQUEST_CODE_LABEL)) {
							int code = Integer.valueOf(data
									.getString(REQUEST_CODE_LABEL));
							if (1 == code) {
								return 1 == code;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The fetch methods share one shape: pick a parser, forward the caller's flag or code, toast
	 * getSize(), and return either the Request or its cast payload. ShopParser is used here and
	 * the whole Request is returned.
	 */
	public static Request fetchWishStatus(Context context, int flag,
			String result) {
		ShopParser wishStatus = new ShopParser();
		Request wishStatusRequest = wishStatus.parse(flag, result);
		ErrorToaster.showErrorToast(context, wishStatusRequest.getSize());
		return wishStatusRequest;
	}

	public static Request fetchWishPage(Context context, int flag,
			String result) {
		// OrderListParser's Request is returned whole, so the caller picks out the payload.
		OrderListParser wishListResult = new OrderListParser();
		Request newsResult = wishListResult.parse(flag, result);
		ErrorToaster.showErrorToast(context, newsResult.getSize());
		return newsResult;
	}

	public static Request fetchWishCount(Context context, int flag,
			String result) {
		// StringParser's Request is returned whole after the status toast.
		StringParser stringParser = new StringParser();
		Request token = stringParser.parse(flag, result);
		ErrorToaster.showErrorToast(context, token.getSize());
		return token;
	}

	public static Request fetchWishAddress(Context context, int flag,
			String result) {
		// OnlineDatingParser's Request is returned whole after the status toast.
		OnlineDatingParser wishServerAddress = new OnlineDatingParser();
		Request netServerAddress = wishServerAddress.parse(flag, result);
		ErrorToaster.showErrorToast(context, netServerAddress.getSize());
		return netServerAddress;
	}

	public static Request fetchWishFeed(Context context, int flag,
			String result) {
		// GiftRecordListParser's Request is returned whole after the status toast.
		GiftRecordListParser wishList = new GiftRecordListParser();
		Request wishList2 = wishList.parse(flag, result);
		ErrorToaster.showErrorToast(context, wishList2.getSize());
		return wishList2;
	}

	public static Request fetchUserWishes(Context context, int code,
			String result) {
		// ItemParser with the caller's code; fetchAdPlacement below makes the identical call.
		Request userWishes = new ItemParser().parse(code,
				result);
		ErrorToaster.showErrorToast(context, userWishes.getSize());
		return userWishes;
	}

	public static DatingStats fetchUserProfile(Context context, int code,
			String result) {
		// InfoParser receives the forwarded code, and its payload is cast to DatingStats.
		Request lookResult = new InfoParser()
				.parse(code, result);
		ErrorToaster.showErrorToast(context, lookResult.getSize());
		return (DatingStats) lookResult.getPayload();
	}

	public static DatingInfo fetchWishPrice(Context context, int code,
			String result) {
		// Same parser and cast as parseUserProfile, but the code is forwarded and the toast is
		// shown on every call.
		Request wishInfo = new GiftRecordParser().parse(code, result);
		ErrorToaster.showErrorToast(context, wishInfo.getSize());
		return (DatingInfo) wishInfo.getPayload();
	}

	public static Request fetchNoticeResult(Context context, int code,
			String result) {
		// RawDataParser's Request is returned whole after the status toast.
		Request noticeResult = new RawDataParser().parse(code, result);
		ErrorToaster.showErrorToast(context, noticeResult.getSize());
		return noticeResult;
	}

	public static Request fetchAdPlacement(Context context, int code,
			String result) {
		// Identical to fetchUserWishes: ItemParser, the forwarded code and an unconditional toast.
		Request adResult = new ItemParser().parse(code, result);
		ErrorToaster.showErrorToast(context, adResult.getSize());
		return adResult;
	}

}
