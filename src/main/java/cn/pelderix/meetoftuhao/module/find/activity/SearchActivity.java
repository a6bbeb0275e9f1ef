/*
 * Lets a logged-in user enter a keyword and shows matching users in a NearbyFragment placed in the
 * result container. Without a current user, onCreate redirects through ActivityLauncher and
 * finishes. Tapping the hint area swaps it for the edit bar, focuses the field and forces the
 * keyboard open. Confirm with text builds a fresh PageList, NearbyAdapter and NearbyFragment,
 * swaps the fragment into the container and hides the keyboard. Cancel clears the text, and an
 * empty keyword shows a toast.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class SearchActivity extends BaseActivity{
	private LinearLayout searchLayout;
	private LinearLayout confirmLayout;
	private EditText searchEdit;
	private LinearLayout searchBarLayout;
	private RelativeLayout searchHintLayout;
	private LinearLayout cancelLayout;
	private RelativeLayout resultLayout;
	private LinearLayout returnLayout;
	
	/*
	 * 搜索内容
	 */
	private String keyword;
	private NearbyFragment searchFragment;
	private InputMethodManager inputMethodManager;
	//搜索分页数据
	private int pageSize=2;
	private int pageIndex=0;
	
 /**
  * Replaced by a new empty list on each search, so the new adapter never starts with rows from an
  * earlier search.
  */
 PageList<User> userPage =new PageList<User>();
 
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if(MyApplication.currentUser==null){
			ActivityLauncher.startActivityOrLogin(getActivity2(), SearchActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_find_search);
			updateDateState();
		}
	}


	/*找到控件，并设置监听事件*/
	private void updateDateState() {
		searchLayout=(LinearLayout) findViewById(R.id.find_search_search_ly);
		searchLayout.setOnClickListener(clickListener);
		confirmLayout=(LinearLayout) findViewById(R.id.find_search_searchpage_confirm_ly);
		confirmLayout.setOnClickListener(clickListener);
		searchEdit=(EditText) findViewById(R.id.find_search_searchpage_et);
		searchBarLayout=(LinearLayout) findViewById(R.id.find_search_searchpage_ly);
		searchHintLayout=(RelativeLayout) findViewById(R.id.find_search_rl);
		cancelLayout=(LinearLayout) findViewById(R.id.find_search_searchpage_cancel_ly);
		cancelLayout.setOnClickListener(clickListener);
		resultLayout=(RelativeLayout) findViewById(R.id.find_search_listview_rl);
		returnLayout=(LinearLayout) findViewById(R.id.find_search_return_ll);
		returnLayout.setOnClickListener(clickListener);
		
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_search_return_ll:
				finish();
				break;
			case R.id.find_search_search_ly://搜索布局
				// 隐藏搜索的栏位
				searchHintLayout.setVisibility(View.GONE);
				//显示搜索栏位
				searchBarLayout.setVisibility(View.VISIBLE);
				// requestFocus has no effect on a view that cannot take focus, so both focus flags
				// are set first.
				searchEdit.setFocusable(true);
				searchEdit.setFocusableInTouchMode(true);
		        searchEdit.requestFocus();
		        inputMethodManager = (InputMethodManager) getSystemService(StringLookup.lookup(""));
				// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the
				// confirm branch does.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.find_search_searchpage_cancel_ly:
				searchEdit.setText("");
				break;
			case R.id.find_search_searchpage_confirm_ly://搜索数据
				keyword=searchEdit.getText().toString();
				// The comparison does not trim, so a keyword made only of spaces is still sent as
				// a search.
				if (keyword.equals("")) {
					showHint();
				}else{
					resultLayout.setVisibility(View.VISIBLE);
					userPage=new PageList<User>();
					searchFragment=new NearbyFragment(createAdapter(userPage),pageSize,pageIndex,keyword,fragmentListener);
					FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
					// replace removes any fragment already in the container, so repeated searches
					// do not stack result lists.
					ft1.replace(R.id.find_search_listview_rl, searchFragment);
					ft1.commit();
					// Any exception while hiding the keyboard is swallowed; the fragment
					// transaction is already committed, so the results still appear.
					try {//关闭输入法
						 InputMethodManager imm = (InputMethodManager) getSystemService(StringLookup.lookup(""));
						  imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	private NearbyFragment.StateListener fragmentListener = new NearbyFragment.StateListener() {
		
		@Override
		public void onNotEmpty() {
		}
		
		@Override
		public void onEmpty() {

		}
	};
	
	private PageListAdapter<User> createAdapter(PageList<User> pageList) {
		return new NearbyAdapter(getActivity2(), pageList);
	}
	private void showHint() {
		Toast.makeText(this, StringLookup.lookup(""), Toast.LENGTH_LONG).show();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


}
