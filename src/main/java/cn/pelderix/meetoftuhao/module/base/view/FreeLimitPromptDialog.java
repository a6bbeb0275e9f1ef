/*
 * Modal prompt with one text and a confirm button that only dismisses it; it spans the full width,
 * wraps its height and is not closed by touches outside.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

public class FreeLimitPromptDialog extends Dialog implements View.OnClickListener{
    private TextView contentText;

    private Button confirmButton;

    public FreeLimitPromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_free_limit_prompt_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews(){
        contentText = (TextView)findViewById(R.id.prompt_dialog_content_tv);
        confirmButton = (Button)findViewById(R.id.prompt_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Only sets the text, so the caller still has to call show(). The HTML is built from looked-up
     * fragments with limitTime, leftCount and limitTime again between them, and relies on
     * initViews, which the constructor runs.
     */
    public void showLimitPrompt(int limitTime,int leftCount){
        contentText.setText(Html.fromHtml(StringLookup.lookup("")
                +limitTime+StringLookup.lookup("")+leftCount+StringLookup.lookup("")
        +limitTime+StringLookup.lookup("")));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;
        }

    }
}
