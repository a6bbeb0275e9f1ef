/*
 * Full-screen confirm dialog for deleting a video: the cancel button only dismisses it, while
 * confirm dismisses it and then notifies the ConfirmListener registered by the caller.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

public class VideoDeleteDialog extends Dialog{
    private View contentView;
    private Window window = null;

    private ButtonClickListener clickListener;

    private TextView promptText;
    private Button cancelButton;
    private Button confirmButton;

    private ConfirmListener confirmListener;

    public VideoDeleteDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringLookup.lookup(""));
        contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);
        setContentView(contentView);
        // FLAG_FULLSCREEN hides the status bar while the dialog is up, and the window is then
        // stretched to fill the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window = getWindow();
        window.setLayout(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Must be created before initViews, which attaches it to both buttons; otherwise they
        // would get a null listener and taps would do nothing.
        clickListener = new ButtonClickListener();
        initViews();
    }

    void initViews(){
        promptText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);

        cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(clickListener);

        confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmButton.setOnClickListener(clickListener);
    }


    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_prompt_cancel_btn:
                    dismiss();
                    break;
                // dismiss comes first, so the dialog is gone before the callback runs;
                // setConfirmListener has to be called before the user can press confirm.
                case R.id.date_prompt_confirm_btn:
                    dismiss();
                    confirmListener.onConfirm();
                    break;
            }

        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Single callback, fired only after the confirm button has dismissed the dialog; cancel never
     * fires it.
     */
    public interface ConfirmListener{
        void onConfirm();
    }

}
