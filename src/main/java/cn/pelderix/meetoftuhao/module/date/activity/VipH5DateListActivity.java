/*
 * Shows the VIP city date list as a fragment under a back bar. Back needs two presses within two
 * seconds to leave.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;

/**
 * VIP专享H5地址列表
 *
 */
public class VipH5DateListActivity extends BaseActivity{

    private LinearLayout backLayout;
    private VipCityDateFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_activity_viph5_date_list);
        updateDateState();
        initFragment();
    }


    private void updateDateState() {
        backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragment() {
        // Index 0 is passed to the fragment's factory, and replace fills the content container.
        listFragment = VipCityDateFragment.newInstance(0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.vip_h5_date_list_content_rl, listFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * It starts at 0, so the first back press always just shows the toast.
     */
    private long lastBackTime = 0;
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms records the time; a press at 11500 (1500 ms later) exits; a
        // press at 12500 instead (2500 ms later) toasts again and resets the timer.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            lastBackTime = System.currentTimeMillis();
            showToast(StringLookup.lookup(""));
        } else {
            super.onBackPressed();
        }
    }
}
