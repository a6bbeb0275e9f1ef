package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileWriter;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** TEMPORARY probe (helper screens): opens every manifest activity. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProbeScreens {
  private final String name;
  private final String spec;

  public ProbeScreens(String name, String spec) {
    this.name = name;
    this.spec = spec;
  }

  @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
  public static Collection<Object[]> acts() throws Exception {
    List<Object[]> out = new ArrayList<>();
    String only = System.getProperty("probe.only", "");
    for (String line : Files.readAllLines(Paths.get("/tmp/screens-acts.txt"))) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      String[] p = line.split("\\s+", 2);
      if (!only.isEmpty() && !p[0].matches(".*(" + only + ").*")) continue;
      out.add(new Object[] {p[0], p.length > 1 ? p[1] : ""});
    }
    return out;
  }

  // spec: space separated extras put in order, each T:value with T in s(String) l(long) i(int) b(boolean) c(class) d(double)
  private static void put(Intent intent, String tok) throws Exception {
    String t = tok.substring(0, tok.indexOf(':'));
    String v = tok.substring(tok.indexOf(':') + 1);
    switch (t) {
      case "s": intent.putExtra("", v); break;
      case "l": intent.putExtra("", Long.parseLong(v)); break;
      case "i": intent.putExtra("", Integer.parseInt(v)); break;
      case "b": intent.putExtra("", Boolean.parseBoolean(v)); break;
      case "d": intent.putExtra("", Double.parseDouble(v)); break;
      case "c": intent.putExtra("", (Serializable) Class.forName(v.startsWith(".") ? "cn.pelderix.meetoftuhao" + v : v)); break;
      case "o": intent.putExtra("", (Serializable) Class.forName(v).getDeclaredConstructor().newInstance()); break;
      case "n": intent.putExtra("", (Serializable) null); break;
      case "p": frame.log.PrefUtils.saveString("", v); break;
      case "f": intent.setFlags(Integer.parseInt(v)); break;
      default: throw new IllegalArgumentException(tok);
    }
  }

  @Test
  public void open() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    if (Boolean.getBoolean("probe.user")) {
      AppTestState.signedIn(7);
    }
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    String cls = name.startsWith(".") ? pkg + name : name;
    Intent intent = new Intent().setComponent(new ComponentName(pkg, cls));
    for (String tok : spec.split("\\s+")) {
      if (!tok.isEmpty()) put(intent, tok);
    }
    String res;
    try {
      org.robolectric.android.controller.ActivityController<? extends Activity> ctl = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).create();
      if (!ctl.get().isFinishing()) ctl.start().postCreate(null).resume().visible();
      Activity a = ctl.get();
      Intent next = org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity();
      String nx = next == null ? "" : " NEXT " + (next.getComponent() == null ? next.toString() : next.getComponent().getShortClassName());
      ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
      ViewGroup content = a.findViewById(android.R.id.content);
      int[] c = new int[3];
      count(content, c);
      View root = a.getWindow().getDecorView();
      android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
      root.draw(new android.graphics.Canvas(bm));
      new java.io.File("/tmp/screens-png").mkdirs();
      try (java.io.FileOutputStream fos = new java.io.FileOutputStream("/tmp/screens-png/" + a.getClass().getSimpleName() + (Boolean.getBoolean("probe.user") ? "-u" : "") + ".png")) {
        bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
      }
      res = "OK views=" + c[0] + " visible=" + c[1] + " sized=" + c[2] + (a.isFinishing() ? " FINISHING" : "") + nx;
    } catch (Throwable t) {
      Throwable root = t;
      while (root.getCause() != null && root.getCause() != root) root = root.getCause();
      res = "FAIL " + root + " @ " + frame(root) + (root != t ? " (outer " + t.getClass().getSimpleName() + " @ " + frame(t) + ")" : "");
    }
    try (FileWriter w = new FileWriter(System.getProperty("probe.out", "/tmp/screens-probe.txt"), true)) {
      w.write(name + " [" + spec + "] " + res + "\n");
    }
  }

  private static String frame(Throwable t) {
    StringBuilder sb = new StringBuilder();
    int n = 0;
    for (StackTraceElement e : t.getStackTrace()) {
      String c = e.getClassName();
      if (c.startsWith("cn.pelderix") || c.startsWith("frame.") || c.startsWith("com.mugege") || c.startsWith("io.rong") || c.startsWith("com.tencent") || c.startsWith("io.agora") || c.startsWith("com.qihoo")) {
        sb.append(c.substring(c.lastIndexOf('.') + 1)).append('.').append(e.getMethodName()).append(':').append(e.getLineNumber()).append(' ');
        if (++n == 3) break;
      }
    }
    return sb.toString();
  }

  private static void count(View v, int[] c) {
    if (v == null) return;
    c[0]++;
    if (v.isShown()) c[1]++;
    if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) c[2]++;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) count(g.getChildAt(i), c);
    }
  }
}
