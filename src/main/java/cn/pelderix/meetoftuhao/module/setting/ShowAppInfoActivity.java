/*
 * Settings screen opened from the password dialog. It shows the channel value and offers restart
 * and logout, each behind a confirming AlertDialog. A radio group picks a location, saved to
 * preferences as an int from 0 to 12. onCreate binds views and listeners first and then calls
 * restoreLocation to check the saved button. Because the change listener is already registered,
 * that check fires onCheckedChanged whenever the checked button changes, so the value is written
 * back.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.PrefUtils;

public class ShowAppInfoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private LinearLayout backLayout;

	private TextView channelText;
	private RadioGroup locationGroup;
	private TextView quitText;
	private TextView restartText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_show_appinfo_layout);
		// Order matters: restoreLocation uses locationGroup, which updateDateState assigns.
		// Running updateDateState first also registers the listener, so a stored out-of-range
		// value is normalised to 0 on open.
		updateDateState();
		restoreLocation();
	}

	private void updateDateState() {
		backLayout = ((LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly));
		channelText = ((TextView) findViewById(R.id.setting_show_appinfo_channel_tv));
		locationGroup = ((RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg));
		restartText = ((TextView) findViewById(R.id.setting_show_appinfo_restart_tv));
		quitText = ((TextView) findViewById(R.id.setting_show_appinfo_quit_tv));

		// Appending an empty string gives setText a String form of the channel value, whatever its
		// type.
		channelText.setText(AppConstants.umengChannel + "");
		backLayout.setOnClickListener(this);
		restartText.setOnClickListener(this);
		quitText.setOnClickListener(this);
		locationGroup.setOnCheckedChangeListener(this);
	}

	private void restoreLocation() {
		// Falls back to 0 when nothing is stored. It uses the same lookup argument as the saves in
		// onCheckedChanged.
		int i = PrefUtils.loadIntOr(StringLookup.lookup(""), 0);
		// Indexes 1 to 12 each map to one button. 0 and any other value, e.g. 13 or -1, select the
		// default button, which onCheckedChanged then saves as 0.
		switch (i) {
			case 1:
				locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
				break;
			case 2:
				locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
				break;
			case 3:
				locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
				break;
			case 4:
				locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
				break;
			case 5:
				locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
				break;
			case 6:
				locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
				break;
			case 7:
				locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
				break;
			case 8:
				locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
				break;
			case 9:
				locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
				break;
			case 10:
				locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
				break;
			case 11:
				locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
				break;
			case 12:
				locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
				break;
			case 0:
			default:
				locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
				break;

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.setting_show_appinfo_back_ly: {
				finish();
				break;
			}
			case R.id.setting_show_appinfo_restart_tv: {
				// The negative button has a null listener, so it only closes the alert.
				new AlertDialog.Builder(this).setTitle(StringLookup.lookup(""))
						.setMessage(StringLookup.lookup(""))
						.setNegativeButton(StringLookup.lookup(""), null)
						.setPositiveButton(StringLookup.lookup(""), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Builds the app's launch intent with CLEAR_TOP and starts it
								// before asking MyApplication to finish its activities. The new
								// launch is therefore queued before the current screens close.
								Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								MyApplication.finishAllActivities();
							}
						})
						.show();
				break;
			}
			case R.id.setting_show_appinfo_quit_tv: {
				new AlertDialog.Builder(this).setTitle(StringLookup.lookup(""))
						.setMessage(StringLookup.lookup(""))
						.setNegativeButton(StringLookup.lookup(""), null)
						.setPositiveButton(StringLookup.lookup(""), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Logs out before relaunching, so the launch screen starts with no
								// logged-in user. Afterwards a boolean preference is cleared, and
								// only this activity finishes, unlike restart.
								MyApplication.logoutUser();
								Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								PrefUtils.saveBoolean(StringLookup.lookup(""), false);
								finish();
							}
						})
						.show();
				break;
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Mirrors restoreLocation: each button stores its index from 0 to 12. Any other id stores
		// 0, e.g. -1, which RadioGroup reports after clearCheck.
		switch (checkedId) {
			case R.id.setting_show_appinfo_location_default_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 0);
				break;
			}
			case R.id.setting_show_appinfo_location_beij_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 1);
				break;
			}
			case R.id.setting_show_appinfo_location_shangh_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 2);
				break;
			}
			case R.id.setting_show_appinfo_location_guangz_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 3);
				break;
			}
			case R.id.setting_show_appinfo_location_shenz_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 4);
				break;
			}
			case R.id.setting_show_appinfo_location_tianj_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 5);
				break;
			}
			case R.id.setting_show_appinfo_location_chengd_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 6);
				break;
			}
			case R.id.setting_show_appinfo_location_hangz_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 7);
				break;
			}
			case R.id.setting_show_appinfo_location_qingd_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 8);
				break;
			}
			case R.id.setting_show_appinfo_location_wuh_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 9);
				break;
			}
			case R.id.setting_show_appinfo_location_baod_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 10);
				break;
			}
			case R.id.setting_show_appinfo_location_kaif_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 11);
				break;
			}
			case R.id.setting_show_appinfo_location_dat_rb: {
				PrefUtils.saveInt(StringLookup.lookup(""), 12);
				break;
			}
			default: {
				PrefUtils.saveInt(StringLookup.lookup(""), 0);
				break;
			}
		}

	}
}
