/*
 * Shows a swipeable full-screen gallery of photos passed in through the launching Intent, with
 * praise and comment counts for the photo on screen and an optional delete action. onCreate reads
 * the extras, wires views and listeners, builds one pre-inflated page per photo and fills the
 * header. onPageSelected keeps currentIndex in step so that every click handler and refreshInfo
 * act on the visible photo. Each page loads a thumbnail and then a resized full image through
 * Fresco, and a postprocessor hands the scaled bitmap to a Handler that swaps it into a PhotoView
 * on the UI thread. Count changes from a detail screen and deletions confirmed by the server both
 * update the shared pics list, which updateDateState hands back to the caller as the activity
 * result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.StringLookup.lookup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.d.multipart.HttpResponse;
import frame.image.BitmapUtils;
import frame.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private LinearLayout backLayout;
	private TextView topText;
	private HackyViewPager viewPager;
	private LinearLayout praiseLayout,commentLayout;
	private TextView praiseCount,commentCount;
	/**
	 * Shared photo list: its counts are edited in onActivityResult, an entry is removed after a
	 * successful delete, and the whole list is returned to the caller.
	 */
	private List<Pic> pics;
	/**
	 * Holds one inflated page per photo, built once in initViewPager and reused by the adapter
	 * whenever a page is re-created.
	 */
	private List<View> pageViews;
	/**
	 * Position of the photo on screen; refreshInfo and the click handlers read it, and
	 * onPageSelected updates it.
	 */
	private int currentIndex;
	private PhotoPagerAdapter pagerAdapter;
	private ImageView deleteButton;
	private boolean showDelete=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras must be read before initViews, which checks showDelete, and before
		// initViewPager and refreshInfo, which need pics and currentIndex; the start index
		// defaults to 0 and the delete button is hidden unless the flag is passed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);
		pics= (ArrayList<Pic>) getIntent().getSerializableExtra(lookup(""));
		currentIndex=getIntent().getIntExtra(lookup(""), 0);
		showDelete=getIntent().getBooleanExtra(lookup(""), false);
		initViews();
		setListeners();
		initViewPager();
		refreshInfo();
	}

	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
		praiseCount = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentCount = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		deleteButton = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		if(!showDelete){
			deleteButton.setVisibility(View.GONE);
		}
	}
	private void setListeners(){
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void initViewPager(){
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for(int i=0;i<pics.size();i++){
			// Inflated with no parent so the adapter can attach it to the pager later; the view
			// has no parent until then.
			View pageView = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(pageView);
		}
		// Only the neighbouring pages stay attached; pages farther away go through destroyItem and
		// are re-added later from the same pageViews entries.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(this);
	}

	private void refreshInfo(){
		// Header reads position over total, for example index 2 of 5 photos gives "3", the
		// looked-up separator, then "5".
		topText.setText((currentIndex+1)+lookup("")+pics.size());
		praiseCount.setText(String.valueOf(pics.get(currentIndex).getPraiseCount()));
		commentCount.setText(String.valueOf(pics.get(currentIndex).getCommentCount()));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.yh_user_photo_detail_back_ly:
				// Sets the result before finishing so the caller receives any count changes or
				// deletions.
				updateDateState();
				finish();
				break;
			case R.id.yh_user_photo_detail_praise_ly:
			case R.id.yh_user_photo_detail_comment_ly:
                // Wraps the current photo in a single-item Dynamic list so the detail screen can
                // show and edit its praise and comments; the result comes back under request code
                // 551 in onActivityResult.
                Pic pic = pics.get(currentIndex);
                //动态一个子集
                List<Dynamic> dys = new ArrayList<Dynamic>();
                Dynamic dy = new Dynamic();
                dy.setDynamicId(pic.getDynamicId());
                dy.setPicId(pic.getId());
                dy.setType(1);
                dy.setPageType(1);
                dy.setPraiseCount(pic.getPraiseCount());
                dy.setCommentCount(pic.getCommentCount());
                ArrayList<MultiPictureBean> pics2 = new ArrayList<MultiPictureBean>();
                MultiPictureBean pic2 = new MultiPictureBean();
                pic2.setPicUrl(pic.getPicUrl());
                pic2.setThumbUrl(pic.getThumbUrl());
                pic2.setVideoUrl(pic.getVideoUrl());
                pics2.add(pic2);
                dy.setPics(pics2);
                dys.add(dy);

                Intent intent=new Intent(getActivity2(),DynamicVideoPicDetailActivity.class);
                intent.putExtra(lookup(""),(Serializable) dys);
                intent.putExtra(lookup(""),0);
                startActivityForResult(intent,551);
				break;
			case R.id.yh_user_photo_detail_del:
				// photos stays empty; only the current photo's id, as a string, is sent. The
				// request goes out only when the user confirms in the dialog, and its reply
				// arrives in onRequestResult with action 223.
				final List<String> photos = new ArrayList<>();
				final List<String> ids = new ArrayList<>();
				ids.add(""+pics.get(currentIndex).getId());
				ActionDialog dialog2 = new ActionDialog(getActivity2(), R.style.Dialog);
				dialog2.setTitle(lookup(""));
				dialog2.setOnActionListener(new ActionDialog.OnActionListener() {
					@Override
					public void onAction() {
						showLoadingDialog(lookup(""));
						ServerRequests.buildDeleteMediaRequest(photos,ids).send(getActivity2(),223,lookup(""));
					}
				});
				dialog2.show();
				break;
		}
	}

	@Override
	public void onRequestResult(HttpResponse r, int action) {
		// The progress dialog opened on confirm is dismissed for every reply, whatever the action.
		dismissProgress();
		JSONObject jo=r.getJson();
		Logger.debug(lookup(""), jo.toString());
		if (action==223){
			int ret=jo.optInt(lookup(""));
			// A looked-up status field of 0 means success: the current photo is dropped from pics,
			// the shortened list is set as the result and the screen closes; any other value shows
			// the server's message instead.
			if(ret==0){
				showToast(lookup(""));
				pics.remove(currentIndex);
				updateDateState();
				finish();
			}else{
				showToast(jo.optString(lookup("")));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode != RESULT_OK)
			return;
		switch(requestCode){
			case 551:
				//更新点赞数、评论数
				Dynamic dynamic= ((ArrayList<Dynamic>)data.getSerializableExtra(lookup(""))).get(0);
				for(Pic pic:pics){
					// && binds tighter than ||, so a photo matches when it has a positive dynamic
					// id equal to the returned one, or when its id equals the returned picId as
					// text; a photo with a null dynamic id maps to 0 and can only match by id.
					// Every matching photo gets the returned counts.
					if(toLongValue(pic.getDynamicId())>0 && pic.getDynamicId().equals(dynamic.getDynamicId()) || (""+pic.getId()).equals(""+dynamic.getPicId())){
						pic.setPraiseCount(dynamic.getPraiseCount());
						pic.setCommentCount(dynamic.getCommentCount());
					}
				}
				refreshInfo();
				break;
		}
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Puts the current list into the result before BaseActivity handles the key, so going back
		// by key reports changes just like the back button.
		updateDateState();
		return super.handleBackKey(keyCode, event);
	}

	public void updateDateState(){
		Intent intent = new Intent();
		// Always reports RESULT_OK with the full list, even when nothing changed.
		intent.putExtra(lookup(""), (Serializable)pics);
		setResult(RESULT_OK, intent);
	}

	private long toLongValue(Long l){
		// Maps a null Long to 0 so the comparison above needs no separate null check.
		return l==null?0:Long.valueOf(l);
	}

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * 可以删除每个item对应的上下文
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page views are reused, so each one must be detached here; otherwise adding it
            // again in instantiateItem would fail, because a View that still has a parent cannot
            // be added to another parent.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 初始化每个界面view
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println(lookup("")+position);
            View pageView = pageViews.get(position);
            ImageView mLoadingAnim = (ImageView) pageView.findViewById(R.id.yh_user_photo_detail_item_loading);
            PhotoView photoView = (PhotoView) pageView.findViewById(R.id.yh_user_photo_detail_item_img);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) pageView.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            // Made visible again because the Handler hides it once the full bitmap has been moved
            // into the PhotoView.
            simpleDraweeView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(CommonUtils.ensureScheme(pics.get(position).getThumbUrl()));
            Uri uri2 = Uri.parse(CommonUtils.ensureScheme(pics.get(position).getPicUrl()));
            // The full image is decoded at no more than half the screen size and passed through
            // BitmapLoadCallback; uri holds the thumbnail and uri2 the full picture.
            ImageRequest bitmapRequest = ImageRequestBuilder.newBuilderWithSource(uri2).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2)).setPostprocessor(new BitmapLoadCallback(photoView, simpleDraweeView,mLoadingAnim)).build();
            // The thumbnail is the low-resolution request shown first, the listener drives the
            // loading animation, and passing the old controller lets Fresco reuse it on a recycled
            // page.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(new PhotoControllerListener(mLoadingAnim, simpleDraweeView, uri, photoView)).setLowResImageRequest(ImageRequest.fromUri(uri)).setImageRequest(bitmapRequest).setOldController(simpleDraweeView.getController()).build();
            simpleDraweeView.setController(controller);

            container.addView(pageView);
            return pageView;
        }

        /**
         * 加载结束时停止加载动画; 加载失败时以预览图地址重新请求, 交给BitmapLoadCallback处理
         */
        class PhotoControllerListener extends BaseControllerListener<ImageInfo> {

            private ImageView loadingView;

            private SimpleDraweeView draweeView;

            private PhotoView photoView;

            private Uri imageUri;

            private AnimationDrawable mLoadingAnim;

            public PhotoControllerListener(ImageView loadingView, SimpleDraweeView draweeView, Uri imageUri, PhotoView photoView) {
                this.loadingView = loadingView;
                this.draweeView = draweeView;
                this.imageUri = imageUri;
                this.photoView = photoView;
                // Starts the loading animation only when the loading view is already visible, so
                // the page shows a spinner while Fresco fetches.
                mLoadingAnim = (AnimationDrawable) loadingView.getDrawable();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    mLoadingAnim.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                mLoadingAnim.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mLoadingAnim.stop();
                loadingView.setVisibility(View.GONE);
                // The retry carries no controller listener, which is why the loading view is
                // hidden before it starts.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2)).setPostprocessor(new BitmapLoadCallback(photoView, draweeView, loadingView)).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(draweeView.getController()).build();
                draweeView.setController(controller);
            }

        }

        /*
         * 成功获取原图, 加载完成, 销毁预览图
         */
        class BitmapLoadCallback extends BasePostprocessor {

            private PhotoView photoView;

            private SimpleDraweeView draweeView;
            
            private ImageView loadingView;
            
            public BitmapLoadCallback(PhotoView photoView, SimpleDraweeView draweeView, ImageView loadingView) {
                this.photoView = photoView;
                this.draweeView = draweeView;
                this.loadingView = loadingView;
            }

            @Override
            public String getName() {
                return lookup("");
            }

            @Override
            public void process(Bitmap bitmap) {
            	// Integer division happens first, so a 1080x1920 screen gives a target of
            	// 720x1280.
            	int w = MyApplication.deviceInfo.screenWidth/3*2;
    			int h = MyApplication.deviceInfo.screenHeight/3*2;
    			// When either side exceeds maxSize, only the target for the longer side is raised
    			// to maxSize: for example a 3000x2000 bitmap with maxSize 2048 gets w = 2048 and h
    			// left at 1280.
    			if(bitmap.getWidth() > MyApplication.deviceInfo.maxSize || bitmap.getHeight() > MyApplication.deviceInfo.maxSize){
    				if(bitmap.getWidth() > bitmap.getHeight()){
    					w = MyApplication.deviceInfo.maxSize;
    				}else{
    					h = MyApplication.deviceInfo.maxSize;
    				}
    			}
            	Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, w, h);
                // Fresco runs postprocessors off the UI thread, so the views are not touched here;
                // the views and the scaled bitmap are bundled into a map and sent to the Handler
                // as message 100.
                ConcurrentHashMap<String, Object> obj = new ConcurrentHashMap<String, Object>();
                obj.put(lookup(""), photoView);
                obj.put(lookup(""), scaledBitmap);
                obj.put(lookup(""), draweeView);
                obj.put(lookup(""), loadingView);
                handler.obtainMessage(100, obj).sendToTarget();
            }
        }

        /*
         * 使用handler进行UI线程切换
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 100:
                        @SuppressWarnings("unchecked")
                        ConcurrentHashMap<String, Object> obj = (ConcurrentHashMap<String, Object>) message.obj;
                        if(obj != null){
                        	PhotoView photoView = (PhotoView) obj.get(lookup(""));
                            Bitmap bitmap = (Bitmap) obj.get(lookup(""));
                            if (photoView != null && bitmap != null) {
                                // The scaled bitmap goes into the PhotoView, then the drawee is
                                // cleared and hidden so that only the PhotoView shows.
                                photoView.setImageBitmap(bitmap);
                                SimpleDraweeView draweeView = (SimpleDraweeView) obj.get(lookup(""));
                                if(draweeView != null){
                                	draweeView.setImageBitmap(null);
                                	draweeView.setVisibility(View.GONE);
                                }
                            }
                            // The loading animation is stopped and hidden whether or not the
                            // bitmap was set.
                            ImageView animLoadingView = (ImageView) obj.get(lookup(""));
                            if(animLoadingView != null){
                            	((AnimationDrawable)animLoadingView.getDrawable()).stop();
                            	animLoadingView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        };

    }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if(viewPager != null){
			// Redraws the pager on every scroll frame while a swipe is under way.
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentIndex on the visible page so the header, the counts and the click handlers
		// all refer to it.
		currentIndex = position;
		refreshInfo();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
}
