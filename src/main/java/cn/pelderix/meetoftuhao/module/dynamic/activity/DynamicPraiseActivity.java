/*
 * Shows the users who praised one dynamic. The dynamic id from the Intent and a PraiseAdapter over
 * an initially empty PageList are handed to a PraiseFragment, which is placed in the list
 * container. The top return bar finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PraiseAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.PraiseFragment;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DynamicPraiseActivity extends BaseActivity {
	private PraiseFragment praiseFragment;
	long dynamicId;
	/**
	 * Starts empty; the adapter wraps this same list object.
	 */
	PageList<User> users=new PageList<User>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_praise_main);
		((LinearLayout) findViewById(R.id.dynamic_praise_top_return_ll))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// -111 is the value used when the Intent has no id, and it leads to finish().
		dynamicId=getIntent().getLongExtra(StringLookup.lookup(""), -111L);
		if (dynamicId==-111) {
			finish();
		}
		praiseFragment=new PraiseFragment(createAdapter(users),dynamicId);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(
				R.id.dynamic_praise_listview_rl, praiseFragment);
		fragmentTransaction.commit();
		
		}
	
	/**
	 * Wraps the given list in a PraiseAdapter bound to this activity.
	 */
	private PageListAdapter<User> createAdapter(PageList<User> list) {
		return new PraiseAdapter(getActivity2(),list);
	}
	
}
