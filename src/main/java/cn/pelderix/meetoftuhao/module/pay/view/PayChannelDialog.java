/*
 * Shows a full-width dialog with two buttons after a top-up; each button closes the dialog and
 * then reports the choice to an optional PayChannelListener, which the caller sets with
 * setPayChannelListener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;

/**
 * 充值成功后: 立即开通或绑定手机
 */
public class PayChannelDialog extends Dialog implements View.OnClickListener {
    private Button openNowButton;
    private Button bindPhoneButton;

    private PayChannelListener listener;

    public PayChannelDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.yh_pay_channel_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so the back key and outside taps do nothing; the dialog closes only
        // through one of the two buttons.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        openNowButton = findViewById(R.id.yh_pay_channel_dialog_open_btn);
        bindPhoneButton = findViewById(R.id.yh_pay_channel_dialog_bind_btn);

        openNowButton.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_channel_dialog_open_btn:
                // Dismissed before the callback runs, so the listener may open a new screen or
                // dialog; with no listener set, the tap just closes the dialog.
                dismiss();
                if (listener != null) listener.onOpenNow();
                break;
            case R.id.yh_pay_channel_dialog_bind_btn:
                dismiss();
                if (listener != null) listener.onBindPhone();
                break;
        }
    }

    public void setPayChannelListener(PayChannelListener listener) {
        this.listener = listener;
    }

    public interface PayChannelListener {
        void onOpenNow();

        void onBindPhone();
    }
}
