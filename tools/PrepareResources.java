/*
 * main does all the work in one fixed order, and the helpers below it do the file work. First it
 * clears the unpacked and generated directories. It then builds a single aapt command that starts
 * with the app's manifest and res, and each AAR, taken in name order, adds its own res directory
 * and package to that command. aapt runs only after every AAR has been unpacked and rewritten. The
 * properties file is written only if aapt exits with 0.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by the pom in generate-sources (java -cp jetifier PrepareResources.java basedir target):
 * unpacks every AAR that the dependency plugin copied to target/aars (vlayout remapped from the old
 * support library to androidx by jetifier first), puts their classes on the class path
 * (target/classes; androidx.test monitor on target/test-classes), rewrites the aapt2-only forms in
 * their res for Debian's aapt1, runs one aapt pass over the app's res and the AARs' res, and writes
 * the test_config.properties through which Robolectric finds the manifest and the resource apk.
 */
public class PrepareResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Takes the value of the first package="..." attribute in an AAR manifest. It is used to build
     * the colon-separated --extra-packages list.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path aars = target.resolve("aars");
        Path unpacked = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path generated = target.resolve("generated-sources/r");
        // Both directories are rebuilt on each run, so res or R sources from an AAR that is no
        // longer in target/aars never reach the aapt pass.
        deleteTree(unpacked);
        deleteTree(generated);
        Files.createDirectories(generated);

        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Starts with the app package. Each AAR that has res appends ":" and its own package.
        StringBuilder packages = new StringBuilder("com.talnera.anfinal");
        File[] files = aars.toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        // Sorting by name keeps the order of the -S directories and the extra packages the same on
        // every run.
        Arrays.sort(files);
        for (File aar : files) {
            String name = aar.getName().replace(".aar", "");
            // For example, vlayout-1.2.aar becomes target/vlayout-1.2-androidx.aar. It is still
            // unpacked under aar/vlayout-1.2, because dir uses the original name.
            if (name.startsWith("vlayout-")) aar = jetify(aar, target.resolve(name + "-androidx.aar").toFile());
            Path dir = unpacked.resolve(name);
            unzip(Files.newInputStream(aar.toPath()), dir);
            // The monitor AAR goes only to test-classes. Because into is then not classes, its res
            // is also left out of the aapt pass.
            Path into = name.startsWith("monitor-") ? testClasses : classes;
            // Entries are copied with REPLACE_EXISTING, so a class path that appears in more than
            // one jar ends up with the copy from the jar unpacked last.
            if (Files.exists(dir.resolve("classes.jar"))) unzip(Files.newInputStream(dir.resolve("classes.jar")), into);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> jars = Files.list(libs)) {
                    for (Path jar : (Iterable<Path>) jars::iterator) unzip(Files.newInputStream(jar), into);
                }
            }
            Path res = dir.resolve("res");
            // A res tree that holds only empty directories is skipped.
            if (into == classes && Files.isDirectory(res) && hasFiles(res)) {
                fixForAapt1(res);
                command.add("-S");
                command.add(res.toString());
                // readString throws if the AAR has no AndroidManifest.xml.
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.append(':').append(m.group(1));
            }
        }
        command.addAll(Arrays.asList("-I", FRAMEWORK, "-J", generated.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--extra-packages", packages.toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A non-zero exit ends the step with an exception, so test_config.properties is not
        // rewritten. inheritIO shows aapt's own messages in the build output.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The file goes under test-classes so that it is on the test class path only.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.talnera.jxg\n");
    }

    static File jetify(File in, File out) {
        // Returns the earlier output without running jetifier when it is at least as new as the
        // input AAR, so reruns with an unchanged AAR are cheap.
        if (out.exists() && out.lastModified() >= in.lastModified()) return out;
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(in, out)), true, false);
        return out;
    }

    /** aapt1 takes neither {@code <id name/>}, nor a format on android: attrs, nor forward {@code @id/} refs. */
    static void fixForAapt1(Path res) throws IOException {
        // Walks the whole tree, nested directories included.
        try (Stream<Path> all = Files.walk(res)) {
            for (Path xml : (Iterable<Path>) all.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(xml, StandardCharsets.UTF_8);
                String fixed;
                // Matches every values* directory, for example values-v21 or values-zh.
                if (xml.getParent().getFileName().toString().startsWith("values")) {
                    // For example, <id name="x"/> becomes <item type="id" name="x"/>. An android:
                    // attr keeps its name but loses its format, whether format comes after the
                    // name or before it.
                    fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else {
                    // Every "@id/x" reference becomes "@+id/x", so the id is declared wherever it
                    // is first used. This applies to any non-values XML, not only layouts.
                    fixed = text.replace("\"@id/", "\"@+id/");
                }
                // Only changed files are rewritten, so untouched files keep their modification
                // times.
                if (!fixed.equals(text)) Files.writeString(xml, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> all = Files.walk(dir)) {
            // True as soon as one regular file exists at any depth.
            return all.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(InputStream in, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path out = into.resolve(entry.getName()).normalize();
                // An entry whose normalized path leaves into, such as "../x", is skipped.
                if (!out.startsWith(into)) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the current entry up to its end and does not close the zip
                    // stream, so the loop can go on to the next entry.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> all = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted. A failed File.delete is not reported.
            all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
