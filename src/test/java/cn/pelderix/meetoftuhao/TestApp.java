package cn.pelderix.meetoftuhao;

import cn.pelderix.meetoftuhao.utils.MyApplication;
import com.facebook.soloader.SoLoader;

/**
 * The app's Application under Robolectric (robolectric.properties). Robolectric's ApplicationInfo has no native
 * library folder, so SoLoader (started by Fresco.initialize in FrameApplication) is put in test mode first.
 */
public class TestApp extends MyApplication {
  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    super.onCreate();
  }
}
