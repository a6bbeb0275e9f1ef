/*
 * Builds the mall home screen for a logged-in user: a fixed twelve-entry category grid filled
 * locally, plus brand and special grids filled from one server response. onCreate lays out the
 * views, sizes the category grid from the screen width and sends request code 111. onRequestResult
 * matches that code and, on a zero result code, parses the same JSON twice and attaches fresh
 * adapters to the two grids. Without a current user the screen hands off to the login launcher and
 * finishes before any layout is set.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.NamedEntry;
import cn.pelderix.meetoftuhao.bean.NamedItem;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.CommodityAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallTopBar;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.d.multipart.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity {

	private CommodityAdapter commodityAdapter;
	private  BrandAdapter brandAdapter;
	private       List<NamedItem> goodsList;
	private  SpecialAdapter specialAdapter;
	private MyGridView brandGrid;
	private MyGridView specialGrid;
	private GridView commodityGrid;
	private List<GarmentItem> garmentItems;
	private List<NamedEntry> specialItems;
	/**
	 * spacing is in pixels and is subtracted from the grid height; commodityHeight keeps the
	 * result.
	 */
	private int spacing, commodityHeight;//常用分类gridView的item高度
	
	View.OnClickListener clickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			

			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check runs after super.onCreate; when it fails, no view or field is set up, and
		// finish() closes this screen while the launcher opens it again or asks for login.
		if(MyApplication.currentUser==null){
			ActivityLauncher.startActivityOrLogin(getActivity2(), MallActivity.class);
			finish();
		}else{
		setContentView(R.layout.yh_mall_main);
		commodityGrid=(GridView) findViewById(R.id.mall_commodity_gridview);

		brandGrid=(MyGridView) findViewById(R.id.mall_brand_gridview);

		specialGrid=(MyGridView) findViewById(R.id.mall_special_gridview);

		MallTopBar mallHeader=new MallTopBar(getActivity2(), findViewById( R.id.mall_head));
		mallHeader.titleText.setText(StringLookup.lookup(""));
		mallHeader.searchButton.setVisibility(View.GONE);


		spacing =dpToPx(this, 28f);
		spacing =dpToPx(this, 20f);

		// Integer division happens before the multiply: on a 1080-pixel-wide display at density 3,
		// spacing is (int)(20*3+0.5)=60, so height = 1080/3*4-60 = 1380 pixels.
		int height=getWindowManager().getDefaultDisplay().getWidth()/3*4-spacing;
		commodityHeight=height;

		android.widget.LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) commodityGrid.getLayoutParams();
		params.height=commodityHeight;
		// Category ids are listed out of numeric order, so the grid shows them in this order
		// rather than by id; every status starts at 0.
		garmentItems=new ArrayList<MallActivity.GarmentItem>();
		garmentItems.add(new GarmentItem(1,R.drawable.profile_garment_icon_head,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(6,R.drawable.profile_garment_icon_shoulder,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(3,R.drawable.profile_garment_icon_coat,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(7,R.drawable.profile_garment_icon_hand,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(5,R.drawable.profile_garment_icon_foot,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(4,R.drawable.profile_garment_icon_leg,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(2,R.drawable.profile_garment_icon_neck,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(8,R.drawable.profile_garment_icon_trinket,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(9,R.drawable.profile_garment_icon_pet,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(10,R.drawable.profile_garment_icon_house,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(11,R.drawable.profile_garment_icon_car,StringLookup.lookup(""),0));
		garmentItems.add(new GarmentItem(12,R.drawable.profile_garment_icon_more,StringLookup.lookup(""),0));
		commodityAdapter = new CommodityAdapter(this, garmentItems);
		
		commodityGrid.setSelector(new ColorDrawable(0));
		commodityGrid.setAdapter(commodityAdapter);
		brandGrid.setSelector(new ColorDrawable(0));
		//联网
		showLoadingDialog(null);
		ServerRequests.buildNoArgRequest()
		.send(getActivity2(), 111, StringLookup.lookup(""));
		}
	}

	@Override
	public void onRequestResult(HttpResponse response, int requestCode){
		JSONObject obj=response.getJson();
		dismissProgress();

		// Only code 111, the one sent from onCreate, is handled; for any other code the dialog is
		// simply dismissed.
		if(requestCode==111){
			int resultCode=obj.optInt(StringLookup.lookup(""));
			if(resultCode==0){
				//拿到了商品类别列表
				goodsList=BeanParser.parseStringPairList(obj);
				brandAdapter = new BrandAdapter(this, goodsList);
				brandGrid.setAdapter(brandAdapter);
				specialItems=BeanParser.parseNamedEntryList(obj);
				
				specialAdapter=new SpecialAdapter(this, specialItems);
				specialGrid.setAdapter(specialAdapter);
			}else{
				showToast(obj.optString(StringLookup.lookup("")));
			}
		}

	}


/**
 * Holds one category cell; as a non-static inner class, each instance keeps a reference to the
 * enclosing activity.
 */
public class GarmentItem {
	public String title;
	public int iconResId;
	public int categoryId;
	public int status;
	
	public GarmentItem(int category, int icon, String tit, int status){
		this.categoryId = category;
		this.iconResId = icon;
		this.title = tit;
		this.status = status;
	}
}

/**
 * Multiplies by display density and adds 0.5 before truncating, which rounds positive values to
 * the nearest pixel: 15dp at density 1.5 gives 22.5+0.5, so 23.
 */
public int dpToPx(Context context, float dipValue){
	float m = context.getResources().getDisplayMetrics().density;
	return (int)(dipValue*m+0.5f);
}



/**
 * Returning true for D-pad centre and Enter consumes those keys so no focused view receives them;
 * all other keys go to the default dispatch.
 */
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
    switch (event.getKeyCode()) {
    case KeyEvent.KEYCODE_DPAD_CENTER:
    case KeyEvent.KEYCODE_ENTER:
        return true;
    }
    return super.dispatchKeyEvent(event);
}
}
