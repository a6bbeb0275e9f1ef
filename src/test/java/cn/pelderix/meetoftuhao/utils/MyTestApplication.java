package cn.pelderix.meetoftuhao.utils;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application for tests: Fresco's native loader in test mode, then MyApplication as it is.
 */
public class MyTestApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
