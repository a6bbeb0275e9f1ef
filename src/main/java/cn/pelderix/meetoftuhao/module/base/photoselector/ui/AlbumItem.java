/*
 * Draws one row of the album list: a cover thumbnail, the album name and the photo count, with a
 * background that marks the selected album. The layout is inflated into this LinearLayout once in
 * the constructor, and bindFolder then fills every part from a PhotoFolder. Covers judged small
 * load through a Fresco controller in the SimpleDraweeView, and other covers load through
 * Universal Image Loader in the plain ImageView. Only one of the two views is visible at a time.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.ImageControllerFactory;
import frame.image.BitmapUtils;

public class AlbumItem extends LinearLayout{
    private SimpleDraweeView thumbnail;
    private ImageView imageView;
    private TextView nameView;
    private TextView countView;
    
    private LinearLayout container;
    
    public AlbumItem(Context context) {
        this(context, null);
    }
    
    public AlbumItem(Context context, AttributeSet attrs, int defStyle){
        // defStyle is dropped and the call goes to the two-argument constructor.
        this(context,attrs);
    }

    public AlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);     
        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
        container=(LinearLayout)findViewById(R.id.photo_album_item_ly);
        thumbnail = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
        imageView=(ImageView)findViewById(R.id.photo_album_item_img);
        nameView = (TextView) findViewById(R.id.photo_album_item_name);
        countView = (TextView) findViewById(R.id.photo_album_item_num);
        // Caps the name at 0.618 of the screen width, e.g. a 1080 px screen gives (int) 667.44 =
        // 667 px.
        nameView.setMaxWidth((int) (MyApplication.deviceInfo.screenWidth*0.618));
    }



    /**
     * Shows the cover in exactly one of two views: small images go through a Fresco controller
     * sized size by size, and other images go through ImageLoader. The path is joined to an empty
     * string first, so a null path is tested as the text "null" rather than throwing.
     */
    public void setImage(String path, int size) {
    	//小图用SimpleDraweeView显示，其余用ImageView显示
    	if (isSmallImage("" + path)) {
    		imageView.setVisibility(View.GONE);
    		thumbnail.setVisibility(View.VISIBLE);
    		 com.facebook.drawee.interfaces.DraweeController controller= ImageControllerFactory.buildController(
    		            thumbnail,
    		            Uri.parse(StringLookup.lookup("") + path), size, size);
    		   thumbnail.setController(controller);
     	}else {
     		thumbnail.setVisibility(View.GONE);
     		imageView.setVisibility(View.VISIBLE);
     		ImageLoader.getInstance().displayImage(
					StringLookup.lookup("") + path, imageView);
    	}
    }

    /**
   	 * 是否为小图
   	 */
   	private boolean isSmallImage(String url) {
   		String image = url.toLowerCase();
   		boolean bl_photo = false;
   		// Only files with one of two suffixes are measured, and any other extension counts as
   		// large. Because && binds before ||, the test reads: null options OR (width and height
   		// both within smallImageMaxSize). An unreadable file therefore counts as small, and with a
   		// limit of 200 a 150 x 300 image is large.
   		if (image.endsWith(StringLookup.lookup("")) || image.endsWith(StringLookup.lookup(""))) {
   			BitmapFactory.Options option = BitmapUtils.decodeBounds(url);
   			if (null == option || option.outWidth <= MyApplication.deviceInfo.smallImageMaxSize
   						&& option.outHeight <= MyApplication.deviceInfo.smallImageMaxSize) {
	   				// 为小图
	   				bl_photo = true;
   			}
   		}
   		return bl_photo;
   	}
    
    public void bindFolder(PhotoFolder folder, int size) {
        setImage(folder.getCoverPath(), size);
        setName(folder.getName());
        setCount(folder.getCount());
        setHighlighted(folder.isSelected());
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setCount(int count) {
        countView.setText(StringLookup.lookup("")+count+StringLookup.lookup(""));
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            container.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
        }else{
            // -1 is the colour int 0xFFFFFFFF, opaque white.
            container.setBackgroundColor(-1);
        }
    }
}
