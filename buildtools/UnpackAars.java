import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by the JDK's single-file source launcher from Maven (exec-maven-plugin):
 *
 *   java UnpackAars.java AAR_DIR OUT_DIR [CLASSES_DIR]
 *
 * Unzips every AAR_DIR/NAME.aar into OUT_DIR/NAME/ (res/, AndroidManifest.xml, R.txt, classes.jar,
 * libs/, assets/, jni/ ...) and writes OUT_DIR/extra-packages.txt, ":pkg1:pkg2...", the manifest
 * package of each AAR whose R.txt is not empty: the libraries whose code has an R class of its own,
 * which aapt must generate (--extra-packages). With CLASSES_DIR, also unzips each AAR's classes.jar
 * and libs/*.jar into CLASSES_DIR (META-INF left out; the first copy of a class wins).
 *
 * Maven's own unpack goals cannot do this: no plexus unarchiver is registered for the type "aar".
 */
public class UnpackAars {
  private static final Pattern PACKAGE =
      Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"");

  public static void main(String[] args) throws IOException {
    Path aars = Paths.get(args[0]);
    Path out = Paths.get(args[1]);
    Path classes = args.length > 2 ? Paths.get(args[2]) : null;
    Files.createDirectories(out);
    Set<String> packages = new TreeSet<>();
    if (Files.isDirectory(aars)) {
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(aars, "*.aar")) {
        for (Path aar : stream) {
          Path dir = out.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
          unzip(aar, dir, false);
          Path rTxt = dir.resolve("R.txt");
          Path manifest = dir.resolve("AndroidManifest.xml");
          if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0 && Files.isRegularFile(manifest)) {
            Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
            if (m.find()) {
              packages.add(m.group(1));
            }
          }
          if (classes != null) {
            Path jar = dir.resolve("classes.jar");
            if (Files.isRegularFile(jar)) {
              unzip(jar, classes, true);
            }
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
              try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path lib : jars) {
                  unzip(lib, classes, true);
                }
              }
            }
          }
        }
      }
    }
    StringBuilder joined = new StringBuilder();
    for (String p : packages) {
      joined.append(':').append(p);
    }
    Files.write(out.resolve("extra-packages.txt"), joined.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static void unzip(Path zip, Path dest, boolean merge) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (InputStream raw = Files.newInputStream(zip); ZipInputStream in = new ZipInputStream(raw)) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        if (merge && (n.startsWith("META-INF/") || n.equals("module-info.class"))) {
          continue;
        }
        Path target = root.resolve(n).normalize();
        if (!target.startsWith(root)) {
          throw new IOException("entry outside target: " + n + " in " + zip);
        }
        if (e.isDirectory()) {
          Files.createDirectories(target);
        } else if (merge && Files.exists(target)) {
          continue;
        } else {
          Files.createDirectories(target.getParent());
          Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
