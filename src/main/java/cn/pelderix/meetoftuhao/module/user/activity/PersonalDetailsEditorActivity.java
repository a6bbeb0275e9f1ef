/*
 * Lets the signed-in user view and edit their own profile, then save it to the server and the
 * shared current-user object. onCreate binds views through updateDateState, fills each row from
 * MyApplication.currentUser and copies those fields into editedUser. Dialogs, inline edits and the
 * photo flow then write into editedUser. The finish button, the back key and the save prompt send
 * editedUser as request 112. onRequestResult merges the parsed reply back into currentUser, saves
 * it, and refreshes the RongIM user cache when the nickname or avatar changed. The avatar goes
 * through camera or gallery, then crop, then upload as request 222.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.channel.ChannelInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.user.view.AgePickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeadPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.ManTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.WomanTemperamentDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * 完善资料页面
 */
public class PersonalDetailsEditorActivity extends BaseActivity {

	/**
	 * Filled from currentUser in onCreate and changed only by this screen's dialogs and focus
	 * handler. It is the payload of every update request, and exitEditor compares its summary with
	 * currentUser's to decide whether to ask before leaving.
	 */
	private User editedUser = new User();// 修改后的信息用于发给后台对比更新改变

	private HeadPickerDialog headDialog;// 头像

	private SexDialog genderDialog;// 性别

	private AgePickerDialog birthdayDialog;// 年龄

	private MaritalStatusDialog maritalStatusDialog;// 婚姻状态

	private WomanTemperamentDialog pointDialog;// 资产

	private ManTemperamentDialog pointAltDialog;// 男性

	private HeightWeightDialog heightWeightDialog;// 身高体重

	private HometownDialog hometownDialog;

	private LinearLayout contentLayout;// 整体LinearLayout

	private LinearLayout finishLayout;// 完成

	private LinearLayout backLayout;// 返回

	private RelativeLayout headLayout;// 头像

	private SimpleDraweeView headImage;// 头像

	private RelativeLayout sexLayout;// 性别

	private TextView sexHintText;// 性别提示文本

	private TextView sexText;// 显示性别文本

	private RelativeLayout nicknameLayout;// 昵称

	private EditText nicknameEdit;// 昵称编辑框

	private TextView nicknameText;// 昵称文本

	private RelativeLayout birthdayLayout;// 年龄

	private TextView birthdayHintText;// 年龄提示文本

	private TextView birthdayText;// 显示年龄文本

	private RelativeLayout signatureLayout;// 个性签名

	private EditText signatureEdit;// 个性签名编辑框

	private TextView signatureText;// 个性签名文本

	private RelativeLayout maritalStatusLayout;// 婚姻状态

	private TextView maritalStatusHintText;// 婚姻状态提示文本

	private TextView maritalStatusText;// 显示婚姻状态

	private RelativeLayout pointLayout;// 资产

	private TextView pointHintText;// 资产提示文本

	private TextView pointText;// 显示资产

	private RelativeLayout heightWeightLayout;// 身高体重

	private TextView heightWeightHintText;// 身高体重提示文本

	private TextView heightText;// 显示身高

	private TextView weightText;// 显示体重

	private RelativeLayout occupationLayout;// 职业

	private EditText occupationEdit;// 职业编辑框

	private TextView occupationText;// 职业文本

	public static RelativeLayout hometownLayout; // 我的家乡

	private TextView hometownHintText;

	private TextView hometownText;

	private RelativeLayout interestLayout;// 兴趣爱好

	private EditText interestEdit;// 兴趣爱好编辑框

	private TextView interestText;// 兴趣爱好文本

	private RelativeLayout oftenLayout;// 座右铭

	private EditText oftenEdit;// 座右铭编辑框

	private TextView oftenText;// 座右铭文本

	private View nicknameLine;// 昵称ViewLine

	private View signatureLine;// 签名ViewLine

	private View interestLine;// 兴趣爱好ViewLine

	private View oftenLine;// 座右铭ViewLine

	private View occupationLine;// 职业ViewLine

	private String avatarPath;

	/**
	 * Set from the reply to request 121 and handed to AgePickerDialog; it stays null until that
	 * reply arrives.
	 */
	private String birthdayValue; // 传给AgePickerDialog设置

	/**
	 * Kept in sync with the height shown on screen so the height/weight dialog can be prefilled;
	 * null until a value is known.
	 */
	private Double heightValue; // 传给heightWeightDialog设置

	private Double weightValue; // 传给heightWeightDialog设置

	/**
	 * Source image for cropPhoto: the camera output file from openCamera, or the file picked in
	 * the photo selector.
	 */
	private Uri photoUri;
	/**
	 * Destination file of the latest crop; cropPhoto makes a new timestamped file each time, and
	 * result code 4 uploads it.
	 */
	private File photoFile;

	/**
	 * Set to true once an avatar upload succeeds.
	 */
	private Boolean avatarChanged = false;// 是否又重新上传头像

	/**
	 * Pattern comes from the string table; used only to prefill the height and weight inputs.
	 */
	private Format heightFormat = new DecimalFormat(StringLookup.get(""));

	/**
	 * Activity to open after a successful request 111; when null, HomeActivity is opened instead.
	 */
	private Class targetClass;

	/**
	 * Set by updateCurrentUser when the returned nickname differs from the stored one; case 112
	 * reads it to decide whether to refresh the RongIM user cache.
	 */
	private boolean needImRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout is set, request 121 is sent, views are bound by
		// updateDateState, the sex row's click handler is then cleared, editedUser is seeded, and
		// finally each row is filled from currentUser.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_personaldetail_editor);
		// The reply arrives in onRequestResult case 121 and fills birthdayValue for the age
		// picker.
		ServerRequests.buildLoadRequest().send(getRequestContext(), 121);
		// Must run before any view field below is used; every one of them is null until this binds
		// it.
		updateDateState();
		targetClass = (Class) getIntent().getSerializableExtra(StringLookup.get(""));

		// 性别
		sexLayout.setOnClickListener(null);

		// Seeds editedUser with the current values of every field this screen edits. An untouched
		// field is then sent back unchanged, and exitEditor sees no difference when nothing was
		// edited.
		editedUser.setStatus(MyApplication.currentUser.getStatus());

		editedUser.setProvince(MyApplication.currentUser.getProvince());

		editedUser.setPhoto(MyApplication.currentUser.getPhoto());

		editedUser.setAvatar(MyApplication.currentUser.getAvatar());

		editedUser.setPopularity(MyApplication.currentUser.getPopularity());

		editedUser.setOnlineStatus(MyApplication.currentUser.getOnlineStatus());

		editedUser.setCredit(MyApplication.currentUser.getCredit());

		editedUser.setRating(MyApplication.currentUser.getRating());

		editedUser.setIntroduction(MyApplication.currentUser.getIntroduction());

		editedUser.setHobby(MyApplication.currentUser.getHobby());

		editedUser.setLifestyle(MyApplication.currentUser.getLifestyle());

		editedUser.setDream(MyApplication.currentUser.getDream());

		editedUser.setMotto(MyApplication.currentUser.getMotto());

		// 头像
		headImage.setImageURI(Uri.parse(CommonUtils
				.ensureScheme(MyApplication.currentUser.getSchool())));

		// The sex row always shows its value text. Status 0 and 1 each get a label, and any other
		// status leaves the text empty, which the finish button treats as missing.
		sexHintText.setVisibility(View.GONE);
		sexText.setVisibility(View.VISIBLE);
		if (MyApplication.currentUser.getStatus() == 0) {
			sexText.setText(StringLookup.get(""));
		} else if (MyApplication.currentUser.getStatus() == 1) {
			sexText.setText(StringLookup.get(""));
		}

		// 昵称
		nicknameText.setVisibility(View.VISIBLE);
		nicknameEdit.setVisibility(View.GONE);
		// The nickname is held in the user's province property, both here and in the focus handler
		// and the update payload.
		nicknameText.setText(MyApplication.currentUser.getProvince());

		// 生日
		if (MyApplication.currentUser.getPhoto() != null
				&& !"".equals(MyApplication.currentUser.getPhoto())) {
			// The birthday lives in the photo property; the hint stays visible only when it is
			// null or empty.
			birthdayHintText.setVisibility(View.GONE);
			birthdayText.setVisibility(View.VISIBLE);
			birthdayText.setText(MyApplication.currentUser.getPhoto());
		}

		// 签名
		if (MyApplication.currentUser.getAvatar() != null
				&& !"".equals(MyApplication.currentUser.getAvatar())) {
			// The EditText is hidden only when a signature exists. Otherwise the empty input stays
			// visible for typing, and the same applies to occupation, interest and motto.
			signatureEdit.setVisibility(View.GONE);
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(MyApplication.currentUser.getAvatar());
		}

		// 身高体重
		if (MyApplication.currentUser.getCredit() != null
				&& MyApplication.currentUser.getRating() != null) {
			// Both height (credit) and weight (rating) must be present before either is shown.
			// Each is wrapped in a looked-up prefix and suffix, and both are copied to the fields
			// that prefill the dialog.
			heightText.setVisibility(View.VISIBLE);
			heightWeightHintText.setVisibility(View.GONE);
			heightText.setText(StringLookup.get("") + MyApplication.currentUser.getCredit()
					+ StringLookup.get(""));
			weightText.setText(StringLookup.get("") + MyApplication.currentUser.getRating()
					+ StringLookup.get(""));
			heightValue = MyApplication.currentUser.getCredit();
			weightValue = MyApplication.currentUser.getRating();
		}

		// 职业
		if (MyApplication.currentUser.getIntroduction() != null
				&& !"".equals(MyApplication.currentUser.getIntroduction())) {
			// Occupation is stored in the introduction property.
			occupationEdit.setVisibility(View.GONE);
			occupationText.setVisibility(View.VISIBLE);
			occupationText.setText(MyApplication.currentUser.getIntroduction());
		}

		// 家乡
		if (MyApplication.currentUser.getHobby() != null
				&& MyApplication.currentUser.getLifestyle() != null
				&& !"".equals(MyApplication.currentUser.getLifestyle())) {
			// Shown only when hobby is non-null and lifestyle is non-empty. The text joins the two
			// with a looked-up separator, matching what the hometown dialog writes.
			hometownHintText.setVisibility(View.VISIBLE);
			hometownHintText.setVisibility(View.GONE);
			hometownText.setText(MyApplication.currentUser.getHobby() + StringLookup.get("")
					+ MyApplication.currentUser.getLifestyle());
		}
		// 兴趣爱好
		if (MyApplication.currentUser.getDream() != null
				&& !"".equals(MyApplication.currentUser.getDream())) {
			interestEdit.setVisibility(View.GONE);
			interestText.setVisibility(View.VISIBLE);
			interestText.setText(MyApplication.currentUser.getDream());
		}
		// 座右铭
		if (MyApplication.currentUser.getMotto() != null
				&& !"".equals(MyApplication.currentUser.getMotto())) {
			oftenEdit.setVisibility(View.GONE);
			oftenText.setVisibility(View.VISIBLE);
			oftenText.setText(MyApplication.currentUser.getMotto());
		}
		// 婚姻状态
		if (MyApplication.currentUser.getOnlineStatus() != null
				&& MyApplication.currentUser.getOnlineStatus() != 0) {
			// Marital status uses the onlineStatus property. Null or 0 keeps the hint.
			maritalStatusHintText.setVisibility(View.GONE);
			maritalStatusText.setVisibility(View.VISIBLE);
			// Values 1 to 5 each map to their own label; any other value leaves the text empty
			// while the hint is hidden.
			switch (MyApplication.currentUser.getOnlineStatus()) {
				case 1:
					maritalStatusText.setText(StringLookup.get(""));
					break;
				case 2:
					maritalStatusText.setText(StringLookup.get(""));
					break;
				case 3:
					maritalStatusText.setText(StringLookup.get(""));
					break;
				case 4:
					maritalStatusText.setText(StringLookup.get(""));
					break;
				case 5:
					maritalStatusText.setText(StringLookup.get(""));
					break;
				default:
					break;
			}
		}

		// 资产
		if (MyApplication.currentUser.getPopularity() != null
				&& MyApplication.currentUser.getPopularity() != 0) {
			// Popularity is used as an index into temperamentLabels, so a non-zero value must be a
			// valid index or this throws ArrayIndexOutOfBoundsException.
			pointHintText.setVisibility(View.GONE);
			pointText.setVisibility(View.VISIBLE);
			pointText.setText(MyApplication.temperamentLabels[MyApplication.currentUser
					.getPopularity()]);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so photoUri and photoFile keep their previous
		// values.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {

			// 如果是直接从相机获取
			case 1:
				// The camera has already written to photoUri, which openCamera set; cropping
				// produces a 720x720 image returned under code 4.
				cropPhoto(720, 720, 4);
				break;
			case 2:
				// This path takes a Bitmap from the result extras rather than a file, writes it as
				// PNG into rootDir and uploads it; a missing bitmap or a write failure ends in the
				// catch and a toast.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable(StringLookup.get(""));
					try {
						File f = new File(MyApplication.rootDir, StringLookup.get(""));
						// Creates the parent directory so the stream can open on first use.
						f.getParentFile().mkdirs();
						FileOutputStream fout = new FileOutputStream(f);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
						// Records the local path before the upload so it is known even if the
						// upload reply fails.
						avatarPath = f.getAbsolutePath();
						showLoading(StringLookup.get(""));
						// The upload reply is handled by onRequestResult case 222, which hides the
						// loading indicator shown just above.
						ServerRequests.buildAvatarUploadRequest(f,
								MyApplication.getCurrentUserId(),
								MyApplication.getCurrentUserKey()).send(
								getRequestContext(),
								222, StringLookup.get(""));
					} catch (Exception e) {
						e.printStackTrace();
						showToast(StringLookup.get(""));
					}
				}
				break;

			// 裁剪完成
			case 4:
				// photoFile was set by the cropPhoto call that started this request; the check
				// guards against a result arriving when no crop was started from this instance.
				if (photoFile != null) {
					avatarPath = photoFile.getAbsolutePath();
					showLoading(StringLookup.get(""));
					ServerRequests.buildAvatarUploadRequest(photoFile,
							MyApplication.getCurrentUserId(),
							MyApplication.getCurrentUserKey()).send(
							getRequestContext(),
							222, StringLookup.get(""));
				}
				break;

			// 如果是从相册选择图片
			case 3:
				// If the selector returns no path, new File(null) throws NullPointerException,
				// which the catch turns into a toast.
				String sourcePhotoPath = data.getStringExtra(StringLookup.get(""));
				try {
					// The chosen picture becomes the crop source, and the crop result then comes
					// back under code 4 like the camera path.
					photoUri = Uri.fromFile(new File(sourcePhotoPath));
					cropPhoto(720, 720, 4);
				} catch (Exception e) {
					showToast(StringLookup.get(""));
				}
				break;

		}

	}

	@Override
	public void onRequestResult(HttpResponse response, int requestCode) {
		// The parsed JSON is read once for BeanParser, while the status and message fields are
		// read through response directly.
		final JSONObject json = response.getJson();
		switch (requestCode) {
			// A status of 0 is success; the toast text depends on whether userDataConfig exists
			// and is enabled.
			case 111:
				dismissProgress();
				if (response.getJson().optInt(StringLookup.get("")) == 0) {
					if (MyApplication.userDataConfig != null
							&& MyApplication.userDataConfig.isEnabled()) {
						showToast(StringLookup.get(""));
					} else {
						showToast(StringLookup.get(""));
					}
					User user = BeanParser.parseUser(json);
					// The parsed user becomes currentUser only when none exists; either way
					// updateCurrentUser merges it below.
					if (MyApplication.currentUser == null) {
						MyApplication.currentUser = user;
					}
					// The id and phone come from saved preferences, not from the reply.
					MyApplication.currentUser.setUserId(MyApplication.getSavedUserId());
					MyApplication.currentUser.setPhone(MyApplication.getSavedPhone());
					MyApplication.currentUser
							.setCity(response.getJson().optString(StringLookup.get("")));
					// Merging happens before saveUserData, so the stored copy includes the reply's
					// fields.
					updateCurrentUser(user);
					MyApplication.saveUserData();
					// After saving, opens targetClass or HomeActivity with clear-top and closes
					// this screen.
					MyApplication.setupRongListeners();

					if (targetClass != null) {
						openActivityClearTop(targetClass);
					} else {
						openActivityClearTop(HomeActivity.class);
					}
					finish();

				} else {
					showToast(response.getString(StringLookup.get("")));
				}
				break;

			// 完成修改按钮
			case 112:
				// Reply to the profile update sent by the finish button or the save prompt.
				dismissProgress();
				if (response.getJson().optInt(StringLookup.get("")) == 0) {
					if (MyApplication.userDataConfig != null
							&& MyApplication.userDataConfig.isEnabled()) {
						showToast(StringLookup.get(""));
					} else {
						showToast(StringLookup.get(""));
					}
					// updateCurrentUser runs first because it is what sets needImRefresh when the
					// nickname changed.
					updateCurrentUser(BeanParser.parseUser(json));
					MyApplication.currentUser
							.setCity(response.getJson().optString(StringLookup.get("")));
					MyApplication.saveUserData();
					if (needImRefresh) {
						// Pushes the new nickname and the stored avatar URL (school) into RongIM's
						// cache and refreshes ChannelInfo, so chat screens show the new name.
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(""
										+ MyApplication.currentUser.getUserId().longValue(),
										MyApplication.currentUser.getProvince(),
										Uri.parse(MyApplication.currentUser.getSchool())));
						ChannelInfo.refresh();
					}
					// The screen closes only on success; on failure the message is shown and the
					// edits stay on screen.
					finish(); // 完成修改，退出界面
				} else {
					showToast(response.getString(StringLookup.get("")));
				}
				break;
			case 121:
				// Stores the value from the 121 reply for later use as the age picker's first
				// argument; nothing else reads it.
				birthdayValue = response.getJson().optString(StringLookup.get(""));
				Logger.log(StringLookup.get(""), birthdayValue);
				break;

			// 上传头像
			case 222:
				dismissProgress();
				if (response.getJson().optInt(StringLookup.get("")) == 0) {
					// On success the returned URL is written to both the school and wechat
					// properties and to preferences, then saved.
					avatarChanged = true;
					String url = response.getJson().optString(StringLookup.get(""));
					PrefUtils.saveString(StringLookup.get(""), url);
					MyApplication.currentUser.setSchool(url);
					MyApplication.currentUser.setWechat(url);
					String city = response.getJson().optString(StringLookup.get(""));
					if (city != null) {
						MyApplication.currentUser.setCity(city);
					}
					MyApplication.saveUserData();
					PrefUtils.saveString(StringLookup.get(""), url);
					if (MyApplication.userDataConfig != null
							&& MyApplication.userDataConfig.isEnabled()) {
						showToast(StringLookup.get(""));
					} else {
						showToast(StringLookup.get(""));
					}
					// 头像
					headImage.setImageURI(Uri.parse(CommonUtils
							.ensureScheme(url)));
					// Refreshes RongIM's cache with the new avatar URL so other views pick it up
					// without waiting for a profile update.
					RongIM.getInstance().refreshUserInfoCache(
							new UserInfo(""
									+ MyApplication.currentUser.getUserId().longValue(),
									MyApplication.currentUser.getProvince(),
									Uri.parse(url)));
					ChannelInfo.refresh();
				} else {
					showToast(response.getString(StringLookup.get("")));
				}
				break;

		}

	}

	private void openCamera() {
		// Launches the camera with a timestamped output file in rootDir, so each shot gets a new
		// name. The result returns with code 1, and case 1 crops photoUri.
		Intent intent = new Intent(StringLookup.get(""));
		photoUri = Uri.fromFile(new File(MyApplication.rootDir,
				StringLookup.get("")
						+ String.valueOf(System.currentTimeMillis()) + StringLookup.get("")));
		intent.putExtra(StringLookup.get(""), photoUri);
		// With no app to handle the intent, ActivityNotFoundException is only logged and nothing
		// is shown.
		try {
			intent.putExtra(StringLookup.get(""), true);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The selector's chosen path comes back as a string extra under result code 3.
	 */
	private void openPhotoSelector() {
		Intent intent = new Intent(PersonalDetailsEditorActivity.this, PhotoSelectorActivity.class);
		intent.putExtra(StringLookup.get(""), false);
		startActivityForResult(intent, 3);
	}

	private void cropPhoto(int outputX, int outputY, int requestCode) {
		// Each crop writes to a new timestamped file, so a crop never overwrites the file being
		// cropped.
		photoFile = new File(MyApplication.rootDir,
				StringLookup.get("")
						+ String.valueOf(System.currentTimeMillis()) + StringLookup.get(""));
		Uri photoFileUri = Uri.fromFile(photoFile);

		Intent intent = new Intent(StringLookup.get(""));
		intent.setDataAndType(photoUri, StringLookup.get(""));
		intent.putExtra(StringLookup.get(""), StringLookup.get(""));

		// Checks that some installed activity can handle the crop intent before starting it; if
		// none can, a toast is shown and no result will arrive.
		List<ResolveInfo> listCrop = getPackageManager()
				.queryIntentActivities(intent, 0);

		if (listCrop.size() == 0) {
			Toast.makeText(this, StringLookup.get(""), Toast.LENGTH_SHORT).show();
		} else {
			// The extras, keyed by looked-up strings, carry two fixed values of 1, the requested
			// output width and height, two true flags, the destination URI, a false flag and JPEG
			// as the format name.
			intent.putExtra(StringLookup.get(""), 1);
			intent.putExtra(StringLookup.get(""), 1);
			intent.putExtra(StringLookup.get(""), outputX);
			intent.putExtra(StringLookup.get(""), outputY);
			intent.putExtra(StringLookup.get(""), true);
			intent.putExtra(StringLookup.get(""), true);
			intent.putExtra(StringLookup.get(""), photoFileUri);
			intent.putExtra(StringLookup.get(""), false);
			intent.putExtra(StringLookup.get(""),
					Bitmap.CompressFormat.JPEG.toString());
			// The result comes back through onActivityResult with the requestCode passed in, which
			// is 4 from both callers.
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Binds every view to its field and attaches the shared clickListener to rows and
	 * focusListener to the inline EditTexts and the back button; onCreate must call it before
	 * touching any view.
	 */
	void updateDateState() {
		// viewline
		nicknameLine = (View) findViewById(R.id.personaldetail_editor_nickname_view);
		signatureLine = (View) findViewById(R.id.personaldetail_editor_signature_view);
		interestLine = (View) findViewById(R.id.personaldetail_editor_interest_view);
		oftenLine = (View) findViewById(R.id.personaldetail_editor_often_view);
		occupationLine = (View) findViewById(R.id.personaldetail_editor_occupation_view);

		// 返回（聚焦）
		backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
		// Clicking back routes to exitEditor, the same path as the hardware back key.
		backLayout.setOnFocusChangeListener(focusListener);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitEditor();// 退出编辑
			}
		});

		// 整体
		contentLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
		// The content layout is clickable so tapping empty space runs clickListener, which takes
		// focus away from any open input.
		contentLayout.setOnClickListener(clickListener);
		// 完成
		finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
		finishLayout.setOnClickListener(clickListener);

		// 头像
		headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
		headLayout.setOnClickListener(clickListener);
		headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);

		// 性别
		sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
		sexLayout.setOnClickListener(clickListener);
		sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
		sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);

		// 昵称
		nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
		nicknameLayout.setOnClickListener(clickListener);
		nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
		nicknameEdit.setOnFocusChangeListener(focusListener);
		nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);

		// 生日
		birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
		birthdayLayout.setOnClickListener(clickListener);
		birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
		birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);

		// 个性签名
		signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
		signatureLayout.setOnClickListener(clickListener);
		signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
		signatureEdit.setOnFocusChangeListener(focusListener);
		signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);

		// 婚姻状态
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
		maritalStatusLayout.setOnClickListener(clickListener);
		maritalStatusHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
		maritalStatusText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);

		// 资产
		pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
		pointLayout.setOnClickListener(clickListener);
		pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
		pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);

		// 身高体重
		heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
		heightWeightLayout.setOnClickListener(clickListener);
		heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
		heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
		weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);

		// 职业
		occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
		occupationLayout.setOnClickListener(clickListener);
		occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
		occupationEdit.setOnFocusChangeListener(focusListener);
		occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

		// 我的家乡
		hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
		hometownLayout.setOnClickListener(clickListener);
		hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
		hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

		// 兴趣爱好
		interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
		interestLayout.setOnClickListener(clickListener);
		interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
		interestEdit.setOnFocusChangeListener(focusListener);
		interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

		// 座右铭
		oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
		oftenLayout.setOnClickListener(clickListener);
		oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
		oftenEdit.setOnFocusChangeListener(focusListener);
		oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);

	}

	/**
	 * 事件监听器 点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		// Every click first moves focus to contentLayout. The EditText that had focus then loses
		// it, and focusListener commits its text to editedUser before the finish branch below
		// reads the row texts.
		@Override
		public void onClick(View v) {

			// 点击整体获取焦点
			contentLayout.setFocusable(true);
			contentLayout.setFocusableInTouchMode(true);
			contentLayout.requestFocus();

			switch (v.getId()) {

				// 完成
				case R.id.personaldetail_editor_finish_ll:
					// Hides the keyboard using oftenEdit's window token, which is the window every
					// input here shares. Any failure is ignored so validation still runs.
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(StringLookup.get(""));
						imm.hideSoftInputFromWindow(
								oftenEdit.getWindowToken(), 0);
					} catch (Exception e) {
					}
					// Sex and nickname are required and are checked through their displayed text.
					// When both are empty, both rows get the error background. When one is empty,
					// sex is reported first, and the nickname is flagged only when sex is present.
					if (sexText.getText().toString().equals("")
							&& nicknameText.getText().toString().equals("")) {
						Toast.makeText(PersonalDetailsEditorActivity.this,
								StringLookup.get(""), Toast.LENGTH_LONG)
								.show();
						sexLayout
								.setBackgroundResource(R.drawable.interface_error_bg);
						nicknameLayout
								.setBackgroundResource(R.drawable.interface_error_bg);
						return;
					} else if (nicknameText.getText().toString().equals("")
							|| sexText.getText().toString().equals("")) {
						if (sexText.getText().toString().equals("")) {
							Toast.makeText(PersonalDetailsEditorActivity.this,
									StringLookup.get(""), Toast.LENGTH_LONG).show();
							sexLayout
									.setBackgroundResource(R.drawable.interface_error_bg);
							return;
						}
						Toast.makeText(PersonalDetailsEditorActivity.this,
								StringLookup.get(""), Toast.LENGTH_LONG).show();
						nicknameLayout
								.setBackgroundResource(R.drawable.interface_error_bg);
						return;
					} else if (!(nicknameText.getText().toString().equals("") || sexText
							.getText().toString().equals(""))) {
						// Reached only when both texts are non-empty, so the else-if guard is
						// always true here.
						showLoadingWithTitle(StringLookup.get(""), "");
						// A popularity of 0 is sent as null, and the save prompt does the same.
						if (editedUser.getPopularity() != null &&
								editedUser.getPopularity() == 0) {
							editedUser.setPopularity(null);
						}
						ServerRequests.buildUserUpdateRequest(
								MyApplication.getCurrentUserId(),
								MyApplication.getCurrentUserKey(), editedUser)
								.send(getRequestContext(),
										112);
					}
					break;

				// 头像
				case R.id.personaldetail_editor_head_rl:
					// A new dialog is built on each click; its selection value chooses between the
					// camera and the photo selector.
					headDialog = new HeadPickerDialog(
							PersonalDetailsEditorActivity.this,
							R.style.Dialog);
					headDialog
							.setOnSelectedListener(new HeadPickerDialog.OnHeadActionListener() {
								@Override
								public void onSelected(String value) {
									if (TextUtils.equals(value, StringLookup.get(""))) {
										openCamera();
									} else if (TextUtils.equals(value, StringLookup.get(""))) {
										openPhotoSelector();
									}
								}
							});
					if (!headDialog.isShowing()) {
						headDialog.show();
					}
					break;

				// 性别
				case R.id.personaldetail_editor_sex_rl:
					// 点击不同性别时，清空资产数据和提示
					if (!pointHintText.getText().toString().equals("") || editedUser.getPopularity() != null) {
						// Points labels depend on sex, so the chosen points are cleared before the
						// sex dialog opens.
						pointHintText.setVisibility(View.VISIBLE);
						pointHintText.setText("");
						pointText.setText("");
						editedUser.setPopularity(null);
					}
					sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
					genderDialog = new SexDialog(
							PersonalDetailsEditorActivity.this,
							R.style.Dialog);
					genderDialog.setListener(new SexDialog.OnSexSelectedListener() {

								@Override
								public void onSelected(String gender) {
									sexHintText.setVisibility(View.GONE);
									sexText.setText(gender);
									// A match with the looked-up label sets status 1, and any
									// other choice sets 0, matching the two labels onCreate
									// displays.
									if (gender.equals(StringLookup.get(""))) {
										editedUser.setStatus(Integer.valueOf(1));
									} else {
										editedUser.setStatus(Integer.valueOf(0));
									}
								}
							});
					if (!genderDialog.isShowing()) {
						genderDialog.show();
					}
					break;

				// 修改昵称
				case R.id.personaldetail_editor_nickname_rl:
					// Swaps the row's text for its EditText, copies the current text in, focuses
					// it and opens the keyboard; leaving the field is handled by focusListener.
					nicknameEdit.setVisibility(View.VISIBLE);
					nicknameText.setVisibility(View.GONE);
					nicknameEdit.setText(nicknameText.getText().toString());
					nicknameEdit.setFocusable(true);
					nicknameEdit.setFocusableInTouchMode(true);
					nicknameEdit.requestFocus();
					showKeyboard(nicknameEdit);
					break;

				// 生日
				case R.id.personaldetail_editor_birthday_rl:
					// 传给AgePickerDialog设置默认年龄
					String birthday;
					// When no birthday is stored, a default string from the string table is passed
					// to the picker as its starting value.
					if (MyApplication.currentUser.getPhoto() == null
							|| "".equals(MyApplication.currentUser.getPhoto())) {
						birthday = StringLookup.get("");
					} else {
						birthday = MyApplication.currentUser.getPhoto();
					}
					// birthdayValue is null if the reply to request 121 has not arrived yet.
					birthdayDialog = new AgePickerDialog(
							PersonalDetailsEditorActivity.this,
							R.style.Dialog,
							birthdayValue,
							birthday);

					birthdayDialog
							.setOnBirthdayListener(new AgePickerDialog.AgeSelectListener() {

								@Override
								public void onSelected(StringBuffer buffer) {
									birthdayHintText.setVisibility(View.GONE);
									birthdayText.setText(buffer);
									// The picked buffer is stored as a String in the photo
									// property, where the birthday is kept.
									editedUser.setPhoto(buffer + "");
								}
							});
					if (!birthdayDialog.isShowing()) {
						birthdayDialog.show();
					}

					break;

				// 修改个性签名
				case R.id.personaldetail_editor_signature_rl:
					signatureEdit.setVisibility(View.VISIBLE);
					signatureText.setVisibility(View.GONE);
					signatureEdit.setText(signatureText.getText().toString());
					signatureEdit.setFocusable(true);
					signatureEdit.setFocusableInTouchMode(true);
					signatureEdit.requestFocus();
					showKeyboard(signatureEdit);
					break;

				// 婚姻状态
				case R.id.personaldetail_editor_maritalstatus_rl:
					maritalStatusDialog = new MaritalStatusDialog(
							PersonalDetailsEditorActivity.this,
							R.style.Dialog);
					maritalStatusDialog
							.setListener(new MaritalStatusDialog.OnMaritalStatusSelectedListener() {

					@Override
					public void onSelected(String maritalStatus,
												int afiltering) {
						maritalStatusHintText.setVisibility(View.GONE);
						maritalStatusText.setText(maritalStatus);
						// The dialog's afiltering number is stored as onlineStatus, the same
						// property onCreate maps to labels 1 to 5.
						editedUser.setOnlineStatus(afiltering);
					}
				});
					if (!maritalStatusDialog.isShowing()) {
						maritalStatusDialog.show();
					}

					break;

				// 资产
				case R.id.personaldetail_editor_piont_rl:
					// The dialog is chosen by comparing the sex text with two looked-up labels.
					// When sex matches neither, such as when it is empty, a toast is shown
					// instead.
					if (sexText.getText().toString()
							.equals(StringLookup.get(""))) {
						pointDialog = new WomanTemperamentDialog(
								PersonalDetailsEditorActivity.this,
								R.style.Dialog);
						pointDialog
								.setListener(new WomanTemperamentDialog.OnTemperamentSelectedListener() {

									@Override
									public void onSelected(
											String temperament,
											Integer point) {
										pointHintText
												.setVisibility(View.GONE);
										pointText.setText(temperament);
										editedUser
												.setPopularity(point);
									}
								});
						if (!pointDialog.isShowing()) {
							pointDialog.show();
						}

					} else if (sexText.getText().toString().equals(StringLookup.get(""))) {
						// The ManTemperamentDialog branch writes popularity in the same way as the
						// WomanTemperamentDialog branch.
						pointAltDialog = new ManTemperamentDialog(
								PersonalDetailsEditorActivity.this,
								R.style.Dialog);
						pointAltDialog
								.setListener(new ManTemperamentDialog.OnTemperamentSelectedListener() {
									@Override
									public void onSelected(String temperament,
																Integer point) {
										pointHintText
												.setVisibility(View.GONE);
										pointText.setText(temperament);
										editedUser
												.setPopularity(point);
									}
								});
						if (!pointAltDialog.isShowing()) {
							pointAltDialog.show();
						}
					} else {
						Toast.makeText(PersonalDetailsEditorActivity.this,
								StringLookup.get(""), Toast.LENGTH_LONG).show();
					}
					break;

				// 修改身高体重
				case R.id.personaldetail_editor_heightweight_rl:
					// Prefills both inputs only when both values are known, formatted with
					// heightFormat.
					heightWeightDialog = new HeightWeightDialog(
							PersonalDetailsEditorActivity.this,
							R.style.Dialog);
					if (heightValue != null && weightValue != null) {
						heightWeightDialog.heightEdit.setText(heightFormat.format(heightValue));
						heightWeightDialog.weightEdit.setText(heightFormat.format(weightValue));
					}
					heightWeightDialog
							.setOnConfirmListener(new HeightWeightDialog.OnHeightWeightSetListener() {

								@Override
								public void onConfirmed(String height, String weight) {
									// Both inputs must be non-empty, or the confirm is ignored.
									// Double.valueOf throws NumberFormatException on non-numeric
									// text. For example, "172.5" and "60" give heightValue 172.5
									// and weightValue 60.0, and the rows show the looked-up prefix
									// and suffix around "172.5" and "60.0".
									if (!"".equals(height) && !"".equals(weight)) {
										heightWeightHintText.setVisibility(View.GONE);
										// 将身高体重保存
										heightValue = Double.valueOf(height);
										weightValue = Double.valueOf(weight);
										heightText.setText(StringLookup.get("")
												+ String.valueOf(heightValue) + StringLookup.get(""));
										editedUser.setCredit(Double
												.valueOf(height));
										weightText.setText(StringLookup.get("")
												+ String.valueOf(weightValue) + StringLookup.get(""));
										editedUser.setRating(Double
												.valueOf(weight));
									}
								}
							});
					if (!heightWeightDialog.isShowing()) {
						heightWeightDialog.show();
					}

					break;

				// 职业
				case R.id.personaldetail_editor_occupation_rl:
					occupationEdit.setVisibility(View.VISIBLE);
					occupationText.setVisibility(View.GONE);
					occupationEdit.setText(occupationText.getText().toString());
					occupationEdit.setFocusable(true);
					occupationEdit.setFocusableInTouchMode(true);
					occupationEdit.requestFocus();
					showKeyboard(occupationEdit);
					break;

				// 我的家乡
				case R.id.personaldetail_editor_hometown_rl:
					// The hometown dialog is built and shown at once only on the first click.
					// Later clicks reuse the same instance and its listener.
					if (hometownDialog == null) {
						hometownDialog = new HometownDialog(
								PersonalDetailsEditorActivity.this,
								R.style.Dialog);
						hometownDialog.setListener(new HometownDialog.OnHometownSelectedListener() {
							@Override
							public void onSelected(String hometown, String lifeStyle) {
								hometownHintText.setVisibility(View.GONE);
								hometownText.setText(hometown + StringLookup.get("")
										+ lifeStyle);
								editedUser.setHobby(hometown);
								editedUser.setLifestyle(lifeStyle);
							}
						});
						hometownDialog.show();
					} else {
						// Reopening waits 500 ms, and the isShowing check stops a second show if
						// the dialog is already up.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!hometownDialog.isShowing()) {
									hometownDialog.show();
								}
							}
						}, 500);
					}

					break;

				// 修改兴趣爱好
				case R.id.personaldetail_editor_interest_rl:
					// Interest uses the same inline-edit swap as nickname, and its text is
					// committed by focusListener into the dream property.
					interestEdit.setVisibility(View.VISIBLE);
					interestText.setVisibility(View.GONE);
					interestEdit.setText(interestText.getText().toString());
					interestEdit.setFocusable(true);
					interestEdit.setFocusableInTouchMode(true);
					interestEdit.requestFocus();
					showKeyboard(interestEdit);
					break;

				// 修改座右铭
				case R.id.personaldetail_editor_often_rl:
					// Motto is edited inline in the same way and committed into the motto property
					// on focus loss.
					oftenEdit.setVisibility(View.VISIBLE);
					oftenText.setVisibility(View.GONE);
					oftenEdit.setText(oftenText.getText().toString());
					oftenEdit.setFocusable(true);
					oftenEdit.setFocusableInTouchMode(true);
					oftenEdit.requestFocus();
					showKeyboard(oftenEdit);
					break;

			}

		}

	};

	/**
	 * 事件监听器 焦点事件
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		// On focus gain the field's underline takes subject_color. On loss the text is copied to
		// the row's TextView and to editedUser, and the underline returns to newbar. The EditText
		// stays visible when its text is empty, so a cleared field remains open for input.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			switch (v.getId()) {

				// 昵称
				case R.id.personaldetail_editor_nickname_edt:
					if (hasFocus) {
						nicknameLine.setBackgroundColor(getResources().getColor(
								R.color.subject_color));
					} else {
						// Only the nickname is trimmed and passed through CommonUtils.cleanText
						// before being shown and stored in province. The other fields are stored
						// as typed.
						String nickName = nicknameEdit.getText().toString()
								.trim();
						nicknameText.setText(CommonUtils.cleanText(nickName));
						editedUser.setProvince(CommonUtils.cleanText(nickName));
						if (!"".equals(nicknameEdit.getText().toString())) {
							nicknameEdit.setVisibility(View.GONE);
							nicknameText.setVisibility(View.VISIBLE);
						}
						nicknameLine.setBackgroundColor(getResources().getColor(
								R.color.newbar));
					}
					break;

				// 签名
				case R.id.personaldetail_editor_signature_edt:
					if (hasFocus) {
						signatureLine.setBackgroundColor(getResources().getColor(
								R.color.subject_color));
					} else {
						// The signature is stored in the avatar property of editedUser.
						signatureText.setText(signatureEdit.getText()
								.toString());
						editedUser.setAvatar(signatureEdit.getText()
								.toString());
						if (!"".equals(signatureEdit.getText().toString())) {
							signatureEdit.setVisibility(View.GONE);
							signatureText.setVisibility(View.VISIBLE);
						}
						signatureLine.setBackgroundColor(getResources().getColor(
								R.color.newbar));
					}

					break;

				// 兴趣爱好
				case R.id.personaldetail_editor_interest_edt:
					if (hasFocus) {
						interestLine.setBackgroundColor(getResources().getColor(
								R.color.subject_color));
					} else {
						interestText.setText(interestEdit.getText()
								.toString());
						editedUser.setDream(interestEdit.getText()
								.toString());
						if (!"".equals(interestEdit.getText().toString())) {
							interestEdit.setVisibility(View.GONE);
							interestText.setVisibility(View.VISIBLE);
						}
						interestLine.setBackgroundColor(getResources().getColor(
								R.color.newbar));
					}
					break;

				// 座右铭
				case R.id.personaldetail_editor_often_edt:
					if (hasFocus) {
						oftenLine.setBackgroundColor(getResources().getColor(
								R.color.subject_color));
					} else {
						oftenText.setText(oftenEdit.getText().toString());
						editedUser.setMotto(oftenEdit.getText().toString());
						if (!"".equals(oftenEdit.getText().toString())) {
							oftenEdit.setVisibility(View.GONE);
							oftenText.setVisibility(View.VISIBLE);
						}
						oftenLine.setBackgroundColor(getResources().getColor(
								R.color.newbar));
					}
					break;

				// 我的职业
				case R.id.personaldetail_editor_occupation_edt:
					if (hasFocus) {
						occupationLine.setBackgroundColor(getResources().getColor(
								R.color.subject_color));
					} else {
						occupationText.setText(occupationEdit.getText()
								.toString());
						// The occupation is stored in the introduction property.
						editedUser.setIntroduction(occupationEdit.getText()
								.toString());
						if (!"".equals(occupationEdit.getText().toString())) {
							occupationEdit.setVisibility(View.GONE);
							occupationText.setVisibility(View.VISIBLE);
						}
						occupationLine.setBackgroundColor(getResources().getColor(
								R.color.newbar));
					}
					break;

			}

		}

	};

	/**
	 * Called right after requestFocus so the keyboard opens on the field that just took focus.
	 */
	void showKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(StringLookup.get(""));
		imm.showSoftInput(v, 0);
	}

	// 手机按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs exitEditor, which either finishes or shows the save prompt. The method returns
		// false for every key without calling super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitEditor();// 退出编辑
				break;

			default:
				break;
		}
		return false;
	}

	/**
	 * Hides the keyboard and moves focus to contentLayout first, so focusListener commits any open
	 * field into editedUser before the comparison below.
	 */
	void exitEditor() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(StringLookup.get(""));
			imm.hideSoftInputFromWindow(
					oftenEdit.getWindowToken(), 0);
		} catch (Exception e) {
		}
		// 点击backLayout,contentLayout获取焦点，以取消输入框的焦点
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.requestFocus();
		// Any difference in summarize() output asks before leaving. When the summaries match, the
		// nickname in province is compared on its own, and only a non-empty changed nickname
		// prompts.
		if (!editedUser.summarize().equals(MyApplication.currentUser.summarize())) {
			showSaveConfirmDialog();
		} else if (editedUser.getProvince() != null && !editedUser.getProvince().equals("")) {
			if (!TextUtils.equals(editedUser.getProvince(), MyApplication.currentUser.getProvince())) {
				showSaveConfirmDialog();
			} else {
				finish();
			}
		} else {
			finish();
		}


	}

	/**
	 * Confirming sends the update as request 112, and the screen finishes only if it succeeds. The
	 * negative button dismisses the dialog and finishes without saving.
	 */
	void showSaveConfirmDialog() {
		final ActionDialog actionDialog = new ActionDialog(
				PersonalDetailsEditorActivity.this,
				R.style.Dialog);
		actionDialog.setMessage(StringLookup.get(""));
		actionDialog.negativeButton.setText(StringLookup.get(""));
		actionDialog.positiveButton.setText(StringLookup.get(""));
		actionDialog.setListener(new ActionDialog.OnActionListener() {

			@Override
			public void onConfirm() {
				// Clears a popularity of 0 to null, as the finish button does.
				showLoadingWithTitle(StringLookup.get(""), "");
				if (editedUser.getPopularity() != null &&
						editedUser.getPopularity() == 0) {
					editedUser.setPopularity(null);
				}
				ServerRequests.buildUserUpdateRequest(
						MyApplication.getCurrentUserId(),
						MyApplication.getCurrentUserKey(), editedUser)
						.send(getRequestContext(),
								112);
			}
		});
		actionDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionDialog.dismiss();
				finish();
			}
		});
		actionDialog.show();
	}

	/**
	 * Merges a parsed user into MyApplication.currentUser and does nothing when user is null;
	 * currentUser must already be non-null.
	 */
	void updateCurrentUser(User user) {

		// Compared before merging, so a reply that changes the nickname marks the RongIM cache for
		// refresh in case 112.
		if (user != null && !TextUtils.equals(MyApplication.currentUser.getProvince(),
				user.getProvince())) {
			needImRefresh = true;
		}

		if (user != null) {

			// Most string fields are copied only when non-empty, so a reply that leaves one out
			// keeps the stored value instead of erasing it.
			if (!TextUtils.isEmpty(user.getProvince())) {
				MyApplication.currentUser.setProvince(user.getProvince());
			}

			if (!TextUtils.isEmpty(user.getPhoto())) {
				MyApplication.currentUser.setPhoto(user.getPhoto());
			}

			if (!TextUtils.isEmpty(user.getAvatar())) {
				MyApplication.currentUser.setAvatar(user.getAvatar());
			}
			if (!TextUtils.isEmpty(user.getOnlineStatus() + "")) {
				MyApplication.currentUser.setOnlineStatus(user
						.getOnlineStatus());
			}

			if (!TextUtils.isEmpty(user.getPopularity() + "")) {
				MyApplication.currentUser.setPopularity(user.getPopularity());
			}

			if (user.getCredit() != null
					&& user.getCredit() != Double.NaN) {
				MyApplication.currentUser.setCredit(user.getCredit());
			}
			if (user.getRating() != null
					&& user.getRating() != Double.NaN) {
				MyApplication.currentUser.setRating(user.getRating());
			}

			if (!TextUtils.isEmpty(user.getDream())) {
				MyApplication.currentUser.setDream(user.getDream());
			}
			if (!TextUtils.isEmpty(user.getMotto())) {
				MyApplication.currentUser.setMotto(user.getMotto());
			}

			if (!TextUtils.isEmpty(user.getIntroduction())) {
				MyApplication.currentUser
						.setIntroduction(user.getIntroduction());
			}

			if (!TextUtils.isEmpty(user.getLifestyle())) {
				MyApplication.currentUser.setLifestyle(user.getLifestyle());
			}

			if (!TextUtils.isEmpty(user.getHobby())) {
				MyApplication.currentUser.setHobby(user.getHobby());
			}

			if (user.getLongitude() != null
					&& user.getLongitude() != Double.NaN) {
				MyApplication.currentUser.setLongitude(user.getLongitude());
			}
			if (user.getLatitude() != null
					&& user.getLatitude() != Double.NaN) {
				MyApplication.currentUser.setLatitude(user.getLatitude());
			}
			if (!TextUtils.isEmpty(user.getSchool())) {
				MyApplication.currentUser.setSchool(user.getSchool());
			}
			if (!TextUtils.isEmpty(user.getWechat())) {
				MyApplication.currentUser.setWechat(user.getWechat());
			}
			// Height, coins and verify status are copied whenever they are non-null.
			if (user.getHeight() != null) {
				MyApplication.currentUser.setHeight(user.getHeight());
			}
			if (user.getCoins() != null) {
				MyApplication.currentUser.setCoins(user.getCoins());
			}
			if (user.getVerifyStatus() != null) {
				MyApplication.currentUser.setVerifyStatus(user
						.getVerifyStatus());
			}
		}
	}

	// 屏蔽确认键和回车键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// DPAD_CENTER and ENTER are consumed for both press and release, so they never reach the
		// focused view; Enter cannot add line breaks to the inline inputs.
		boolean handled;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				handled = true;
				break;
			default:
				handled = super.dispatchKeyEvent(event);
				break;
		}
		return handled;
	}

}
