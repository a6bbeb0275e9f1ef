/*
 * Shows a two-button payment prompt whose visible parts and texts depend on a mode chosen at
 * construction, and reports the user's choice through an optional listener. The constructor
 * inflates the layout, binds the views, then applies the mode. Either button dismisses the dialog
 * first, then calls onExit or onStay on whatever listener was last set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.channel.ChannelInfo;

public class PayPromptDialog extends Dialog implements View.OnClickListener{
    private ImageView titleIcon;
    private TextView titleText;
    private TextView contentText;
    private TextView tipsText;
    private Button exitButton;
    private Button stayButton;

    private PayPromptListener listener;
    /**
     * showMode is expected to be 1, 2 or 3; any other value leaves every view as the layout
     * defines it. The order matters: views must be inflated before initViews looks them up, and
     * setShowMode writes to the fields that initViews fills.
     */
    public PayPromptDialog(Context context, int showMode) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_prompt_dialog);
        // Widens the window to the full screen width once the content is set, while the height
        // follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
        setShowMode(showMode);
    }

    private void initViews(){
        titleIcon = findViewById(R.id.yh_pay_prompt_dialog_title_iv);
        titleText = findViewById(R.id.yh_pay_prompt_dialog_title_tv);
        contentText = findViewById(R.id.yh_pay_prompt_dialog_content_tv);
        tipsText = findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
        exitButton = findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
        stayButton = findViewById(R.id.yh_pay_prompt_dialog_stay_btn);

        exitButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
    }

    /**
     * Mode 1 uses the icon in place of the text title, and mode 2 uses the text title in place of
     * the icon; both hide the tips line. Mode 3 also sets the title text and may show the tips.
     */
    private void setShowMode(int mode){
        if(mode == 1){
            titleIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            contentText.setText(StringLookup.lookup(""));
            exitButton.setText(StringLookup.lookup(""));
            stayButton.setText(StringLookup.lookup(""));
        }else if(mode == 2){
            titleIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
            contentText.setText(StringLookup.lookup(""));
            exitButton.setText(StringLookup.lookup(""));
            stayButton.setText(StringLookup.lookup(""));
        } else if(mode == 3){
            titleIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(StringLookup.lookup(""));
            contentText.setText(StringLookup.lookup(""));

            // The tips line appears only when a channel name is found; a null or empty name hides
            // it.
            String tips = ChannelInfo.getChannelName(getContext());
            if(!TextUtils.isEmpty(tips)){
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(tips);
            }else{
                tipsText.setVisibility(View.GONE);
            }

            exitButton.setText(StringLookup.lookup(""));
            stayButton.setText(StringLookup.lookup(""));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Dismissing before the callback means the listener runs with the dialog already
            // closed; with no listener set, a tap only closes it.
            case R.id.yh_pay_prompt_dialog_exit_btn:
                dismiss();
                if(listener != null) listener.onExit();
                break;
            case R.id.yh_pay_prompt_dialog_stay_btn:
                dismiss();
                if(listener != null) listener.onStay();
                break;
        }
    }

    public void setListener(PayPromptListener listener){
        this.listener = listener;
    }
    public interface PayPromptListener{
        void onExit();
        void onStay();
    }
}
