/*
 * Application class that starts the RePlugin plugin host and the Fresco image pipeline and exposes
 * itself as a static singleton. onCreate stores the instance, builds two directory paths under the
 * external files dir and initializes Fresco. The two overrides hand RePlugin a configuration
 * carrying a logging event callback and a certificate signature, plus an intent handler that logs
 * and then defers to its superclass.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringLookup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.d;
import com.qihoo360.replugin.f;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImageControllerFactory;

public class FrameApplication extends RePluginApplication {

	private static FrameApplication instance;
	public static FrameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance stays null until this runs, so getInstance() must not be called earlier.
		instance = this;

		// Both static paths are the external files directory with a looked-up suffix appended;
		// they hold null until onCreate has run.
		externalFilesDir = getExternalFilesDir(null) + StringLookup.lookup("");
	
		externalDataDir = getExternalFilesDir(null) + StringLookup.lookup("");

		// Fresco is given the pipeline configuration built by ImageControllerFactory for this
		// context.
		Fresco.initialize(this, ImageControllerFactory.create(this));

	}

	/**
	 * 插件框架的配置
	 */
	@Override
	protected f A() {
		f config = new f();
		config.a(true);
		// 插件事件回调
		config.a(new LoggingPluginCallbacks(this));
		// Registers a certificate signature with RePlugin before the configuration is returned to
		// the framework.
		RePlugin.addCertSignature(StringLookup.lookup(""));
		return config;
	}

	@Override
	protected d B() {
		return new LoggingIntentHandler(this);
	}

	/**
	 * 记录插件事件日志的回调
	 */
	private class LoggingPluginCallbacks extends RePluginEventCallbacks {

		private static final String logTag = StringLookup.lookup("");

		public LoggingPluginCallbacks(Context context) {
			super(context);
		}

		@Override
		public void a(PluginInfo info) {
			// Logs the plugin info, or a looked-up placeholder when it is null, before delegating
			// to the superclass.
			Log.d(StringLookup.lookup(""), StringLookup.lookup("")
					+ ((info == null) ? StringLookup.lookup("")
					: info.toString()));
			super.a(info);
		}

		@Override
		public void a(String pluginName, InstallResult result) {
			Log.d(StringLookup.lookup(""), StringLookup.lookup(""));
			super.a(pluginName, result);
		}

		@Override
		public void a(String plugin, String method, boolean success) {

			Log.d(StringLookup.lookup(""), StringLookup.lookup(""));

			super.a(plugin, method, success);
		}

	}

	/**
	 * 记录日志后交由默认处理
	 */
	private class LoggingIntentHandler extends d {

		private static final String logTag = StringLookup.lookup("");

		private LoggingIntentHandler(Context context) {
			super(context);
		}

		@Override
		public boolean a(Context context, String pluginName, Intent intent, int process) {
			Log.d(StringLookup.lookup(""), StringLookup.lookup(""));
			// The result of the superclass handler is returned unchanged, so logging does not
			// alter how the intent is handled.
			return super.a(context, pluginName, intent, process);
		}
	}

	public static String externalFilesDir;

	public static String externalDataDir;
}
