package frame;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries a few old org.apache.http classes that shadow httpclient 4.5's in Robolectric's sandbox;
 * this runner leaves org.apache.http.* and commons-logging to the normal class path.
 */
public class ApacheHttpRunner extends RobolectricTestRunner {

    public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("org.apache.commons.logging.")
                .build();
    }
}
