/*
 * Turns app events into counter keys and adds them to the shared LocalMicrospot held by Analytics,
 * where they wait for the next upload. Every public method goes through record. The methods
 * without parameters add a key from StringLookup, while the methods that take a value append it to
 * a looked-up prefix, so each distinct value is counted under its own key.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringLookup;

/**
 * 各处的统计事件，记到本地统计点里等待上传
 */
public class AnalyticsTracker {

	/**
	 * Only raises a count in memory; nothing is sent until Analytics starts an upload, and three
	 * calls with one key give one entry counted 3.
	 */
	private static void record(String event) {
		Analytics.getMicrospot().add(event);
	}

	public static void onAdClick(String value) {
		// The value is appended unchanged, so "12" and "13" become two separately counted keys,
		// and a null value is appended as the text "null" by Java string concatenation.
		record(StringLookup.lookup("") + value);
	}

	public static void onAdDownload(String value) {
		// Each distinct value opens its own counter; the same value twice raises that counter to
		// 2.
		record(StringLookup.lookup("") + value);
	}

	public static void onCallBalanceShort() {
		// Methods without parameters carry no detail of the event: repeated calls only raise the
		// count of their key.
		record(StringLookup.lookup(""));
	}

	public static void onCallRequestRejected() {
		record(StringLookup.lookup(""));
	}

	public static void onCallRequestSuccess() {
		record(StringLookup.lookup(""));
	}

	public static void onDateApplied() {
		record(StringLookup.lookup(""));
	}

	public static void onGreetSent() {
		record(StringLookup.lookup(""));
	}

	public static void reportInstall(String value) {
		// Built like the other value methods: a looked-up prefix plus the value as given.
		record(StringLookup.lookup("") + value);
	}

	public static void trackAdClick(String value) {
		// Like onAdClick, this concatenates the value directly after the looked-up prefix, with no
		// separator added here.
		record(StringLookup.lookup("") + value);
	}

	public static void trackCallAccepted() {
		record(StringLookup.lookup(""));
	}

	public static void trackCallChargeFailed() {
		record(StringLookup.lookup(""));
	}

	public static void trackCallChargeSuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackCallCoinShortage() {
		record(StringLookup.lookup(""));
	}

	public static void trackCallRejected() {
		record(StringLookup.lookup(""));
	}

	public static void trackChatFeePaid() {
		record(StringLookup.lookup(""));
	}

	public static void trackChatOpen() {
		record(StringLookup.lookup(""));
	}

	public static void trackCreateDate() {
		record(StringLookup.lookup(""));
	}

	public static void trackDateAccepted() {
		record(StringLookup.lookup(""));
	}

	public static void trackDateCreated() {
		record(StringLookup.lookup(""));
	}

	public static void trackDateTab() {
		record(StringLookup.lookup(""));
	}

	public static void trackDialCancelled() {
		record(StringLookup.lookup(""));
	}

	public static void trackDialConnected() {
		record(StringLookup.lookup(""));
	}

	public static void trackDialRinging() {
		record(StringLookup.lookup(""));
	}

	public static void trackDialShown() {
		record(StringLookup.lookup(""));
	}

	public static void trackDialStarted() {
		record(StringLookup.lookup(""));
	}

	public static void trackDialUnavailable() {
		record(StringLookup.lookup(""));
	}

	public static void trackDownload(String value) {
		// The key depends on the value, so the number of stored entries grows with the number of
		// distinct values passed.
		record(StringLookup.lookup("") + value);
	}

	public static void trackDownloadStart() {
		record(StringLookup.lookup(""));
	}

	public static void trackDownloadSuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackGeneric() {
		record(StringLookup.lookup(""));
	}

	public static void trackGreet() {
		record(StringLookup.lookup(""));
	}

	public static void trackGreetSent() {
		record(StringLookup.lookup(""));
	}

	public static void trackGreetSuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackHomeTab() {
		record(StringLookup.lookup(""));
	}

	public static void trackIncomingCallConnected() {
		record(StringLookup.lookup(""));
	}

	public static void trackIncomingCallShown() {
		record(StringLookup.lookup(""));
	}

	public static void trackInstallStart() {
		record(StringLookup.lookup(""));
	}

	public static void trackInstallSuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackInviteConnected() {
		record(StringLookup.lookup(""));
	}

	public static void trackInviteShown() {
		record(StringLookup.lookup(""));
	}

	public static void trackJoinDate() {
		record(StringLookup.lookup(""));
	}

	public static void trackMessageFour() {
		record(StringLookup.lookup(""));
	}

	public static void trackMessageOne() {
		record(StringLookup.lookup(""));
	}

	public static void trackMessageTab() {
		record(StringLookup.lookup(""));
	}

	public static void trackMessageThree() {
		record(StringLookup.lookup(""));
	}

	public static void trackMessageTwo() {
		record(StringLookup.lookup(""));
	}

	public static void trackNearbyShown() {
		record(StringLookup.lookup(""));
	}

	public static void trackNearbyTab() {
		record(StringLookup.lookup(""));
	}

	public static void trackOptionReplied() {
		record(StringLookup.lookup(""));
	}

	public static void trackOthersHomeVisit() {
		record(StringLookup.lookup(""));
	}

	public static void trackPage() {
		record(StringLookup.lookup(""));
	}

	public static void trackPayAction() {
		record(StringLookup.lookup(""));
	}

	public static void trackPayAmount(String value) {
		// Every distinct amount string is a separate key; "6" and "6.0" are counted apart.
		record(StringLookup.lookup("") + value);
	}

	public static void trackPayClick() {
		record(StringLookup.lookup(""));
	}

	public static void trackPayPageOpen() {
		record(StringLookup.lookup(""));
	}

	public static void trackPaySuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackPreloadSuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackQuickPayShow() {
		record(StringLookup.lookup(""));
	}

	public static void trackRechargePrompt() {
		record(StringLookup.lookup(""));
	}

	public static void trackReplySent() {
		record(StringLookup.lookup(""));
	}

	public static void trackSceneOnePayClick() {
		record(StringLookup.lookup(""));
	}

	public static void trackSceneOnePaySuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackSceneOnePurchase(String value) {
		// Like trackSceneTwoPurchase, the value becomes part of the key rather than a separate
		// field.
		record(StringLookup.lookup("") + value);
	}

	public static void trackSceneTwoPayClick() {
		record(StringLookup.lookup(""));
	}

	public static void trackSceneTwoPaySuccess() {
		record(StringLookup.lookup(""));
	}

	public static void trackSceneTwoPurchase(String value) {
		// The value is appended to the prefix as given; callers decide its format.
		record(StringLookup.lookup("") + value);
	}

	public static void trackSpecial() {
		record(StringLookup.lookup(""));
	}

	public static void trackTypeOne() {
		record(StringLookup.lookup(""));
	}

	public static void trackTypeZero() {
		record(StringLookup.lookup(""));
	}

	public static void trackVideoCallAnsweredWithoutVip() {
		record(StringLookup.lookup(""));
	}

	public static void trackVideoCallRefused() {
		record(StringLookup.lookup(""));
	}

	public static void trackVideoCallShown() {
		record(StringLookup.lookup(""));
	}

	public static void trackVideoCallWithVideoAnsweredWithoutVip() {
		record(StringLookup.lookup(""));
	}

	public static void trackVideoCallWithVideoRefused() {
		record(StringLookup.lookup(""));
	}

	public static void trackVideoCallWithVideoShown() {
		record(StringLookup.lookup(""));
	}

	public static void trackVipClick() {
		record(StringLookup.lookup(""));
	}

	public static void trackVipPage() {
		record(StringLookup.lookup(""));
	}

	public static void trackVipPromptOne() {
		record(StringLookup.lookup(""));
	}

	public static void trackVipPromptTwo() {
		record(StringLookup.lookup(""));
	}

	public static void trackVoiceCall() {
		record(StringLookup.lookup(""));
	}

	public static void trackVoiceCallRecharge() {
		record(StringLookup.lookup(""));
	}

	public static void trackVoiceCallStart() {
		record(StringLookup.lookup(""));
	}

	public static void trackVoiceCallUnavailable() {
		record(StringLookup.lookup(""));
	}
}
