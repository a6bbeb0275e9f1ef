/*
 * Shows one user's videos in a grid inside the list header and that user's photos in a
 * pull-to-refresh list below it. When the viewer is that user, both lists first come from a local
 * cache, then from the server. Server replies come back through onRequestResult, keyed by request
 * id: 111 is the first load, 112 a pull refresh, 113 the next photo page and 223 a delete. Results
 * from child screens come back through onActivityResult, keyed by request code: 331 publish, 551
 * photo detail, 552 video detail. The shared videos and pics lists are pushed to the adapters
 * together with the editMode flag, which controls selection and deletion.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PicAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoPhotoHeader;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoAndPhotoActivity extends DynamicShowStateActivity{
	/**
	 * Toggled by the edit button and by the back key, and passed to both adapters on each setData
	 * call; while it is true, the add-video and add-photo messages do nothing.
	 */
	private Boolean editMode = false;
	// 当前要查看的用户的id
	private Long userId;
	/**
	 * Height of the video area when there are zero to two videos; set in initLayout.
	 */
	private int smallHeight;
	/**
	 * Height for more than two videos: a third of the screen width minus 20dp, plus 174dp. If
	 * screenWidth is 1080 and dpToPx returns 60 and 522, that gives (1080-60)/3+522 = 862.
	 */
	private int largeHeight;
	/**
	 * True when the stored user id equals the signed-in user's id; it gates caching, the edit and
	 * delete listeners, and the URL result set on leaving.
	 */
	private Boolean isSelf = false;

	/**
	 * Replaced as a whole by the cache load and by parsing, so the adapters only see the new
	 * reference after refreshVideos or refreshPics passes it in.
	 */
	private List<Video> videos = new ArrayList<Video>();

	private List<Pic> pics = new ArrayList<Pic>();
	/**
	 * Next photo page to request; it is the page number in the last reply plus one.
	 */
	private int page = 0;
	private VideoPhotoHeader header;
	// 公用的ListView
	private RefreshListView listView;
	// 视频的adapter,照片的adapter都在这里
	private VideoAdapter videoAdapter;
	private PicAdapter picAdapter;
	private RelativeLayout topLayout;
	private LinearLayout backLayout;
	private LinearLayout editLayout;
	private LinearLayout bottomLayout;
	private LinearLayout deleteLayout;
	private TextView editText;
	private ActionDialog dialog;

	/**
	 * Both caches are created only for the owner, in refreshFromCache.
	 */
	private ObjectCache<List<Pic>> picCache;
	private ObjectCache<List<Video>> videoCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);

		// The viewed user's id is read from preferences; the comparison below unboxes it, so it
		// must be present, and so must the current user's id.
		userId = PrefUtils.loadLong(StringLookup.get(""));

		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isSelf = true;
		} else {
			isSelf = false;
		}

		// Cleared so that onStateRefreshed does not insert a dynamic that was selected before this
		// screen opened.
		MyApplication.selectedDynamic = null;
		// Order matters: listView and header must exist before the adapters, and the adapters
		// before any refresh call.
		bindViews();

		setupLists();
		initLayout();
		refreshFromCache();
		initStateViews();
	}

	/**
	 * 从本地刷新数据，然后再联网同步数据
	 */
	private void refreshFromCache() {
		// The owner sees the cached lists at once; every viewer then gets a server request for the
		// first page.
		if (isSelf) {
			videoCache = new ObjectCache<List<Video>>();
			picCache = new ObjectCache<List<Pic>>();
			// Each key joins a looked-up prefix with userId, so cached lists are kept per user.
			videos = videoCache.load(StringLookup.get("") + userId);
			pics = picCache.load(StringLookup.get("") + userId);

			updateDateState();
		}
		requestFirstPage();
	}

	/**
	 * 绑定布局中的View
	 */
	private void bindViews() {
		topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
		topLayout.setOnClickListener(clickListener);

		backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);

		bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
		deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
		editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);

		listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
	}

	private void setupLists() {
		header = new VideoPhotoHeader(this);
		// The header is added before setAdapter, as older ListView versions require.
		listView.addHeaderView(header.rootView);

		// 初始化视频列表展示
		ArrayList<Video> videoList = new ArrayList<Video>();
		// Both adapters start empty and get the real lists through setData; they receive the
		// handler so they can post messages back to this screen.
		videoAdapter = new VideoAdapter(handler, getActivity2(), videoList,
				editMode, isSelf);
		header.videoGrid.setAdapter(videoAdapter);

		// 初始化照片列表展示
		ArrayList<Pic> picList = new ArrayList<Pic>();
		picAdapter = new PicAdapter(handler, getActivity2(), picList, editMode,
				isSelf);
		listView.setAdapter(picAdapter);

		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);
		// Loading more stays off until a first-page reply says more pages exist.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	private void initLayout() {
		smallHeight = MyApplication.deviceInfo.dpToPx(169);
		largeHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3
				+ MyApplication.deviceInfo.dpToPx(174);
		// Only the owner gets the edit, add and delete listeners; other viewers see new button
		// texts, and tapping those buttons does nothing.
		if (isSelf) {
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setOnClickListener(clickListener);
			header.addVideoButton.setOnClickListener(clickListener);
			header.addPhotoButton.setOnClickListener(clickListener);
			deleteLayout.setOnClickListener(clickListener);
		} else {
			header.addVideoButton.setText(StringLookup.get(""));
			header.addPhotoButton.setText(StringLookup.get(""));
		}
	}

	private void requestFirstPage() {
		showLoadingDialog(StringLookup.get(""));
		// Request id 111 sends the reply to handleFirstPage.
		ServerRequests.buildUserMediaRequest(userId, 0).send(getActivity2(), 111,
				StringLookup.get(""));
	}

	@Override
	public void onRequestResult(HttpResponse response, int API_ID) {
		// The progress dialog is dismissed for every reply, whatever its id.
		dismissProgress();
		JSONObject result = response.getJson();
		Logger.log(StringLookup.get(""), result.toString());
		// The initial load (111) and a pull refresh (112) are handled the same way.
		if (API_ID == 111) {
			handleFirstPage(result);
		} else if (API_ID == 112) {
			handleFirstPage(result);
		} else if (API_ID == 113) {
			handleMorePage(result);
		} else if (API_ID == 223) {
			// A status of zero means the delete succeeded; any other value shows the server's
			// message.
			if (result.optInt(StringLookup.get("")) == 0) {
				showToast(StringLookup.get(""));
				// Selected items are first collected, then removed with removeAll, so neither list
				// is changed while it is being iterated.
				List<Video> fakeVideos = new ArrayList<Video>();
				for (Video video : videos) {
					if (video.isSelected()) {
						fakeVideos.add(video);
					}
				}
				videos.removeAll(fakeVideos);
				List<Pic> fakePics = new ArrayList<Pic>();
				for (Pic picture : pics) {
					if (picture.isSelected()) {
						fakePics.add(picture);
					}
				}
				pics.removeAll(fakePics);
				// Edit mode ends locally; updateDateState then re-feeds both adapters with
				// editMode false.
				editText.setText(StringLookup.get(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				updateDateState();
			} else {
				showToast(result.optString(StringLookup.get("")));
			}
		}
	}

	private void handleFirstPage(JSONObject json) {
		// Ends the pull-refresh spinner whether or not the reply is a success.
		listView.finishRefresh();
		if (json.optInt(StringLookup.get("")) == 0) {
			// Both lists are replaced whole by the parsed reply, which drops any cached items.
			videos = BeanParser.parseVideos(json);
			pics = BeanParser.parsePics(json);
			if (isSelf) {
				// Only the owner's lists are written back under the same per-user keys they were
				// loaded from.
				ObjectCache.save(StringLookup.get("") + userId, videos);
				ObjectCache.save(StringLookup.get("") + userId, pics);
			}

			// If the reply says more pages exist, page becomes its page number plus one (page 0
			// gives 1 next) and load-more is hooked up; otherwise load-more is turned off.
			if (json.optBoolean(StringLookup.get(""), false)) {
				page = json.optInt(StringLookup.get("")) + 1;
				listView.setOnLoadListener(loadListener);
			} else {
				listView.setCanLoadMore(false);
			}
			updateDateState();
		} else {
			showToast(json.optString(StringLookup.get("")));
		}
		// Refresh is re-enabled even after a failed reply.
		listView.setCanRefresh(true);
	}

	private void handleMorePage(JSONObject json) {
		// Only photos are paged: new items are appended to pics, videos are left alone, and the
		// empty views are not recomputed.
		listView.resetFooterState();
		if (json.optInt(StringLookup.get("")) == 0) {
			List<Pic> itemBeans = BeanParser.parsePics(json);
			pics.addAll(itemBeans);

			if (json.optBoolean(StringLookup.get(""), false)) {
				page = json.optInt(StringLookup.get("")) + 1;
				listView.setOnLoadListener(loadListener);
			} else {
				listView.setCanLoadMore(false);
			}
			picAdapter.notifyDataSetChanged();
		} else {
			showToast(json.optString(StringLookup.get("")));
		}
	}

	@Override
	public void onError(int API_ID) {
		super.onError(API_ID);
		// Both spinners are reset, because the failed request could have been a refresh or a
		// load-more.
		listView.finishRefresh();
		listView.resetFooterState();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child screens are ignored.
		if (resultCode == RESULT_OK) {
			Logger.log(StringLookup.get(""), requestCode + "");
			switch (requestCode) {
			case 331:
				// Request 331 returns the new dynamic from the publish screen. Type 2 becomes a
				// video and type 1 a photo, each put at the front of its list; other types are
				// ignored.
				Dynamic createdDynamic = (Dynamic) (data
						.getSerializableExtra(StringLookup.get("")));
				if (createdDynamic != null) {
					switch (createdDynamic.getType()) {
					case 2:
						Video video = new Video();
						video.setId(createdDynamic.getId());
						video.setCreateTime(createdDynamic.getCreateTime());
						video.setUrl(createdDynamic.getVideoUrl());
						videos.add(0, video);
						refreshVideos();
						break;
					case 1:
						Pic pic = new Pic();
						pic.setId(createdDynamic.getId());
						pic.setCreateTime(createdDynamic.getCreateTime());
						pic.setUrl(createdDynamic.getPicUrl());
						pics.add(0, pic);
						refreshPics();
						break;
					}
				}
				break;
			case 552:
				// 删除某个视频
				String videoId = data.getStringExtra(StringLookup.get(""));
				if (videoId != null && videos != null) {
					Long delId = Long.valueOf(videoId);
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).getId().longValue() == delId.longValue()) {
							videos.remove(i);
							refreshVideos();
						}
					}
				}
				break;
			case 551:
				// Request 551 returns the photo list from the detail screen; it is copied into the
				// existing pics list, so the same reference is kept.
				List<Pic> picList = (List<Pic>) data
						.getSerializableExtra(StringLookup.get(""));
				if (picList != null) {
					pics.clear();
					pics.addAll(picList);
					refreshPics();
				}
				break;
			}
		}

	}

	/**
	 * 根据数据更新整体状态
	 */
	void updateDateState() {
		// Recomputes both empty views and the video area height, and re-feeds both adapters.
		refreshPics();
		refreshVideos();
	}

	// 刷新照片列表
	private void refreshPics() {
		if (pics == null || pics.size() == 0) {
			header.picEmptyView.setVisibility(View.VISIBLE);
		} else {
			header.picEmptyView.setVisibility(View.GONE);
		}
		picAdapter.setData(pics, editMode);
	}

	// 刷新视频列表
	private void refreshVideos() {
		if (videos == null || videos.size() == 0) {
			header.videoEmptyView.setVisibility(View.VISIBLE);
			header.videoLayout.getLayoutParams().height = smallHeight;
		} else {
			header.videoEmptyView.setVisibility(View.GONE);

			// Three or more videos use largeHeight; one or two use smallHeight, the same height as
			// the empty view.
			if (videos.size() > 2) {
				header.videoLayout.getLayoutParams().height = largeHeight;
			} else {
				header.videoLayout.getLayoutParams().height = smallHeight;
			}
		}
		videoAdapter.setData(videos, editMode);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_videoandphoto_top_rl:
				// Tapping the top bar scrolls the list back to the header.
				listView.smoothScrollToPosition(0);
				break;
			case R.id.user_videoandphoto_back_ly:
				// 返回上一级按钮
				if (isSelf && videoAdapter != null && picAdapter != null) {
					// The owner's current URL lists are set as the result before the screen
					// finishes.
					showFailed();
				}
				finish();
				break;
			case R.id.user_videoandphoto_edit_ly:
				// 以编辑模式呈现视频相亲与照片展示信息
				if (editMode) {
					clearSelection();
					editText.setText(StringLookup.get(""));
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
				} else {
					// Edit mode is not entered when there are neither photos nor videos.
					if ((pics == null || pics.size() == 0) && (videos == null || videos.size() == 0)) {
						return;
					}
					editText.setText(StringLookup.get(""));
					bottomLayout.setVisibility(View.VISIBLE);
					editMode = true;
				}
				videoAdapter.setData(videos, editMode);
				picAdapter.setData(pics, editMode);
				break;
			case R.id.user_videoandphoto_delete_ly:
				// Ids are sent as strings, in list order.
				List<String> videoIds = new ArrayList<String>();
				List<String> picIds = new ArrayList<String>();
				for (int i = 0; i < videos.size(); i++) {
					if (videos.get(i).isSelected()) {
						videoIds.add(videos.get(i).getId() + "");
					}
				}
				for (int j = 0; j < pics.size(); j++) {
					if (pics.get(j).isSelected()) {
						picIds.add(pics.get(j).getId() + "");
					}
				}
				// With nothing selected, a toast is shown and no request is sent.
				if (picIds.size() == 0 && videoIds.size() == 0) {
					showToast(StringLookup.get(""));
				} else {
					dialog = new ActionDialog(getActivity2(),
							R.style.Dialog);
					dialog.setMessage(StringLookup.get(""));
					// The delete request is sent only after the dialog's action is confirmed; its
					// reply comes back as id 223.
					dialog.setOnActionListener(new ActionDialog.OnActionListener() {
						@Override
						public void onAction() {
							showLoadingDialog(StringLookup.get(""));
							ServerRequests.buildDeleteMediaRequest(videoIds, picIds)
									.send(getActivity2(), 223, StringLookup.get(""));
						}
					});
					dialog.show();
				}
				break;
			case R.id.user_videoandphoto_addvideo_btn:
				handler.sendEmptyMessage(35);
				break;
			case R.id.user_videoandphoto_addphoto_btn:
				handler.sendEmptyMessage(33);
				break;
			}
		}
	};

	/**
	 * 取消所有项的选中状态
	 */
	private void clearSelection() {
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(false);
			}
		}

		if (pics != null && pics.size() > 0) {
			for (int i = 0; i < pics.size(); i++) {
				pics.get(i).setSelected(false);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 33 and 35 come from the add buttons; the handler is also given to both
			// adapters.
			switch (msg.what) {
			case 33:
				// Opens the publish screen with type 1 and request code 331; ignored in edit mode.
				if (!editMode) {
					Intent intent = new Intent(VideoAndPhotoActivity.this,
							PublishDynamicActivity.class);
					intent.putExtra(StringLookup.get(""),
							StringLookup.get(""));
					intent.putExtra(StringLookup.get(""),
							1);
					startActivityForResult(intent, 331);
				}
				break;
			case 35:
				// 如果编辑模式为false
				if (!editMode) {
					// Video publishing needs API level 14 or higher; older systems get a version
					// dialog instead.
					if (Build.VERSION.SDK_INT >= 14) {
						Intent i2 = new Intent(VideoAndPhotoActivity.this,
								PublishDynamicActivity.class);
						i2.putExtra(StringLookup.get(""),
								StringLookup.get(""));
						i2.putExtra(StringLookup.get(""),
								2);
						startActivityForResult(i2, 331);
					} else {
						showSystemVersionDialog();
					}
				}
				break;
			case 34:
				// Message 34 passes the whole pics list with msg.arg1 as the start position; the
				// detail screen's result returns as 551.
				Intent intent3 = new Intent(getActivity2(),
						PhotoDetailActivity.class);
				intent3.putExtra(StringLookup.get(""),
						(Serializable) pics);
				intent3.putExtra(StringLookup.get(""), msg.arg1);
				intent3.putExtra(StringLookup.get(""), isSelf);
				startActivityForResult(intent3, 551);
				break;
			case 36:
				// Message 36 turns each Video into a Dynamic with type 0 and like count 0, keeping
				// list order, so msg.arg1 indexes the same item.
				List<Dynamic> videoList = new ArrayList<Dynamic>();
				for (int i = 0; i < videos.size(); i++) {
					Dynamic video = new Dynamic();
					video.setCoverUrl(videos.get(i).getCoverUrl());
					video.setId(videos.get(i).getId());
					video.setType(0);
					video.setLikeCount(0);
					video.setCreateTime(videos.get(i).getCreateTime());
					video.setVideoUrl(videos.get(i).getUrl());
					videoList.add(video);
				}
				Intent intent = new Intent(getActivity2(),
						DynamicVideoPicDetailActivity.class);
				intent.putExtra(StringLookup.get(""),
						(Serializable) videoList);
				intent.putExtra(StringLookup.get(""), msg.arg1);
				startActivityForResult(intent, 552);
				break;
			}
		}
	};

	// 下拉刷新和上啦加载
	private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			logEvent(StringLookup.get(""));
			// The footer is reset so a refresh does not leave a load-more state running.
			listView.resetFooterState();
			if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				// Pull refresh always re-requests page 0 under id 112.
				ServerRequests.buildUserMediaRequest(userId, 0).send(
						getActivity2(), 112, StringLookup.get(""));
			} else {
				// Without a network, the spinner is closed 200 ms later and a toast is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.finishRefresh();
					}
				}, 200L);
				showToast(StringLookup.get(""));
			}
		}
	};

	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			logEvent(StringLookup.get(""));
			listView.finishRefresh();
			if (NetworkUtil.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				// Requests the page stored by the last reply, under id 113.
				ServerRequests.buildUserMediaRequest(userId, page).send(
						getActivity2(), 113, StringLookup.get(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.resetFooterState();
					}
				}, 200L);
				showToast(StringLookup.get(""));
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In edit mode, back only leaves edit mode; super is not called, so the screen stays
			// open.
			if (editMode) {
				// 取消编辑模式
				clearSelection();
				editText.setText(StringLookup.get(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				videoAdapter.setData(videos, editMode);
				picAdapter.setData(pics, editMode);
				break;
			}
		// Outside edit mode, the back key falls through here: the owner's result is set, then the
		// default handling runs.
		default:
			// 返回上一级按钮
			if (isSelf && videoAdapter != null && picAdapter != null) {
				showFailed();
			}
			return super.onKeyDown(keyCode, event);
		}
		return false;

	}

	// 返回时将新的数据列表传回动态中用以刷新
	void showFailed() {
		// Builds one array of video URLs and one of photo URLs, each in list order and each added
		// only when its list is non-empty; RESULT_OK is always set.
		Intent ii = new Intent();
		if (videos != null && videos.size() > 0) {
			String[] videosUrl = new String[videos.size()];
			for (int i = 0; i < videos.size(); i++) {
				videosUrl[i] = videos.get(i).getUrl();
			}
			ii.putExtra(StringLookup.get(""), videosUrl);
		}
		if (pics != null && pics.size() > 0) {
			String[] picsUrl = new String[pics.size()];
			for (int j = 0; j < pics.size(); j++) {

				picsUrl[j] = pics.get(j).getUrl();
			}
			ii.putExtra(StringLookup.get(""), picsUrl);
		}
		setResult(RESULT_OK, ii);
	}

	/**
	 * 把新发布的动态加入视频或照片列表
	 */
	@Override
	protected void onStateRefreshed() {
		super.onStateRefreshed();
		// Inserts a dynamic that MyApplication.selectedDynamic holds when the state refreshes.
		if (MyApplication.selectedDynamic != null) {
			// Type 0 becomes a single video at the front, marked private (1) when privacy mode is
			// on.
			if (MyApplication.selectedDynamic.getType().intValue() == 0) {
				Video video = new Video();
				video.setId(MyApplication.selectedDynamic.getId());
				video.setCreateTime(MyApplication.selectedDynamic.getCreateTime());
				video.setUrl(MyApplication.selectedDynamic.getVideoUrl());
				video.setStatus(MyApplication.selectedDynamic.getStatus());
				if (MyApplication.userDataConfig != null) {
					if(MyApplication.userDataConfig.isPrivacyMode()){
						video.setPrivacy(1);
					}
				}
				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				videos.add(0, video);
				refreshVideos();

			} else if (MyApplication.selectedDynamic.getType().intValue() == 1) {
				if (MyApplication.selectedDynamic.getPictures() != null) {
					// Each picture is inserted at index 0, so the order is reversed: pictures A, B
					// end up as B, A at the front of pics.
					for (MultiPictureBean mpBean : MyApplication.selectedDynamic
							.getPictures()) {
						Pic pic = new Pic();
						pic.setId(mpBean.getId());
						pic.setUrl(mpBean.getUrl());
						pic.setThumbUrl(mpBean.getThumbUrl());
						pic.setCreateTime(mpBean.getCreateTime());
						pic.setStatus(MyApplication.selectedDynamic.getStatus());
						if (MyApplication.userDataConfig != null) {
							if(MyApplication.userDataConfig.isPrivacyMode()){
								pic.setPrivacy(1);
							}
						}
						if (pics == null) {
							pics = new ArrayList<Pic>();
						}
						pics.add(0, pic);
					}
					refreshPics();
				}
			}
			// Cleared so the same dynamic is not inserted again on the next refresh.
			MyApplication.selectedDynamic = null;
		}
	}

}
