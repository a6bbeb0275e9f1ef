/*
 * Full-screen dialog for an app update prompt that only inflates its layout and exposes the title,
 * content and two buttons as public fields. Callers fill in the texts and attach listeners
 * themselves, since none are set here.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

public class UpdateAppDialog extends Dialog{
    private View contentView;
    private Window window = null;

    public TextView titleText;
    public TextView contentText;
    public Button leftButton;
    public Button rightButton;

    public UpdateAppDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(false);
        // The inflater is fetched as a system service by a looked-up name and inflated with no
        // parent, so the root view gets no layout params from a container.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringLookup.lookup(""));
        contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);
        setContentView(contentView);
        window = getWindow();

        window.setLayout(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        initViews();
    }

    void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);
        leftButton = (Button) contentView.findViewById(R.id.base_updateapp_left_btn);
        rightButton = (Button) contentView.findViewById(R.id.base_updateapp_right_btn);
        contentText = (TextView)contentView.findViewById(R.id.base_updateapp_cont_tx);
    }
}
