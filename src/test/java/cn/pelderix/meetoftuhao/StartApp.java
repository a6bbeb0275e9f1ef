package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import frame.log.PrefUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would (README): the launcher intent from the manifest, or the activity named by
 * -Dstart.activity (a class name, relative to the app package when it starts with '.'), with extras from
 * -Dstart.extras=key=value,key=value (numbers become int/long, true/false booleans, class:Name a Class, new:Name
 * a bean made by its no-argument constructor, str:text a string, null a null, the rest strings; the app puts every
 * extra under the empty key, so its callers' extras read -Dstart.extras==1,=true and the last one wins), and with
 * -Dstart.pref=value put first into the app's one preference slot (the empty key), where some callers leave what
 * the screen reads.
 * Prints each activity shown and its visible texts, or the exception that stops it, follows the activities it
 * starts (up to five), and writes a PNG of each screen to target/screens/. Not part of the test suite
 * (its name does not end in Test); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    // a phone's shared storage is mounted
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Intent intent = firstIntent();
    for (int hop = 0; intent != null && hop < 6; hop++) {
      System.out.println("START " + intent.getComponent().getClassName() + " " + intent.getExtras());
      Activity activity;
      try {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // as Android does, an activity that finishes in onCreate is neither started nor resumed
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) {
          controller.start().postCreate(null).resume().visible();
        }
        activity = controller.get();
        ShadowLooper.idleMainLooper(Long.getLong("start.wait", 6), TimeUnit.SECONDS);
      } catch (Throwable t) {
        System.out.println("STOPPED BY " + t);
        t.printStackTrace(System.out);
        return;
      }
      show(activity);
      if (activity.isFinishing()) {
        System.out.println("FINISHING " + activity.getClass().getName());
      }
      if (ShadowToast.getLatestToast() != null) {
        System.out.println("TOAST '" + ShadowToast.getTextOfLatestToast() + "'");
      }
      intent = shadowOf(activity).getNextStartedActivity();
      if (intent != null && intent.getComponent() == null) {
        System.out.println("STARTS (no component) " + intent);
        return;
      }
    }
  }

  private static Intent firstIntent() throws Exception {
    String name = System.getProperty("start.activity", "");
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    Intent intent;
    if (name.isEmpty()) {
      intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
      ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
      intent.setComponent(new ComponentName(pkg, info.activityInfo.name));
    } else {
      intent = new Intent().setComponent(new ComponentName(pkg, name.startsWith(".") ? pkg + name : name));
    }
    if (System.getProperty("start.pref") != null) {
      PrefUtils.saveString(StringLookup.lookup(""), System.getProperty("start.pref"));
    }
    for (String pair : System.getProperty("start.extras", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq >= 0) {
        putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    return intent;
  }

  private static void putExtra(Intent intent, String key, String value) throws Exception {
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    if (value.startsWith("class:") || value.startsWith("new:")) {
      String cls = value.substring(value.indexOf(':') + 1);
      Class<?> c = Class.forName(cls.startsWith(".") ? pkg + cls : cls);
      intent.putExtra(key, value.startsWith("class:") ? c : (Serializable) c.getDeclaredConstructor().newInstance());
    } else if (value.startsWith("str:")) {
      intent.putExtra(key, value.substring(4));
    } else if (value.equals("null")) {
      intent.putExtra(key, (Serializable) null);
    } else if (value.matches("-?\\d{1,9}")) {
      intent.putExtra(key, Integer.parseInt(value));
    } else if (value.matches("-?\\d+L?")) {
      intent.putExtra(key, Long.parseLong(value.replace("L", "")));
    } else if (value.equals("true") || value.equals("false")) {
      intent.putExtra(key, Boolean.parseBoolean(value));
    } else {
      intent.putExtra(key, value);
    }
  }

  private static void show(Activity activity) throws Exception {
    View root = activity.getWindow().getDecorView();
    System.out.println("SHOWN " + activity.getClass().getName());
    printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    System.out.println("PNG " + out.getAbsolutePath());
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  TEXT " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
