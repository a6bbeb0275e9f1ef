/*
 * Entry screen offering registration or login: it shows a background image requested at half the
 * screen size and forwards a serializable extra from its own intent to whichever activity is
 * picked. Back restarts the loading screen when a boolean intent extra is true, the same way
 * LoginActivity does.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageControllerFactory;
import frame.log.Logger;

public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView registerImage, loginImage;
    private SimpleDraweeView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_enter);
        updateDateState();
    }

    private void updateDateState() {
        backgroundImage = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
        registerImage = (ImageView) findViewById(R.id.login_enter_register_iv);
        loginImage = (ImageView) findViewById(R.id.login_enter_login_iv);
        Uri uri = Uri.parse(StringLookup.lookup(""));
        // Passes half the screen width and height, e.g. a 1080 by 1920 screen gives 540 by 960.
        DraweeController controller = ImageControllerFactory.create(backgroundImage, uri, MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
        backgroundImage.setController(controller);
        // One listener serves both images and onClick picks the action by view id.
        registerImage.setOnClickListener(this);
        loginImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_enter_register_iv:
                // The extra is forwarded unchanged and is null when absent from this intent.
                openActivityWithExtra(RegistActivity.class, StringLookup.lookup(""), getIntent().getSerializableExtra(StringLookup.lookup("")));
                break;
            case R.id.login_enter_login_iv:
                openActivityWithExtra(LoginActivity.class, StringLookup.lookup(""), getIntent().getSerializableExtra(StringLookup.lookup("")));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(StringLookup.lookup(""), "" + getIntent().getBooleanExtra(StringLookup.lookup(""), false));
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Restarts the loading screen only for a true extra; the super call still performs
                // the default back handling.
                Boolean restart = getIntent().getBooleanExtra(StringLookup.lookup(""), false);
                if (restart) {
                    MyApplication.restartLoadingScreen(getActivityContext());
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
