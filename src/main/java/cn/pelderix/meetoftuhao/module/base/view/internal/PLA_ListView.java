/*
 * Subclass of PLA_AbsListView that adds only its two constructors; it is the base class of
 * HomeListView.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 瀑布流列表
 */
public class PLA_ListView extends PLA_AbsListView {

	public PLA_ListView(Context context) {
		super(context);
	}

	public PLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
