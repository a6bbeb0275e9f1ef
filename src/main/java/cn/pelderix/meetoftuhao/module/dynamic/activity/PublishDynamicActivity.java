/*
 * Screen where the user writes a post of text plus either several images or one video, then hands
 * it to PublishQueue. onCreate binds the views, builds the image grid adapter and the pickers, and
 * then sets the screen up from the launch extras: a business-type source, prefilled text, or an
 * existing queued entry being edited. Camera and gallery results and the grid's handler messages
 * all change the shared selectedPaths list and then call refreshImageViews; a recorded video
 * switches the media to video instead. The publish click builds a PublishStateBean from whichever
 * media type is active and extracts topics from the text. It then replaces the edited queue entry
 * if there is one, enqueues the bean and finishes.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishImageAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadPickerDialog;
import cn.pelderix.meetoftuhao.utils.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.listener.ClickDelayListener;
import frame.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布动态
 *
 */

public class PublishDynamicActivity extends DynamicShowStateActivity {

	private LinearLayout initLayout;//返回
	private TextView titleText;
	private RelativeLayout addLayout;
	private ImageView addImage;
	private ImageView videoImage;
	private ImageView playImage;
	private EditText contentEdit;//内容
	private TextView contentCountText;//字数统计
	private ImageView publishButtonImage;//发布按钮图片
	private LinearLayout publishButtonLayout; //发布按钮
	private RelativeLayout picLayout; //图片布局
	private GridView picGrid; //图片选择
	private RelativeLayout syncLayout; //是否分享到星球布局
	private TextView syncText; //星球提示文字
	private ToggleButton syncToggle; //星球切换

	/**
	 * Side of one grid cell in pixels, computed in onCreate; the grid height is set as a multiple
	 * of it.
	 */
	private int imageItemSize;//图片大小
	/**
	 * Limit passed to the image adapter and the gallery, and checked when the add message arrives.
	 */
	private int maxImageCount = 6;//最多选择图片数
	private PublishImageAdapter imageAdapter;//图片适配器

	
	/**
	 * -1 until media is chosen, 1 after images, 2 after a video, and 0 when the image list empties
	 * or a text-only post is published; the publish click branches on it.
	 */
	private Integer publishType = -1; // 发布动态内容类型
	/**
	 * Filled in by the publish click and handed to PublishQueue.
	 */
	private PublishStateBean publishState = new PublishStateBean(); // 动态发布状态
	private List<PublishImgFileBean> imageBeans = new ArrayList<PublishImgFileBean>(); // 动态所携带的图片内容
	private String sourceType; //来源类型
	private String sourceContent; //来源内容
	private int bizType; //业务类型
	/**
	 * 0 while the sync toggle is checked and 1 when it is unchecked; set to null for text-only
	 * posts just before publishing.
	 */
	private Integer syncFlag = 0; //是否同步到星球
	private List<String> topicList = new ArrayList<String>(); //话题内容列表
	/**
	 * Passed by reference to PublishImageAdapter, so every change here is followed by
	 * refreshImageViews, which notifies the adapter.
	 */
	private LinkedList<String> selectedPaths = new LinkedList<String>(); // 图片选择器里选择的图片路径
	private PhotoDetailDialog pictureEditDialog; // 图片预览对话框
	private HeadPickerDialog selectDialog; // 选择图片或视频来源的对话框
	private String videoPath; // 视频文件路径
	private String videoCoverPath; // 视频图片文件路径
	/**
	 * Null when the recorder result carries no duration.
	 */
	private Double videoDuration; // 视频长度
	/**
	 * Kept because the camera result (request 1) is read from this file rather than from the
	 * returned intent.
	 */
	private File cameraFile; // 打开相机，实际产生的文件
	/**
	 * True only after initSource loads a valid queued entry; publishing then reuses that entry's
	 * upload data and removes it from the queue.
	 */
	private boolean isEditing = false; // 是否在编辑状态
	private boolean hasExtraType = false; // 是否发布特有类型
	/**
	 * Queue entry being edited; it is removed from PublishQueue.pendingPublishes when the new
	 * state is enqueued.
	 */
	private PublishStateBean editingState; // 编辑中的动态发布状态实体

	/**
	 * The image adapter and the preview dialog are both built with this handler; arg1 carries the
	 * grid position for codes 114 and 115.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 114:
					//预览图片
					int imagePosition = msg.arg1;
					// The preview dialog takes MultiPictureBean wrappers, so each path is wrapped
					// in list order to keep positions aligned with the grid.
					List<MultiPictureBean> imagelist = new ArrayList<MultiPictureBean>();
					for (int i = 0; i < selectedPaths.size(); i++) {
						MultiPictureBean picInfo = new MultiPictureBean();
						picInfo.setPath(selectedPaths.get(i));
						imagelist.add(picInfo);
					}
					pictureEditDialog.showPictures(imagePosition, imagelist);
					pictureEditDialog.show();
					break;
				case 115:
					// 移除图片
					int p = msg.arg1;
					// p is an int, so this removes by index; refreshImageViews then resizes the
					// grid and may reset publishType to 0.
					selectedPaths.remove(p);
					refreshImageViews();
					break;
				case 1177:
					//点击添加按钮
					if (selectedPaths.size() >= maxImageCount) {
						showToast(StringLookup.lookup("") + (maxImageCount - 1) + StringLookup.lookup(""));
					} else if (selectDialog != null) {
						if (!selectDialog.isShowing()) {
							// The video option is offered only when images are not already the
							// current media and the business type is not 1.
							if (publishType == 1 || bizType == 1) {
								selectDialog.hideVideoOption();
							} else {
								selectDialog.showVideoOption();
							}
							selectDialog.show();
						}
					}
					break;
				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		// A user with neither a referrer id nor an invitation code is sent to bind one; finish()
		// follows, so none of the setup below runs.
		if (MyApplication.currentUser.getReferrerId() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
			// 无推荐人，跳转到绑定推荐码
			openActivity(BindInvitationCodeActivity.class);
			finish();
		} else {
			MyApplication.selectedDynamic = null;
			setContentView(R.layout.yh_dynamic_publish);
			
			sourceType = getIntent().getStringExtra(StringLookup.lookup(""));
			bizType = getIntent().getIntExtra(StringLookup.lookup(""), -1); // 业务类型
			// 单张图片大小（宽度 = 高度）
			imageItemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dp2px(78)) / 4;

			// Views must be bound before showFailed attaches the adapter to picGrid and before
			// initSource configures them.
			updateDateState();
			showFailed();
			initSource();
			initStateViews();
		}
	}

	private void updateDateState() {
		initLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
		titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
		addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);
		videoImage = (ImageView) findViewById(R.id.dynamic_publish_video_img);
		playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);
		contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
		contentEdit.addTextChangedListener(contentWatcher);
		contentCountText = (TextView) findViewById(R.id.dynamic_publish_content_tv);
		publishButtonImage = (ImageView) findViewById(R.id.dynamic_publish_publish_btn_iv);
		picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
		picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
		syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
		syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
		syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
		publishButtonLayout = (LinearLayout) findViewById(R.id.dynamic_publish_publish_btn1);
		initLayout.setOnClickListener(clickListener);
		addLayout.setOnClickListener(new ClickDelayListener(clickListener, 300));
		publishButtonLayout.setOnClickListener(new ClickDelayListener(clickListener, 500));
		// The toggle maps inversely to syncFlag: checked gives 0, unchecked gives 1.
		syncToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					syncFlag = 0;
					syncText.setText(StringLookup.lookup(""));
				} else {
					syncFlag = 1;
					syncText.setText(StringLookup.lookup(""));
				}
			}
		});
	}

	private void showFailed() {
		imageAdapter = new PublishImageAdapter(this, handler, selectedPaths, maxImageCount);
		picGrid.setAdapter(imageAdapter);
	}

	private void initSource() {
		playImage.setVisibility(View.GONE);
		pictureEditDialog = new PhotoDetailDialog(this, handler, true);
		selectDialog = new HeadPickerDialog(this, R.style.Dialog);
		// The picker reports a result key that is compared with looked-up values; the branches
		// open the camera, the gallery, or video recording (request 111), and recording is started
		// only on API 14 and later.
		selectDialog.setOnSelectedListener(new HeadPickerDialog.OnHeadActionListener() {
			@Override
			public void onSelected(String result) {
				if (TextUtils.equals(result, StringLookup.lookup(""))) {
					openCamera();
				} else if (TextUtils.equals(result, StringLookup.lookup(""))) {
					openGallery();
				} else if (TextUtils.equals(result, StringLookup.lookup(""))) {
					if (Build.VERSION.SDK_INT >= 14) {
						Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
						startActivityForResult(intent, 111);
					} else {
						onRecordVideoUnsupported();
					}
				}
			}
		});

		// Business-type source: the sync row is hidden and sync is forced off with syncFlag 1.
		if (sourceType != null && sourceType.equals(StringLookup.lookup(""))) {
			syncLayout.setVisibility(View.GONE);
			titleText.setText(StringLookup.lookup(""));
			syncText.setText(StringLookup.lookup(""));
			syncFlag = 1;
			// setChecked(false) also fires the toggle listener when the state changes, and that
			// listener sets syncFlag to 1 as well.
			syncToggle.setChecked(false);
			if (bizType == 2) {
				// 该业务类型只支持视频
				addLayout.setOnClickListener(new ClickDelayListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Build.VERSION.SDK_INT >= 14) {
							Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
							startActivityForResult(intent, 111);
						} else {
							onRecordVideoUnsupported();
						}
					}
				}, 300));
			}
		} else if (sourceType != null && sourceType.equals(StringLookup.lookup(""))) {
			// Prefilled-text source: the extra is put into the editor with the cursor at the end;
			// setting the text also runs contentWatcher.
			sourceContent = getIntent().getStringExtra(StringLookup.lookup(""));
			contentEdit.setTextColor(Color.parseColor(StringLookup.lookup("")));
			contentEdit.setText(sourceContent);
			contentEdit.setSelection(sourceContent.length());
		} else if (sourceType != null && sourceType.equals(StringLookup.lookup(""))) {
			int queuePosition = getIntent().getIntExtra(StringLookup.lookup(""), 0);
			// If the position is out of range the method returns early, isEditing stays false, and
			// the screen behaves as a new post.
			if (PublishQueue.pendingPublishes == null || PublishQueue.pendingPublishes.size() <= queuePosition) {
				return;
			}
			isEditing = true;
			editingState = PublishQueue.pendingPublishes.get(queuePosition);
			if (!TextUtils.isEmpty(editingState.getContent())) {
				contentEdit.setTextColor(Color.parseColor(StringLookup.lookup("")));
				contentEdit.setText(editingState.getContent());
				contentEdit.setSelection(editingState.getContent().length());
			}

			// 星球标志
			syncToggle.setChecked((editingState.getSyncFlag() == null || editingState.getSyncFlag() != 1) ? true : false);

			// 图片
			if (editingState.getType() == 1) {
				if (editingState.getImages() != null && !editingState.getImages().isEmpty()) {
					publishType = 1;
					for (int i = 0; i < editingState.getImages().size(); i++) {
						selectedPaths.add(editingState.getImages().get(i).getFilePath());
					}
					refreshImageViews();
				}
			} else if (editingState.getType() == 2) {
				publishType = 2;
				addImage.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
				videoPath = editingState.getVideoPath();
				videoDuration = editingState.getVideoDuration();
				videoCoverPath = editingState.getVideoCoverPath();
				// The video path is given as both ImageLoader arguments to show a preview in
				// videoImage.
				new ImageLoader(videoPath, videoPath).display(videoImage, -1);
			}

			// 业务类型
			if (editingState.getBizType() > 0) {
				hasExtraType = true;
				bizType = editingState.getBizType();
				syncLayout.setVisibility(View.GONE);
				titleText.setText(StringLookup.lookup(""));
				syncText.setText(StringLookup.lookup(""));
				syncFlag = 1;
				syncToggle.setChecked(false);
				if (bizType == 2) {
					// 该业务类型只支持视频
					addLayout.setOnClickListener(new ClickDelayListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Build.VERSION.SDK_INT >= 14) {
								Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
								startActivityForResult(intent, 111);
							} else {
								onRecordVideoUnsupported();
							}
						}
					}, 300));
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// hideState runs on each resume only while a queued entry is being edited.
		if (isEditing) {
			hideState();
		}

	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		Intent takeIntent = new Intent(StringLookup.lookup(""));

		// The file name is a looked-up prefix, the current time in milliseconds and a looked-up
		// suffix, under the app root directory; parent directories are created first.
		cameraFile = new File(MyApplication.rootDir, StringLookup.lookup("")
				+ String.valueOf(System.currentTimeMillis()) + StringLookup.lookup(""));
		cameraFile.getParentFile().mkdirs();
		// A file with the same name is deleted and recreated empty; an IOException here is only
		// printed.
		if (cameraFile.exists()) {
			cameraFile.delete();
			try {
				cameraFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		Uri imgUri = Uri.fromFile(cameraFile);
		takeIntent.putExtra(StringLookup.lookup(""), imgUri);

		// If no activity handles the intent, the exception is printed and no result arrives,
		// although cameraFile stays set.
		try {
			takeIntent.putExtra(StringLookup.lookup(""), true);
			startActivityForResult(takeIntent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开图库
	 */
	private void openGallery() {
		Intent intent = new Intent(PublishDynamicActivity.this, PhotoSelectorActivity.class);
		// The current selection and the limit are passed so the selector can start from them.
		intent.putExtra(StringLookup.lookup(""), true);
		intent.putExtra(StringLookup.lookup(""), maxImageCount);
		intent.putExtra(StringLookup.lookup(""), selectedPaths);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {// 操作成功
			switch (requestCode) {
				case 1: // 相机
					if (cameraFile != null) {
						publishType = 1; //reset
						// A camera shot is appended to the existing selection and switches the
						// media type to images.
						selectedPaths.add(cameraFile.getPath());
						refreshImageViews();
					}
					break;
				case 3: // 图库
					// 选择图片
					ArrayList<String> paths = data.getStringArrayListExtra(StringLookup.lookup(""));
					if (paths != null && !paths.isEmpty()) {
						publishType = 1; //reset
						selectedPaths.clear();
						selectedPaths.addAll(paths);
						refreshImageViews();
					}
					break;
				case 111: // 发布视频
					publishType = 2;
					addLayout.setVisibility(View.VISIBLE);
					addImage.setVisibility(View.GONE);
					playImage.setVisibility(View.VISIBLE);
					videoPath = data.getExtras().getString(StringLookup.lookup(""));
					// -1000 is returned when the duration extra is absent and is then mapped to
					// null.
					videoDuration = data.getExtras().getDouble(StringLookup.lookup(""), -1000);
					videoCoverPath = data.getExtras().getString(StringLookup.lookup(""));
					if (videoDuration == -1000) {
						videoDuration = null;
					}
					new ImageLoader(videoPath, videoPath).display(videoImage, -1);

					break;
			}
		}
	}

	/**
	 * 除去多选图片中超出部分
	 */
	private void removeExcessImages() {
		// Drops the last path and recurses until at most 9 remain, e.g. 11 paths become 10, then
		// 9. It is only called with more than 9 paths, so the list is never empty here.
		selectedPaths.removeLast();
		if (selectedPaths.size() > 9) {
			removeExcessImages();
		}
	}

	/**
	 * 刷新图片显示布局
	 */
	private void refreshImageViews() {
		// The publish button gets the on drawable only when the text is empty and exactly one
		// image is selected; contentWatcher applies the same rule.
		if (contentEdit.getText().toString().length() == 0 && selectedPaths.size() == 1) {
			publishButtonImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
		} else {
			publishButtonImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
		}
		if (selectedPaths.size() > 0) {
			// When images are chosen while a video preview is showing, the play icon is hidden and
			// the preview bitmap is cleared.
			if (!addImage.isShown() || playImage.isShown()) {
				playImage.setVisibility(View.GONE);
				videoImage.setImageBitmap(null);
			}

			picLayout.setVisibility(View.VISIBLE);
			// Rows follow the image count: 1 to 3 images give one row, 4 to 8 give two rows plus a
			// 12dp gap, 9 or more give three rows plus 24dp. With 211 px cells and dp2px(12)
			// giving 36, five images give 211*2+36 = 458 px.
			if (selectedPaths.size() < 4) {
				// 单排图片（宽度 = 高度）
				picGrid.getLayoutParams().height = imageItemSize;
			} else if (selectedPaths.size() >= 4 && selectedPaths.size() <= 8) {
				// 两排图片
				picGrid.getLayoutParams().height = imageItemSize * 2 + MyApplication.deviceInfo.dp2px(12);
			} else if (selectedPaths.size() > 8) {
				// 超过一定图片数量就不再加行数了。
				picGrid.getLayoutParams().height = imageItemSize * 3 + MyApplication.deviceInfo.dp2px(24);
				if (selectedPaths.size() > 9) {
					// 除去超出部分的图片
					removeExcessImages();
				}
			}
			// The adapter is normally created in showFailed, so this usually just refreshes it.
			if (imageAdapter == null) {
				imageAdapter = new PublishImageAdapter(this, handler, selectedPaths, maxImageCount);
				picGrid.setAdapter(imageAdapter);
			} else {
				imageAdapter.notifyDataSetChanged();
			}
		} else {
			// With no images left, publishType 0 sends the publish click to the text-only branch.
			publishType = 0;
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 监听EditText的内容字数变化。
	 */
	TextWatcher contentWatcher = new TextWatcher() {

		private CharSequence temp;
		private int cursorSelection;
		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter shows the current length followed by a looked-up suffix.
			contentCountText.setText(s.length() + StringLookup.lookup(""));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0 && selectedPaths.size() == 1) {
				publishButtonImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
			} else {
				publishButtonImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
			}

			/* 编辑框内容改变的时候会监听到方法中 */
			cursorSelection = contentEdit.getSelectionStart();
			selectionEnd = contentEdit.getSelectionEnd();

			/* 设置EditText的字数上限 */
			// 最多输入140字
			if (temp.length() > 140) {

				// 超出的字从光标前删去，光标前不够时删去末尾
				int excess = s.length() - 140;
				int start = cursorSelection >= excess ? cursorSelection - excess : 140;
				s.delete(start, start + excess);
				// setText runs this watcher again; with 140 characters left the limit branch is
				// skipped, and the cursor is then moved to the end.
				contentEdit.setText(s);
				contentEdit.setSelection(s.length());

			}

		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.dynamic_publish_back_ly:
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
							(StringLookup.lookup(""));
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
					finish();
					break;
				case R.id.dynamic_publish_publish_btn1: // 发布
					// Text is trimmed before the checks below, so text made only of whitespace
					// counts as empty.
					String content = formatContent(contentEdit.getText().toString());
					if (publishType == 2) {
						publishState.setVideoPath(videoPath);
						publishState.setVideoDuration(videoDuration);
						publishState.setVideoCoverPath(videoCoverPath);
						// When an entry is being edited and its video path is unchanged, the
						// entry's uploaded URLs and keys are carried into the new state.
						if (isEditing) {
							// 判断是否是相同视频
							if (videoPath.equals(editingState.getVideoPath())) {
								publishState.setVideoUrl(editingState.getVideoUrl());
								publishState.setUploadedCoverUrl(editingState.getUploadedCoverUrl());
								publishState.setVideoUploadKey(editingState.getVideoUploadKey());
								publishState.setCoverUploadKey(editingState.getCoverUploadKey());
							}
						}
					} else if (publishType == 1) {
						// imageBeans is kept across clicks, so it is cleared before being rebuilt.
						imageBeans.clear();
						for (int i = 0; i < selectedPaths.size(); i++) {
							boolean foundInOrgBean = false;
							if (isEditing) {
								// When editing, a path that matches an original image reuses that
								// bean with its stored data; otherwise a new bean gets dimensions
								// from decodeBounds, or none if that returns null.
								for (PublishImgFileBean orgBean : editingState.getImages()) {
									if (selectedPaths.get(i).equals(orgBean.getFilePath())) {
										foundInOrgBean = true;
										imageBeans.add(orgBean);
										break;
									}
								}
							}
							if (!foundInOrgBean) {
								PublishImgFileBean imgBean = new PublishImgFileBean();
								imgBean.setFilePath(selectedPaths.get(i));
								BitmapFactory.Options options = BitmapUtils.decodeBounds(selectedPaths.get(i));
								if (options != null) {
									imgBean.setWidth(options.outWidth);
									imgBean.setHeight(options.outHeight);
								}
								imageBeans.add(imgBean);
							}
						}
						publishState.setImages(imageBeans);
					} else {
						// No media: a business-type source or an edited business entry needs media
						// for types 1 and 2, and other posts need non-empty text. Each failure
						// shows a toast, and break leaves the switch without enqueuing.
						if ((sourceType != null && sourceType.equals(StringLookup.lookup(""))) || hasExtraType) {
							if (bizType == 1) {
								PublishDynamicActivity.this.showToast(StringLookup.lookup(""));
								break;
							} else if (bizType == 2) {
								PublishDynamicActivity.this.showToast(StringLookup.lookup(""));
								break;
							}
						} else if (content.equals("")) {
							PublishDynamicActivity.this.showToast(StringLookup.lookup(""));
							break;
						}
						// Text-only posts are stored as type 0 with a null sync flag.
						publishType = 0; //reset
						syncFlag = null;
					}
					extractTopics(content, StringLookup.lookup(""));
					publishState.setTags(topicList);
					publishState.setType(publishType.intValue());
					publishState.setContent(content);
					publishState.setSyncFlag(syncFlag);
					publishState.setBizType(bizType);

					// The edited entry is removed before enqueuing, so the edit replaces it rather
					// than adding a second copy.
					if (isEditing) {
						PublishQueue.pendingPublishes.remove(editingState);
					}

					PublishQueue.enqueue(publishState);
					InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService
							(StringLookup.lookup(""));
					inputMethodManager2.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 格式化要发布的内容
	 */
	protected String formatContent(String content) {
		// Trims the text, then replaces every match of a looked-up regex with two newlines.
		return content.trim().replaceAll(StringLookup.lookup(""), "\n\n");
	}

	/**
	 * 提取要发布内容的话题内容
	 */
	private String extractTopics(String content, String delimiter) {
		// Collects topics recursively. For delimiter D and content aDxDbDyD, the first pass adds
		// DxD and leaves abDyD, and the second adds DyD. It stops when no non-empty wrapped topic
		// is found, as with a lone D or with DD.
		String topic = substringBetween(content, delimiter, delimiter);
		if (topic == null || topic.equals("")) {
			return content;
		} else {
			topicList.add(delimiter + topic + delimiter);
			// replace removes every copy of the wrapped topic, so a topic repeated in the text is
			// added once per call.
			content = content.replace(delimiter + topic + delimiter, "");
			if (content.contains(delimiter)) {
				return extractTopics(content, delimiter);
			} else {
				return content;
			}
		}

	}

	/**
	 * 取两个分隔符号之间的字符串
	 */
	private String substringBetween(String str, String open, String close) {
		// Returns an empty string when open is empty or not found, or when close is not found
		// after it; an empty close means everything after open. Example: abDxyDc with D on both
		// sides gives start 2, end 5 and the result xy.
		String empty = "";
		int openLength = open.length();

		int start = str.indexOf(open);
		if (openLength < 0 || start < 0) {
			return empty;
		}
		int end = (close == null || close.length() == 0) ? 0 : str.indexOf(close, start + openLength);
		if (end < 0) {
			return empty;
		} else if (openLength > 0) {
			return (end > 0) ? str.substring(start + openLength, end) : str.substring(start + openLength);
		}
		return empty;
	}

}
