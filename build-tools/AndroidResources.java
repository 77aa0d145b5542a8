/*
 * Builds the Android resources before compilation, in one pass through main. The AARs are unpacked
 * with their classes merged into the class folders. Each library's res folder is rewritten by
 * copyFixed into target/aar-res, and every @+id name found by collectIds goes into one generated
 * ids.xml. aapt then links everything once, and writeLibraryRs turns aapt's R.txt into library R
 * classes. main must set the static base and target paths before any other method runs, since
 * unpackAll resolves its output folders against target.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step of the Maven build, run by the JDK's source launcher:
 * unpacks the AAR libraries that maven-dependency-plugin copied to target/aars, puts their classes on
 * the class path (target/classes, or target/test-classes for test AARs), links the app's and the
 * libraries' resources with Debian's aapt into target/resources.ap_, writes the app's R and one R per
 * library package, and the test_config.properties through which Robolectric finds the app.
 * Usage: java build-tools/AndroidResources.java BASEDIR AAPT FRAMEWORK_RES_APK
 */
public class AndroidResources {
    /**
     * Passed to aapt as the R package, skipped when writeLibraryRs meets a library declaring it,
     * and written into the Robolectric config.
     */
    static final String APP_PACKAGE = "com.dortanix.wallpaper";
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // Made absolute so the paths given to aapt and written into test_config.properties don't
        // depend on the working directory.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String aapt = args[1], framework = args[2];
        // Only the main AARs are kept: test AARs add classes to test-classes, but their resources
        // are never linked.
        List<Path> mainAars = unpackAll(target.resolve("aars/main"), target.resolve("classes"));
        unpackAll(target.resolve("aars/test"), target.resolve("test-classes"));

        // Library resources, rewritten where Debian's aapt (v1) can't read them.
        Path libRes = target.resolve("aar-res");
        // Wiped on every run; copyFixed copies non-XML files without REPLACE_EXISTING, so a second
        // run would fail on existing files without this.
        deleteTree(libRes);
        // A TreeSet drops duplicates and sorts, so an id declared by both the app and a library is
        // written once, in a stable order.
        Set<String> ids = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        // The app's res folder is the first -S; aapt gives precedence to earlier -S folders, so
        // app resources win over same-named library ones.
        resDirs.add(base.resolve("src/main/res"));
        collectIds(base.resolve("src/main/res"), ids);
        for (Path aar : mainAars) {
            Path res = aar.resolve("res");
            // AARs with no res folder or an empty one add nothing to the link.
            if (!Files.isDirectory(res) || isEmpty(res)) continue;
            // Each library gets its own folder, named after its unpacked AAR folder.
            Path out = libRes.resolve(aar.getFileName().toString());
            copyFixed(res, out);
            // Ids are taken from the rewritten copy, after macros have been replaced.
            collectIds(out, ids);
            resDirs.add(out);
        }
        // An extra res folder that declares every @+id name seen anywhere as an explicit id
        // resource.
        Path idDir = libRes.resolve("_ids/values");
        Files.createDirectories(idDir);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // For example, @+id/title found in a layout becomes <item type="id" name="title"/>.
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idDir.resolve("ids.xml"), sb.append("</resources>\n"));
        resDirs.add(libRes.resolve("_ids"));

        Path gen = target.resolve("generated-sources/r");
        // Cleared so R classes for libraries that are no longer present do not remain among the
        // sources.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = target.resolve("r-txt");
        Files.createDirectories(symbols);
        Path apk = target.resolve("resources.ap_");
        // -m lets aapt create the package folders under -J, and --auto-add-overlay lets later -S
        // folders add new resources instead of only overriding existing ones.
        // --output-text-symbols writes the merged R.txt into target/r-txt.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework, "--custom-package", APP_PACKAGE, "-J", gen.toString(),
                "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
        // One -S per folder, in resDirs order: app, libraries in sorted AAR order, then the
        // generated ids.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // aapt's output goes to the build log, and a non-zero exit stops the build before any
        // library R class is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Needs the R.txt that the aapt run just wrote.
        writeLibraryRs(mainAars, symbols.resolve("R.txt"), gen);

        // Placed under test-classes so it lands on the test class path, where Robolectric looks it
        // up.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Unpacks each AAR once and copies its classes.jar and libs/*.jar into classesDir. */
    static List<Path> unpackAll(Path aarDir, Path classesDir) throws IOException {
        // Holds the unpacked folder of every AAR found, whether it was unpacked now or on an
        // earlier run.
        List<Path> result = new ArrayList<>();
        // A missing AAR folder yields an empty list and creates nothing.
        if (!Files.isDirectory(aarDir)) return result;
        Files.createDirectories(classesDir);
        List<Path> aars;
        // Sorted by file name so the unpack order, and the later -S order, is the same on every
        // run.
        try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            // For example, core-1.0.aar is unpacked to target/aar/core-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = target.resolve("aar/" + name);
            // The marker is written only after all jars have been copied, so an interrupted unpack
            // is deleted and redone on the next run.
            Path marker = out.resolve(".unpacked");
            if (!Files.exists(marker)) {
                deleteTree(out);
                unzip(aar, out);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
                if (Files.isDirectory(out.resolve("libs")))
                    try (Stream<Path> s = Files.list(out.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
                // All jars are merged into one folder; a class present in two jars keeps the copy
                // from the jar handled last.
                for (Path jar : jars) unzipClasses(jar, classesDir);
                Files.writeString(marker, "");
            }
            result.add(out);
        }
        return result;
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves the output folder, such as ../x, are
                // skipped without notice.
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                // Parents are created here because archives need not contain directory entries.
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Skips folders, module-info.class and the manifest and signature files placed
                // directly in META-INF. For example, META-INF/MANIFEST.MF and META-INF/CERT.RSA
                // are skipped, while META-INF/services/x is kept.
                if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)")) continue;
                Path f = out.resolve(n).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Matches a <macro name="n">body</macro> definition whose body holds no tags; group 1 is the
     * name and group 2 the body.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    /** Copies a library's res folder, rewriting what aapt v1 rejects. */
    static void copyFixed(Path res, Path out) throws IOException {
        // Macros are gathered from every values*.xml of this library before anything is written,
        // so a layout can use a macro defined in any values file. The map is per library.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            // Only files sitting directly in a folder whose name starts with values, such as
            // values-v21/macros.xml.
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            Path dest = out.resolve(res.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            // Non-XML files are copied byte for byte.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, dest); continue; }
            String text = Files.readString(f);
            // Definitions are removed from every XML file, not only from values files.
            text = MACRO.matcher(text).replaceAll("");
            // A literal text replacement: with a macro m whose body is ?attr/colorPrimary,
            // @macro/m becomes ?attr/colorPrimary.
            for (Map.Entry<String, String> e : macros.entrySet()) text = text.replace("@macro/" + e.getKey(), e.getValue());
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Both the self-closing <id name="x"/> and the empty <id name="x"></id> become
                // <item type="id" name="x"/>.
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A dimen whose value ends in %, such as 50%, becomes an item of type dimen with
                // format fraction.
                text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                // A format is removed from attrs that redeclare an android: attribute, whether it
                // comes before or after the name. For example, <attr name="android:textColor"
                // format="color"/> becomes <attr name="android:textColor"/>.
                text = text.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                text = text.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                text = dropDuplicateAttrs(text);
            }
            Files.writeString(dest, text);
        }
    }

    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches one attr: either self-closing, or with a body up to the first </attr>.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

    static String dropDuplicateAttrs(String text) {
        Matcher m = STYLEABLE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // The set is reset for each styleable, so one attr can appear in several styleables,
            // but only its first occurrence within one styleable is kept.
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        // Text outside the styleables is copied unchanged.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Captures the name in @+id/name, for example button_ok from android:id="@+id/button_ok".
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    static void collectIds(Path res, Set<String> ids) throws IOException {
        // A missing folder adds nothing.
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            // Scans XML files at any depth, values files included.
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = NEW_ID.matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }

    /** One R class per library package, holding that library's R.txt symbols with the merged values. */
    static void writeLibraryRs(List<Path> aars, Path merged, Path gen) throws IOException {
        // Keyed by "type name". The 4-way split keeps whole arrays: "int id title 0x7f0a0001"
        // gives int, id, title, 0x7f0a0001. "int[] styleable Foo { 0x1, 0x2 }" keeps "{ 0x1, 0x2
        // }" as its last part.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(merged)) {
            String[] p = line.split(" ", 4);
            // Lines with fewer than four parts are ignored.
            if (p.length == 4) values.put(p[1] + " " + p[2], line);
        }
        // TreeMap and TreeSet make the packages and fields come out sorted, so the generated
        // sources are stable.
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path aar : aars) {
            Path rtxt = aar.resolve("R.txt");
            // An AAR without an R.txt or a manifest gets no R class.
            if (!Files.exists(rtxt) || !Files.exists(aar.resolve("AndroidManifest.xml"))) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
            // The first package attribute in the manifest names the class; a library using the
            // app's package is skipped because aapt already wrote that R.
            if (!m.find() || m.group(1).equals(APP_PACKAGE)) continue;
            // Libraries that share a package are merged into one R.
            Set<String> keys = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                // Only symbols present in the merged R.txt are kept, and their values come from
                // the merged file, not from the library's own R.txt.
                if (p.length == 4 && values.containsKey(p[1] + " " + p[2])) keys.add(p[1] + " " + p[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String[] p = values.get(key).split(" ", 4);
                // An array value "{ 0x1, 0x2 }" becomes "new int[]{ 0x1, 0x2 }"; plain ints are
                // used as they are.
                String value = p[3].startsWith("{") ? "new int[]" + p[3] : p[3];
                // One nested class per resource type, such as R.string or R.styleable, with fields
                // of the type given in R.txt.
                types.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            // For example, package androidx.core is written to androidx/core/R.java under the
            // generated sources.
            Path file = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n"));
        }
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
    }

    /**
     * A missing folder is a no-op. Reverse path order puts children before their parents, so each
     * folder is already empty when it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
