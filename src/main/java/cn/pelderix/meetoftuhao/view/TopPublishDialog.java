/*
 * A full-width dialog, as tall as its content, that closes when its close image or the area
 * outside it is tapped; its topPublishButton is public so the caller can attach the publish
 * action.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

public class TopPublishDialog extends Dialog{
	private View contentView;
	private Window window=null;
	
	
	public Button topPublishButton;
	private ImageView closeImage;
	public TopPublishDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		// The LayoutInflater is fetched as a system service under a key from StringLookup and
		// inflated without a parent, so root layout params come from setContentView.
		contentView= ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.top_publish_dialog, null);
		this.setContentView(contentView);
		
		window = getWindow();
        // Sized after setContentView, because the window's layout is applied to content that is
        // already set.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
	}
	private void initViews() {
		topPublishButton=(Button) contentView.findViewById(R.id.top_publish_btn);
		closeImage=(ImageView) contentView.findViewById(R.id.top_publish_close_img);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
}
