/*
 * Full-screen image viewer. It shows a low-resolution image first and then the full image, through
 * one Fresco controller. Both Uris and an optional tip string come from Intent extras whose keys
 * are resolved through StringLookup. The tip is shown only when it is non-empty. Tapping the
 * background or the image finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 查看头像大图：先显示缩略图，再显示原图；头像审核中时显示提示语。点击关闭。
 * Intent 传入：缩略图 Uri、原图 Uri、审核提示（可为空）
 */
public class ImageDetailActivity extends BaseActivity {

    private SimpleDraweeView imageView;
    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_image_detail);

        imageView = (SimpleDraweeView) findViewById(R.id.image_detail_img);
        tipText = (TextView) findViewById(R.id.image_detail_tip_tx);

        // An extra that is absent comes back as null, and the controller builder below maps a null
        // Uri to a null request.
        Uri thumbUri = getIntent().getParcelableExtra(StringLookup.lookup(""));
        Uri imageUri = getIntent().getParcelableExtra(StringLookup.lookup(""));
        String tip = getIntent().getStringExtra(StringLookup.lookup(""));

        // The low-res request fills the view until the full image arrives, and setOldController
        // lets Fresco reuse the view's existing controller.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(thumbUri == null ? null : ImageRequest.fromUri(thumbUri))
                .setImageRequest(imageUri == null ? null : ImageRequest.fromUri(imageUri))
                .setOldController(imageView.getController())
                .build();
        imageView.setController(controller);

        // TextUtils.isEmpty treats both null and "" as empty, and in either case the tip view is
        // hidden with GONE so it takes no space.
        if (TextUtils.isEmpty(tip)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(tip);
            tipText.setVisibility(View.VISIBLE);
        }

        // Both the root and the image get listeners that call finish, so a tap on either one
        // closes the screen.
        findViewById(R.id.image_detail_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
