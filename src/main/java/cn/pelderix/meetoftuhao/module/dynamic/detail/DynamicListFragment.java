/*
 * Shows a paged list of one user's dynamics and lets the viewer comment, reply, delete comments,
 * like, and send a request on an item. DynamicAdapter drives this by posting messages to the
 * handler. Comment, delete and like changes are applied to the in-memory list first, and the
 * server requests run beside them. onResponse, keyed by request index, then fills in the new
 * comment's server id or shows a toast. bindViews and onResume merge static state held in
 * MyApplication into the list. An input bar, a cover layer and the soft keyboard are kept in step
 * through the inputVisible flag. The host must be a DynamicMyselfActivity, since onAttach casts to
 * it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicListFragment extends PageListFragment<Dynamic> {

	private RelativeLayout coverLayout;
	/**
	 * Set only by showKeyboard's delayed runnable, and cleared when input closes; the layout
	 * listener and hideCommentInput act only while it is true.
	 */
	private boolean inputVisible;
	private DynamicMyselfActivity hostActivity;
	private PageList<Dynamic> pageUtil;
	private LinearLayout commentLayout;
	private EditText et;
	private Button sendBtn;
	/**
	 * List-view position from the adapter's arg1; the code reads pageList at replyPosition-1, so
	 * it sits one above the list index.
	 */
	private int  replyPosition;
	/**
	 * Distance in pixels that scrollToReply keeps between the target row's top and the list's
	 * bottom.
	 */
	private int replyOffset;
	DynamicComment replyTarget;
	/**
	 * Comment waiting for delete confirmation, read later by the dialog's confirm listener.
	 */
	DynamicComment pendingComment;
	/**
	 * Owner of the dynamics being listed; null after the no-arg constructor until onCreate
	 * restores it.
	 */
	public Long userId;
	private Dynamic currentDynamic;
	private ConfirmDialog deleteDialog;
	/**
	 * Used directly as a pageList index, with no minus-one, unlike replyPosition.
	 */
	private int deletePosition;
	private DynamicAdapter dAdapter;
	
	public DynamicListFragment(Long UserId) {
		userId = UserId;
	}

	/**
	 * Used when the system recreates the fragment; userId is then read back in onCreate.
	 */
	public DynamicListFragment()
	{}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves userId so a recreated fragment can get it back in onCreate.
		outState.putSerializable(StringLookup.lookup(""), userId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the no-arg constructor leaves userId null, so the value comes from the bundle
		// written by onSaveInstanceState.
		if (userId == null) {
			// 系统重建时用户id从保存的状态取回
			userId = (Long) savedInstanceState.getSerializable(StringLookup.lookup(""));
		}
		// dAdapter keeps the concrete type for bindListView, and the base-class adapter field
		// points to the same object for all other list work.
		dAdapter = new DynamicAdapter(getActivity(),  handler, new PageList<Dynamic>(),null);
		adapter = dAdapter;
		autoLoad = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (DynamicMyselfActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Long values are compared, not Long objects. The host's scroll listener is attached only
		// when the list belongs to the signed-in user.
		if(MyApplication.currentUser.getUserId().longValue()==userId.longValue())
		{
		listView.setOnMyScrollListener(hostActivity.scrollListener);}
		dAdapter.bindListView(listView);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		et = (EditText) rootView.findViewById(R.id.editText);
		sendBtn = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		// Touching the dim cover closes the input. Returning true consumes the touch, so the list
		// under the cover does not get it.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentInput();
				return true;
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et.getText().toString().trim();
				// Newlines and normalizeComment's pattern turn into spaces, so an input made only
				// of whitespace ends up empty and is rejected below.
				content = normalizeComment(content);

				if (content.equals("")) {
					showToast(StringLookup.lookup(""));
				} else if(et.getTag().equals(StringLookup.lookup("")))//评论动态
				{
					ServerRequests.buildPublishDynamicCommentRequest(
							adapter.pageList.getList().get(replyPosition-1).getId(),
							content,null)
							.execute(getFragment(), 111);
					// A local copy is put at index 0 with no id, and the count goes up right away.
					// onResponse for 111 or 112 later gives this entry the server id, if it is
					// still first and still has no id.
					DynamicComment comment = new DynamicComment();
					comment.setImageUrl(content);
					comment.setTime(MyApplication.currentUser.getProvince());
					comment.setNickname(MyApplication.currentUser.getUserId()+"");
					currentDynamic.getComments().add(0,comment);
					currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
					adapter.notifyDataSetChanged();
					hideCommentInput();
					et.setText("");
				}
				else{
					ServerRequests.buildPublishDynamicCommentRequest(
							adapter.pageList.getList().get(replyPosition-1).getId(),
							content,replyTarget.getNickname())
							.execute(getFragment(), 112);
					// Same local insert as a plain comment, plus the reply target's nickname and
					// time copied onto the new entry.
					DynamicComment comment = new DynamicComment();
					comment.setImageUrl(content);
					comment.setTime(MyApplication.currentUser.getProvince());
					comment.setNickname(MyApplication.currentUser.getUserId()+"");
					comment.setTip(replyTarget.getNickname());
					comment.setExtraInfo(replyTarget.getTime());
					currentDynamic.getComments().add(0,comment);
					currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
					adapter.notifyDataSetChanged();
					hideCommentInput();
					et.setText("");
				}
			}
		});

        View root = rootView.findViewById(R.id.rl);
        // Watches layout changes to find out when the user has closed the keyboard, for example
        // with the back key, and then hides the input bar.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
			@Override
			public void onGlobalLayout() {
				if(inputVisible)
				{ 
					Rect r = new Rect();
					//获取当前界面可视部分
					root.getWindowVisibleDisplayFrame(r);
					//获取根视图的高度
					int screenHeight = root.getRootView().getHeight();
					//根视图高度与可视区域高度之差，键盘弹出时变大
					int heightDifference = screenHeight - (r.bottom - r.top);
					Logger.log("", StringLookup.lookup("") + heightDifference + StringLookup.lookup("") + (r.bottom - r.top));
					//键盘已收起
					if (heightDifference < 100) {
						commentLayout.setVisibility(View.GONE);
						coverLayout.setVisibility(View.GONE);
						inputVisible = false;
						InputMethodManager imm = ((InputMethodManager) getActivity()
								.getSystemService(StringLookup.lookup("")));
						// The keyboard is hidden and the host refreshed only when the input method
						// manager reports active; the bar and cover are hidden either way.
						if(imm.isActive())
						{imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
						hostActivity.refreshState();}
					}
				}
			}
		});

        return rootView;
	}

	/**
	 * Puts a dynamic waiting in MyApplication.selectedDynamic at the top of the list. The static
	 * is then cleared so the item is added only once. With the config enabled the item is first
	 * given state 1, and the empty-list view is hidden because the list now has a row.
	 */
	public void bindViews() {
	if(MyApplication.selectedDynamic!=null&&adapter.pageList!=null)
	{
		if(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isEnabled())
		{MyApplication.selectedDynamic.setState(1);}
		adapter.pageList.getList().add(0,MyApplication.selectedDynamic);
		adapter.notifyDataSetChanged();
		MyApplication.selectedDynamic=null;
		if(statusView.isShown())
		    statusView.setVisibility(View.GONE);
	}
	}
	@Override
	public void onResume() {
		super.onResume();
		// For each cached dynamic, copies like and comment data onto the first list item with the
		// same id; cache entries with no match are skipped.
		if(MyApplication.dynamicCache!=null)
		{
		  for(Long uid:MyApplication.dynamicCache.keySet())
		  {
			  Dynamic temp = MyApplication.dynamicCache.get(uid);
			  for(int i=0;i<adapter.pageList.size();i++)
			  {
				  if(adapter.pageList.get(i).getId().longValue()==temp.getId().longValue())
				  {
					  adapter.pageList.get(i).setLikeCount(temp.getLikeCount());
					  adapter.pageList.get(i).setLikeUsers(temp.getLikeUsers());
					  adapter.pageList.get(i).setLiked(temp.isLiked());
					  adapter.pageList.get(i).setCommentCount(temp.getCommentCount());
					  adapter.pageList.get(i).setComments(temp.getComments());
					  break;
				  }
			  }
		  }
		}
		// Removes the first list item whose id matches MyApplication.currentDynamic.
		if(MyApplication.currentDynamic!=null&&adapter.pageList!=null)
		{
			for(int i=0;i<adapter.pageList.size();i++)
			{
              if(adapter.pageList.get(i).getId().longValue()
            		  ==MyApplication.currentDynamic.getId().longValue())
              {
            	  adapter.pageList.removeAt(i);
            	  break; 
              }
			}
		}
		if(adapter!=null) adapter.notifyDataSetChanged();
	}
	
	 // 处理列表项发来的消息
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Opens the input to comment on the dynamic at list position arg1, keeping arg2 as the
			// scroll offset.
			case 510: 
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				et.setFocusable(true);
				et.requestFocus();
				et.setHint(StringLookup.lookup(""));
				et.setTag(StringLookup.lookup(""));
				showKeyboard();
				replyPosition=msg.arg1;
				replyOffset=msg.arg2;
				currentDynamic = adapter.pageList.getList().get(replyPosition-1);
				scrollToReply();
				break;
			// Opens the input to reply to the comment in obj. The offset grows by the input bar's
			// height so the row lands above the bar.
			case 511:
				replyTarget = (DynamicComment)msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				et.setFocusable(true);
				et.requestFocus();
				et.setTag(StringLookup.lookup(""));
				et.setHint(StringLookup.lookup("")+
						             replyTarget.getTime()+StringLookup.lookup(""));
				et.setTag(replyTarget.getNickname());
				showKeyboard();
				replyPosition=msg.arg1;
				replyOffset=msg.arg2;
				currentDynamic = adapter.pageList.getList().get(replyPosition-1);
				replyOffset= (int) (replyOffset+getResources()
						.getDimension(R.dimen.commentLy_height));
				scrollToReply();
				break;
			// One dialog is built on first use and reused. Its listener is replaced on each
			// message while it is hidden, and a message that arrives while it is showing is
			// ignored.
			case 512:  
				pendingComment = (DynamicComment)msg.obj;
				deletePosition = msg.arg1;
				if(deleteDialog==null)
				{
					deleteDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
					deleteDialog.setCustomText(StringLookup.lookup(""));
					deleteDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
						
						@Override
						public void onConfirm() {
							// Sends request 333, then drops the comment and lowers the count
							// locally without waiting for the reply; 333 has no case in
							// onResponse.
							ServerRequests.buildDeleteDynamicCommentRequest(pendingComment.getId()).
							execute(getFragment(), 333);
							adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount()-1);
							adapter.pageList.get(deletePosition).getComments().remove(pendingComment);
							adapter.notifyDataSetChanged();
						}
					});
				deleteDialog.show();
				}
				else
				{
					if(!deleteDialog.isShowing())
					{
						deleteDialog.setCustomText(StringLookup.lookup(""));
						deleteDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
							
							@Override
							public void onConfirm() {
								ServerRequests.buildDeleteDynamicCommentRequest(pendingComment.getId()).
								execute(getFragment(), 333);
								adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount()-1);
								adapter.pageList.get(deletePosition).getComments().remove(pendingComment);
								adapter.notifyDataSetChanged();
							}
						});
					deleteDialog.show();
					}
				}
				break;
			case 513:
				showToast(StringLookup.lookup(""));
				break;
			// Opens the detail screen with a one-element list holding the item at obj's index,
			// plus that index.
			case 411:
				Intent intent = new Intent(getActivity(),
						DynamicDetailActivity.class);
				int position = (Integer)msg.obj;
				Dynamic bean1 = adapter.pageList.getList().get(position);
				List<Dynamic> list = new ArrayList<Dynamic>();
				list.add(bean1);
				intent.putExtra(StringLookup.lookup(""), (Serializable)list);
				intent.putExtra(StringLookup.lookup(""),position);
				startActivity(intent);
				break;
			case 412:
				showToast(StringLookup.lookup(""));
				break;
			// Flips the like state, count and liker list locally. On unlike, every liker entry
			// whose id matches the current user is removed; on like, a User for the current user
			// goes first.
			case 600://点赞或取消点赞
				final int position2 = (Integer)msg.obj;
				final Boolean isGiZan = adapter.pageList.get(position2).isLiked();
				if(isGiZan){ 
					adapter.pageList.get(position2).setLiked(false);
					adapter.pageList.getList().get(position2).setLikeCount(
			  				adapter.pageList.getList().get(position2).getLikeCount()-1);
					for(int i=0;i<adapter.pageList.get(position2).getLikeUsers().size();i++)
					{
						if(adapter.pageList.get(position2)
								.getLikeUsers().get(i).getUserId().longValue()==MyApplication.
									getCurrentUserId().longValue())
						{
							adapter.pageList.get(position2).getLikeUsers().remove(i);
						}
					}} else {
						adapter.pageList.get(position2).setLiked(true);
						adapter.pageList.getList().get(position2).setLikeCount(
				  				adapter.pageList.getList().get(position2).getLikeCount()+1);
						User user = new User();
						user.setUserId(MyApplication.getCurrentUserId());
						user.setProvince(MyApplication.currentUser.getProvince());
						adapter.pageList.get(position2).getLikeUsers().add(0,user);
					}
				adapter.notifyDataSetChanged();
				// 100 ms later the request reads the state current at that moment: liked sends 0,
				// not liked sends 1.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(adapter.pageList.get(position2).isLiked()){
							ServerRequests.buildDynamicLikeRequest(
									adapter.pageList.get(position2).getId(),0)
									.execute(getFragment(), 113);
						} else {
							ServerRequests.buildDynamicLikeRequest(
									adapter.pageList.get(position2).getId(),1)
									.execute(getFragment(), 113);
						}
					}
				}, 100);
				break;
			// Shows a progress dialog that onResponse case 114 dismisses.
			case 601:
				currentDynamic=(Dynamic)msg.obj;
				showProgressDialog(null);
				ServerRequests.buildLongRequestDL(
						currentDynamic.getId())
						.execute(getFragment(), 114);
				break;
			}
		}
	};

	@Override
	public void onResponse(HttpResponse response, int index) {
		super.onResponse(response, index);
		JSONObject jobject = response.getJsonObject();
		switch (index) {
		case 111://评论动态
			// optInt yields 0 when the key is absent, so a reply without it counts as success.
			if (jobject.optInt(StringLookup.lookup("")) == 0) {
				if(currentDynamic.getComments().size()>0
						&&currentDynamic.getComments().get(0).getId()==null)
					currentDynamic.getComments().get(0).setId(jobject.optLong(StringLookup.lookup("")));
				showToast(StringLookup.lookup(""));
			} else {
				showToast(jobject.optString(StringLookup.lookup("")));
			}
			break;
		case 112://回复留言
			if (jobject.optInt(StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
				if(currentDynamic.getComments().size()>0
						&&currentDynamic.getComments().get(0).getId()==null)
					currentDynamic.getComments().get(0).setId(jobject.optLong(StringLookup.lookup("")));
			} else {
				showToast(jobject.optString(StringLookup.lookup("")));
			}
			break;
		case 114:
			dismissProgress();
			if(jobject.optInt(StringLookup.lookup(""))==0)
			{ 
				showToast(StringLookup.lookup(""));
			}
			else
			{showToast(jobject.optString(StringLookup.lookup("")));}
			break;
		// On success, removes currentDynamic from the list by object.
		case 115:
			dismissProgress();
			if(jobject.optInt(StringLookup.lookup(""))==0)
			{
				showToast(StringLookup.lookup(""));
			    adapter.pageList.remove(currentDynamic);
			    adapter.notifyDataSetChanged();
			}
			else
			{showToast(jobject.optString(StringLookup.lookup("")));}
			
			break;
		} 
	}
	/**
	 * Waits 400 ms so the keyboard and layout can settle. Then it places the target row's top at
	 * height minus offset; for example, a 1200-pixel list with offset 300 puts the top at 900.
	 */
	private void scrollToReply()
	{
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int h = listView.getHeight();
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("")+h+StringLookup.lookup("")+replyOffset);
				listView.setSelectionFromTop(replyPosition,h-replyOffset);
			}
		}, 400);
		
	}
	/**
	 * Hides the host's publish control at once. inputVisible is set only in the delayed runnable,
	 * so the layout listener starts reacting after the keyboard is requested.
	 */
	private void showKeyboard()
	{
		hostActivity.hidePublish();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager imm = ((InputMethodManager) getActivity()
						.getSystemService(StringLookup.lookup("")));
				imm.showSoftInput(et, 2);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				inputVisible=true;	
			}
		},100);
	}
	/**
	 * Does nothing unless input is open. The host's refreshState runs 100 ms after the keyboard
	 * toggle.
	 */
	public void hideCommentInput()
	{
		if(inputVisible)
		{
		  commentLayout.setVisibility(View.GONE);
		  coverLayout.setVisibility(View.GONE);
		  ((InputMethodManager) getActivity()
					.getSystemService(StringLookup.lookup("")))
					.toggleSoftInput(
							InputMethodManager.SHOW_FORCED,
							0);
		  inputVisible=false;
		  handler.postDelayed(new Runnable() {			
			  @Override
			  public void run() {
				  hostActivity.refreshState();
			  }
		  }, 100);
		}
	}

	@Override
	public int getListViewId() {
		return R.id.dynamic_lv;
	}

	@Override
	public int getStatusViewId() {
		return R.id.dynamic_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_dynamic_fragment;
	}

	/**
	 * Shows the empty-state text when the loaded list has no items, and hides it otherwise.
	 */
	@Override
	public void onLoadFinished() {
	  dismissProgress();
	  if(getAdapter().getPageList().size()==0)
	  {statusView.setVisibility(View.VISIBLE);
	  statusView.setText(StringLookup.lookup(""));}
	  else
	  {statusView.setVisibility(View.GONE);}
	}

	/**
	 * A requestId equal to the lookup value asks for the first page by passing null; any other id
	 * is passed through as the page key.
	 */
	@Override
	public RequestParams getRequest(String requestId) {
		return requestId.equals(StringLookup.lookup(""))?ServerRequests.
				buildUserDynamicsRequest(null, userId)
		:ServerRequests.buildUserDynamicsRequest(requestId, userId);
		
	}
	
	@Override
	public PageList<Dynamic> parsePage(HttpResponse response) {
		pageUtil = BeanParser
				.parseDynamicPage2(response
						.getJsonObject());
		return pageUtil;
	}

	/**
	 * Newlines become spaces first, then each match of the looked-up pattern also becomes a space.
	 */
	protected String normalizeComment(String comment) {
		return comment.replace('\n', ' ').replaceAll(
				StringLookup.lookup(""),
				" ");
	}
	
	/**
	 * If the first row is already showing, the list's refresh call runs; otherwise the scroll
	 * state is reset and the list jumps to row 0.
	 */
	public void scrollToTop() {
		if (adapter != null && listView != null) {
			if (listView.getFirstVisiblePosition() == 0) {
				listView.completeRefreshAndNotify();
			} else {
				CommonUtils
						.resetListViewScroll(listView);
				listView.setSelection(0);
			}
		}
	}
}
