/*
 * Sends app events to the MobclickAgent analytics library, with every event id and parameter key
 * fetched through StringLookup.lookup. Every onEvent call sits behind isStatEnabled, which
 * compares channelTag with a saved value from MyApplication, while the Logger.log calls in some
 * methods run whether or not that check passes. Many methods send a pair of events: one id that
 * pickVariant chooses from MyApplication.analyticsEnabled, the current user's type and
 * isMemberActive, then one fixed id. Methods that take a string put it into a HashMap that is
 * passed unchanged to each onEvent call in that method. Two dispatchers at the end route to
 * private helpers by comparing MyApplication.mainClass with activity classes.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.log.Logger;
import frame.log.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public class UmengStatistics {
	/**
	 * Resolved once, when the class is initialised. It is public and not final, and isStatEnabled
	 * reads it on every call, so assigning a new value changes which events are sent from then on.
	 */
	public static String channelTag = StringLookup.lookup("");

	// Statistics are only sent for matching channels
	private static boolean isStatEnabled() {
		// True as soon as channelTag contains the first looked-up text. Only when that fails is
		// the saved text read. TextUtils.isEmpty treats null and "" alike, so a null saved value
		// yields false instead of reaching contains. getSavedTextI is called a second time for the
		// contains test.
		return channelTag.contains(StringLookup.lookup(""))
				|| (!TextUtils.isEmpty(MyApplication.getSavedTextI()) && MyApplication
						.getSavedTextI().contains(channelTag));
	}

	// Chooses the event id from the app mode, the user type and the membership state
	private static String pickVariant(String flagA, String flagB, String flagC, String flagD, String flagE) {
		// With analyticsEnabled false, a type 1 user who is not an active member gets flagB, and a
		// type 1 active member falls through the inner if to the final return of flagA. No user,
		// or a user of any other type, gets flagC. With analyticsEnabled true, membership is
		// ignored: type 1 gets flagD and everyone else gets flagE.
		if (!MyApplication.analyticsEnabled) {
			// currentUser is tested for null before getUserType is used. A null user takes the
			// same branch as a user whose type is not 1.
			if (MyApplication.currentUser != null
					&& MyApplication.currentUser.getUserType().intValue() == 1) {
				if (!MyApplication.isMemberActive()) {
					return flagB;
				}
			} else {
				return flagC;
			}
		} else if (MyApplication.currentUser != null
				&& MyApplication.currentUser.getUserType().intValue() == 1) {
			return flagD;
		} else {
			return flagE;
		}
		// Reached only when analyticsEnabled is false, the user has type 1 and isMemberActive
		// returns true. A caller passing null for flagA, flagC and flagE gets null back in every
		// case except the two type 1 paths that pick flagB or flagD.
		return flagA;
	}

	/**
	 * When enabled, sends two events: first the id pickVariant chooses from five looked-up
	 * candidates, then one fixed id that does not depend on app mode or user.
	 */
	public static void logMainEvents() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			// Sent after the variant event on every enabled call, while the id above changes with
			// the user's state.
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Sends exactly one event per enabled call. The id is picked from six by the stored level and
	 * by whether the current user has type 1.
	 */
	public static void logLevelEvents() {
		if (isStatEnabled()) {
			// The level is read from PrefUtils on each call. Levels 1 and 2 have their own
			// branches, and every other value takes the last branch, including whatever loadInt
			// returns for a missing key.
			int level = PrefUtils.loadInt(StringLookup.lookup(""));

			if (level == 1) {
				// With level 1, a type 1 user gets the first id here. A null user or any other
				// type gets the second.
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserType().intValue() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringLookup.lookup(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringLookup.lookup(""));
				}
			} else if (level == 2) {
				// For example, level 2 with a type 1 user sends the first id of this branch, and
				// the same level with no user sends the second.
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserType().intValue() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringLookup.lookup(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringLookup.lookup(""));
				}
			} else {
				// Fallback for any level other than 1 or 2, such as 0 or 5. It is again split
				// between type 1 and any other user or none.
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserType().intValue() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringLookup.lookup(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringLookup.lookup(""));
				}
			}
		}
	}

	/**
	 * Writes a debug log line before the channel check, so the line appears even when
	 * isStatEnabled is false. After the log, it sends the same kind of pair as logMainEvents.
	 */
	public static void logSessionStart() {
		// pickVariant is called once here for the log and again below for the event. Each call
		// reads the user state at that moment.
		Logger.log(	StringLookup.lookup(""), StringLookup.lookup("")
				+ pickVariant(StringLookup.lookup(""),
						StringLookup.lookup(""),
						StringLookup.lookup(""),
						StringLookup.lookup(""),
						StringLookup.lookup("")));
		
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Logs the chosen id, then, when enabled, sends that id as an event. A user who is not an
	 * active member also gets one more fixed event. Because flagA, flagC and flagE are null, Java
	 * string concatenation makes the logged text end in "null" for any user without type 1, and
	 * for type 1 active members while analyticsEnabled is false.
	 */
	public static void reportPageOne() {
		Logger.log(	StringLookup.lookup(""), StringLookup.lookup("") + pickVariant(null, StringLookup.lookup(""),
				null, StringLookup.lookup(""), null));
		if (isStatEnabled()) {
			// The id handed to onEvent here comes straight from pickVariant. It is null in the
			// same cases that log "null" above.
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					pickVariant(null, StringLookup.lookup(""), null,
							StringLookup.lookup(""), null));
			// isMemberActive is tested on its own, without the user-type check, so a non-member
			// with no user or another type still gets this event.
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""));
			}
		}
	}

	/**
	 * Same steps as reportPageOne: an ungated log line, the variant event, then the non-member
	 * event.
	 */
	public static void reportPageTwo() {
		Logger.log(	StringLookup.lookup(""), StringLookup.lookup("") + pickVariant(null, StringLookup.lookup(""),
				null, StringLookup.lookup(""), null));
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					pickVariant(null, StringLookup.lookup(""), null,
							StringLookup.lookup(""), null));
			// Depends only on isMemberActive, not on analyticsEnabled or user type.
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""));
			}
		}
	}

	/**
	 * Same steps as reportPageOne, with the null candidates in the first, third and fifth
	 * positions.
	 */
	public static void reportPageThree() {
		Logger.log(	StringLookup.lookup(""), StringLookup.lookup("") + pickVariant(null, StringLookup.lookup(""),
				null, StringLookup.lookup(""), null));
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					pickVariant(null, StringLookup.lookup(""), null,
							StringLookup.lookup(""), null));
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""));
			}
		}
	}

	/**
	 * Same log, variant and non-member sequence as reportPageOne.
	 */
	public static void reportPageFour() {
		Logger.log(	StringLookup.lookup(""), StringLookup.lookup("") + pickVariant(null, StringLookup.lookup(""),
				null, StringLookup.lookup(""), null));
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					pickVariant(null, StringLookup.lookup(""), null,
							StringLookup.lookup(""), null));
			// Sent in addition to, not instead of, the variant event above.
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""));
			}
		}
	}

	/**
	 * Same steps as reportPageOne. The log runs even when the channel check fails.
	 */
	public static void reportPageFive() {
		Logger.log(	StringLookup.lookup(""), StringLookup.lookup("") + pickVariant(null, StringLookup.lookup(""),
				null, StringLookup.lookup(""), null));
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					pickVariant(null, StringLookup.lookup(""), null,
							StringLookup.lookup(""), null));
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""));
			}
		}
	}

	/**
	 * Logs the chosen id, a separator and the tag. When enabled, it sends the tag as the single
	 * parameter of the variant event and, for non-members, of a second event. A null tag appears
	 * as "null" in the log, and HashMap stores it as a null value.
	 */
	public static void logTaggedEvent(String tag) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
				+ pickVariant(null, StringLookup.lookup(""), null,
						StringLookup.lookup(""), null)
				+ StringLookup.lookup("") + tag);
		if (isStatEnabled()) {
			// A single map is built and handed to both onEvent calls, so both events carry the
			// same key and value.
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null), params);
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""), params);
			}
		}
	}

	/**
	 * Same sequence as logTaggedEvent, with the text argument as the parameter value.
	 */
	public static void logTextEvent(String text) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
				+ pickVariant(null, StringLookup.lookup(""), null,
						StringLookup.lookup(""), null)
				+ StringLookup.lookup("") + text);
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			// The map holds exactly one entry whatever text is passed, including an empty string.
			params.put(StringLookup.lookup(""), text);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null), params);
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""), params);
			}
		}
	}

	/**
	 * Can send up to four events: the plain variant and its indexed copy, then, for non-members, a
	 * fixed id and its indexed copy. An indexed id is the looked-up text followed by index in
	 * decimal, so index 3 appends "3" and index -1 appends "-1".
	 */
	public static void logIndexedEvent(String text, int index) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
				+ pickVariant(null, StringLookup.lookup(""), null,
						StringLookup.lookup(""), null)
				+ StringLookup.lookup("") + text);
		// Only flagB and flagD get the index appended, because the concatenation is done on the
		// arguments before pickVariant runs. The null candidates stay null, and the logged text
		// then ends in "null".
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
				+ pickVariant(null, StringLookup.lookup("") + index,
						null,
						StringLookup.lookup("") + index, null)
				+ StringLookup.lookup("") + text);
		if (isStatEnabled()) {
			// Shared by all four onEvent calls below.
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), text);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null), params);
			// The indexed variant is chosen by the same user state as the plain one above, so both
			// resolve to the second or both to the fourth candidate, or both are null.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup("") + index,
					null, StringLookup.lookup("") + index, null), params);
			// Both fixed events, plain and indexed, depend only on isMemberActive.
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""), params);
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup("") + index, params);
			}
		}
	}

	/**
	 * Runs the same steps as logIndexedEvent: two ungated log lines, then up to four events
	 * sharing one parameter map.
	 */
	public static void logIndexedCounter(String text, int index) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
				+ pickVariant(null, StringLookup.lookup(""), null,
						StringLookup.lookup(""), null)
				+ StringLookup.lookup("") + text);
		// As in logIndexedEvent, index is appended only to the second and fourth candidates. For
		// example, index 10 appends "10".
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
				+ pickVariant(null, StringLookup.lookup("") + index,
						null,
						StringLookup.lookup("") + index, null)
				+ StringLookup.lookup("") + text);
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), text);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup("") + index,
					null, StringLookup.lookup("") + index, null), params);
			// The plain and indexed fixed ids are sent together, only for users who are not active
			// members.
			if (!MyApplication.isMemberActive()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup(""), params);
				MobclickAgent.onEvent(MyApplication.getInstance2(),
						StringLookup.lookup("") + index, params);
			}
		}
	}

	/**
	 * Same two-event shape as logMainEvents: a variant chosen from five candidates, then a fixed
	 * id.
	 */
	public static void reportChatGiftPromptClick() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			// Follows the variant event inside the same enabled check.
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant id, then fixed id. The two calls are independent, so changing one looked-up id does
	 * not affect the other.
	 */
	public static void reportChatGiveGiftClick() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * With analyticsEnabled true, only the user type decides between the fourth and fifth
	 * candidates.
	 */
	public static void reportSectionK() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * A type 1 active member, with analyticsEnabled false, gets the first candidate here.
	 */
	public static void reportRechargePickFromChat() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityOpen when mainClass is ChatFragmentActivity. It
	 * sends a variant id and a fixed id.
	 */
	private static void reportSectionW() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityTag for ChatFragmentActivity. It puts the tag
	 * under one key and sends both the variant and the fixed event with that map.
	 */
	private static void logSectionTag(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Variant then fixed id, with no log line and no membership check.
	 */
	public static void reportSectionM() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape. A null or non-type-1 user with analyticsEnabled false gets the third
	 * candidate.
	 */
	public static void reportChatQuickReplyClick() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape as the methods above.
	 */
	public static void reportSectionO() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant and fixed event, both inside the channel check.
	 */
	public static void reportSectionP() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape, with no parameters.
	 */
	public static void reportSectionQ() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant id chosen from the current user state, then a fixed id.
	 */
	public static void reportSectionR() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape. The fixed id is sent whichever candidate is chosen.
	 */
	public static void reportSectionS() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant then fixed id.
	 */
	public static void reportSectionT() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same two-event shape, called directly rather than through reportActivityOpen.
	 */
	public static void reportRechargePickFromChargeCreateDate() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityOpen when mainClass is
	 * ChargeCreateDateActivity.
	 */
	private static void reportSectionX() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityTag for ChargeCreateDateActivity. The tag map
	 * goes to both events.
	 */
	private static void logSectionTagH(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * For mode 1, 2 or 3, it puts one matching key and value into the map. Any other mode, such as
	 * 0 or 4, leaves the map empty, and both events are still sent with it.
	 */
	public static void logChoiceCount(int mode) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			if (mode == 1) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			} else if (mode == 2) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			} else if (mode == 3) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			}
			// The parameter map is chosen by mode, while the event id is chosen by user state, so
			// the two vary independently.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * The variant can be null as in reportPageOne. The fixed event has no membership check, so it
	 * goes out on every enabled call.
	 */
	public static void reportAgreeDateSuccess() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Sends at most one event, and nothing after the variant.
	 */
	public static void reportRechargePickFromReplyList() {
		if (isStatEnabled()) {
			String key = pickVariant(null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null);
			// The key is null for any user without type 1, and for type 1 active members while
			// analyticsEnabled is false. In those cases nothing is sent.
			if (key != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			}
		}
	}

	/**
	 * Private, and reached only from reportActivityOpen for ReplyListActivity. It skips the send
	 * when the key is null, just as reportRechargePickFromReplyList does.
	 */
	private static void reportOptionalEventY() {
		if (isStatEnabled()) {
			String key = pickVariant(null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null);
			if (key != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			}
		}
	}

	/**
	 * Private, and reached only from reportActivityTag for ReplyListActivity. The map is filled
	 * before the key is known and goes unused when the key is null.
	 */
	private static void logOptionalTag(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			String key = pickVariant(null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null);
			if (key != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			}
		}
	}

	/**
	 * Same pair shape: variant, then fixed id.
	 */
	public static void reportSectionLowerX() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant and fixed event, gated by the channel check.
	 */
	public static void reportSectionY() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape as reportSectionY.
	 */
	public static void reportSectionZ() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant then fixed id, with no parameters.
	 */
	public static void reportNearbyDateItemClick() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same steps as logChoiceCount: modes 1 to 3 each add one entry, and other modes send an empty
	 * map.
	 */
	public static void logChoiceMapped(int mode) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			if (mode == 1) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			} else if (mode == 2) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			} else if (mode == 3) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			}
			// Both onEvent calls receive the same map.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Same pair shape: a variant from five candidates, then a fixed id.
	 */
	public static void reportAddGiftClick() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant then fixed id.
	 */
	public static void reportReplySentWithGift() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape, inside the channel check.
	 */
	public static void reportSectionD() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Called directly, and not through the mainClass dispatchers.
	 */
	public static void reportRechargePickFromFreeReplyDate() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityOpen when mainClass is FreeReplyDateActivity.
	 */
	private static void reportSectionZz() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityTag for FreeReplyDateActivity. It sends the tag
	 * map with both the variant and the fixed event.
	 */
	private static void logSectionTagJ(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Same pair shape as the other section reports.
	 */
	public static void reportSectionF() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant then fixed id, called directly.
	 */
	public static void reportRechargePickFromChargeReplyDate() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityOpen when mainClass is ChargeReplyDateActivity.
	 */
	private static void reportSectionAa() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Private, and reached only from reportActivityTag for ChargeReplyDateActivity.
	 */
	private static void logSectionTagK(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Unlike logChoiceCount and logChoiceMapped, this method fills the map for modes 0, 1 and 2.
	 * Mode 3 or a negative mode leaves it empty.
	 */
	public static void logChoiceIndexed(int mode) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			if (mode == 0) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			} else if (mode == 1) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			} else if (mode == 2) {
				params.put(StringLookup.lookup(""), StringLookup.lookup(""));
			}
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Same pair shape: variant, then fixed id.
	 */
	public static void reportSectionH() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant then fixed id, with no log line.
	 */
	public static void reportChatScreenOpen() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape.
	 */
	public static void reportSectionJ2() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant and fixed event, both behind isStatEnabled.
	 */
	public static void reportOpenPayPage() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape as reportSectionJ2.
	 */
	public static void reportSectionL2() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Public, unlike the other tag helpers sent through reportActivityTag. It sends one tag map
	 * with a variant and a fixed event.
	 */
	public static void logSectionTagC(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Variant then fixed id.
	 */
	public static void reportMessageTabClick() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * The variant has null candidates, as in reportPageOne, while the fixed id has no membership
	 * check.
	 */
	public static void reportActivityCount() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same steps as reportActivityCount.
	 */
	public static void reportActivityCountB() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Like logSectionTagC, except that the first, third and fifth candidates are null, so the
	 * variant id can be null.
	 */
	public static void logSectionTagD(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					null, StringLookup.lookup(""), null,
					StringLookup.lookup(""), null), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Same pair shape.
	 */
	public static void reportSectionP2() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant then fixed id.
	 */
	public static void reportSectionQ2() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * The tag map is sent with both the variant event and the fixed event.
	 */
	public static void logSectionTagE(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup(""), StringLookup
							.lookup(""),
					StringLookup.lookup("")), params);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Sends one fixed id only, with no variant and no parameters.
	 */
	public static void reportSimpleEvent() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Same pair shape.
	 */
	public static void reportSectionS2() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Variant then fixed id.
	 */
	public static void reportShareMessageSent() {
		if (isStatEnabled()) {
			MobclickAgent
					.onEvent(
							MyApplication.getInstance2(),
							pickVariant(StringLookup
									.lookup(""), StringLookup
									.lookup(""),
									StringLookup.lookup(""), StringLookup
											.lookup(""),
									StringLookup.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Picks a private helper by exact class identity. A subclass of a listed activity, any
	 * unlisted class, or a null mainClass sends nothing.
	 */
	public static void reportActivityOpen() {
		if (MyApplication.mainClass != null) {
			// Class objects are compared with ==, so only the exact class literal matches.
			if (MyApplication.mainClass == ChargeCreateDateActivity.class) {
				reportSectionX();
			} else if (MyApplication.mainClass == ReplyListActivity.class) {
				reportOptionalEventY();
			} else if (MyApplication.mainClass == FreeReplyDateActivity.class) {
				reportSectionZz();
			} else if (MyApplication.mainClass == ChargeReplyDateActivity.class) {
				reportSectionAa();
			} else if (MyApplication.mainClass == ChatFragmentActivity.class) {
				reportSectionW();
			}
		}
	}

	/**
	 * Same routing as reportActivityOpen, but to the tag helpers, passing the tag through
	 * unchanged.
	 */
	public static void reportActivityTag(String tag) {
		if (MyApplication.mainClass != null) {
			if (MyApplication.mainClass == ChargeCreateDateActivity.class) {
				logSectionTagH(tag);
			} else if (MyApplication.mainClass == ReplyListActivity.class) {
				logOptionalTag(tag);
			} else if (MyApplication.mainClass == FreeReplyDateActivity.class) {
				logSectionTagJ(tag);
			} else if (MyApplication.mainClass == ChargeReplyDateActivity.class) {
				logSectionTagK(tag);
			} else if (MyApplication.mainClass == ChatFragmentActivity.class) {
				logSectionTag(tag);
			}
		}
	}

	/**
	 * Sends a single fixed id, with no variant, parameters or log.
	 */
	public static void init() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * One fixed event, behind the channel check.
	 */
	public static void report() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id, as in init.
	 */
	public static void logAppointmentDialogShown() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * One fixed event. The user's state plays no part in it.
	 */
	public static void onDateCreated() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void onDateLimitReached() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void reportCreateDateRecharge() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id, behind isStatEnabled.
	 */
	public static void reportCreateDateSuccess() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * One fixed event.
	 */
	public static void reportDateDetailOpened() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void reportDeleteReply() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void reportReplyDateRecharge() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * One fixed event.
	 */
	public static void reportReplyUpdated() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void reportViewReplyRecord() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void reportViewReplySuccess() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * One fixed event, independent of pickVariant.
	 */
	public static void trackPayPageShow() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void trackPrepaidClick() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Single fixed id.
	 */
	public static void trackTagPayClick() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * One fixed event.
	 */
	public static void trackTagPaySubmit() {
		if (isStatEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""));
		}
	}

	/**
	 * Sends one fixed id with a one-entry map holding the tag. No variant is chosen here.
	 */
	public static void trackDirectPay(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Same shape as trackDirectPay: a fixed id and a single tag parameter.
	 */
	public static void trackPrepaidPrice(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Fixed id with the tag as its only parameter.
	 */
	public static void trackPrepaidSuccess(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Same one-parameter shape.
	 */
	public static void trackTagPayNum(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Fixed id with one tag parameter.
	 */
	public static void trackTagPayPrice(String tag) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Adds a second entry holding value as a decimal string, so 42 becomes "42" and -5 becomes
	 * "-5".
	 */
	public static void trackDirectPayChannel(String tag, int value) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			params.put(StringLookup.lookup(""), value + "");
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}

	/**
	 * Same two-entry map as trackDirectPayChannel, sent under a fixed id.
	 */
	public static void trackPaySuccess(String tag, int value) {
		if (isStatEnabled()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(StringLookup.lookup(""), tag);
			params.put(StringLookup.lookup(""), value + "");
			MobclickAgent.onEvent(MyApplication.getInstance2(),
					StringLookup.lookup(""), params);
		}
	}
}
