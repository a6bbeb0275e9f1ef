/*
 * Collects height and weight as free text in a full-width dialog. Both buttons first try to hide
 * the soft keyboard through the stored context and swallow any exception, so dismissal still
 * happens. Confirm then hands the raw text of both fields to OnHeightWeightSetListener, without
 * trimming, parsing or checking for empty input.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

public class HeightWeightDialog extends Dialog {

    private Window window = null;

    private Button cancelBtn, confirmBtn;

    /**
     * Public so callers can prefill the fields or read them directly.
     */
    public EditText heightEdit, weightEdit;

    private OnHeightWeightSetListener listener;

    /**
     * Kept so the click handlers can reach the input method service.
     */
    private Context context;

    private View contentView;

    public HeightWeightDialog(final Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringLookup.lookup(""));
        contentView = inflater.inflate(
                R.layout.yh_user_personaldetail_heightweightdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        initViews();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(StringLookup.lookup(""));
                    // heightEdit's window token identifies the dialog window, which also holds
                    // weightEdit, so the keyboard is hidden whichever field had focus.
                    imm.hideSoftInputFromWindow(
                            heightEdit.getWindowToken(), 0);
                } catch (Exception e) {

                }
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(StringLookup.lookup(""));
                    imm.hideSoftInputFromWindow(
                            heightEdit.getWindowToken(), 0);
                } catch (Exception e) {

                }
                // The listener must be set through setOnConfirmListener first; empty fields arrive
                // as empty strings.
                listener.onConfirmed(heightEdit.getText().toString(),
                        weightEdit.getText().toString());
                dismiss();
            }
        });
    }

    /**
     * Must run before the constructor attaches the button handlers, which dereference these
     * fields.
     */
    void initViews() {
        heightEdit = (EditText) findViewById(R.id.personaldetail_heightdialog_edt);
        weightEdit = (EditText) findViewById(R.id.personaldetail_weightdialog_edt);
        cancelBtn = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
        confirmBtn = (Button) findViewById(R.id.personaldetail_heightweightdialog_true_btn);
    }

    public void setOnConfirmListener(OnHeightWeightSetListener listener) {
        this.listener = listener;
    }

    public interface OnHeightWeightSetListener {
        public void onConfirmed(String height, String weight);
    }
}
