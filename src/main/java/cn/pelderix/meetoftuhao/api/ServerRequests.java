/*
 * Builds the RequestParams for the app's server calls. Almost every public method fills a
 * JSONObject, usually starting with the current user's id and key when MyApplication reports a
 * logged-in user, and hands the serialized string to buildRequest. buildRequest puts that string,
 * a signature that signPayload computes from the same string, and fixed client fields into one
 * map, and assigns the default handler class. The four upload builders skip this path: they put a
 * FilePartList straight into a map passed to setHeaders, unsigned and with their own handler
 * class. Every key comes from StringLookup.lookup, and values read from MyApplication are taken
 * when the builder runs. A JSONException is only printed, so the partly filled payload is still
 * sent; with Android's JSONObject a null value removes its key, so null arguments leave their
 * fields out.
 */
package cn.pelderix.meetoftuhao.api;

import static cn.pelderix.meetoftuhao.StringLookup.lookup;

import android.os.Build;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.Callback;
import frame.log.KeyUtils;
import frame.d.multipart.FilePartList;
import frame.d.multipart.RequestParams;
import frame.d.task.DefaultRequestTask;
import frame.net.task.FileRequestTask;
import frame.net.task.ImageRequestTask;
import frame.d.task.ParamRequestTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequests {

	// 构造请求参数包-----

	private static final Class defaultParserClass = ParamRequestTask.class;
	/**
	 * Handler classes handed to setHandlerClass. buildRequest always uses defaultParserClass; this
	 * one is used by the file, avatar and date-cover uploads, whose maps go through setHeaders
	 * instead of setParams.
	 */
	private static final Class textParserClass = DefaultRequestTask.class;
	/**
	 * Used by buildImageUploadRequest, the one builder that also stores a Callback on the params
	 * it returns.
	 */
	private static final Class imageParserClass = ImageRequestTask.class;
	private static final Class fileParserClass = FileRequestTask.class;


	/**
	 * Login payload with no session id or key, since it goes out before a user id is in place. It
	 * carries the registration id, password and phone, a fixed lookup value, the channel and saved
	 * texts from MyApplication, and the current time.
	 */
	public static RequestParams buildLoginRequest(String registrationId, String phone, String pwd) {
		JSONObject core = new JSONObject();
		try {
			// A fixed 0 is the first field here; buildSendMessageRequest posts to the same
			// LOGIN_URL and puts 2 as its first field instead.
			core.put(lookup(""), 0);
			core.put(lookup(""), registrationId);
			core.put(lookup(""), pwd);
			core.put(lookup(""), phone);
			core.put(lookup(""), lookup(""));
			core.put(lookup(""), MyApplication.getSavedTextF());
			core.put(lookup(""), MyApplication.getUmengChannel());
			core.put(lookup(""), MyApplication.getSavedTextG());
			core.put(lookup(""), MyApplication.getSavedTextH());
			core.put(lookup(""), MyApplication.getSavedTextI());
			// The time is taken when the payload is built, so params built early and sent later
			// carry the earlier time, and the signature covers that value too.
			core.put(lookup(""), System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LOGIN_URL, core.toString());
	}


	/**
	 * Shares LOGIN_URL with buildLoginRequest. MyApplication.deviceInfo must be non-null, because
	 * the NullPointerException from reading deviceId is not a JSONException and reaches the
	 * caller.
	 */
	public static RequestParams buildSendMessageRequest(String registrationId,int type,String id, String content) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""), 2);
			core.put(lookup(""), lookup(""));
			core.put(lookup(""), MyApplication.deviceInfo.deviceId);
			// The current time is read twice in this payload; the two readings can differ by a
			// millisecond or more if the clock ticks between the puts.
			core.put(lookup(""), System.currentTimeMillis());
			core.put(lookup(""), MyApplication.getSavedTextF());
			core.put(lookup(""), MyApplication.getSavedTextG());
			core.put(lookup(""), MyApplication.getSavedTextH());
			core.put(lookup(""), MyApplication.getSavedTextI());
			core.put(lookup(""), MyApplication.getUmengChannel());
			core.put(lookup(""), MyApplication.getSavedTextK());
			core.put(lookup(""), System.currentTimeMillis());
			core.put(lookup(""), registrationId);
			core.put(lookup(""), type);
			core.put(lookup(""), id);

			// A null content leaves its key out; any other string, including one of zero length,
			// is sent.
			if (content != null) {
				core.put(lookup(""), content);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LOGIN_URL, core.toString());
	}

	/**
	 * user must be non-null; a NullPointerException from its getters is not caught here and
	 * reaches the caller. A getter that returns null removes its key instead of sending a JSON
	 * null.
	 */
	public static RequestParams buildUserUpdateRequest(long userId, String nickname, User user) {
		JSONObject core = new JSONObject();
		try {
			// userId is taken from the argument, not from MyApplication, and this builder adds no
			// session key.
			core.put(lookup(""), userId);
			core.put(lookup(""), nickname);
			core.put(lookup(""), user.getProvince());
			core.put(lookup(""), user.getStatus());
			core.put(lookup(""), user.getPhoto());
			core.put(lookup(""), user.getAvatar());
			core.put(lookup(""), user.getOnlineStatus());
			core.put(lookup(""), user.getPopularity());
			core.put(lookup(""), user.getCredit());
			core.put(lookup(""), user.getRating());
			core.put(lookup(""), user.getIntroduction());
			core.put(lookup(""), user.getHobby());
			core.put(lookup(""), user.getLifestyle());
			core.put(lookup(""), user.getDream());
			core.put(lookup(""), user.getMotto());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.USER_UPDATE_URL, core.toString());
	}

	/**
	 * Catches every Exception, not just JSONException, so a failure in any saved-text getter is
	 * printed and the fields put so far are still sent.
	 */
	public static RequestParams buildBaseInfoRequest() {
		JSONObject core = new JSONObject();
		try {
			// The session id and key go in as a pair only when getCurrentUserId is non-null; a
			// logged-out call sends the rest without them. Most builders below open with this same
			// guard.
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), MyApplication.getSavedTextG());
			core.put(lookup(""), MyApplication.getSavedTextF());
			core.put(lookup(""), MyApplication.getSavedTextH());
			core.put(lookup(""), MyApplication.getSavedTextI());
			core.put(lookup(""), MyApplication.getSavedTextK());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.BASE_INFO_URL, core.toString());
	}

	/**
	 * Device report with no session fields: appType and appVersion from the caller, a fixed lookup
	 * value, deviceId from MyApplication.deviceInfo, which must be non-null, Build.MODEL, the
	 * saved texts and the current time.
	 */
	public static RequestParams buildDeviceInfoRequest(String appType, String appVersion) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""), appType);
			core.put(lookup(""), appVersion);
			core.put(lookup(""), lookup(""));
			core.put(lookup(""), MyApplication.deviceInfo.deviceId);
			core.put(lookup(""), Build.MODEL);
			core.put(lookup(""), MyApplication.getSavedTextF());
			core.put(lookup(""), MyApplication.getSavedTextG());
			core.put(lookup(""), MyApplication.getSavedTextH());
			core.put(lookup(""), MyApplication.getSavedTextI());
			core.put(lookup(""), MyApplication.getSavedTextK());
			core.put(lookup(""), System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DEVICE_INFO_URL, core.toString());
	}

	/**
	 * Copies the CreateDate fields into the payload after the optional session pair; cd must be
	 * non-null or reading cd.type throws a NullPointerException that escapes the JSONException
	 * handler.
	 */
	public static RequestParams buildCreateDateRequest(CreateDate cd) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), cd.type);
			core.put(lookup(""), cd.title);
			core.put(lookup(""), cd.content);
			core.put(lookup(""), cd.address);
			core.put(lookup(""), cd.startTime);
			core.put(lookup(""), cd.endTime);
			core.put(lookup(""), cd.maxCount);
			core.put(lookup(""), cd.cost);
			core.put(lookup(""), cd.gender);
			core.put(lookup(""), cd.ageRange);
			core.put(lookup(""), cd.tag);
			core.put(lookup(""), MyApplication.getSavedTextF());
			core.put(lookup(""), MyApplication.getSavedTextG());
			core.put(lookup(""), MyApplication.getSavedTextH());
			core.put(lookup(""), MyApplication.getSavedTextI());
			core.put(lookup(""), MyApplication.getSavedTextK());

			core.put(lookup(""), cd.district);
			core.put(lookup(""), cd.city);
			core.put(lookup(""), cd.province);
			core.put(lookup(""), cd.country);
			// Latitude and longitude are boxed and each is checked on its own, so one may be sent
			// without the other.
			if (cd.latitude != null)
				core.put(lookup(""), cd.latitude);
			if (cd.longitude != null)
				core.put(lookup(""), cd.longitude);
			// A timestamp of 0 is left out; any other value, negative included, is sent as is.
			// E.g. 0 sends no key, while 1500 sends 1500.
			if(cd.timestamp!=0)
				core.put(lookup(""), cd.timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CREATE_DATE_URL, core.toString());
	}

	/**
	 * Paging request: the page number and dateId follow the session pair.
	 */
	public static RequestParams buildDateRepliesRequest(long dateId, int page) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), page);
			core.put(lookup(""), dateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DATE_REPLIES_URL, core.toString());
	}

	/**
	 * Puts l and then string; buildStringLongAltRequest takes the same two kinds of value but
	 * posts to its own URL.
	 */
	public static RequestParams buildStringLongRequest(String string, long l) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), l);
			core.put(lookup(""), string);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_LONG_URL, core.toString());
	}

	/**
	 * userId and msgId follow the session pair; a null msgId drops its key.
	 */
	public static RequestParams buildLongStringRequest(String msgId, long userId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), msgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_STRING_URL, core.toString());
	}

	/**
	 * Location update for dateId. A null address drops its key, and each boxed coordinate is sent
	 * only when non-null.
	 */
	public static RequestParams buildLocationRequest(String address, long dateId, Double latitude, Double longitude) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), dateId);
			core.put(lookup(""), address);
			if (latitude != null)
				core.put(lookup(""), latitude);
			if (longitude != null)
				core.put(lookup(""), longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LOCATION_URL, core.toString());
	}

	/**
	 * Same field set as buildRepliedDatesRequest, category and then content, posted to
	 * STRING_INT_URL.
	 */
	public static RequestParams buildStringIntRequest(String content, int category) {
		final JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), category);
			core.put(lookup(""), content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.STRING_INT_URL, core.toString());
	}

	/**
	 * Same body as buildStringIntRequest for REPLIED_DATES_URL; a null content drops its key.
	 */
	public static RequestParams buildRepliedDatesRequest(String content, int category) {
		final JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), category);
			core.put(lookup(""), content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.REPLIED_DATES_URL, core.toString());
	}



	/**
	 * contentType, contentId and receiveUserId follow the session pair; null strings are left out.
	 */
	public static RequestParams buildDeleteDateRecordRequest(String receiveUserId, String contentId,int contentType) {
		final JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),contentType);
			core.put(lookup(""),contentId);
			core.put(lookup(""),receiveUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.DELETE_DATE_RECORD_URL, core.toString());
	}

	/**
	 * Wraps a serialized payload for sending. The same core string goes into the map and into
	 * signPayload, so the signature matches what is sent as long as core is not changed
	 * afterwards. The map also gets fixed lookup values and the channel and version from
	 * AppConstants, and is set with setParams, unlike the upload builders, which use setHeaders.
	 */
	private static RequestParams buildRequest(String url, String core) {
		RequestParams params = new RequestParams(url);
		HashMap<String, String> headers = new HashMap<>();

		// The whole JSON payload travels as one string entry of this map, not as separate entries.
		headers.put(lookup(""), core);
		headers.put(lookup(""), lookup(""));
		headers.put(lookup(""), lookup(""));
		// Signed after serialization; signing any string other than the one stored just above
		// would make the signature and the payload disagree.
		headers.put(lookup(""), signPayload(core));

		headers.put(lookup(""), lookup(""));
		// Read from AppConstants static fields at build time; several payloads read the channel
		// through MyApplication.getUmengChannel as well.
		headers.put(lookup(""), AppConstants.umengChannel);
		headers.put(lookup(""), AppConstants.appVersion);
		headers.put(lookup(""), lookup(""));
		params.setParams(headers);

		// Every request built through this path gets defaultParserClass; only the upload builders
		// pick another class.
		params.setHandlerClass(defaultParserClass);
		return params;
	}

	/**
	 * The second hash takes the first hash's string output as its input. The result depends on
	 * every character of the serialized payload, so buildRequest signs the exact string it also
	 * puts in the map.
	 */
	private static String signPayload(String key) {
		// payload with a fixed suffix, hashed twice
		String sign = KeyUtils.hash(KeyUtils.hash(key + lookup("")));

		return sign;
	}

	/**
	 * cursor, two saved texts, userId and the isOwner flag follow the session pair; a null cursor
	 * or userId drops its key.
	 */
	public static RequestParams buildPublishedDatesRequest(String cursor, Long userId, boolean isOwner) {
		final JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), cursor);
			core.put(lookup(""), MyApplication.getSavedTextG());
			core.put(lookup(""), MyApplication.getSavedTextF());
			core.put(lookup(""), userId);
			core.put(lookup(""), isOwner);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.PUBLISHED_DATES_URL, core.toString());
	}

	/**
	 * userId and count follow the session pair.
	 */
	public static RequestParams buildLongIntRequest(long userId, int count) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), count);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_INT_URL, core.toString());
	}

	/**
	 * The category, brand and special goods builders share one layout: userId, skip, type, op and
	 * a boxed fifth value, differing only in URL. A null target drops that key.
	 */
	public static RequestParams buildCategoryGoodsRequest(long userId, int skip, int type, int op, Integer target) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), skip);
			core.put(lookup(""), type);
			core.put(lookup(""), op);
			core.put(lookup(""), target);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CATEGORY_GOODS_URL, core.toString());
	}

	/**
	 * Same layout as buildCategoryGoodsRequest; status is the nullable fifth value.
	 */
	public static RequestParams buildBrandGoodsRequest(long userId, int skip, int type, int op, Integer status) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), skip);
			core.put(lookup(""), type);
			core.put(lookup(""), op);
			core.put(lookup(""), status);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.BRAND_GOODS_URL, core.toString());
	}

	/**
	 * Same layout as buildCategoryGoodsRequest, posted to SPECIAL_GOODS_URL.
	 */
	public static RequestParams buildSpecialGoodsRequest(long userId, int skip, int type, int op, Integer target) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), skip);
			core.put(lookup(""), type);
			core.put(lookup(""), op);
			core.put(lookup(""), target);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SPECIAL_GOODS_URL, core.toString());
	}

	/**
	 * No session fields, only the date string and the channel from MyApplication, so the payload
	 * is the same whether or not a user is logged in.
	 */
	public static RequestParams buildCheckUpdateRequest(String date) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""), date);
			core.put(lookup(""), MyApplication.getUmengChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CHECK_UPDATE_URL, core.toString());
	}

	/**
	 * feedback, telphone, contactInfo, p and the val flag follow the session pair.
	 * buildLongPairFlagRequest posts to this same DETAILED_URL with a different set of fields.
	 */
	public static RequestParams buildDetailedRequest(long p, String feedback, String telphone, int contactInfo, boolean val) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), feedback);
			core.put(lookup(""), telphone);
			core.put(lookup(""), contactInfo);
			core.put(lookup(""), p);
			core.put(lookup(""), val);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DETAILED_URL, core.toString());
	}

	/**
	 * p, x and y follow the session pair; a null x drops its key.
	 */
	public static RequestParams buildLongStringIntRequest(long p, String x, int y) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p);
			core.put(lookup(""), x);
			core.put(lookup(""), y);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_STRING_INT_URL, core.toString());
	}

	/**
	 * Posts to DETAILED_URL, shared with buildDetailedRequest. p2 and p3 are boxed, and a null one
	 * drops its key while p1 and v are always sent.
	 */
	public static RequestParams buildLongPairFlagRequest(long p1, Long p2, Integer p3, boolean v) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p1);
			core.put(lookup(""), p2);
			core.put(lookup(""), p3);
			core.put(lookup(""), v);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DETAILED_URL, core.toString());
	}

	/**
	 * p1, p2 and p3 follow the session pair; a null p3 drops its key.
	 */
	public static RequestParams buildLongLongStringRequest(long p1, long p2, String p3) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p1);
			core.put(lookup(""), p2);
			core.put(lookup(""), p3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_LONG_STRING_URL, core.toString());
	}

	/**
	 * p1 is always put (a null drops it). p2, p3 and email are sent only when non-empty, and p4
	 * with p5 only when p4's decimal text differs from a lookup string.
	 */
	public static RequestParams buildJoinDateRequest(Long p1, String p2, String p3, String email, long p4, int p5) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p1);
			// TextUtils.isEmpty is true for null and for zero-length strings, so either one leaves
			// the key out.
			if (!TextUtils.isEmpty(p2))
				core.put(lookup(""), p2);
			if (!TextUtils.isEmpty(p3))
				core.put(lookup(""), p3);
			if (!TextUtils.isEmpty(email))
				core.put(lookup(""), email);
			// p4 is turned into decimal text by concatenation, e.g. 12 becomes "12", and compared
			// with a lookup string. p5 is sent only together with p4, so when the text matches,
			// both are left out.
			if (!TextUtils.equals("" + p4, lookup(""))) {
				core.put(lookup(""), p4);
				core.put(lookup(""), p5);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.JOIN_DATE_URL, core.toString());
	}


	/**
	 * Multipart upload of one file: a raw map, neither JSON nor signed, holds the session pair,
	 * the FilePartList and fixed client fields. It is set with setHeaders and textParserClass.
	 */
	public static RequestParams buildFileUploadRequest(File file) {
		String url = AppConstants.FILE_UPLOAD_URL;
		RequestParams params = new RequestParams(url);
		FilePartList fileParts = new FilePartList();
		HashMap data = new HashMap<>();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				data.put(lookup(""), MyApplication.getCurrentUserId());
				data.put(lookup(""), MyApplication.getCurrentUserKey());
			}

			// addFilePart throws FileNotFoundException for a missing file. The catch skips every
			// later put, so the map then holds at most the session pair, and the params are still
			// returned.
			fileParts.addFilePart(lookup(""), file);
			data.put(lookup(""), fileParts);
			data.put(lookup(""), lookup(""));
			data.put(lookup(""), lookup(""));
			data.put(lookup(""), lookup(""));
			data.put(lookup(""), AppConstants.umengChannel);
			data.put(lookup(""), AppConstants.appVersion);
			data.put(lookup(""), lookup(""));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		params.setHeaders(data);
		params.setHandlerClass(textParserClass);
		return params;
	}

	/**
	 * Multipart avatar upload that takes an explicit id and type instead of the session pair.
	 */
	public static RequestParams buildAvatarUploadRequest(File file, long id, String type) {
		String url = AppConstants.AVATAR_UPLOAD_URL;
		RequestParams params = new RequestParams(url);
		FilePartList fileParts = new FilePartList();
		try {
			// If the file is missing, the exception also skips setHeaders and setHandlerClass, so
			// the returned params carry only the URL.
			fileParts.addFilePart(lookup(""), file);
			HashMap headers = new HashMap<>();
			headers.put(lookup(""), id);
			headers.put(lookup(""), type);
			headers.put(lookup(""), fileParts);
			// Fixed 1 entry; buildDateCoverUploadRequest and the image upload with a positive flag
			// also put a 1.
			headers.put(lookup(""), 1);
			headers.put(lookup(""), lookup(""));
			headers.put(lookup(""), lookup(""));
			headers.put(lookup(""), lookup(""));
			headers.put(lookup(""), AppConstants.umengChannel);
			headers.put(lookup(""), AppConstants.appVersion);
			headers.put(lookup(""), lookup(""));
			params.setHeaders(headers);
			params.setHandlerClass(textParserClass);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * A null userId drops its key, leaving only the session pair.
	 */
	public static RequestParams buildLongIdRequest(Long userId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_ID_URL, core.toString());
	}

	/**
	 * One msgId after the session pair.
	 */
	public static RequestParams buildFeedbackRequest(String msgId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), msgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.FEEDBACK_URL, core.toString());
	}

	/**
	 * p1 and then p2 after the session pair, each sent as given.
	 */
	public static RequestParams buildChangePasswordRequest(String p1, String p2) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p1);
			core.put(lookup(""), p2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.CHANGE_PASSWORD_URL,core.toString());
	}


	/**
	 * extensionId, dropped when null, and type.
	 */
	public static RequestParams buildUserMediaRequest(Long extensionId, int type) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),extensionId);
			core.put(lookup(""),type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.USER_MEDIA_URL, core.toString());
	}

	/**
	 * extensionId alone, dropped when null, so a logged-out call with a null id sends an empty
	 * object.
	 */
	public static RequestParams buildPersonalHomeRequest(Long extensionId) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),extensionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.PERSONAL_HOME_URL, core.toString());
	}


	public static RequestParams buildLongIntIntRequest(long userId, int skip, int count) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""), userId);
			core.put(lookup(""), skip);
			core.put(lookup(""), count);
			core.put(lookup(""),MyApplication.getSavedTextI());
			core.put(lookup(""),MyApplication.getSavedTextJ());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.LONG_INT_INT_URL, core.toString());
	}


	/**
	 * string and then userId after the session pair, posted to STRING_LONG_ALT_URL.
	 */
	public static RequestParams buildStringLongAltRequest(String string, long userId) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), string);
			core.put(lookup(""),userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.STRING_LONG_ALT_URL, core.toString());
	}

	/**
	 * Search page: saved texts G and F, userId, skip, count and the contact string. A null userId
	 * or contact drops its key.
	 */
	public static RequestParams buildSearchUsersRequest(Long userId, int skip, int count, String contact) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""),userId);
			core.put(lookup(""),skip);
			core.put(lookup(""),count);
			core.put(lookup(""), contact);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.SEARCH_USERS_URL,core.toString());
	}


	/**
	 * Only the session pair; when logged out the payload is an empty object, which is still signed
	 * and sent.
	 */
	public static RequestParams buildNoArgRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.NO_ARG_URL, core.toString());

	}

	/**
	 * Both lists must be non-null, or size() throws a NullPointerException outside the handler. An
	 * empty list still sends an empty array, and ids keep their list order.
	 */
	public static RequestParams buildDeleteMediaRequest(List<String> videoIds, List<String> picIds) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			JSONArray videoIdArray = new JSONArray();
			for (int i = 0; i < videoIds.size(); i++) {
				videoIdArray.put(videoIds.get(i));
			}
			JSONArray picIdArray = new JSONArray();

			for (int j = 0; j < picIds.size(); j++) {
				picIdArray.put(picIds.get(j));
			}
			core.put(lookup(""), videoIdArray);
			core.put(lookup(""), picIdArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DELETE_MEDIA_URL, core.toString());

	}



	/**
	 * A single boolean after the session pair.
	 */
	public static RequestParams buildBooleanRequest(boolean showOnlineStatus) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), showOnlineStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.BOOLEAN_URL, core.toString());

	}


	/**
	 * Card payload: a fixed 1, id and status always; only status 4 adds the type and card details
	 * picked by type.
	 */
	public static RequestParams buildCardRequest(long id, int status, Object card, int type) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),1);
			core.put(lookup(""),id);
			core.put(lookup(""),status);
			// With status 4, type 3 casts card to BankCard and sends four bank fields, type 4
			// casts to RechangeCard and sends number and password, and any other type sends the
			// type alone. E.g. status 2 sends only 1, id and status.
			if(status==4){
				core.put(lookup(""),type);
				if(type==3){
					// A card of the wrong class throws ClassCastException, and a null card throws
					// NullPointerException at the first getter; neither is caught by the
					// JSONException handler.
					BankCard bankCard = (BankCard) card;
					core.put(lookup(""),bankCard.getCardNumber());
					core.put(lookup(""),bankCard.getBankName());
					core.put(lookup(""),bankCard.getCardHolder());
					core.put(lookup(""),bankCard.getBankBranch());
				}else if(type == 4){
					RechangeCard rechangeCard = (RechangeCard) card;
					core.put(lookup(""),rechangeCard.getCardNumber());
					core.put(lookup(""),rechangeCard.getCardPassword());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CARD_URL, core.toString());

	}



	/**
	 * Same card logic as buildCardRequest, plus remarks and a boxed name; a null name or remarks
	 * drops its key.
	 */
	public static RequestParams buildCardWithNameRequest(long id, Long name, int status, Object card, int type, String remarks) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),1);
			core.put(lookup(""),id);
			core.put(lookup(""),remarks);
			core.put(lookup(""),status);
			core.put(lookup(""),name);
			// As in buildCardRequest, the card branch runs only for status 4, and card must be of
			// the class that type selects.
			if(status==4){
				core.put(lookup(""),type);
				if(type==3){
					BankCard bankCard = (BankCard) card;
					core.put(lookup(""),bankCard.getCardNumber());
					core.put(lookup(""),bankCard.getBankName());
					core.put(lookup(""),bankCard.getCardHolder());
					core.put(lookup(""),bankCard.getBankBranch());
				}else if(type == 4){
					RechangeCard rechangeCard = (RechangeCard) card;
					core.put(lookup(""),rechangeCard.getCardNumber());
					core.put(lookup(""),rechangeCard.getCardPassword());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CARD_WITH_NAME_URL, core.toString());

	}



	/**
	 * role, id, status, songId and type are always sent; id1 only when non-zero, e.g. 0 leaves it
	 * out and 7 sends 7.
	 */
	public static RequestParams buildDoubleLongRequest(long id, int status, int type, long songId, int role, long id1) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),role);
			core.put(lookup(""),id);
			core.put(lookup(""),status);
			core.put(lookup(""),songId);
			core.put(lookup(""),type);
			if (id1 != 0) {
				core.put(lookup(""),id1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DOUBLE_LONG_URL, core.toString());

	}

	/**
	 * songId alone; a null drops it.
	 */
	public static RequestParams buildLongIdThirdRequest(Long songId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),songId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_ID_THIRD_URL, core.toString());

	}

	/**
	 * One id after the session pair.
	 */
	public static RequestParams buildFollowUserRequest(long id) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.FOLLOW_USER_URL, core.toString());
	}

	/**
	 * Session pair only; an empty object when logged out.
	 */
	public static RequestParams buildEmptyRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.EMPTY_URL,core.toString());
	}

	/**
	 * Block and unblock share BLOCK_USER_URL and differ only in the fixed value after vipId: 0
	 * here, 1 in buildUnblockUserRequest.
	 */
	public static RequestParams buildBlockUserRequest(long vipId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),vipId);
			core.put(lookup(""),0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.BLOCK_USER_URL, core.toString());
	}

	/**
	 * Counterpart of buildBlockUserRequest, with 1 as the second value.
	 */
	public static RequestParams buildUnblockUserRequest(long vipId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),vipId);
			core.put(lookup(""),1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.BLOCK_USER_URL, core.toString());
	}

	/**
	 * distanceUserId alone after the session pair.
	 */
	public static RequestParams buildReportUserRequest(long distanceUserId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),distanceUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.REPORT_USER_URL, core.toString());
	}

	/**
	 * One long after the session pair.
	 */
	public static RequestParams buildLongRequestE(long v) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), v);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.LONG_E_URL,core.toString());
	}

	/**
	 * Shares FOLLOW_LIST_URL with buildFansListRequest; the fixed second value is 0 here and 1
	 * there, so the two payloads differ in that field.
	 */
	public static RequestParams buildGoodsRequest(Long userId, String cursor, Goods good) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}

			core.put(lookup(""),userId);
			core.put(lookup(""), 0);
			core.put(lookup(""),cursor);
			// good is optional; when it is null, neither price nor count is sent.
			if (good != null) {
				core.put(lookup(""),good.getPrice());
				core.put(lookup(""),good.getCount());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.FOLLOW_LIST_URL, core.toString());

	}

	/**
	 * Same fields as buildGoodsRequest without the goods part, with 1 as the fixed value.
	 */
	public static RequestParams buildFansListRequest(Long userId, String cursor) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}

			core.put(lookup(""),userId);
			core.put(lookup(""), 1);
			core.put(lookup(""),cursor);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.FOLLOW_LIST_URL, core.toString());


	}

	/**
	 * The package goods and user gifts builders put the same three values for different URLs;
	 * orderType is boxed and dropped when null.
	 */
	public static RequestParams buildPackageGoodsRequest(int value, Long orderType, int audio) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}

			core.put(lookup(""),orderType);
			core.put(lookup(""),audio);
			core.put(lookup(""),value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.PACKAGE_GOODS_URL, core.toString());

	}

	/**
	 * Same body as buildPackageGoodsRequest, posted to USER_GIFTS_URL.
	 */
	public static RequestParams buildUserGiftsRequest(int value, Long orderType, int audio) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}

			core.put(lookup(""),orderType);
			core.put(lookup(""),audio);
			core.put(lookup(""),value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.USER_GIFTS_URL, core.toString());

	}

	/**
	 * userId, dropped when null, and value.
	 */
	public static RequestParams buildGoodsUseStateRequest(Long userId, int value) {

		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}

			core.put(lookup(""),userId);
			core.put(lookup(""),value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.GOODS_USE_STATE_URL, core.toString());
	}

	/**
	 * userId, messageId and value; either boxed id is left out when null.
	 */
	public static RequestParams buildGiveGoodsRequest(Long userId, int value, Long messageId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}

			core.put(lookup(""),userId);
			core.put(lookup(""),messageId);
			core.put(lookup(""),value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.GIVE_GOODS_URL, core.toString());
	}

	/**
	 * Multipart cover upload. Unlike buildFileUploadRequest it declares FileNotFoundException, so
	 * a missing file ends the build and the caller gets the exception instead of partial params.
	 */
	public static RequestParams buildDateCoverUploadRequest(File file) throws FileNotFoundException {
		String url = AppConstants.DATE_COVER_UPLOAD_URL;
		RequestParams params = new RequestParams(url);
		FilePartList fileParts = new FilePartList();
		fileParts.addFilePart(lookup(""), file);
		HashMap headers = new HashMap<>();

		// The session values go in without a null check; HashMap accepts null values, so a
		// logged-out call stores null id and key entries.
		headers.put(lookup(""), MyApplication.getCurrentUserId());
		headers.put(lookup(""), MyApplication.getCurrentUserKey());
		headers.put(lookup(""), fileParts);
		headers.put(lookup(""), 1);
		headers.put(lookup(""), lookup(""));
		headers.put(lookup(""), lookup(""));
		headers.put(lookup(""), lookup(""));
		headers.put(lookup(""), AppConstants.umengChannel);
		headers.put(lookup(""), AppConstants.appVersion);
		headers.put(lookup(""), lookup(""));
		params.setHeaders(headers);

		params.setHandlerClass(textParserClass);
		return params;
	}

	/**
	 * No session fields; one string, and a null p1 sends an empty object.
	 */
	public static RequestParams buildStringThirdRequest(String p1) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""),p1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_THIRD_URL, core.toString());
	}

	/**
	 * No session fields; two strings, each dropped when null.
	 */
	public static RequestParams buildTwoStringAltRequest(String p1, String p2) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""),p1);
			core.put(lookup(""), p2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.TWO_STRING_ALT_URL, core.toString());
	}

	/**
	 * No session fields; three strings to THREE_STRING_URL, which buildThreeStringTypedRequest and
	 * buildResetPasswordRequest also use with session fields added.
	 */
	public static RequestParams buildBindPhoneRequest(String p1, String p2, String p3) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""),p1);
			core.put(lookup(""), p2);
			core.put(lookup(""),p3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.THREE_STRING_URL, core.toString());
	}

	/**
	 * orderType, accountId and userId; the boxed ids are left out when null.
	 */
	public static RequestParams buildDateCreditRatingRequest(int orderType, Long accountId, Long userId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), orderType);
			core.put(lookup(""), accountId);
			core.put(lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DATE_CREDIT_RATING_URL, core.toString());

	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildNoArgRequestD() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.NO_ARG_D_URL, core.toString());

	}

	/**
	 * A content equal to a lookup string is replaced by another lookup string before sending; any
	 * other content goes through as is, and a null one is dropped.
	 */
	public static RequestParams buildChatUserInfoRequest(String content) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());

			}
			if (TextUtils.equals(content, lookup(""))) {
				core.put(lookup(""), lookup(""));
			} else {
				core.put(lookup(""), content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CHAT_USER_INFO_URL, core.toString());
	}

	/**
	 * Session pair plus saved text I.
	 */
	public static RequestParams buildNoArgRequestE() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextI());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.NO_ARG_E_URL, core.toString());
	}

	/**
	 * Multipart image upload that stores the caller's Callback on params.callback and uses
	 * imageParserClass; the file must exist, or FileNotFoundException reaches the caller.
	 */
	public static RequestParams buildImageUploadRequest(File file, int type, Double size, String text, Callback callback, int flag, double latitude, double longitude) throws FileNotFoundException {
		String url = AppConstants.IMAGE_UPLOAD_URL;
		RequestParams params = new RequestParams(url);
		FilePartList fileParts = new FilePartList();
		fileParts.addFilePart(lookup(""), file);
		HashMap headers = new HashMap<>();

		headers.put(lookup(""), MyApplication.getCurrentUserId());
		headers.put(lookup(""), MyApplication.getCurrentUserKey());
		headers.put(lookup(""), fileParts);
		headers.put(lookup(""), type);
		// size and text are objects and may be null; HashMap keeps a null entry rather than
		// dropping it, unlike the JSON payloads.
		headers.put(lookup(""), size);
		headers.put(lookup(""), text);
		// Any positive flag adds a fixed 1; zero or a negative flag adds nothing.
		if (flag > 0) {
			headers.put(lookup(""), 1);
		}
		// Coordinates are sent only when both are non-zero. E.g. latitude 0.0 with longitude 116.4
		// sends neither, as does any point lying exactly on the equator or the prime meridian.
		if (0.0 != latitude && 0.0 != longitude) {
			headers.put(lookup(""), latitude);
			headers.put(lookup(""), longitude);
		}
		headers.put(lookup(""), lookup(""));
		headers.put(lookup(""), lookup(""));
		headers.put(lookup(""), lookup(""));
		headers.put(lookup(""), AppConstants.umengChannel);
		headers.put(lookup(""), AppConstants.appVersion);
		headers.put(lookup(""), lookup(""));
		// The callback is assigned straight to the public field, separately from the map.
		params.callback = callback;
		params.setHeaders(headers);

		params.setHandlerClass(imageParserClass);
		return params;
	}

	/**
	 * Post payload: five saved texts, type, subType, content and visibleType, an array of image
	 * strings, the coordinates, and an optional array of image objects.
	 */
	public static RequestParams buildPublishRequest(String type,Integer subType,String content,Integer visibleType,List<String> images,double latitude,double longitude,List<String> objectIds,List<PublishImgFileBean> list) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""),MyApplication.getSavedTextH());
			core.put(lookup(""),MyApplication.getSavedTextI());
			core.put(lookup(""),MyApplication.getSavedTextK());

			core.put(lookup(""), type);
			core.put(lookup(""),subType);
			core.put(lookup(""), content);
			core.put(lookup(""), visibleType);

			// images must be non-null; an empty list sends an empty array.
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < images.size(); i++) {
				jsonArray.put(images.get(i));
			}

			core.put(lookup(""),jsonArray);
			// Primitive doubles; NaN or infinity throws JSONException, which ends the try block
			// and sends the payload without the fields after it.
			core.put(lookup(""),latitude);
			core.put(lookup(""),longitude);
			// Unlike images, this list is skipped when null or empty, so its key is absent rather
			// than an empty array. Each entry becomes an object built from the bean's getUrl,
			// getWidth and getHeight.
			if(list!=null&&!list.isEmpty()){
				JSONArray jsonImageArray = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					JSONObject imageJson = new JSONObject();
					imageJson.put(lookup(""),list.get(i).getUrl());
					imageJson.put(lookup(""),list.get(i).getWidth());
					imageJson.put(lookup(""),list.get(i).getHeight());
					jsonImageArray.put(imageJson);
				}
				core.put(lookup(""),jsonImageArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.PUBLISH_URL,core.toString());
	}

	/**
	 * aLong, s1 and s2 follow the session pair; null values are left out.
	 */
	public static RequestParams buildPublishDynamicCommentRequest(Long aLong, String s1, String s2) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), aLong);
			core.put(lookup(""), s1);
			core.put(lookup(""), s2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.PUBLISH_DYNAMIC_COMMENT_URL,core.toString());

	}

	/**
	 * integer and then aLong after the session pair.
	 */
	public static RequestParams buildDynamicLikeRequest(Long aLong, int integer) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), integer);
			core.put(lookup(""), aLong);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.DYNAMIC_LIKE_URL,core.toString());
	}

	/**
	 * aLong alone; a null drops it.
	 */
	public static RequestParams buildLongIdFifthRequest(Long aLong) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), aLong);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.LONG_ID_FIFTH_URL,core.toString());
	}

	/**
	 * aLong and then integer.
	 */
	public static RequestParams buildLongIntFifthRequest(Long aLong, int integer) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), aLong);
			core.put(lookup(""), integer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.LONG_INT_FIFTH_URL,core.toString());
	}

	/**
	 * flag, an optional id, saved texts G and F, targetId, otherId and type. Boxed values drop
	 * their keys when null.
	 */
	public static RequestParams buildLongsFlagRequest(Long id, Long targetId, Boolean flag, Long otherId, Integer type) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), flag);
			// id is sent only when non-null and above zero, e.g. 0 or -3 are left out. The null
			// check runs first, so unboxing never throws here.
			if (id != null && id > 0L) {
				core.put(lookup(""), id);
			}
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""), targetId);
			core.put(lookup(""), otherId);
			core.put(lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.LONGS_FLAG_URL,core.toString());
	}

	/**
	 * s and aLong, then four saved texts read at build time.
	 */
	public static RequestParams buildUserDynamicsRequest(String s, Long aLong) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),s);
			core.put(lookup(""),aLong);
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""),MyApplication.getSavedTextH());
			core.put(lookup(""),MyApplication.getSavedTextI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.USER_DYNAMICS_URL,core.toString());
	}

	/**
	 * aLong alone after the session pair.
	 */
	public static RequestParams buildLongIdSixRequest(Long aLong) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), aLong);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.LONG_ID_SIX_URL,core.toString());
	}

	/**
	 * Saved texts G and F, aLong, s and saved text I.
	 */
	public static RequestParams buildDynamicPraiseUsersRequest(String s, Long aLong) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""), aLong);
			core.put(lookup(""), s);
			core.put(lookup(""), MyApplication.getSavedTextI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.DYNAMIC_PRAISE_USERS_URL,core.toString());
	}

	/**
	 * List query: a paging cursor, the caller's channel, version and url strings, saved texts and
	 * four boxed filters. Each null filter drops its key.
	 */
	public static RequestParams buildCityDateListRequest(String cursor, Integer filterGender, Integer integer1, Integer integer2, Integer integer3, String channel, String version, String url) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),cursor);
			core.put(lookup(""),channel);
			core.put(lookup(""),MyApplication.getSavedTextH());
			core.put(lookup(""),version);
			core.put(lookup(""),url);
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""),filterGender);
			core.put(lookup(""),integer1);
			core.put(lookup(""),integer2);
			core.put(lookup(""),integer3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.CITY_DATE_LIST_URL,core.toString());
	}

	/**
	 * Session pair only; an empty object when logged out.
	 */
	public static RequestParams buildNoArgRequestF() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.NO_ARG_F_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildSellRateRequest() {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.SELL_RATE_URL,core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildAccountBalanceRequest() {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.ACCOUNT_BALANCE_URL,core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildNoArgRequestI() {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.NO_ARG_I_URL,core.toString());
	}

	/**
	 * Session pair only, posted to SIGN_IN_URL.
	 */
	public static RequestParams buildSignInRequest() {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return buildRequest(AppConstants.SIGN_IN_URL ,core.toString());
	}

	/**
	 * page alone after the session pair.
	 */
	public static RequestParams buildDynamicTopicListRequest(int page) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),page);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return buildRequest(AppConstants.DYNAMIC_TOPIC_LIST_URL ,core.toString());
	}

	/**
	 * Five saved texts and then page.
	 */
	public static RequestParams buildHomeRequest(int page, int size) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextG());
			core.put(lookup(""),MyApplication.getSavedTextF());
			core.put(lookup(""),MyApplication.getSavedTextH());
			core.put(lookup(""),MyApplication.getSavedTextI());
			core.put(lookup(""),MyApplication.getSavedTextK());
			core.put(lookup(""),page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.HOME_URL ,core.toString());
	}

	/**
	 * Saved text J and rePage.
	 */
	public static RequestParams buildDateThemeListRequest(int rePage) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextJ());
			core.put(lookup(""),rePage);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DATE_THEME_LIST_URL ,core.toString());
	}

	/**
	 * Saved text I, e and then v.
	 */
	public static RequestParams buildThemePlacesRequest(long v, int e) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextI());
			core.put(lookup(""),e);
			core.put(lookup(""),v);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.THEME_PLACES_URL ,core.toString());
	}

	/**
	 * v alone after the session pair.
	 */
	public static RequestParams buildLongRequestF(long v) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),v);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_F_URL ,core.toString());
	}

	/**
	 * No session pair and no fields: the payload is an empty object, still signed in buildRequest.
	 */
	public static RequestParams buildEmptyRequestK() {
		JSONObject core = new JSONObject();

		return buildRequest(AppConstants.EMPTY_K_URL ,core.toString());
	}

	/**
	 * Same as buildEmptyRequestK, posted to EMPTY_L_URL.
	 */
	public static RequestParams buildEmptyRequestL() {
		JSONObject core = new JSONObject();

		return buildRequest(AppConstants.EMPTY_L_URL ,core.toString());
	}

	/**
	 * v and then e after the session pair.
	 */
	public static RequestParams buildLongIntRequestDD(long v, int e) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),v);
			core.put(lookup(""), e);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_INT_DD_URL, core.toString());
	}

	/**
	 * p1, p2 and p3 after the session pair.
	 */
	public static RequestParams buildInterestListRequest(long p1, long p2, int p3) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p1);
			core.put(lookup(""), p2);
			core.put(lookup(""), p3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.INTEREST_LIST_URL, core.toString());
	}

	/**
	 * l and max after the session pair.
	 */
	public static RequestParams buildWantGoListRequest(long l, int max) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),l);
			core.put(lookup(""),max);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.WANT_GO_LIST_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildQuickPayConfigRequest() {
		JSONObject core = new JSONObject();

		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return buildRequest(AppConstants.QUICK_PAY_CONFIG_URL ,core.toString());
	}

	/**
	 * Five saved texts, over and own, then cm parsed as a number.
	 */
	public static RequestParams buildStringIntIntRequest(String cm, int over, int own) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextH());
			core.put(lookup(""), MyApplication.getSavedTextI());
			core.put(lookup(""), MyApplication.getSavedTextK());
			core.put(lookup(""), MyApplication.getSavedTextG());
			core.put(lookup(""), MyApplication.getSavedTextF());
			core.put(lookup(""), over);
			core.put(lookup(""), own);
			// cm must be decimal text: "15" becomes 15, while a null or non-numeric cm throws
			// NumberFormatException, which the JSONException handler does not catch, so it reaches
			// the caller.
			core.put(lookup(""), Integer.parseInt(cm));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.STRING_INT_INT_URL ,core.toString());
	}

	/**
	 * p1, p2 and p3 after the session pair.
	 */
	public static RequestParams buildUpdateDateTimeRequest(String p1, int p2,long p3) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),p1);
			core.put(lookup(""),p2);
			core.put(lookup(""),p3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.UPDATE_DATE_TIME_URL,core.toString());
	}

	public static RequestParams buildSayHelloRequest(String p1, String p2, int p3) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			// MyApplication.currentUser and its status must be non-null, or the
			// NullPointerException from intValue reaches the caller.
			core.put(lookup(""), MyApplication.currentUser.getStatus().intValue());
			core.put(lookup(""), p1);
			core.put(lookup(""), p2);
			core.put(lookup(""), p3);
			// Fixed 1 as the last field.
			core.put(lookup(""), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SAY_HELLO_URL ,core.toString());
	}

	/**
	 * Also posts to SAY_HELLO_URL, with s, aLong, a fixed 2 and integer; a null s or aLong drops
	 * its key.
	 */
	public static RequestParams buildStringLongObjIntRequest(String s, Long aLong, int integer) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),s);
			core.put(lookup(""),aLong);
			core.put(lookup(""),2);
			core.put(lookup(""),integer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.SAY_HELLO_URL,core.toString());
	}

	public static RequestParams buildSameThemeDatesRequest(String keyword, int position, String cursorId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			// A keyword equal to a lookup string is swapped for another lookup string; any other
			// keyword is sent as is.
			if(TextUtils.equals(keyword,lookup(""))){
				core.put(lookup(""),lookup(""));
			}else{
				core.put(lookup(""),keyword);
			}
			// -1 is the only position left out, e.g. 0 is sent and -1 is not.
			if(position!=-1){
				core.put(lookup(""),position);
			}
			// A null or zero-length cursorId is left out.
			if(!TextUtils.isEmpty(cursorId)){
				core.put(lookup(""),cursorId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.SAME_THEME_DATES_URL ,core.toString());
	}

	/**
	 * No session pair: v and a VIP flag, 1 when MyApplication.isVipUser is true at build time and
	 * 0 otherwise.
	 */
	public static RequestParams buildReplyGiftListRequest(long v) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""),v);
			core.put(lookup(""),MyApplication.isVipUser()?1:0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.REPLY_GIFT_LIST_URL, core.toString());
	}

	public static RequestParams buildLongBoolRequest(long id, boolean flag) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),id);
			// true sends 1 and false sends 2, so this field is never 0.
			if(flag){
				core.put(lookup(""),1);
			}else {
				core.put(lookup(""),2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_BOOL_URL ,core.toString());
	}

	/**
	 * i alone after the session pair.
	 */
	public static RequestParams buildIntRequestC(int i) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),i);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.INT_C_URL ,core.toString());
	}

	public static RequestParams buildUserConfigRequest(Integer uid, int serverVersion) {
		final JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			// The account id and uid go in together only when userDataConfig exists, its account
			// id is non-empty and uid is non-null.
			if(MyApplication.userDataConfig!=null&&!TextUtils.isEmpty(MyApplication.userDataConfig.getAccountId())&&uid!=null){
				core.put(lookup(""),MyApplication.userDataConfig.getAccountId());
				core.put(lookup(""), uid);
			}
			// Server mode 1 adds a fixed 1; a null userDataConfig or any other mode adds nothing.
			if(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.getServerMode()==1){
				core.put(lookup(""), 1);
			}
			// serverVersion 1 adds another fixed 1; e.g. serverVersion 2 with mode 0 sends at most
			// the session pair and the account block.
			if(serverVersion==1){
				core.put(lookup(""),1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.USER_CONFIG_URL ,core.toString());
	}

	/**
	 * mapSource, distanceUserId and two doubles; a non-finite dVar1 throws JSONException and also
	 * skips dVar2.
	 */
	public static RequestParams buildIntLongDoubleRequest(int mapSource, long distanceUserId, double dVar1, double dVar2) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),mapSource);
			core.put(lookup(""),distanceUserId);
			core.put(lookup(""),dVar1);
			core.put(lookup(""),dVar2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.INT_LONG_DOUBLE_URL ,core.toString());
	}

	/**
	 * p1 and p2 after the session pair.
	 */
	public static RequestParams buildSetReplyStateRequest(String p1, int p2) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),p1);
			core.put(lookup(""),p2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SET_REPLY_STATE_URL,core.toString());
	}

	/**
	 * Fixed 2 and then content.
	 */
	public static RequestParams buildStringRequestE(String content) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),2);
			core.put(lookup(""),content);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_E_URL, core.toString());
	}

	/**
	 * Fixed 2 and a fixed lookup value, then p1 to p3, posted to THREE_STRING_URL with the session
	 * pair.
	 */
	public static RequestParams buildThreeStringTypedRequest(String p1, String p2, String p3) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),2);
			core.put(lookup(""),lookup(""));
			core.put(lookup(""),p1);
			core.put(lookup(""),p2);
			core.put(lookup(""),p3);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.THREE_STRING_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildNoArgRequestN() {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.NO_ARG_N_URL,core.toString());
	}

	/**
	 * content alone after the session pair.
	 */
	public static RequestParams buildSubmitPrepaidPhoneRequest(String content) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),content);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.SUBMIT_PREPAID_PHONE_URL, core.toString());
	}

	/**
	 * No session pair; version only.
	 */
	public static RequestParams buildStringRequestG(String version) {
		JSONObject core = new JSONObject();
		try {
			core.put(lookup(""),version);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_G_URL, core.toString());
	}

	/**
	 * content and then receiver after the session pair.
	 */
	public static RequestParams buildTwoStringRequestD(String content, String receiver) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), content);
			core.put(lookup(""), receiver);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.TWO_STRING_D_URL, core.toString());
	}

	/**
	 * v alone after the session pair.
	 */
	public static RequestParams buildStringRequestH(String v) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),v);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_H_URL ,core.toString());
	}

	/**
	 * p1 to p5 after the session pair; null strings are left out.
	 */
	public static RequestParams buildStringsBoolRequest(int p1, String p2, String p3, String p4, boolean p5) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),p1);
			core.put(lookup(""),p2);
			core.put(lookup(""),p3);
			core.put(lookup(""),p4);
			core.put(lookup(""),p5);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.STRINGS_BOOL_URL,core.toString());
	}

	/**
	 * v alone after the session pair.
	 */
	public static RequestParams buildStringRequestI(String v) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),v);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_I_URL ,core.toString());
	}

	/**
	 * v alone, posted to EXCHANGE_BILL_URL.
	 */
	public static RequestParams buildExchangeBillRequest(String v) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),v);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.EXCHANGE_BILL_URL ,core.toString());
	}

	/**
	 * Each Goods becomes an object holding only its goods id. An empty vector sends an empty
	 * array; a null vector throws NullPointerException outside the handler.
	 */
	public static RequestParams buildGoodsListRequest(Vector<Goods> goodsVector) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			JSONArray jsonArray = new JSONArray();
			for (Goods goods : goodsVector) {
				JSONObject imageJson = new JSONObject();
				imageJson.put(lookup(""),goods.getGoodsId());
				jsonArray.put(imageJson);
			}
			core.put(lookup(""),jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.GOODS_LIST_URL,core.toString());
	}

	/**
	 * v alone after the session pair.
	 */
	public static RequestParams buildStringRequestK(String v) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),v);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_K_URL ,core.toString());
	}

	/**
	 * p1, p2 and p3 after the session pair.
	 */
	public static RequestParams buildLongIntIntRequestB(long p1, int p2, int p3) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p1);
			core.put(lookup(""), p2);
			core.put(lookup(""), p3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_INT_INT_B_URL, core.toString());
	}

	/**
	 * status and time are always sent; the other fields depend on status and state.
	 */
	public static RequestParams buildReportCallStateRequest(int status, int state, long time, int duration, int callMode) {
		final JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), status);
			// state is sent only for status 2; duration only for status 2 with state 4; callMode
			// for status 2 with state 1 or 4. E.g. status 2, state 1 sends state, time and
			// callMode but no duration, while status 1 sends only status and time.
			if (status == 2) {
				core.put(lookup(""), state);
			}
			core.put(lookup(""), time);
			if (status == 2 && state == 4)
				core.put(lookup(""), duration);
			if (status == 2 && (state == 1 || state == 4))
				core.put(lookup(""), callMode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.CALL_STATE_URL,core.toString());
	}

	public static RequestParams buildIntRequestD(int version) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),MyApplication.getSavedTextI());
			core.put(lookup(""),version);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.INT_D_URL ,core.toString());
	}

	/**
	 * p1, p2 and p3 after the session pair.
	 */
	public static RequestParams buildLongStringIntRequestB(long p1, String p2, int p3) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), p1);
			core.put(lookup(""), p2);
			core.put(lookup(""), p3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_STRING_INT_B_URL,core.toString());
	}

	/**
	 * v alone after the session pair.
	 */
	public static RequestParams buildStringRequestL(String v) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),v);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return buildRequest(AppConstants.STRING_L_URL ,core.toString());
	}

	/**
	 * p1 and p2 after the session pair.
	 */
	public static RequestParams buildIntPairRequestB(int p1, int p2) {
		JSONObject core = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId()!=null){
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""),p1);
			core.put(lookup(""),p2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(AppConstants.INT_PAIR_B_URL,core.toString());
	}

	/**
	 * senderId, peerId, remark and extra; null strings are left out.
	 */
	public static RequestParams agreeDate(String senderId, long peerId, String remark, String extra) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), senderId);
			core.put(lookup(""), peerId);
			core.put(lookup(""), remark);
			core.put(lookup(""), extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.AGREE_DATE_URL, core.toString());
	}

	/**
	 * groupId, content, image, audio, time and type; a null groupId or string is left out.
	 */
	public static RequestParams replyDate(Long groupId, String content, String image, String audio, long time, int type) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), groupId);
			core.put(lookup(""), content);
			core.put(lookup(""), image);
			core.put(lookup(""), audio);
			core.put(lookup(""), time);
			core.put(lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.REPLY_DATE_URL, core.toString());
	}

	/**
	 * invitationCode alone after the session pair.
	 */
	public static RequestParams bindInvitationCode(String invitationCode) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), invitationCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.INVITATION_CODE_URL, core.toString());
	}

	/**
	 * The coordinates are strings here, not doubles, so no finiteness check applies; null ones are
	 * dropped.
	 */
	public static RequestParams buildAppointmentRequest(long appointmentId, String latitude, String longitude, int count, boolean withComments) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), appointmentId);
			core.put(lookup(""), latitude);
			core.put(lookup(""), longitude);
			core.put(lookup(""), count);
			core.put(lookup(""), withComments);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.APPOINTMENT_URL, core.toString());
	}

	/**
	 * cursor, fromTag and fromType are plain Objects: null drops them, and a value that is not a
	 * JSON type, number, string or boolean is serialized from its toString text.
	 */
	public static RequestParams buildDynamicDetailRequest(Long dynamicId, Object cursor, boolean detail, Object fromTag, Object fromType) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), dynamicId);
			core.put(lookup(""), cursor);
			core.put(lookup(""), detail);
			core.put(lookup(""), fromTag);
			core.put(lookup(""), fromType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DYNAMIC_DETAIL_URL, core.toString());
	}

	/**
	 * userId, from and delivery after the session pair.
	 */
	public static RequestParams startVoiceCall(long userId, int from, int delivery) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), from);
			core.put(lookup(""), delivery);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.VOICE_CALL_URL, core.toString());
	}

	/**
	 * targetId alone after the session pair.
	 */
	public static RequestParams buildCallEndRequest(String targetId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), targetId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CALL_END_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildSettingRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SETTING_URL, core.toString());
	}

	/**
	 * dynamicId alone after the session pair.
	 */
	public static RequestParams buildLongRequestDL(long dynamicId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), dynamicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_DL_URL, core.toString());
	}

	/**
	 * userId and follow after the session pair.
	 */
	public static RequestParams buildFollowRequest(long userId, int follow) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), follow);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.FOLLOW_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildLoadRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LOAD_URL, core.toString());
	}

	/**
	 * dynamicId and type after the session pair.
	 */
	public static RequestParams buildDeleteDynamicRequest(long dynamicId, int type) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), dynamicId);
			core.put(lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DELETE_DYNAMIC_URL, core.toString());
	}

	/**
	 * userId alone; a null drops it.
	 */
	public static RequestParams buildLongRequest(Long userId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LONG_URL, core.toString());
	}

	/**
	 * commentId alone after the session pair.
	 */
	public static RequestParams buildDeleteDynamicCommentRequest(long commentId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), commentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DELETE_DYNAMIC_COMMENT_URL, core.toString());
	}

	/**
	 * checkType and payCode after the session pair.
	 */
	public static RequestParams buildPayCheckRequest(String checkType, String payCode) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), checkType);
			core.put(lookup(""), payCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.PAY_CHECK_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildPayConfigRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.PAY_CONFIG_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildRandomNamesRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.RANDOM_NAMES_URL, core.toString());
	}

	/**
	 * payType, lastVisitTime and two doubles; a non-finite payAmount throws JSONException and also
	 * skips deductCoins.
	 */
	public static RequestParams buildReplyDateRequest(int payType, long lastVisitTime, double payAmount, double deductCoins) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), payType);
			core.put(lookup(""), lastVisitTime);
			core.put(lookup(""), payAmount);
			core.put(lookup(""), deductCoins);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.REPLY_DATE_PAY_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildServerTimeRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SERVER_TIME_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildSettingsRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SETTINGS_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams buildSignLogRequest() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SIGN_LOG_URL, core.toString());
	}

	/**
	 * cursor and topicId; either is left out when null.
	 */
	public static RequestParams buildTopicDynamicsRequest(String cursor, Long topicId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), cursor);
			core.put(lookup(""), topicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.TOPIC_DYNAMICS_URL, core.toString());
	}

	/**
	 * lbsInfo is a plain Object; null drops it, and any other value is serialized by JSONObject as
	 * it stands.
	 */
	public static RequestParams buildSyncRequest(Object lbsInfo) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), lbsInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SYNC_URL, core.toString());
	}

	/**
	 * Adds the session pair when present, unlike buildBindPhoneRequest, though both post to
	 * THREE_STRING_URL.
	 */
	public static RequestParams buildResetPasswordRequest(String account, String token, String password) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), account);
			core.put(lookup(""), token);
			core.put(lookup(""), password);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.THREE_STRING_URL, core.toString());
	}

	/**
	 * phone alone after the session pair.
	 */
	public static RequestParams buildVerificationCodeRequest(String phone) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.VERIFICATION_CODE_URL, core.toString());
	}

	/**
	 * Six values after the session pair: goodsId, giftType, delivery, targetId, channel and
	 * orderId.
	 */
	public static RequestParams buyGift(long goodsId, int giftType, int delivery, long targetId, int channel, long orderId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), goodsId);
			core.put(lookup(""), giftType);
			core.put(lookup(""), delivery);
			core.put(lookup(""), targetId);
			core.put(lookup(""), channel);
			core.put(lookup(""), orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.BUY_GIFT_URL, core.toString());
	}

	/**
	 * replyRecordId, appointmentId and state; null ids are left out.
	 */
	public static RequestParams changeReplyState(String replyRecordId, String appointmentId, int state) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), replyRecordId);
			core.put(lookup(""), appointmentId);
			core.put(lookup(""), state);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.REPLY_STATE_URL, core.toString());
	}

	/**
	 * loginName and code after the session pair.
	 */
	public static RequestParams checkFindPassCode(String loginName, String code) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), loginName);
			core.put(lookup(""), code);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.FIND_PASS_CHECK_URL, core.toString());
	}

	/**
	 * replyTime, timeType and chatroomId after the session pair.
	 */
	public static RequestParams commitReplyDate(String replyTime, int timeType, long chatroomId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), replyTime);
			core.put(lookup(""), timeType);
			core.put(lookup(""), chatroomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.COMMIT_REPLY_DATE_URL, core.toString());
	}

	/**
	 * groupId and type after the session pair.
	 */
	public static RequestParams deleteAppointment(long groupId, int type) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), groupId);
			core.put(lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DELETE_APPOINTMENT_URL, core.toString());
	}

	/**
	 * appointmentId and type after the session pair.
	 */
	public static RequestParams finishAppointment(long appointmentId, int type) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), appointmentId);
			core.put(lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.FINISH_APPOINTMENT_URL, core.toString());
	}

	/**
	 * Session pair only.
	 */
	public static RequestParams getBlackList() {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.BLACK_LIST_URL, core.toString());
	}

	/**
	 * targetId alone after the session pair.
	 */
	public static RequestParams getGiftGoods(long targetId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), targetId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.GIFT_GOODS_URL, core.toString());
	}

	/**
	 * targetId, phrase and state; updateChatStatus takes the same three values for
	 * CHAT_STATUS_URL, putting state before phrase.
	 */
	public static RequestParams getGreet(String targetId, String phrase, int state) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), targetId);
			core.put(lookup(""), phrase);
			core.put(lookup(""), state);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.GREET_URL, core.toString());
	}

	/**
	 * type alone after the session pair.
	 */
	public static RequestParams getPresents(int type) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.PRESENTS_URL, core.toString());
	}

	/**
	 * themeId alone after the session pair.
	 */
	public static RequestParams getThemeDetail(long themeId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), themeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.THEME_DETAIL_URL, core.toString());
	}

	/**
	 * targetId alone; a null drops it.
	 */
	public static RequestParams getUserInfo(String targetId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), targetId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.USER_INFO_URL, core.toString());
	}

	/**
	 * userId, status and vipLevel after the session pair.
	 */
	public static RequestParams greetUser(String userId, String status, int vipLevel) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), status);
			core.put(lookup(""), vipLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.GREET_USER_URL, core.toString());
	}

	/**
	 * goodsId and the accept flag after the session pair.
	 */
	public static RequestParams handleGift(long goodsId, boolean accept) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), goodsId);
			core.put(lookup(""), accept);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.HANDLE_GIFT_URL, core.toString());
	}

	/**
	 * dynamicId and type after the session pair.
	 */
	public static RequestParams likeDynamic(long dynamicId, int type) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), dynamicId);
			core.put(lookup(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.LIKE_DYNAMIC_URL, core.toString());
	}

	/**
	 * account alone after the session pair.
	 */
	public static RequestParams queryCallInfo(String account) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), account);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CALL_INFO_URL, core.toString());
	}

	/**
	 * Eight filters. page, city and the coordinates are strings and gender is boxed, so any of
	 * them is dropped when null, while the int filters are always sent.
	 */
	public static RequestParams queryNearbyAppointments(String page, Integer gender, int dateType, int timeType, int distance, String city, String latitude, String longitude) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), page);
			core.put(lookup(""), gender);
			core.put(lookup(""), dateType);
			core.put(lookup(""), timeType);
			core.put(lookup(""), distance);
			core.put(lookup(""), city);
			core.put(lookup(""), latitude);
			core.put(lookup(""), longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.NEARBY_APPOINTMENTS_URL, core.toString());
	}

	/**
	 * code alone after the session pair.
	 */
	public static RequestParams redeemExchangeCode(String code) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), code);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.EXCHANGE_CODE_URL, core.toString());
	}

	/**
	 * userId alone; a null drops it.
	 */
	public static RequestParams removeFromBlackList(Long userId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.REMOVE_BLACK_LIST_URL, core.toString());
	}

	/**
	 * appointmentId, replyUserId and content after the session pair.
	 */
	public static RequestParams replyComment(long appointmentId, long replyUserId, String content) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), appointmentId);
			core.put(lookup(""), replyUserId);
			core.put(lookup(""), content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.REPLY_COMMENT_URL, core.toString());
	}

	/**
	 * appointmentId alone; a null drops it.
	 */
	public static RequestParams requestAppointmentOption(Long appointmentId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), appointmentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.APPOINTMENT_OPTION_URL, core.toString());
	}

	/**
	 * commentId alone; a null drops it.
	 */
	public static RequestParams requestCommentDetail(Long commentId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), commentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.COMMENT_DETAIL_URL, core.toString());
	}

	/**
	 * upperId and status are boxed and dropped when null; appointmentId and hot are always sent.
	 */
	public static RequestParams requestMoreComments(long appointmentId, Long upperId, Integer status, boolean hot) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), appointmentId);
			core.put(lookup(""), upperId);
			core.put(lookup(""), status);
			core.put(lookup(""), hot);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.MORE_COMMENTS_URL, core.toString());
	}

	/**
	 * userId alone after the session pair.
	 */
	public static RequestParams requestOptionGifts(long userId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.OPTION_GIFTS_URL, core.toString());
	}

	/**
	 * The overload is chosen at compile time by the third argument's type: an int parentId lands
	 * here and posts to COMMENT_URL, while a String replyNickname goes to the next overload and
	 * DYNAMIC_COMMENT_URL.
	 */
	public static RequestParams sendComment(long appointmentId, String content, int parentId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), appointmentId);
			core.put(lookup(""), content);
			core.put(lookup(""), parentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.COMMENT_URL, core.toString());
	}

	/**
	 * dynamicId, content and replyNickname after the session pair; a null nickname is left out.
	 */
	public static RequestParams sendComment(long dynamicId, String content, String replyNickname) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), dynamicId);
			core.put(lookup(""), content);
			core.put(lookup(""), replyNickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.DYNAMIC_COMMENT_URL, core.toString());
	}

	/**
	 * loginName alone after the session pair.
	 */
	public static RequestParams sendFindPassCode(String loginName) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), loginName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.FIND_PASS_CODE_URL, core.toString());
	}

	/**
	 * userId, channelId and presentId after the session pair.
	 */
	public static RequestParams sendPresent(long userId, String channelId, int presentId) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), userId);
			core.put(lookup(""), channelId);
			core.put(lookup(""), presentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.SEND_PRESENT_URL, core.toString());
	}

	/**
	 * themeId and state after the session pair.
	 */
	public static RequestParams setThemeInterest(long themeId, int state) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), themeId);
			core.put(lookup(""), state);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.THEME_INTEREST_URL, core.toString());
	}

	/**
	 * targetId, state and phrase after the session pair; a null phrase is left out.
	 */
	public static RequestParams updateChatStatus(String targetId, int state, String phrase) {
		JSONObject core = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				core.put(lookup(""), MyApplication.getCurrentUserId());
				core.put(lookup(""), MyApplication.getCurrentUserKey());
			}
			core.put(lookup(""), targetId);
			core.put(lookup(""), state);
			core.put(lookup(""), phrase);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return buildRequest(AppConstants.CHAT_STATUS_URL, core.toString());
	}
}
