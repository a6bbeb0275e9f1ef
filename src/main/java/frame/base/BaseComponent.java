/*
 * Base for click-handling groups of widgets that navigate from the context they were built with:
 * closing that context when it is an activity, or starting tab activities.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 界面上的一组控件（顶栏、底栏）的基类，点击由子类处理
 */
public abstract class BaseComponent implements View.OnClickListener {

	private final Context componentContext;

	public BaseComponent(Context context) {
		this.componentContext = context;
	}

	/**
	 * 关闭所在的界面
	 */
	public void goBack() {
		// With a non-activity context goBack does nothing.
		if (componentContext instanceof Activity) {
			((Activity) componentContext).finish();
		}
	}

	/**
	 * 切换到另一个标签页，已打开的移到前面
	 */
	public void startTab(Class target) {
		Intent intent = new Intent(componentContext, target);
		// REORDER_TO_FRONT brings an existing instance of the target activity to the front of its
		// task instead of creating another.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		componentContext.startActivity(intent);
	}

	/**
	 * 第一次打开标签页
	 */
	public void startTabFirstTime(Class target) {
		Intent intent = new Intent(componentContext, target);
		componentContext.startActivity(intent);
	}
}
