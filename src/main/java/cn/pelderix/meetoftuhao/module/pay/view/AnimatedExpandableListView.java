/*
 * Expands and collapses ExpandableListView groups with a height animation. The list accepts only
 * an AnimatedExpandableListAdapter. expandGroupAnimated and collapseGroupAnimated mark the group's
 * GroupState as animating. While it is animating, the adapter reports state.height + 1 children:
 * the first state.height rows become zero-height placeholders, and the last row is a
 * ChildContainerView that draws pre-measured real child views. ExpandAnimation resizes that
 * container on every frame. When the animation ends, the state is cleared and the adapter is
 * notified, so the list returns to real child views; a collapse also calls collapseGroup at that
 * moment.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.StringLookup;

import java.util.ArrayList;
import java.util.List;

public class AnimatedExpandableListView extends ExpandableListView
{
	private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();
	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context)
	{
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter)
	{
		// super.setAdapter runs before the type check, so a rejected adapter is already installed
		// when the exception is thrown.
		super.setAdapter(adapter);
		if (!(adapter instanceof AnimatedExpandableListAdapter))
		{
			throw new ClassCastException(adapter.toString() + StringLookup.lookup(""));
		}
		this.adapter = (AnimatedExpandableListAdapter) adapter;
		// The back link lets the adapter read the animation duration from this list.
		this.adapter.setListView(this);
	}

	@SuppressLint("NewApi")
	public boolean expandGroupAnimated(int groupPos)
	{
		// For the last group on API 14 and above, the platform's own animated expandGroup(int,
		// boolean) is used and no GroupState is touched.
		if (groupPos == adapter.getGroupCount()-(1)
				&& android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			return super.expandGroup(groupPos, true);
		}
		else
		{
			int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
			if (flatPos != -1)
			{
				// Converts the flat list position into an index among the child views currently
				// attached to the list.
				int childIndex = flatPos - getFirstVisiblePosition();
				// If the group header's bottom is at or below the list's bottom, no child row
				// would be visible, so the group expands instantly. Any saved height is cleared
				// first.
				if (childIndex < getChildCount() && getChildAt(childIndex).getBottom() >= getBottom())
				{
					adapter.resetGroupHeight(groupPos);
					return super.expandGroup(groupPos);
				}
			}
			// Passing 0 leaves no placeholder rows, so the container holds every real child and
			// grows from 0 to their total height.
			adapter.expandGroupAnimated(groupPos,0);
			return super.expandGroup(groupPos);
		}
	}

	/**
	 * Collapses instantly when the group header is off-screen or sits at the list's bottom.
	 * Otherwise the collapse is animated, starting from whichever child of this group is the first
	 * visible row. The return value reflects isGroupExpanded, which is still true here because the
	 * real collapseGroup runs only when the animation ends.
	 */
	public boolean collapseGroupAnimated(int groupPos)
	{
		int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		if (flatPos != -1)
		{
			int childIndex = flatPos - getFirstVisiblePosition();
			if (childIndex < 0 || childIndex >= getChildCount())
			{
				return super.collapseGroup(groupPos);
			}
			else
			{
				if (getChildAt(childIndex).getBottom() >= getBottom())
				{
					return super.collapseGroup(groupPos);
				}
			}
		}

		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int childPos = getPackedPositionChild(pos);
		int groupPosition = getPackedPositionGroup(pos);
		// childPos is -1 when the first visible row is a group header, and a child of another
		// group also does not count. Example: if child 3 of this group is the top row,
		// state.height becomes 3, and the adapter reports 3 placeholders plus one container
		// holding children 3 onward.
		if (childPos == -1 || groupPosition != groupPos)
		{
			childPos = 0;
		}
		adapter.collapseGroupAnimated(groupPos,childPos);
		// Makes the list query getChildrenCount and getChildView again, which builds the container
		// and starts the animation.
		adapter.notifyDataSetChanged();
		return isGroupExpanded(groupPos);
	}

	/**
	 * Both the expand and collapse animations use this duration in milliseconds.
	 */
	private int getAnimationDuration()
	{
		return 300;
	}

	/**
	 * Subclasses implement getRealChildrenCount and getRealChildView instead of the final count
	 * and view methods. Child view type 0 is reserved for the container, and real types are
	 * shifted up by one, so the list's recycler keeps containers and real child views apart.
	 */
	public static abstract class AnimatedExpandableListAdapter extends
			BaseExpandableListAdapter
	{
		private AnimatedExpandableListView listView;

		/**
		 * States are keyed by group position and created lazily; nothing here removes them, so a
		 * state stays tied to its position number.
		 */
		private SparseArray<GroupState> groupStates = new SparseArray<AnimatedExpandableListView.GroupState>();

		private void setListView(AnimatedExpandableListView listView)
		{
			this.listView = listView;
		}

		public int getBaseChildTypeCount()
		{
			return 1;
		}

		public int getChildTypeIndex(int groupPosition, int childPosition)
		{
			return 0;
		}

		private GroupState getGroupState(int groupPos)
		{
			GroupState state = groupStates.get(groupPos);
			if (state == null)
			{
				state = new GroupState();
				groupStates.put(groupPos, state);
			}
			return state;
		}

		public void resetGroupHeight(int groupPos)
		{
			// -1 marks that no height from an earlier animation exists, so the next collapse
			// measures fresh.
			getGroupState(groupPos).savedHeight = -1;
		}

		private void expandGroupAnimated(int groupPosition, int firstVisible)
		{
			GroupState state = getGroupState(groupPosition);
			state.animating = true;
			// height is reused as the count of zero-height placeholder rows ahead of the
			// container.
			state.height = firstVisible;
			state.expanded = true;
		}

		private void collapseGroupAnimated(int groupPosition, int firstVisible)
		{
			GroupState state = getGroupState(groupPosition);
			state.animating = true;
			state.height = firstVisible;
			state.expanded = false;
		}

		private void clearGroupAnimating(int groupPosition)
		{
			GroupState state = getGroupState(groupPosition);
			state.animating = false;
		}

		@Override
		public final int getChildType(int groupPosition, int childPosition)
		{
			GroupState state = getGroupState(groupPosition);
			if (state.animating)
			{
				return 0;
			}
			return getChildTypeIndex(groupPosition, childPosition) + 1;
		}

		@Override
		public final int getChildTypeCount()
		{
			return getBaseChildTypeCount() + 1;
		}

		protected ViewGroup.LayoutParams createLayoutParams()
		{
			// The third argument sets the params' view type to 0. These params are applied only to
			// real children that come without params, so they can be measured.
			return new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, 0);
		}

		@Override
		public final int getChildrenCount(int groupPosition)
		{
			GroupState state = getGroupState(groupPosition);
			if (state.animating)
			{
				// For example, a state.height of 3 yields 4 rows: 3 placeholders plus the
				// container.
				return state.height + 1;
			}
			else
			{
				return getRealChildrenCount(groupPosition);
			}
		}

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent)
		{
			View view = null;
			final GroupState state = getGroupState(groupPosition);
			if (state.animating)
			{
				// A fresh container starts at height 0; ExpandAnimation's constructor then sets
				// the real start height.
				if (!(convertView instanceof ChildContainerView))
				{
					view = new ChildContainerView(parent.getContext());
					view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
				}
				else
				{
					view = convertView;
				}
				if (childPosition >= state.height)
				{
					final ExpandableListView expList =(ExpandableListView)parent;
					final ChildContainerView childContainerView =(ChildContainerView)view;
					childContainerView.clearItems();
					childContainerView.setDivider(expList.getDivider(), parent.getMeasuredWidth(), expList.getDividerHeight());
					int childHeight = 0;
					// Children are measured at the list's exact width; a child without a positive
					// fixed height is measured with an unspecified height.
					int width =MeasureSpec.makeMeasureSpec(parent.getWidth(),MeasureSpec.EXACTLY);
					int height =MeasureSpec.makeMeasureSpec( 0,MeasureSpec.UNSPECIFIED);
					int hFrame = parent.getHeight();
					int realChildCount =getRealChildrenCount(groupPosition);
					for (int i = state.height; i < realChildCount; ++i)
               {
                  // Passing null as convertView means each measured child is freshly built rather
                  // than recycled.
                  View child =getRealChildView(groupPosition, i, i ==(realChildCount-(1)), null, parent);
                  LayoutParams p =(LayoutParams) child.getLayoutParams();
                  if (p == null)
                  {
                     p =(LayoutParams)createLayoutParams();
                     child.setLayoutParams(p);
                  }
                  int h = p.height;
                  child.measure(width, h >0 ?MeasureSpec.makeMeasureSpec(h,MeasureSpec.EXACTLY) : height);
                  childHeight += child.getMeasuredHeight();
                  // Measuring stops once the total reaches the list height, and the rest is
                  // estimated from the average. Example: 10 real children of 100 px, state.height
                  // 0, list 800 px. At i=7 the total hits 800, and (800/8)*(10-7-1)=200 more gives
                  // 1000; the last two children are not built.
                  if (childHeight >= hFrame)
                  {
                      childContainerView.addItemView(child);
                      childHeight +=(childHeight / (i +1)) * (realChildCount -i -1);
                      break;
                  }
                  childContainerView.addItemView(child);
              }
              // The tag records the animation running on this container: null or 0 for none, 1 for
              // expanding, 2 for collapsing. Checking it stops repeated getChildView calls during
              // layout from restarting the same animation.
              Object tag = childContainerView.getTag();
              int realTagIntValue;
              if(tag==null){
                  realTagIntValue = 0;
              }else{
                  realTagIntValue = (Integer) tag;
              }
              if (state.expanded && realTagIntValue!=1)
              {
                  ExpandAnimation ani = new ExpandAnimation(childContainerView,0, childHeight,state);
                  ani.setDuration(listView.getAnimationDuration());
                  ani.setAnimationListener(new Animation.AnimationListener()
                  {
                      @Override
                      public void onAnimationStart(Animation animation)
                      {
                      }

                      @Override
                      public void onAnimationRepeat(Animation animation)
                      {
                      }

                      @Override
                      public void onAnimationEnd(Animation animation)
                      {
                          // The state is cleared before notifying, so the rebuilt list gets real
                          // children and the real child count.
                          clearGroupAnimating(groupPosition);

                          notifyDataSetChanged();
                          childContainerView.setTag(0);

                      }
                  });
                  childContainerView.startAnimation(ani);
                  childContainerView.setTag(1);//<1>表示在扩展
              }
              else if (!state.expanded && realTagIntValue!=2)
              {
                  // If an earlier animation left a height in savedHeight, the collapse starts from
                  // that height rather than from the freshly measured total.
                  if (state.savedHeight == -1)
                  {
                      state.savedHeight = childHeight;
                  }
                  ExpandAnimation ani = new ExpandAnimation(
                          childContainerView, state.savedHeight,0, state);
                  ani.setDuration(listView.getAnimationDuration());
                  ani.setAnimationListener(new Animation.AnimationListener()
                  {
                      @Override
                      public void onAnimationStart(Animation animation)
                      {
                      }

                      @Override
                      public void onAnimationRepeat(Animation animation)
                      {
                      }

                      @Override
                      public void onAnimationEnd(Animation animation)
                      {
                          clearGroupAnimating(groupPosition);
                          // The real collapse happens only here, so the children stay in the list
                          // while they shrink.
                          expList.collapseGroup(groupPosition);

                          notifyDataSetChanged();
                          // Reset so the next collapse measures again.
                          state.savedHeight = -1;
                          childContainerView.setTag(0);
                      }
                  });
                  childContainerView.startAnimation(ani);
                  childContainerView.setTag(2);//<2>表示在收缩
              }
				}
				else
				{
					// Rows before state.height shrink to nothing, so the container sits where the
					// first visible child was.
					view.getLayoutParams().height = 0;
				}
			}
			else
			{
				view = getRealChildView(groupPosition, childPosition,
						isLastChild, convertView, parent);
			}
			return view;
		}

		public abstract View getRealChildView(int groupPosition,
				int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent);
	}

	private static class GroupState
	{
		/**
		 * height is the placeholder count while animating. savedHeight holds the last height
		 * ExpandAnimation applied, or -1 when none has been applied.
		 */
		int height;
		boolean animating = false;
		boolean expanded = false;
		int savedHeight = -1;
	}

	private static class ExpandAnimation extends Animation
	{
		private int startHeight;
		private int deltaHeight;
		private View view;
		private GroupState state;

		private ExpandAnimation(View view, int startHeight, int endHeight,
				GroupState state)
		{
			this.startHeight = startHeight;
			this.deltaHeight = endHeight -startHeight;
			this.view = view;
			this.state = state;
			// The start height is applied immediately, so the first layout already uses it instead
			// of the container's previous height.
			this.view.getLayoutParams().height = startHeight;
			this.view.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t)
		{
			super.applyTransformation(interpolatedTime, t);
			// The int cast truncates intermediate heights, so the last frame sets the exact end
			// height. Example: start 0, delta 1000, time 0.5 gives 500.
			if (interpolatedTime < 1.0f)
			{
				int newHeight = startHeight+ (int) (deltaHeight *interpolatedTime);
				view.getLayoutParams().height = newHeight;
				// Recorded every frame so that a collapse started during an expand resumes from
				// the current height.
				state.savedHeight = newHeight;
				view.requestLayout();
			}
			else
			{
				int newHeight =startHeight+deltaHeight;
				view.getLayoutParams().height =newHeight;
				state.savedHeight = newHeight;
				view.requestLayout();
			}
		}
	}

	/**
	 * A plain View, not a ViewGroup, that draws the measured real child views itself, one below
	 * the other, with the list's divider after each. The child views are never attached to it.
	 */
	private static class ChildContainerView extends View
	{
		private Drawable divider;
		private int dividerWidth;
		private int dividerHeight;

		private List<View> views = new ArrayList<View>();

		public ChildContainerView(Context context)
		{
			super(context);
		}


		public void setDivider(Drawable divider,int dividerWidth,int dividerHeight){
			if(divider!=null){
				this.divider = divider;
            this.dividerWidth = dividerWidth;
            this.dividerHeight = dividerHeight;
            divider.setBounds(0,0,dividerWidth,dividerHeight);
			}
		}

		public void addItemView(View v)
		{
			// Before the container is laid out, getWidth() returns 0; onLayout lays every item out
			// again at its measured width.
			v.layout(0,0,getWidth(),v.getMeasuredHeight());
			views.add(v);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom)
		{
			super.onLayout(changed, left, top, right, bottom);
			int size = views.size();
			for (int i = 0; i <size; i++)
			{
				View v = views.get(i);
				// Every item is placed at the same origin; the vertical stacking is done in
				// dispatchDraw by translating the canvas.
				v.layout(left, top, left +v.getMeasuredWidth(), top+ v.getMeasuredHeight());
			}
		}

		public void clearItems()
		{
			views.clear();
		}

		@Override
		public void dispatchDraw(Canvas canvas)
		{
			canvas.save();
			if (divider != null)
			{
				divider.setBounds(0,0,dividerWidth,dividerHeight);
			}
			int size = views.size();
			for (int i = 0; i < size; ++i)
			{
				View v = views.get(i);
				canvas.save();
				// The clip is in the already translated coordinates, so each item is cut to its
				// own measured height.
				canvas.clipRect(0,0,getWidth(),v.getMeasuredHeight());
				v.draw(canvas);
				canvas.restore();
				if (divider != null)
				{
					divider.draw(canvas);
					// A divider follows every item, including the last, and the canvas moves past
					// it before moving past the item.
					canvas.translate(0f,dividerHeight);
				}
				canvas.translate(0f,v.getMeasuredHeight());
			}
			canvas.restore();
		}
	}
}
