package frame;

import com.facebook.soloader.SoLoader;

import frame.base.FrameApplication;

/**
 * The framework's application for tests: Fresco's native loader in test mode, then FrameApplication as it is.
 */
public class FrameTestApplication extends FrameApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
