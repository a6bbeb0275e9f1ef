/*
 * Shows one dynamic in detail: a header with its media, text, author and likers, a paged comment
 * list, and a bottom bar for commenting, replying, liking and greeting the author. onCreateView
 * wires the views, shows an untappable cover and sends detail request 211. onResponse dispatches
 * server replies by request id; a successful 211 replaces the dynamic field and runs bindDynamic,
 * which rebinds the media, counts, likers and comment adapter. Taps from the list, the menu popup
 * and the greet flow go through the handler's message codes, sharing the dynamic, keyboardShown,
 * replyComment and reply-position fields. Comments, likes and deletions change the local lists at
 * once, before the server reply arrives.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicLinkSpan;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicDetailHolder;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsTracker;
import frame.base.BaseFragment;
import frame.image.BitmapUtils;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Lint is silenced because the fragment takes its dynamic through a constructor instead of
 * arguments; onSaveInstanceState and onCreateView carry the dynamic across recreation.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment {
	/**
	 * Read once from preferences when the fragment is built; it is compared with the current
	 * user's id to decide whether membership gates sliding and commenting.
	 */
	private Long targetUserId = PrefUtils.loadLong(StringLookup.lookup(""));
	
	/**
	 * Delegating with null still runs the other constructor's body, so screenInfo and itemSize are
	 * set on both paths.
	 */
	public DynamicDetailFragment2() {
		// 系统重建时动态从保存的状态取回
		this(null);
	}
	private DynamicVideoPicDetailActivity activity;
	private Dynamic dynamic;
	private View rootView;
	private ScreenInfo screenInfo;
	/**
	 * Pixel side of one thumbnail in the multi-picture strip, set in the constructor and used by
	 * bindMedia for both strip width and strip height.
	 */
	private int itemSize;
	private DynamicCommentAdapter commentAdapter;
	private LinearLayout zanLayout;
	private LinearLayout commentLayout;
	private EditText inputEditText;
	private DetailListView listView;
	private Button commentButton;
	private RelativeLayout unclickLayout;
	private TextView unclickText;
	private ProgressBar progressBar;
	private PhotoDetailDialog picturePreviewDialog;
	private DynamicDetailHolder headerView;
	/**
	 * Set only inside showInput's delayed task and cleared by hideInput or the global layout
	 * listener; hideInput, the bottom-bar close check and the input tap handler all read it.
	 */
	private boolean keyboardShown;
	private RelativeLayout inputLayout;
	private Button zanButton;
	private Button sendButton;
	/**
	 * Row position and top value from message 511; scrollToReply uses them to keep the replied
	 * comment in view.
	 */
	private int replyPosition;
	private int replyOffset;
	private PictureGridAdapter picturesAdapter;
	/**
	 * Index of this dynamic in the host activity's data, passed back through
	 * activity.updateDynamic when type is 1.
	 */
	private int position;
	private String sourceTag;
	
	public DynamicDetailFragment2(Dynamic dynamic) {
		this.dynamic = dynamic;
		screenInfo = MyApplication.deviceInfo;
		// Example: a 1080 px screen at density 3 gives dpToPx(78) = 234, so (1080 - 234) / 4 = 211
		// by integer division, plus dpToPx(2) = 6, making itemSize 217.
		itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4 + screenInfo.dpToPx(2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a DynamicVideoPicDetailActivity; any other host throws
		// ClassCastException here.
		this.activity = (DynamicVideoPicDetailActivity) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so the no-argument constructor path can read the dynamic back in onCreateView.
		outState.putSerializable(StringLookup.lookup(""), dynamic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// dynamic is null only after the no-argument constructor, that is on recreation, so it is
		// read back from the bundle written in onSaveInstanceState.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringLookup.lookup(""));
		}
		// slideOffset is static, so it is reset here to keep a value left by an earlier detail
		// screen from carrying over.
		DetailButtomScrollView.slideOffset = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
		promptTextTop = (TextView)rootView.findViewById(R.id.yh_prompt_top_tx);
		promptTextTop.setText(StringLookup.lookup(""));
		scrollView = ((DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview));
		Logger.log(StringLookup.lookup(""),StringLookup.lookup("") + targetUserId + MyApplication.getCurrentUserId());
		// When the viewer is not the stored target user, sliding of the bottom scroll view is
		// allowed only for active members.
		if( targetUserId.longValue() != MyApplication.getCurrentUserId().longValue()){
			scrollView.setSlide(MyApplication.isMemberActive());
		}
		
		// Runs after inflation because it looks its views up in rootView.
		initSayHelloView();
		
		backLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// For type 1 the host activity is told to update its date state before the screen
				// closes.
				if(dynamic.getType() == 1){					
					activity.updateDateState();
				}
				getActivity().finish();
			}
		});
		topBackLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_back11_ly);
		topBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		rightLayout = (LinearLayout)rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dynamic.getUser() != null) {
					// The popup is built on each tap with the author's id, so its text and action
					// follow whether the viewer owns the dynamic.
					PopupWindow popup = buildMenuPopup(dynamic.getUser().getUserId());
					popup.showAsDropDown(rightLayout);
				}
				
			}
		});
		
		sendButton = (Button)rootView.findViewById(R.id.dynamic_detail_send_btn);
		zanButton = (Button)rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_zan_ly);
		listView = (DetailListView)rootView.findViewById(R.id.listview);
		commentButton = (Button)rootView.findViewById(R.id.dynamic_item_comment_btn);
		commentLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		inputEditText = (EditText)rootView.findViewById(R.id.dynamic_detail_editText);
		// The tag marks the input mode: the send button compares it with this fixed value for a
		// new comment, and message 511 replaces it with the replied comment's nickname.
		inputEditText.setTag(StringLookup.lookup(""));
		// Not focusable at first, so a tap does not open the keyboard directly; the tap goes
		// through message 510, which makes the field focusable and shows the keyboard.
		inputEditText.setFocusable(false);
		inputEditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				if(!keyboardShown){
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});
		unclickLayout = (RelativeLayout)rootView.findViewById(R.id.unclick_rl);
		unclickText = (TextView)rootView.findViewById(R.id.unclick_tx);
		progressBar = (ProgressBar)rootView.findViewById(R.id.unclick_pb);
		// Setting even a null click listener marks the cover clickable, so while visible it
		// absorbs taps meant for the views beneath it.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);
		// Transparent cover shown while typing; tapping it closes the keyboard through hideInput.
		inputLayout = (RelativeLayout)rootView.findViewById(R.id.dynamic_detail_cover_rl);
		inputLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput();
			}
		});
		
		// The header is added before any adapter is set, as older platform versions require; the
		// real comment adapter is set in bindDynamic once the detail arrives.
		headerView = new DynamicDetailHolder(getActivity());
		listView.addHeaderView(headerView.headerView);
		listView.setAdapter(null);
		
		initListView();
		
		// Created once and reused by the main image's click listener for every preview.
		picturePreviewDialog = new PhotoDetailDialog(getActivity(), null, false);
		
		// Binds media from the dynamic passed in, so something shows before request 211 returns;
		// bindDynamic runs it again with the fresh data.
		bindMedia();
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-member looking at someone else's content only gets the toast from message
				// 513; everyone else opens the input through 510.
				if ( ! MyApplication.isMemberActive()&&targetUserId.longValue() != MyApplication.getCurrentUserId().longValue() ) {
					handler.obtainMessage(513).sendToTarget();
				} else {
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});		
		
		final View rootLayout = rootView.findViewById(R.id.rl);
		
		// Hides the input cover once the soft keyboard has been closed
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass but measures only while the keyboard is marked shown.
				// Example: root height 1920 and visible frame 0..1900 give a difference of 20,
				// under 100, so the keyboard counts as closed and the cover is hidden.
				if(keyboardShown){
					Rect r = new Rect();

					rootLayout.getWindowVisibleDisplayFrame(r);
					int screenHeight = rootLayout.getRootView().getHeight();

					int heightDifference = screenHeight - (r.bottom - r.top);
					if(heightDifference < 100) {	
						inputLayout.setVisibility(View.GONE);
						keyboardShown = false;
					}
				}
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputEditText.getText().toString().trim();
				// Newlines and the pattern in filterContent become spaces, so content made only of
				// such characters can end up empty after trimming and is rejected with a toast.
				content = filterContent(content);
				if(content.equals("")){
					showToast(StringLookup.lookup(""));
				}else{
					if(inputEditText.getTag().equals(StringLookup.lookup(""))){
						// Request 111 posts a new comment; the local copy is inserted at index 0
						// with no id, and the 111 reply fills in the id of the first comment if it
						// is still null.
						ServerRequests.sendComment(dynamic.getId(), content , null).send(getFragment(), 111);
						// The local comment is built from the typed text and the current user's
						// fields so it shows at once, before the server confirms it.
						DynamicComment comment = new DynamicComment();
						comment.setImageUrl(content);
						comment.setTime(MyApplication.currentUser.getProvince());
						comment.setNickname(MyApplication.currentUser.getUserId() + "");
						comment.setContent(MyApplication.currentUser.getSchool());
						comment.setReplyText(StringLookup.lookup(""));
						dynamic.getComments().add(0, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						commentAdapter.notifyDataSetChanged();
						refreshCommentCount();
						hideInput();
						inputEditText.setText("");
						
					}else{
						// Reply mode sends replyComment's nickname as the third argument under
						// request 112; replyComment was set by message 511.
						ServerRequests.sendComment(dynamic.getId(), content , 
								replyComment.getNickname()).send(getFragment(), 112);
						// Same local insert as a new comment, plus setTip and setExtraInfo taken
						// from the replied comment.
						DynamicComment comment = new DynamicComment();
						comment.setImageUrl(content);
						comment.setTime(MyApplication.currentUser.getProvince());
						comment.setNickname(MyApplication.currentUser.getUserId() + "");
						comment.setContent(MyApplication.currentUser.getSchool());
						comment.setTip(replyComment.getNickname());
						comment.setExtraInfo(replyComment.getTime());
						comment.setReplyText(StringLookup.lookup(""));
						dynamic.getComments().add(0, comment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						refreshCommentCount();
						commentAdapter.notifyDataSetChanged();
						hideInput();
						inputEditText.setText("");
					}
				}
			}
		});

		zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like toggle is optimistic: the flag, the count and the liker list change
				// locally first, and the server call follows after a delay.
				if(dynamic.isLiked()){
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					// Drops each liker entry whose user id matches the current user.
					for(int i = 0; i < dynamic.getLikeUsers().size(); i ++){
						if(dynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
							dynamic.getLikeUsers().remove(i);
						}
					}
				}else{
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setProvince(MyApplication.currentUser.getProvince());
					user.setSchool(MyApplication.currentUser.getSchool());
					// The current user is added at the front of the liker list with id, province
					// and school copied from currentUser.
					dynamic.getLikeUsers().add(0, user);
				}
				refreshLikes();
				listView.requestLayout();
				if(dynamic.isLiked()){
					zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan2);
				}else{
					zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
				}
				// The task reads isLiked when it runs, sending 0 when the dynamic is now liked and
				// 1 when it is not. onPause clears all handler callbacks, so a task still pending
				// at that moment is dropped.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(dynamic.isLiked()){
							ServerRequests.likeDynamic(dynamic.getId(), 0).send(getFragment(), 113);
						}else{
							ServerRequests.likeDynamic(dynamic.getId(), 1).send(getFragment(), 113);
						}
						
					}
				}, 100);
				
				
			}
		});
		// The cover stays visible until request 211 succeeds; the source tag and type are sent
		// only on this first load, while paging (212) passes null for both.
		unclickLayout.setVisibility(View.VISIBLE);
		ServerRequests.buildDynamicDetailRequest(dynamic.getId(), null, true, dynamic.getFromTag(), dynamic.getFromType()).send(getFragment(), 211);
		
		return rootView;
	}
	
	private void initSayHelloView(){
		sayHelloImage = (ImageView)rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		
		// The greet bar is hidden when there is no dynamic or author, or when the author is the
		// current user.
		if(dynamic ==null ||dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue() ){
			sayHelloLayout.setVisibility(View.GONE);
			return;
		}
		sayHelloLayout.setVisibility(View.VISIBLE);
		
		sayHelloLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or zero vipLevel makes the tap do nothing; a successful greet (118) sets
				// it to 0 and bindDynamic shows the greeted icon for 0, so one greet per author is
				// allowed from here.
				if(dynamic.getUser().getVipLevel() == null || dynamic.getUser().getVipLevel() == 0  ){
					return;
				}
				UmengStatistics.logSessionStart();
				sayHello();
			}
		});
		
	}
	
	private ImageView sayHelloImage;
	private LinearLayout sayHelloLayout;
	LinearLayout backLayout,topBackLayout,rightLayout;

	/**
	 * Sends the author's id, status and vipLevel as request 118; the progress dialog it opens is
	 * dismissed in onResponse.
	 */
	protected void sayHello() {
		if(dynamic.getUser() == null){
			return;
		}
		showProgressDialog(null);
		ServerRequests.greetUser(dynamic.getUser().getUserId().longValue() + "", dynamic.getUser().getStatus().intValue() + "", dynamic.getUser().getVipLevel())
			.send(getFragment(), 118,StringLookup.lookup(""));
	}

	private Greet greet;
	private ConcurrentHashMap<String, Object> cacheMap;
	private DetailButtomScrollView scrollView;
	private TextView promptTextTop;
	/**
	 * Resets header visibility, then branches on type: 0 shows a square image and hands the video
	 * url to the holder, 1 shows the picture set, and 2 hides the media area. Other types keep the
	 * reset state.
	 */
	private void bindMedia() {
		headerView.mediaLayout.setVisibility(View.VISIBLE);
		headerView.videoLayout.setVisibility(View.GONE);
		headerView.playIcon.setVisibility(View.GONE);
		headerView.loadingView.setVisibility(View.GONE);
		switch (dynamic.getType()) {
			case 0:
				headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
				Uri uri = Uri.parse(CommonUtils.ensureScheme(dynamic.getImageUrl()));
				Logger.log(StringLookup.lookup(""),""+ dynamic.getImageUrl());
				Uri thumbUri = Uri.parse(CommonUtils.ensureScheme(dynamic.getThumbUrl()));
				// The old controller is passed in so Fresco can reuse it instead of building a new
				// pipeline for the same view.
				AbstractDraweeController controller0 = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder)
						Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(uri))).setImageRequest(ImageRequest.fromUri(thumbUri)))
						.setOldController(headerView.mainImage.getController())).build();
				headerView.mainImage.setController(controller0);

				headerView.bindMedia(dynamic.getVideoUrl(), position);
				break;
			case 1:
				final List<MultiPictureBean> list = dynamic.getPictures();
				if(list != null && !list.isEmpty()){
					headerView.mediaLayout.setVisibility(View.VISIBLE);
					// With several pictures the strip width is count × (itemSize + 8dp). Example:
					// 5 pictures at 217 + 24 = 241 px give 1205, more than 1080, so the width is
					// clamped and scrolling is on; 3 pictures give 723 and no scrolling.
					if (list.size() != 1) {
						headerView.pictureListView.setVisibility(View.VISIBLE);
						int w = list.size() * (itemSize + screenInfo.dpToPx(8));
						if (w > screenInfo.screenWidth) {
							w = screenInfo.screenWidth;
							headerView.pictureListView.setIsNeedScroll(true);
						} else {
							headerView.pictureListView.setIsNeedScroll(false);
						}
	
						headerView.pictureListView.getLayoutParams().width = w;
						headerView.pictureListView.getLayoutParams().height = itemSize;
						// Finds the first selected picture and falls back to index 0 when none is
						// selected, then marks it, so exactly that picture starts as the shown
						// one.
						int position = 0;
						for (; position < list.size(); position++) {
							if (list.get(position).isSelected()) {						
								break;
							}
						}
	
						if (position >= list.size()) {
							position = 0;
						}
						list.get(position).setSelected(true);
						headerView.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
						// The adapter is built only on the first bind; later binds only notify it.
						// For a selected index above 3 the strip scrolls by (index - 2) slots, so
						// index 5 scrolls 3 × 241 = 723 px.
						if(picturesAdapter == null){
							picturesAdapter = new PictureGridAdapter(getActivity(), headerView.mainImage, list, itemSize);
							headerView.pictureListView.setAdapter(picturesAdapter);
							if (position > 3) {
								headerView.pictureListView.scrollToOffset((position - 2) * (itemSize + screenInfo.dpToPx(8)));
							}
						}else{
							picturesAdapter.notifyDataSetChanged();
						}
						
					} else {
						// A single picture gets a height scaled to its aspect ratio but never
						// below the screen width. Example: a 1080 px screen and a 600×900 picture
						// give 1080 × 900 / 600 = 1620; 800×400 gives 540, raised to 1080; an
						// unknown size gives 0, also raised to 1080.
						int width = (int) list.get(0).getWidth();
						int height = (int) list.get(0).getHeight();
						int newHeight = 0;
						if (width <= 0 || height <= 0) {
							newHeight = 0;
						} else {
							newHeight = screenInfo.screenWidth * height / width;
						}
						if (newHeight < screenInfo.screenWidth) {
							newHeight = screenInfo.screenWidth;
						}
						headerView.mediaLayout.getLayoutParams().height = newHeight;
						headerView.mediaLayout.requestLayout();
						final Uri smallImageUri = Uri.parse(CommonUtils.ensureScheme(list.get(0).getSmallUrl()));	

						// Scales down bitmaps that exceed the maximum drawable size
						BasePostprocessor postprocessor = new BasePostprocessor() {
							@Override
							public String getName() {
								return StringLookup.lookup("");
							}

							@Override
							public void process(Bitmap bitmap) {
								// Only bitmaps larger than maxBitmapSize on either side are
								// replaced. An oversized side is scaled to maxBitmapSize and the
								// other side to half the screen size, and the result is posted to
								// the view because Fresco runs postprocessors off the main thread.
								if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
										|| bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
										
										Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						        		int toW = MyApplication.deviceInfo.screenWidth / 2;
						        		int toH = MyApplication.deviceInfo.screenHeight / 2;
									final	Bitmap bitDest = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : toW, bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : toH);
									if(bitDest != null){
										headerView.mainImage.post(new Runnable() {
											@Override
											public void run() {
												headerView.mainImage.setImageBitmap(bitDest);
											}
										});
									}
								}
							}
						};	
						// The decode is resized to half the screen width by half the computed
						// height, which keeps the memory used by the large image down.
						ImageRequest imageRequest =  ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.ensureScheme(list.get(0).getLargeUrl()))).
								setPostprocessor(postprocessor).setResizeOptions(new ResizeOptions(screenInfo.screenWidth / 2, newHeight / 2)).build();	
						// Falls back to the small image if the large one fails to load
						BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
							@Override
							public void onFailure(String id, Throwable throwable) {
								headerView.mainImage.setImageURI(smallImageUri);
							}
						};

						// The small url serves as the low-resolution request shown while the
						// large, postprocessed request loads.
						AbstractDraweeController controller = ((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder)
								Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)).setLowResImageRequest(ImageRequest.fromUri(smallImageUri))).
								setImageRequest(imageRequest))
								.setOldController(headerView.mainImage.getController())).build();
						headerView.mainImage.setController(controller);
					}
					// The selected index is read when the image is tapped, not when it is bound,
					// so the preview opens on whichever picture is selected at that moment,
					// falling back to 0.
					headerView.mainImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int readPos = 0;
							for (; readPos < list.size(); readPos++) {
								if (list.get(readPos).isSelected()) {						
									break;
								}
							}
							if (readPos >= list.size()) {
								readPos = 0;
							}
							picturePreviewDialog.showPictures(readPos, list);
							picturePreviewDialog.show();
						}
					});
				}
				break;
			case 2:
				headerView.mediaLayout.setVisibility(View.GONE);
				break;
	
			default:
				break;
		}
	}

	/**
	 * Updates the header count; for type 1 the host activity also gets the changed dynamic at this
	 * fragment's position.
	 */
	public void refreshCommentCount() {
		headerView.setCommentCount(dynamic.getCommentCount());
		if(dynamic.getType().intValue() == 1){
			activity.updateDynamic(position, dynamic);
		}
	}
	
	/**
	 * Sets paging for the comment list: each load-more request (212) sends the dynamic's cursor,
	 * and when hasMore is false loading ends at once. Pull-to-refresh is turned off.
	 */
	private void initListView() {
	
		listView.setOnLoadListener(new DetailListView.OnLoadListener() {
			@Override
			public void onLoad() { 
				if(dynamic.hasMore()){
					ServerRequests.buildDynamicDetailRequest(dynamic.getId(), dynamic.getCursor(), false, null, null)
						.send(getFragment(), 212);
				}else{
					listView.onLoadComplete();
				}
				
			}		
		});
		
		listView.setCanLoadMore(true);

		listView.setCanRefresh(false);
		
		listView.setOnRefreshListener(null);
		
		// The scroll listener is set through a public field of DetailListView rather than
		// setOnScrollListener.
		listView.scrollListener = scrollListener;
	}

	/**
	 * Each case first checks an integer status field of the reply for 0 as success; otherwise it
	 * mostly shows the reply's message text as a toast.
	 */
	@Override
	public void onResponse(HttpResponse response, int requestId) {
				
		super.onResponse(response, requestId);
		JSONObject json = response.getJson();
		switch(requestId){
			case 118:
				dismissProgress();
				// On success vipLevel becomes 0, marking the author as greeted, and the greeting
				// text is sent as a chat message; ConversationHelper gets the handler and code 1,
				// and case 1 of the handler updates the conversation state.
				if(json.optInt(StringLookup.lookup("")) == 0){
					dynamic.getUser().setVipLevel(0);
					sayHelloImage.setImageResource(R.drawable.dynamic_btn_greeted);	
					greet = BeanParser.parseGreet(response.getJson());
					ConversationHelper.sendTextMessage(greet.getSenderId(), dynamic.getUser().getUserId().longValue() + "", 
							greet.getContent(), 
							handler, 1);
					AnalyticsTracker.trackGreet();
				}else{
					showToast(response.getJson().optString(StringLookup.lookup("")));
				}
				break;
			case 111:
				if(json.optInt(StringLookup.lookup("")) == 0){
					showToast(StringLookup.lookup(""));
					if(dynamic.getComments().size() > 0){
						// Index 0 holds the comment just inserted by the send button, so the
						// returned id is written there only while its id is still null.
						if(dynamic.getComments().get(0).getId() == null){
							dynamic.getComments().get(0).setId(json.optLong(StringLookup.lookup("")));
						}
					}
				}else{
					showToast(json.optString(StringLookup.lookup("")));
				}
				break;
			// Reply to request 114, sent by message 601 from the menu of someone else's dynamic.
			case 114:
				dismissProgress();
				if(json.optInt(StringLookup.lookup("")) == 0){
					showToast(StringLookup.lookup(""));
				}else{
					showToast(json.optString(StringLookup.lookup("")));
				}
				break;
			case 115:
				dismissProgress();
				if(json.optInt(StringLookup.lookup("")) == 0){
					showToast(StringLookup.lookup(""));
					// After a successful delete (115), a type-0 dynamic returns RESULT_OK with the
					// source tag so the caller can react, and the screen closes either way.
					if(dynamic.getType() == 0){
						Intent intent=new Intent();
						intent.putExtra(StringLookup.lookup(""), getSourceTag());
						getActivity().setResult(Activity.RESULT_OK, intent);
					}
					getActivity().finish();
				}else{
					showToast(json.optString(StringLookup.lookup("")));
				}
				break;
			case 112:
				if(json.optInt(StringLookup.lookup("")) == 0){
					showToast(StringLookup.lookup(""));
					if(dynamic.getComments().size() > 0){
						if(dynamic.getComments().get(0).getId() == null){
							dynamic.getComments().get(0).setId(json.optLong(StringLookup.lookup("")));
						}
					}
				}else{
					showToast(json.optString(StringLookup.lookup("")));
				}
				break;
			case 211:
				if(json.optInt(StringLookup.lookup("")) == 0){
					unclickLayout.setVisibility(View.GONE);
					Dynamic newDynamic = BeanParser.parseDynamic(json);
					// The parsed detail carries no thumbnail url, so the one already held is
					// copied over.
					newDynamic.setThumbUrl(dynamic.getThumbUrl());
					// Keep the picture that was selected before the reload
					if (newDynamic.getPictures() != null 
							&& !newDynamic.getPictures().isEmpty()) {
						if (dynamic.getPictures() != null 
								&& !dynamic.getPictures().isEmpty()) {
							
							// Carries selection over by matching the id of the first picture in
							// the old list against the new list and marking that picture selected.
							int readPos = dynamic.getPictures().get(0).getPictureId();
							for (int i = 0; i < newDynamic.getPictures().size(); i++) {
								MultiPictureBean b = newDynamic.getPictures().get(i);
								if (b.getPictureId() == readPos) {
									b.setSelected(true);
									break;
								}
							}
						}
					}
					// Replacing the field means every listener that reads dynamic later sees the
					// fresh object.
					dynamic = newDynamic;
					bindDynamic();
				}else{
					showToast(json.optString(StringLookup.lookup("")));
					// On failure the cover stays up; the top back button is shown and the spinner
					// hidden so the user can leave.
					topBackLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
				break;
			case 212:
				// Loading ends before the status check, so a failed page also stops the list's
				// loading state.
				listView.onLoadComplete();
				if(json.optInt(StringLookup.lookup("")) == 0){
					Dynamic newDynamic = BeanParser.parseDynamic(json);
					// New comments are appended after those already held, and hasMore and cursor
					// advance for the next page.
					dynamic.getComments().addAll(newDynamic.getComments());
					dynamic.setHasMore(newDynamic.hasMore());
					dynamic.setCursor(newDynamic.getCursor());
					refreshComments();
				}else{
					showToast(json.optString(StringLookup.lookup("")));
				}
			
				break;	
		
		}
	}
	
	/**
	 * Rebinds everything from the current dynamic after request 211; it needs the author to be
	 * non-null, since it reads the user's id, school and vipLevel.
	 */
	void bindDynamic(){		
		bindMedia();
		refreshCommentCount();
		refreshLikes();
		// A new adapter is built on each bind and given the handler, whose cases 511 and 512 take
		// a comment as msg.obj.
		commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler,dynamic.getUser().getUserId());
		listView.setAdapter(commentAdapter);
		
		if(dynamic.isLiked()){
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		}else{
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		
		
		headerView.timeText.setText(dynamic.getTimeText());
		
		headerView.bindUser(dynamic.getUser());
		if(dynamic.getContent() != null && !dynamic.getContent().equals("")){
			headerView.contentText.setVisibility(View.VISIBLE);
			if(dynamic.getTopics() != null){
				// Highlight every occurrence of each topic in the content
				SpannableString spanText = new SpannableString(dynamic.getContent());
				// Highlights every occurrence of each topic name. Example: content "ab cd ab" with
				// topic "ab" collects positions 0 and 6, since each search starts after the
				// previous match, and a link span is set over each two-character range.
				for(Topics topic : dynamic.getTopics()){
					boolean flag = true;
					String text = dynamic.getContent();
					List<Integer> positionList = new ArrayList<Integer>();
					int i = 0;
					while(flag){
						if(text.contains(topic.getName())){
							int position = text.indexOf(topic.getName(),i);
							if(position < 0){
								break;
							}else{
								positionList.add(position);
								i = position + topic.getName().length();
							}
						}else{
							break;
						}
					}
					if(positionList.size() > 0){
						for(int j = 0; j < positionList.size(); j++){
							spanText.setSpan(new DynamicLinkSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color),
									topic), positionList.get(j), positionList.get(j)+topic.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							
						}
					}				
				}
				headerView.contentText.setText(spanText);
			}else{
				headerView.contentText.setText(dynamic.getContent());
			}	
		}else{
			headerView.contentText.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.GONE);

		}
		
		headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getUser().getSchool())));
		headerView.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(MyApplication.currentUser != null){
					// Ids are compared as strings; for another user the id is saved to preferences
					// before OthersHomeActivity starts.
					if((dynamic.getUser().getUserId() + "").equals(MyApplication.currentUser.getUserId().longValue() + "")){
						intent.setClass(getActivity(),MeHomeActivity.class);
						getActivity().startActivity(intent);
					}else{
						PrefUtils.saveLong(StringLookup.lookup(""), Long.valueOf(dynamic.getUser().getUserId()));
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}
				}							
			}
		});
		// The mark shows only when the flag is exactly 1.
		headerView.markView.setVisibility(dynamic.getFlag() == 1 ? View.VISIBLE : View.GONE);
		
		// vipLevel 0 means already greeted (see request 118); null or any other value shows the
		// greet icon.
		if(dynamic.getUser().getVipLevel()!=null &&  dynamic.getUser().getVipLevel() == 0){
			sayHelloImage.setImageResource(R.drawable.dynamic_btn_greeted);
		}else{
			sayHelloImage.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}
	
	void refreshComments() {
		commentAdapter.setComments(dynamic.getComments());
	}
	
	/**
	 * Because toggleSoftInput flips the keyboard state, the keyboardShown guard keeps this from
	 * reopening a keyboard that is already closed.
	 */
	public void hideInput(){
		if(keyboardShown){
			inputLayout.setVisibility(View.GONE);
			((InputMethodManager) getActivity().getSystemService(StringLookup.lookup(""))).toggleSoftInput(2, 0);
			keyboardShown = false;
		}
	}

	/**
	 * Undoes the non-focusable setting made in onCreateView so the field can take focus from
	 * touch.
	 */
	private void focusInput(){		
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();		
		inputEditText.requestFocusFromTouch();
        
	}
	
	/**
	 * Focus is taken first and the keyboard is requested 100 ms later, and only then is
	 * keyboardShown set, so the layout listener does not act before the keyboard opens.
	 */
	private void showInput(){	
		Logger.log("", StringLookup.lookup(""));
		focusInput();
		handler.postDelayed(new Runnable() {	
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(StringLookup.lookup(""));
				inputManager.showSoftInput(inputEditText, 2);
				inputManager.toggleSoftInput(2, 1);
				keyboardShown = true;
			}
		}, 100);	
	}

	// Scrolls the list so the replied comment stays above the keyboard
	private void scrollToReply(){
		// Waits 400 ms for the keyboard to shrink the list, then places the replied row so its top
		// sits at the measured height minus replyOffset; a 900 px list and an offset of 200 put
		// the row top at 700.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getMeasuredHeight();
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + height + StringLookup.lookup("")+replyOffset+"  " + replyPosition);
				listView.setSelectionFromTop(replyPosition, height - replyOffset);
			}
		}, 400);
	}
	

	DynamicComment replyComment;
	DynamicComment deleteComment;
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Focus moves to the root so the input field gives it up, and every pending handler task
		// is cleared, including delayed like requests, scroll checks and keyboard shows.
		rootView.requestFocus();
		handler.removeCallbacksAndMessages(null);
		if(headerView.player != null){
			headerView.player.stop();
			// For type 0 the play icon is shown again so playback can be restarted after the
			// pause.
			if(dynamic != null && dynamic.getType() == 0){
				headerView.playIcon.setVisibility(View.VISIBLE);
			}
		}
		hideInput();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(headerView.player != null){
			headerView.player.stop();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(headerView.progressTask != null){
			// Sets the task's stop flag instead of cancelling it; the holder's task is expected to
			// check that flag.
			headerView.progressTask.stopped = true;
		}
	}

	/**
	 * First turns newlines into spaces, then replaces every match of a regular expression with a
	 * space.
	 */
	protected String filterContent(String str) {
		str = str.replace('\n', ' ');   
	    str = str.replaceAll(StringLookup.lookup(""), " ");   
		return str;
	}
	
	private ConfirmDialog commentDeleteDialog;
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Once the header has scrolled out of view (first visible item above 0), members and
			// the author get the bottom bar opened at once.
			if (firstVisibleItem > 0 && ( MyApplication.isMemberActive()||(dynamic!=null&&dynamic.getUser()!=null&&dynamic.getUser().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()))) {
				if (! scrollView.isOpened()) {
					scrollView.open();
				}
			} else if (view.getChildAt(0) != null && (MyApplication.isMemberActive()||(dynamic!=null&&dynamic.getUser()!=null&&dynamic.getUser().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()))) {
				Rect r = new Rect();
				// While the header is still the first child, its top is recorded and the check is
				// debounced: each scroll event reschedules scrollCheckTask 150 ms out, so it runs
				// only once scrolling pauses.
				scrollOffset = view.getChildAt(0).getTop();
				
				handler.removeCallbacks(scrollCheckTask);
				handler.postDelayed(scrollCheckTask, 150);
			}
		}
	};
	
	// Shows or hides the bottom bar depending on how far the header has scrolled
	Runnable scrollCheckTask = new Runnable() {
		@Override
		public void run() {
			// Example: with a 600 px header, a top of -350 exceeds 300, so the bar opens; a top of
			// -100 closes it unless the keyboard is shown.
			if (Math.abs(scrollOffset) > headerView.headerView.getMeasuredHeight() / 2) {
				if (! scrollView.isOpened()) {
					scrollView.open();
				}
			} else {
				if (scrollView.isOpened() && ! keyboardShown) {
					scrollView.close();
				}
			}
		}
	};
	private int scrollOffset;
	
	/**
	 * Builds the dynamic's menu: for the owner the action posts 602 (delete confirmation), for
	 * others 601 (request 114). The -2 sizes are WRAP_CONTENT, and the BitmapDrawable background
	 * lets taps outside dismiss the popup.
	 */
	private PopupWindow buildMenuPopup(final Long userId) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popup = new PopupWindow(view, -2, -2, true);
		LinearLayout layout = ((LinearLayout) view.findViewById(R.id.dynamic_pop_ll));
		TextView delete = ((TextView) view.findViewById(R.id.dynamic_pop_tx));
		if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
			delete.setText(StringLookup.lookup(""));
		} else {
			delete.setText(StringLookup.lookup(""));
		}
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
					handler.obtainMessage(602, dynamic).sendToTarget();
				} else { 
					handler.obtainMessage(601, dynamic).sendToTarget();
				}

				
			}
		});
		return popup;
	}
	
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * fragment; all UI message codes and delayed tasks run through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Code 1 arrives after the greeting message is sent; it needs both the author and
				// the parsed greet from request 118.
				final User user = dynamic.getUser();
				if (user == null || greet == null) {
					return;
				}
				
				greet.isNotContains();
				Integer greetCount = greet.getGreetCount();
				cacheMap = ConversationHelper.getConversationState(user.getUserId().longValue() + "");
				// With no cached state for this user a new map is filled and stored; otherwise the
				// existing state is updated through saveConversationState.
				if (cacheMap == null) {
					cacheMap = new ConcurrentHashMap<String, Object>();
					cacheMap.put(StringLookup.lookup(""), user.getEducation() == null ? StringLookup.lookup("") : user.getEducation() + "");
					cacheMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
					cacheMap.put(StringLookup.lookup(""), greetCount == null ? StringLookup.lookup("") : greetCount + "");
					cacheMap.put(StringLookup.lookup(""), true);
					cacheMap.put(StringLookup.lookup(""), user.getStatus() == null ? StringLookup.lookup("") : user.getStatus() + "");
					ConversationHelper.putConversationState(user.getUserId().longValue() + "", cacheMap);
				} else {
					ConversationHelper.saveConversationState(user.getUserId().longValue() + "", null, greetCount == null ? StringLookup.lookup("") : greetCount + "", 
							true, user.getEducation() == null ? StringLookup.lookup("") : user.getEducation() + "", 
							user.getStatus() == null ? StringLookup.lookup("") : user.getStatus() + "", null, null, null);
				}
				ConversationHelper.setConversationCount(user.getUserId().longValue() + "", 1);
				// Fetches up to two latest messages; if there is at most one, only the greeting,
				// the private conversation is removed from the list.
				RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", 2, new RongIMClient.ResultCallback() {
					
							@Override
							public void onSuccess(Object t) {
								removeIfShortConversation((List<io.rong.imlib.model.Message>) t);
							}
							
							public void removeIfShortConversation(final List<io.rong.imlib.model.Message> t) {
								if (t == null || t.size() <= 1) {
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", null);
								}
							}
							
							@Override
							public void onError(RongIMClient.ErrorCode e) {
							}
						});
				break;
			case 511:
				int position = msg.arg1;
				int top = msg.arg2;
				// Reply mode: msg.obj is the replied comment, arg1 its row position and arg2 the
				// top value scrollToReply uses.
				replyComment = (DynamicComment)msg.obj;
				inputLayout.setVisibility(View.VISIBLE);
				inputEditText.setFocusable(true);
				inputEditText.requestFocus();
				inputEditText.setTag(StringLookup.lookup(""));
				inputEditText.setHint(StringLookup.lookup("") + replyComment.getTime() + StringLookup.lookup(""));
				// This second setTag replaces the one just before it, so the tag ends up as the
				// nickname and the send button takes the reply path.
				inputEditText.setTag(replyComment.getNickname());
				showInput();
				replyPosition = position;
				replyOffset = top;
				scrollToReply();
				// Opens the bottom bar 500 ms later, after the keyboard show has been requested.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!scrollView.isOpened()){
							scrollView.open();
						}
					}
				}, 500);
				break;
			case 510:
				inputLayout.setVisibility(View.VISIBLE);
				inputEditText.setFocusable(true);
				inputEditText.requestFocus();
				inputEditText.setHint(StringLookup.lookup(""));
				inputEditText.setTag(StringLookup.lookup(""));
				showInput();
				// A new comment has no target row, so the reply position is reset.
				replyPosition = 0;
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!scrollView.isOpened()){
							scrollView.open();
						}
					}
				}, 500);
				break;
				
			case 512:
				// The comment to delete is kept in a field read when confirm is tapped, so the
				// shared dialog acts on the latest request.
				deleteComment = (DynamicComment)msg.obj;
				if(commentDeleteDialog == null){
					commentDeleteDialog = new ConfirmDialog(getActivity(),R.style.Dialog);
					commentDeleteDialog.setCustomText(StringLookup.lookup(""));
					commentDeleteDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {				
						@Override
						public void onConfirm() {
							// Deletion is optimistic: the comment is removed and the count lowered
							// locally without waiting for the reply to request 333.
							ServerRequests.buildDeleteDynamicCommentRequest(deleteComment.getId()).send(getFragment(), 333);
							dynamic.setCommentCount(dynamic.getCommentCount() - 1);
							dynamic.getComments().remove(deleteComment);
							commentAdapter.notifyDataSetChanged();
							refreshCommentCount();
						}
					});
					commentDeleteDialog.show();
				}else{
					// A tap while the dialog is already showing is ignored; otherwise its text and
					// listener are set again before it is shown.
					if(!commentDeleteDialog.isShowing()){
						commentDeleteDialog.setCustomText(StringLookup.lookup(""));
						commentDeleteDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {				
							@Override
							public void onConfirm() {
								ServerRequests.buildDeleteDynamicCommentRequest(deleteComment.getId()).send(getFragment(), 333);
								dynamic.setCommentCount(dynamic.getCommentCount() - 1);
								dynamic.getComments().remove(deleteComment);
								commentAdapter.notifyDataSetChanged();
								refreshCommentCount();
							}
						});
						commentDeleteDialog.show();
					}
				}
				
				break;
			case 601:
				// msg.obj is the dynamic the popup was built with, so this reassigns the field to
				// it.
				dynamic = (Dynamic) msg.obj;
				DynamicDetailFragment2.this.showProgressDialog(null);
				
				ServerRequests.buildLongRequestDL(dynamic.getId()).send(getFragment(), 114);
				break;
			case 602:
				final ActionDialog dialog = new ActionDialog(getActivity(), R.style.Dialog);
				// The confirmation message depends on whether the dynamic is type 0.
				if(dynamic.getType() == 0){
					dialog.setMessage(StringLookup.lookup(""));
				}else{
					dialog.setMessage(StringLookup.lookup(""));
				}				
				dialog.cancelButton.setText(StringLookup.lookup(""));
				dialog.confirmButton.setText(StringLookup.lookup(""));
				dialog.setOnActionListener(new ActionDialog.OnActionListener() {
					
					@Override
					public void onAction() {
						dialog.dismiss();
						DynamicDetailFragment2.this.showProgressDialog(null);
						// Request 115 deletes the dynamic; its reply closes the screen on success.
						ServerRequests.buildDeleteDynamicRequest(dynamic.getId(),2).send(getFragment(), 115);
					}
				});
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case 513:
				DynamicDetailFragment2.this.showToast(StringLookup.lookup(""));
				break;
				
			case 124:
				headerView.statusText.setText(String.valueOf(msg.obj));
				// The status line is hidden when the text equals a fixed value and otherwise left
				// visible with the new text.
				if (String.valueOf(msg.obj).equals(StringLookup.lookup(""))) {
					headerView.statusText.setVisibility(View.GONE);
				}
				break;
			}
		};
	};
	
	@Override
	public void onError(int requestId) {
		super.onError(requestId);
		topBackLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	 
	/**
	 * Pushes likers, count and id to the header; for type 1 the host activity also gets the
	 * changed dynamic at this fragment's position.
	 */
	private void refreshLikes() {
		headerView.setLikeUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
		if(dynamic.getType().intValue() == 1){
			activity.updateDynamic(position, dynamic);
		}
	}
}
