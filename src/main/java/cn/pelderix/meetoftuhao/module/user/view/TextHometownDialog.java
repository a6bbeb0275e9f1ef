/*
 * A variant of the province and city picker that hides its cancel button, shows a tip text from
 * StringLookup and, unlike HometownDialog2, does not turn on cancel on touch outside. The wheels
 * use the same MyApplication province list and province-to-cities map; tapping a province stores
 * it and rebuilds the city wheel from that province's list. Confirm is the only visible button and
 * passes the stored province and the city wheel's current label to TextHometownListener before
 * dismissing.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import cn.pelderix.meetoftuhao.view.wheel.WheelView.OnNowItemClickListener;

public class TextHometownDialog extends Dialog {
    private Window window = null;

    private Button cancelBtn, sureBtn;

    private TextView tipText;

    public View contentView;

    private TextHometownListener listener;

    private WheelView provinceWheel, cityWheel;

    private String selectedProvince = StringLookup.lookup("");
    /**
     * Used as the key into the province-to-cities map when the city wheel is first built.
     */
    private String selectedCity = StringLookup.lookup("");

    /**
     * initViews has already built the city wheel from the initial key by the time this runs, so
     * the wheel is rebuilt here from address. address must be a key with a non-null entry in the
     * map, or the .length call fails.
     */
    public TextHometownDialog(final Context context, int theme, String address) {
        this(context, theme);
        selectedCity = address;
        cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication
                .getLocationCitiesByProvince().get(selectedCity)));
        cityWheel.setCurrentItem(MyApplication.getLocationCitiesByProvince().get(
                selectedCity).length);
    }

    public TextHometownDialog(final Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringLookup.lookup(""));
        contentView = inflater.inflate(
                R.layout.yh_user_personaldetail_hometowndialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        initViews();

        // The handler is attached even though initViews hides the button, so it works again if the
        // button is made visible.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedProvince changes only when a province is tapped, and the listener must
                // be set through setOnSelectedListener first.
                listener.onSelected(selectedProvince,
                        cityWheel.getCurrentItemValue());
                dismiss();
            }
        });
    }

    void initViews() {
        tipText = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
        cancelBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        sureBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);

        provinceWheel = (WheelView) contentView
                .findViewById(R.id.provincewheel);
        provinceWheel.setAdapter(new ArrayWheelAdapter(
                MyApplication.locationProvinces));
        provinceWheel.setCurrentItem(MyApplication.locationProvinces.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // With cancel hidden and no cancel on touch outside, confirm is the only button that
        // closes the dialog.
        cancelBtn.setVisibility(View.GONE);
        tipText.setText(StringLookup.lookup(""));
        provinceWheel
                .setNowitemClickListener(new OnNowItemClickListener() {
                    @Override
                    public void onItemClick(String selectedProvince) {
                        // Runs only on a tap, after cityWheel has been assigned below, so the
                        // reference is set by then.
                        TextHometownDialog.this.selectedProvince = selectedProvince;
                        cityWheel
                                .setAdapter(new ArrayWheelAdapter(
                                        MyApplication.getLocationCitiesByProvince().get(
                                                selectedProvince)));
                        cityWheel
                                .setCurrentItem(MyApplication.getLocationCitiesByProvince()
                                        .get(selectedProvince).length);
                    }
                });
        // The city wheel is built after the province callback is registered; the first list comes
        // from the selectedCity key, and every key used needs a non-null array for the .length
        // call.
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
        cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication
                .getLocationCitiesByProvince().get(selectedCity)));
        cityWheel.setCurrentItem(MyApplication.getLocationCitiesByProvince().get(
                selectedCity).length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    public void setOnSelectedListener(TextHometownListener listener) {
        this.listener = listener;
    }

    public interface TextHometownListener {
        public void onSelected(String province, String city);
    }

}
