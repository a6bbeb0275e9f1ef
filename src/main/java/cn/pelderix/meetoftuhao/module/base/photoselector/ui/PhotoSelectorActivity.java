/*
 * Screen for choosing one photo, or up to four in multi-select mode, from the device's images.
 * onCreate configures the global Universal Image Loader, binds the views and reads the mode and
 * any preselected paths from the launching intent. It then wires the click handlers and asks
 * PhotoLoader for all photos and for the album list; the results come back through PhotoCallback
 * and FolderCallback into the grid and folder adapters. Grid taps arrive as handler messages 333
 * (select) and 444 (deselect), which update selectedPaths, and that list is returned in the result
 * intent. A sliding folder list under the title switches which album the grid shows.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Title shown for the combined album. onItemClick compares folder names with it to choose
	 * between loading every photo and loading one album.
	 */
	public static final String ALL_PHOTOS_LABEL = StringLookup.lookup("");
	/*--------------------------控件--------------------------*/
	private TextView emptyView;
	/* 公用头部 */
	private LinearLayout backLayout;
	private LinearLayout titleLayout;
	private TextView titleText;
	private ImageView titleArrow;
	/* 主体图片 */
	private GridView photoGrid;
	/* 底部操作栏 */
	private RelativeLayout bottomBar;
	private LinearLayout finishLayout;
	private TextView selectedCountText;
	/* 图片文件夹列表 */
	private RelativeLayout folderFloat;
	private RelativeLayout folderBg;
	private ListView folderList;
	/*--------------------------控件--------------------------*/

	/*--------------------------变量--------------------------*/
	private ArrayList<String> selectedPaths=new ArrayList<String>();     // 选中的图片
	private boolean multiSelect;                                         // 多选
	/**
	 * Set at the start of show and hide, not when the animation ends, so taps during the slide
	 * already see the new state.
	 */
	private boolean folderShowing = false;                               // 显示图片文件夹
	/**
	 * Computed in onCreate before the image loader is configured, because the loader's cache
	 * limits are taken from it.
	 */
	private int itemSize;                                                // 图片显示大小

	private PhotoLoader photoLoader;

	private PhotoGridAdapter photoAdapter;
	private FolderAdapter folderAdapter;
	/*--------------------------变量--------------------------*/

	private TranslateAnimation slideInAnim;
	private TranslateAnimation slideOutAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		// Three columns share the width minus 20 dp. For example, on a 1080 px screen where
		// dpToPx(20) returns 60, each cell is (1080 - 60) / 3 = 340 px.
		itemSize = (deviceInfo.screenWidth - deviceInfo.dpToPx(20)) / 3;

		// Must run after itemSize is set, since the cache limits use it, and before any adapter or
		// album row asks ImageLoader to display an image.
		updateDateState();

		photoLoader = new PhotoLoader(getApplicationContext());
		
		emptyView = (TextView) findViewById(R.id.nullTx);
		
		// initView and initAnimations must come before the lines below, which use the title views
		// and the slide animations.
		initView();
		initAnimations();
		
		titleText.setMaxWidth(MyApplication.deviceInfo.screenWidth / 2);
		titleText.setText(ALL_PHOTOS_LABEL);
		
		// A missing extra means single-select mode.
		multiSelect = getIntent().getBooleanExtra(StringLookup.lookup(""), false);
		
		if(multiSelect){
			bottomBar.setVisibility(View.VISIBLE);
			// Preselected paths count toward the limit of four that the handler enforces.
			List<String> selected = getIntent().getStringArrayListExtra(StringLookup.lookup(""));
			if(selected!=null && !selected.isEmpty()){
				selectedPaths.addAll(selected);
			}
			selectedCountText.setText(selectedPaths.size() + StringLookup.lookup("")+"");
			finishLayout.setOnClickListener(new View.OnClickListener() {               
	            @Override
	            public void onClick(View v) {
	            	// With nothing chosen, the screen closes as cancelled with no data. Otherwise
	            	// the paths are returned under a looked-up key.
	            	if (selectedPaths.isEmpty()) {
						setResult(RESULT_CANCELED);
					} else {
						Intent intent = new Intent();
						intent.putStringArrayListExtra(StringLookup.lookup(""), selectedPaths);
						setResult(RESULT_OK, intent);
					}
					finish();
	            }
	        });
		}else{		    
		    bottomBar.setVisibility(View.GONE);
		}
		
		// Tapping the folder overlay's background closes the list.
		folderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderShowing) {
                    hideFolderList(folderList);
                }
            }
        });
		
        // The back button in the title bar first closes an open folder list, and finishes the
        // activity only when no list is shown.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {               
                if (folderShowing) {
                    hideFolderList(folderList);
                } else {
                	finish();
                }
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!folderShowing) {
                    showFolderList(folderList);
                } else {
                    hideFolderList(folderList);
                }
            }
        });
        
        folderList.setOnItemClickListener(this);      
        
        // Both adapters start empty and are filled by the callbacks. The grid adapter is given the
        // handler and the cell size.
        photoAdapter = new PhotoGridAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), handler, itemSize);
        photoGrid.setAdapter(photoAdapter);
        folderAdapter = new FolderAdapter(getApplicationContext(), new ArrayList<PhotoFolder>());
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(this);
        // Starts loading both lists; the results arrive later through photoCallback and
        // folderCallback.
        photoLoader.loadAllPhotos(photoCallback);
        photoLoader.loadAlbums(folderCallback);
	}
	
	
	private void initView() {
		//返回键
	    backLayout = (LinearLayout) this.findViewById(R.id.top_default_back_ll);
		//中间
	    titleLayout = (LinearLayout) this.findViewById(R.id.top_default_center_ly);		
		titleText = (TextView) this.findViewById(R.id.top_default_center_tx);
		titleArrow = (ImageView) this.findViewById(R.id.top_default_center_img);
		//图片展示
		photoGrid = (GridView) this.findViewById(R.id.photo_choice_girdview);		
		//底部布局
		bottomBar = (RelativeLayout) this.findViewById(R.id.photo_choice_bottom_rl);
		finishLayout = (LinearLayout) this.findViewById(R.id.photo_choice_finish_ly);
		selectedCountText = (TextView) this.findViewById(R.id.photo_choice_choice_num_tx);

		//相册展示
		folderFloat = (RelativeLayout) this.findViewById(R.id.photo_folder_float_rl);
		folderBg = (RelativeLayout) this.findViewById(R.id.photo_folder_float_bg_rl);
		folderList = (ListView) this.findViewById(R.id.photo_folder_listview);
		//设置相册列表高度
		folderList.getLayoutParams().height = MyApplication.deviceInfo.screenHeight*4/7;
	}


	/**
     * 配置图片加载器
     */
    private void updateDateState() {
        // Configures the process-wide ImageLoader singleton with memory and disk caches limited to
        // itemSize per side, five loader threads and LIFO order, so the most recently queued
        // request is served first. Memory uses a 2 MB LRU cache, and the disk cache sits under the
        // app's cache directory. The second defaultDisplayImageOptions call replaces the simple
        // defaults with displayOptions.
        DisplayImageOptions displayOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_picture_loading) //加载图片时显示的图片
                .showImageOnFail(R.drawable.ic_picture_loadfailed)  //加载失败图片时显示的图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)  //设置图片的编码格式: ARGB_8888
                .build();
        
        //构建UniversalImageLoader全局配置信息
        ImageLoaderConfiguration configuration=new ImageLoaderConfiguration.Builder(this)
            //内存缓存中图片的最大宽高
            .memoryCacheExtraOptions(itemSize, itemSize)
            .diskCacheExtraOptions(itemSize, itemSize, null)
            .threadPoolSize(5)
            .threadPriority(5)
            .tasksProcessingOrder(QueueProcessingType.LIFO)  //设置任务排列特性，LIFO标示后进先出
            .denyCacheImageMultipleSizesInMemory()   
            .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
            .memoryCacheSize(2 * 1024 * 1024)
            .memoryCacheSizePercentage(13)
            
            .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this, true)))  //配置文件缓存
            .diskCacheSize(50 * 1024 * 1024)
            .diskCacheFileCount(100)
           
            .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
            
            .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this))
            .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))            
            .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
            //图片加载过程的配置
            .defaultDisplayImageOptions(displayOptions)
            .build();
        
        //注册配置信息
        ImageLoader.getInstance().init(configuration);
    }
    
    /*----------------------------------回调接口------------------------------------*/
    /**
     * 刷新图片回调
     */
    private PhotoCallback photoCallback=new PhotoCallback() {
        @Override
        public void onPhotosLoaded(List<PhotoModel> photoes) {
           // Null or empty results leave the grid with its previous photos; only the empty-text
           // view is hidden.
           if(photoes==null || photoes.isEmpty()){
               emptyView.setVisibility(View.GONE);
               return;
           }
           
           //将选择的图片选中状态更新
           for(PhotoModel p:photoes){
               // Re-marks photos already chosen, so selections made in one album still show after
               // switching to another album or back to all photos.
               if(selectedPaths.contains(p.getPath())){
                   p.setSelected(true);
               }
           }
           
           photoAdapter.setPhotos(photoes);
           
           // Each new list starts at the top of the grid.
           photoGrid.smoothScrollToPosition(0);
        }
    };
    
    /**
     * 刷新相册回调
     */
    private FolderCallback folderCallback = new FolderCallback() {
        @Override
        public void onFoldersLoaded(List<PhotoFolder> folders) {
            folderAdapter.setFolders(folders);
        }
    };
    
    /**
     * Implemented by the two callback fields and handed to PhotoLoader, which delivers each loaded
     * list through them.
     */
    public interface PhotoCallback {
        void onPhotosLoaded(List<PhotoModel> photoes);
    }
    public interface FolderCallback {
        void onFoldersLoaded(List<PhotoFolder> folders);
    }
    /*----------------------------------回调接口------------------------------------*/
    

    /*----------------------------------多线程回调------------------------------------*/
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity on the main thread, so each message is
            // handled there and may touch views.
            switch (msg.what) {
                case 333:
                    Bundle data = msg.getData();
                    // The tapped PhotoModel is read from the message's data bundle.
                    PhotoModel p = (PhotoModel) data.get(StringLookup.lookup(""));
                    // Single-select returns the tapped path at once and closes the screen.
                    if (!multiSelect) {
                        Intent intent = new Intent();
                        intent.putExtra(StringLookup.lookup(""), p.getPath());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {//选择多张相片
                        // Multi-select is capped at four: with four paths already held, a fifth
                        // tap only shows a toast and leaves the photo unselected.
                        if(selectedPaths.size()>=4){
                        	showToastCentered(StringLookup.lookup(""));
                            return;
                        }
                        // msg.obj carries the cell's mask view, which is made visible to mark the
                        // photo as chosen.
                        LinearLayout mask = (LinearLayout) msg.obj;
                        p.setSelected(true);
                        mask.setVisibility(View.VISIBLE);
                        selectedPaths.add(p.getPath());
                        selectedCountText.setText(selectedPaths.size() + StringLookup.lookup("")+"");
                    }
                    break;
                case 444:
                    //多张相片取消选择相片
                    String path= (String) msg.obj;
                    // For deselection, msg.obj is the path itself. remove drops its first match,
                    // and only the list and the count change here, not the model's flag.
                    selectedPaths.remove(path);
                    selectedCountText.setText(selectedPaths.size() + StringLookup.lookup("")+"");
                    break;
                default:
                    break;
            }
        }   
    };
    /*----------------------------------多线程回调------------------------------------*/
    
    /**
     * 显示文件夹列表
     * @param animView
     */
    private void showFolderList(View animView) {
        // The container is made visible before the slide-in starts, so the animated list can be
        // drawn.
        folderShowing = true;
        titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
        folderFloat.setVisibility(View.VISIBLE);
        animView.startAnimation(slideInAnim);
    }
    
    /**
     * 隐藏文件夹列表
     * @param animView
     */
    private void hideFolderList(View animView) {
        folderShowing = false;
        titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
        // The container is hidden only when slideOutAnim ends, through the listener set in
        // initAnimations.
        animView.startAnimation(slideOutAnim);
    }
    
    private void initAnimations() {
        // Slides the list down in 200 ms, from one parent height above its place to its place;
        // slideOutAnim does the reverse.
        slideInAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, -1,
            Animation.RELATIVE_TO_PARENT, 0
        );
        slideInAnim.setDuration(200);

        slideOutAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, -1
        );
        slideOutAnim.setDuration(200);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                folderFloat.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
    	// Returns false after closing an open folder list; otherwise it returns whatever
    	// BaseActivity's handling returns.
    	boolean b=false;
    	if (this.folderShowing) {
			hideFolderList(folderList);
		} else {
			b=super.handleBackKey(keyCode, event);
		}
		return b;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any folder tap first closes the list.
		if (folderShowing) {
            hideFolderList(folderList);
        }
        PhotoFolder folder = (PhotoFolder) parent.getItemAtPosition(position);
        // 相同文件夹跳过
        if (!folder.isSelected()) {  
            // Only the tapped entry ends up flagged selected; every other folder is cleared.
            int size = parent.getCount();
            for (int i = 0; i < size; i++) {
                PhotoFolder f = (PhotoFolder) parent.getItemAtPosition(i);
                if (i == position)
                    f.setSelected(true);
                else
                    f.setSelected(false);
            }
            folderAdapter.notifyDataSetChanged();
            titleText.setText(folder.getName());
            // The loader is chosen by name, so any folder whose name equals ALL_PHOTOS_LABEL loads
            // every photo, and other names load that album's photos.
            if(folder.getName().equals(ALL_PHOTOS_LABEL)){//数据库所有图片
            	photoLoader.loadAllPhotos(photoCallback);
            }else{
            	photoLoader.loadPhotosByAlbum(folder.getName(), photoCallback);
            }
        }
	}
	
}
