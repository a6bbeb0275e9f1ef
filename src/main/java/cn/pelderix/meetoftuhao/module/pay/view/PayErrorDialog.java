/*
 * Shows a full-width error dialog whose message is set with setMessageText; its one confirm button
 * only dismisses it.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 充值异常提示
 */
public class PayErrorDialog extends Dialog implements View.OnClickListener {
    private TextView messageText;
    private Button confirmButton;

    public PayErrorDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_error_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The views are looked up in the constructor, so setMessageText works whether it is called
        // before or after show.
        messageText = findViewById(R.id.yh_pay_error_dialog_message_tv);
        confirmButton = findViewById(R.id.yh_pay_error_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Confirm only closes the dialog; no result is passed back to the caller.
        dismiss();
    }
}
