package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsTracker;
import frame.log.Logger;

import java.io.File;

public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(StringLookup.lookup(""))) {
			Intent i = new Intent(context, NewsService.class);
			i.setAction(StringLookup.lookup(""));
			context.startService(i);
		} else if(intent.getAction().equals(StringLookup.lookup(""))) {
			Intent i = new Intent(context, NewsService.class);
			i.setAction(StringLookup.lookup(""));
			context.stopService(i);
		} else if(intent.getAction().equals(StringLookup.lookup(""))) {
			Intent i = new Intent(context, NewsService.class);
			i.setAction(StringLookup.lookup(""));
			if(!MyApplication.notifyEnabled)
				context.startService(i);
			else
				context.stopService(i);
		} else if(TextUtils.equals(intent.getAction(), StringLookup.lookup(""))) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			Intent i = new Intent(context, NewsService.class);
			i.setAction(StringLookup.lookup(""));
			context.startService(i);
		} else if(TextUtils.equals(intent.getAction(), StringLookup.lookup(""))) {
			Intent i = new Intent(context, NewsService.class);
			i.setAction(StringLookup.lookup(""));
			context.startService(i);
		} else if(TextUtils.equals(intent.getAction(), StringLookup.lookup(""))) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			Intent i = new Intent(context, NewsService.class);
			i.setAction(StringLookup.lookup(""));
			context.startService(i);
		} else if(TextUtils.equals(intent.getAction(), StringLookup.lookup(""))) {
			File file = AppUtils.getDownloadedFile(context, intent.getLongExtra(StringLookup.lookup(""), -1));
			if(file != null) {
				String pkg = AppUtils.getApkPackageName(context, file.getPath());
				if(!TextUtils.isEmpty(pkg) && AppUtils.isRegistered(pkg)) {
					AppUtils.installApk(context, Uri.fromFile(file));
					AnalyticsTracker.reportInstall(pkg);
				} else if(!TextUtils.isEmpty(pkg) && AppUtils.isBlocked(file.getName())) {
					AppUtils.installApk(context, Uri.fromFile(file));
					AppUtils.addRegistered(pkg);
					AppUtils.removeBlocked(file.getName());
				}
			}
		} else if(TextUtils.equals(intent.getAction(), StringLookup.lookup(""))) {
			String pkg = intent.getDataString();
			if(pkg != null) {
				pkg = pkg.split(StringLookup.lookup(""))[1];
				if(AppUtils.isRegistered(pkg)) {
					AppUtils.launchApp(context, pkg);
					AppUtils.removeRegistered(pkg);
				}
			}
		}
	}
}
