/*
 * A dialog that pages through a list of pictures in a ViewPager, with one inflated page per
 * picture. Each page loads in one of two ways. In local mode it loads the file path through
 * ImageLoader. Otherwise Fresco shows the thumbnail as a low-res image, and a postprocessor scales
 * the full image and posts it through a Handler to the main thread, where it replaces the
 * thumbnail in a PhotoView. Callers construct the dialog with an optional handler, then call
 * showPictures. The selected index goes to that handler as message 115 when delete is pressed.
 * Every dismissal calls ImageLoader.clearCache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.BitmapUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private HackyViewPager viewPager;

    /**
     * Set only by showPictures and never null afterwards; page i always shows pictures.get(i).
     */
    private List<MultiPictureBean> pictures;

    /**
     * The caller's receiver for the delete message; when null, the delete button is hidden.
     */
    private Handler handler;

    private LinearLayout cancelLayout;
    private Button deleteButton;

    private PhotoPagerAdapter adapter;

    /**
     * Starts as the index given to showPictures and then follows onPageSelected, so delete reports
     * the page currently on screen.
     */
    private int currentIndex;

    /**
     * Holds one page view per picture and is rebuilt on each populatePages. The adapter adds and
     * removes these same views rather than inflating new ones.
     */
    private List<View> pageViews = new ArrayList<View>();

    /**
     * Chooses the loading path in instantiateItem: file paths through ImageLoader, or URLs through
     * Fresco.
     */
    private boolean loadFromLocal = true;

    public PhotoDetailDialog(Context context, Handler handler, boolean loadFromLocal) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_dynamic_photo_detail_dialog);
        Window dialogWindow = getWindow();
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen
        // width and wraps its content height.
        dialogWindow.setLayout(-1, -2);
        dialogWindow.setWindowAnimations(R.style.photo_detail_dialog_style);
        this.handler = handler;
        this.loadFromLocal = loadFromLocal;

        viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        deleteButton = (Button) findViewById(R.id.photo_detail_del);
        viewPager.setOnPageChangeListener(this);
        cancelLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // With no handler to receive the delete message, the button is removed from the layout.
        if (this.handler == null) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示图片
     */
    public void showPictures(int currentIndex, List<MultiPictureBean> pictures) {
        // A null list becomes an empty one, so the pager gets zero pages instead of failing on
        // size().
        this.pictures = pictures == null ? new ArrayList<MultiPictureBean>() : pictures;
        this.currentIndex = currentIndex;
        populatePages();
    }

    private void populatePages() {
        // Clearing first means a second showPictures replaces the pages instead of appending to
        // them.
        pageViews.clear();
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < pictures.size(); i++) {
            // Inflated with no parent because instantiateItem attaches each view to the pager
            // itself.
            View pageView = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(pageView);
        }
        // A limit of 1 keeps one neighbour on each side instantiated, so at most three pages load
        // images at once.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        // A fresh adapter is created each time, so the page count always matches the current list.
        adapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forces the pager to redraw on every scroll callback.
        if (viewPager != null) {
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_detail_cancel:
                dismiss();
                break;
            case R.id.photo_detail_del:
                if (handler != null) {
                    // The current index is sent as both arg1 and arg2 under what code 115. The
                    // dialog closes whether or not a handler exists.
                    handler.obtainMessage(115, currentIndex, currentIndex).sendToTarget();
                }
                dismiss();
                break;
        }
    }

    /**
     * Cancel, delete and a photo tap all end here, so the cache is cleared on every close path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ImageLoader.clearCache();
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private List<View> views;

        /**
         * This Handler is created on the thread that builds the adapter, which is the UI thread
         * via showPictures. It is how the bitmaps produced in ScaledBitmapListener.process, which
         * Fresco runs off the main thread, reach the views.
         */
        private Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PhotoPagerAdapter.ScaledBitmapListener.WHAT_NOTIFY:
                        @SuppressWarnings("unchecked")
                        ConcurrentHashMap<String, Object> params = (ConcurrentHashMap<String, Object>) msg.obj;
                        if (params != null) {
                            // Reads back the four objects that process stored, using keys from
                            // StringLookup.
                            PhotoView photoview = (PhotoView) params.get(StringLookup.lookup(""));
                            Bitmap bitmap = (Bitmap) params.get(StringLookup.lookup(""));
                            if (photoview != null && bitmap != null) {
                                // Once the full bitmap is in the PhotoView, the thumbnail is
                                // cleared and hidden so it no longer covers the photo.
                                photoview.setImageBitmap(bitmap);
                                SimpleDraweeView thumbnailView = (SimpleDraweeView) params.get(StringLookup.lookup(""));
                                if (thumbnailView != null) {
                                    thumbnailView.setImageBitmap(null);
                                    thumbnailView.setVisibility(View.GONE);
                                }
                            }

                            // The spinner stops even when the photo or bitmap entry was missing.
                            ImageView loadingView = (ImageView) params.get(StringLookup.lookup(""));
                            if (loadingView != null) {
                                ((AnimationDrawable) loadingView.getDrawable()).stop();
                                loadingView.setVisibility(View.GONE);
                            }

                        }
                        break;
                }
            }
        };

        public PhotoPagerAdapter(List<View> views) {
            this.views = views == null ? new ArrayList<View>() : views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager; it stays in views so instantiateItem can
            // attach it again later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            System.out.println(StringLookup.lookup("") + position);

            View view = views.get(position);

            ImageView loadingView = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
            SimpleDraweeView thumbnailView = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            // A tap anywhere on the photo closes the dialog.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();
                }
            });

            if (PhotoDetailDialog.this.loadFromLocal) {
                // The default target is two-thirds of the screen, with integer division first. For
                // a width of 1080, 1080/3=360 and 360*2=720.
                int width = MyApplication.deviceInfo.width / 3 * 2;
                int height = MyApplication.deviceInfo.height / 3 * 2;

                BitmapFactory.Options bitmap_oOptions = BitmapUtils.decodeBounds(pictures.get(position).getPath());
                // Null options skip the check. If either side of the decoded bounds exceeds
                // maxSize, the target on the image's wider axis becomes maxSize. For example, a
                // 4000x3000 file with maxSize 2048 gets width 2048 while height keeps its
                // two-thirds value.
                if (bitmap_oOptions != null
                        && (bitmap_oOptions.outWidth > MyApplication.deviceInfo.maxSize || bitmap_oOptions.outHeight > MyApplication.deviceInfo.maxSize)) {
                    if (bitmap_oOptions.outWidth > bitmap_oOptions.outHeight) {
                        width = MyApplication.deviceInfo.maxSize;
                    } else {
                        height = MyApplication.deviceInfo.maxSize;
                    }
                }
                // ImageLoader receives the path, a StringLookup label and the loading view, and
                // shows the result in the PhotoView at width x height.
                new ImageLoader(pictures.get(position).getPath(), StringLookup.lookup(""), loadingView).display(photoView,
                        width, height);
            } else {

                // The drawee is shown in remote mode so the thumbnail is visible while the full
                // image loads.
                thumbnailView.setVisibility(View.VISIBLE);

                Uri localUri = Uri.parse(CommonUtils.ensureScheme(pictures.get(position).getThumbPath()));

                // The full image is decoded at half the screen size. ScaledBitmapListener then
                // scales it again and delivers it to the PhotoView rather than to the drawee.
                ImageRequest requestHost = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(CommonUtils.ensureScheme(pictures.get(position).getPath())))
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
                        .setPostprocessor(new ScaledBitmapListener(photoView, thumbnailView, loadingView)).build();
                PipelineDraweeControllerBuilder builder = Fresco
                        .newDraweeControllerBuilder();
                // Passing the old controller lets Fresco reuse it when a page is instantiated
                // again.
                builder.setOldController(thumbnailView.getController());
                builder.setImageRequest(requestHost);
                // The thumbnail URI is shown first as the low-res image.
                builder.setLowResImageRequest(ImageRequest.fromUri(localUri));
                // The listener hides the spinner when loading finishes and, on failure, falls back
                // to the thumbnail.
                builder.setControllerListener(new PhotoDraweeListener(loadingView, thumbnailView, localUri, photoView));
                AbstractDraweeController controller = builder.build();
                thumbnailView.setController(controller);
            }

            container.addView(view);
            return view;
        }

        /**
         * A Fresco postprocessor that keeps the image it is given and builds a scaled copy. It
         * hands that copy to messageHandler together with the three views it must update.
         */
        class ScaledBitmapListener extends BasePostprocessor {

            private PhotoView photoView;
            private SimpleDraweeView thumbnailView;
            private ImageView loadingView;

            /**
             * This what code is the one that messageHandler matches.
             */
            public static final int WHAT_NOTIFY = 100;

            public ScaledBitmapListener(PhotoView photoView, SimpleDraweeView thumbnailView, ImageView loadingView) {
                this.photoView = photoView;
                this.thumbnailView = thumbnailView;
                this.loadingView = loadingView;
            }

            @Override
            public String getName() {
                return StringLookup.lookup("");
            }

            @Override
            public void process(Bitmap bitmap) {
                // The sizing rule matches the local branch, but uses the dimensions of the decoded
                // bitmap, which ResizeOptions have already reduced.
                int width = MyApplication.deviceInfo.width / 3 * 2;
                int height = MyApplication.deviceInfo.height / 3 * 2;
                if (bitmap.getWidth() > MyApplication.deviceInfo.maxSize || bitmap.getHeight() > MyApplication.deviceInfo.maxSize) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        width = MyApplication.deviceInfo.maxSize;
                    } else {
                        height = MyApplication.deviceInfo.maxSize;
                    }
                }

                // Only the scaled copy is passed on; the bitmap argument is not kept.
                Bitmap heapBitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
                // ConcurrentHashMap rejects null values, so put throws if any of the four objects
                // is null.
                ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
                params.put(StringLookup.lookup(""), photoView);
                params.put(StringLookup.lookup(""), heapBitmap);
                params.put(StringLookup.lookup(""), thumbnailView);
                params.put(StringLookup.lookup(""), loadingView);
                // The message goes to the UI-thread handler because views must not be touched from
                // here.
                messageHandler.obtainMessage(WHAT_NOTIFY, params).sendToTarget();
            }

        }

        /**
         * A controller listener that runs the loading spinner. When the main request fails, it
         * retries with the thumbnail.
         */
        class PhotoDraweeListener extends BaseControllerListener<ImageInfo> {

            private ImageView loadingView;
            private SimpleDraweeView draweeView;
            private Uri uri;
            private PhotoView photoView;
            private AnimationDrawable animation;

            public PhotoDraweeListener(ImageView loadingView, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
                this.loadingView = loadingView;
                this.draweeView = draweeView;
                this.uri = uri;
                this.photoView = photoView;
                // The loading view's drawable must be an AnimationDrawable. It is started here
                // only if the view is visible.
                animation = (AnimationDrawable) loadingView.getDrawable();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    animation.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                animation.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // The retry reuses the thumbnail URI with the same resize and postprocessor, so a
                // scaled thumbnail ends up in the PhotoView. The new controller has no listener,
                // so a second failure is not retried.
                animation.stop();
                loadingView.setVisibility(View.GONE);

                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
                        .setPostprocessor(new ScaledBitmapListener(photoView, draweeView, loadingView)).build();
                PipelineDraweeControllerBuilder builder = Fresco
                        .newDraweeControllerBuilder();
                builder.setImageRequest(request);
                builder.setOldController(draweeView.getController());
                AbstractDraweeController controller = builder.build();
                draweeView.setController(controller);
            }
        }
    }
}
