/*
 * A static information page showing the event_details_main layout. Its only behaviour is closing
 * itself when the back area is tapped.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 充值预存活动说明
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;// 返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details_main);
        backLayout = (LinearLayout) findViewById(R.id.event_details_back_ly);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout has this listener registered, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.event_details_back_ly:
                finish();
                break;
        }
    }
}
