/*
 * Prepares Android library archives for a build that calls aapt v1 directly. main unpacks each
 * listed archive's classes into the main or test class output and its res/ into a per-archive
 * directory. It then rewrites every resource XML in two passes: first collecting macros, then
 * rewriting and deleting files under version qualifiers above 29. rewrite fills shared sets of
 * styleables that referenced android:lStar and of ids declared with @+id; the ids become an extra
 * resource directory. A single aapt run then writes R sources and the packaged resources,
 * restoreLStar patches the R sources, and they are compiled in-process. A stamp file skips the
 * whole run when nothing under src/main is newer.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build step run by the pom in generate-sources (JDK only): unpacks the AARs that
 * dependency:build-classpath listed, puts their classes on the class paths, rewrites their res/ so that
 * Debian's aapt v1 (API-29 framework-res) accepts it, runs aapt to make R for the app and every library
 * package and the resource APK that Robolectric reads, then compiles the R classes.
 * Usage: java build-tools/AarTool.java target
 */
public class AarTool {
    /**
     * Passed to aapt with -I so that android: attributes and resources in the rewritten XML
     * resolve against this framework package.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * The resource id that restoreLStar inserts into R arrays; its place in an array is found by
     * numeric comparison with the other entries.
     */
    static final int LSTAR = 0x01010647;
    /**
     * Matches a -vN qualifier that ends the folder name or is followed by another qualifier:
     * "values-v31" yields 31 and "drawable-v21-night" yields 21.
     */
    static final Pattern V_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        // Each list file holds archive paths joined by the platform path separator; see list.
        List<Path> main = list(target.resolve("aars-main.txt"));
        List<Path> test = new ArrayList<>(list(target.resolve("aars-test.txt")));
        // An archive on both lists is unpacked once, into the main classes, and its resources take
        // part in aapt.
        test.removeAll(main);
        Path stamp = target.resolve("aapt/stamp");
        // The check runs before any unpacking, so a fresh stamp skips the archive steps as well as
        // aapt.
        if (Files.exists(stamp) && !newer(Paths.get("src/main"), Files.getLastModifiedTime(stamp).toMillis())) {
            return;
        }
        Path aars = target.resolve("aars");
        Map<String, String> macros = new HashMap<>();
        Set<String> lStarStyleables = new TreeSet<>();
        Set<String> ids = new TreeSet<>();
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : main) {
            // Each archive gets its own folder named after its file minus ".aar", e.g. "lib.aar"
            // becomes aars/lib.
            Path dir = aars.resolve(aar.getFileName().toString().replace(".aar", ""));
            String pkg = unpack(aar, dir, target.resolve("classes"));
            // Only archives that ship a res/ folder add a -S directory and an --extra-packages
            // entry.
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res").toString());
                packages.add(pkg);
            }
        }
        for (Path aar : test) {
            // Test archives contribute only classes; their unpacked res/ is never passed to aapt.
            unpack(aar, aars.resolve(aar.getFileName().toString().replace(".aar", "")), target.resolve("test-classes"));
        }
        // First pass: macros are defined in one file and used in others.
        for (String res : resDirs) {
            for (Path f : xmlFiles(Paths.get(res))) {
                // Captures a macro's name and its text body, which may not contain child elements;
                // a later definition of the same name overwrites an earlier one.
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2));
            }
        }
        for (String res : resDirs) {
            for (Path f : xmlFiles(Paths.get(res))) {
                Matcher v = V_QUALIFIER.matcher(f.getParent().getFileName().toString());
                // XML under folders qualified above API 29 is deleted, e.g. values-v31/values.xml,
                // while values-v29 is kept; non-XML files in such folders stay.
                if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                    Files.delete(f);
                    continue;
                }
                // The values flag is true for folders such as "values" or "values-night", so
                // rewrite does not collect @+id names from them.
                Files.writeString(f, rewrite(Files.readString(f), macros, lStarStyleables, ids,
                        f.getParent().getFileName().toString().startsWith("values")));
            }
        }
        Path extra = aars.resolve("extra-ids/res/values");
        Files.createDirectories(extra);
        // Every id referenced as @+id in a layout or other non-values file is declared explicitly,
        // e.g. @+id/title becomes <item type="id" name="title"/>; a TreeSet keeps each name once
        // and sorted.
        Files.writeString(extra.resolve("ids.xml"), "<resources>\n" + ids.stream()
                .map(id -> "<item type=\"id\" name=\"" + id + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        // The folder added for -S is aars/extra-ids/res, the parent of values.
        resDirs.add(extra.getParent().toString());

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(target.resolve("aapt"));
        Files.createDirectories(rDir);
        // -m writes each R.java under package folders in -J, -F writes the resource package, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", rDir.toString(),
                "-F", target.resolve("aapt/resources.ap_").toString(), "-S", "src/main/res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("--extra-packages");
        // The LinkedHashSet drops duplicate package names but keeps first-seen order, so aapt
        // writes one extra R per distinct library package.
        cmd.add(String.join(":", new LinkedHashSet<>(packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build output; a failure throws before the stamp
        // is written, so the next run tries again.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        List<File> rFiles = new ArrayList<>();
        try (Stream<Path> s = Files.walk(rDir)) {
            for (Path r : s.filter(x -> x.toString().endsWith("R.java")).collect(Collectors.toList())) {
                // Every generated R, for the app and each library package, gets the same lStar
                // repair because the styleable names are collected across all archives.
                Files.writeString(r, restoreLStar(Files.readString(r), lStarStyleables));
                rFiles.add(r.toFile());
            }
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            // The R classes go into the same classes folder as the unpacked library classes;
            // -proc:none keeps annotation processors out of this compile.
            boolean ok = javac.getTask(null, fm, null,
                    List.of("-d", target.resolve("classes").toString(), "-proc:none", "-nowarn", "-encoding", "UTF-8"),
                    null, fm.getJavaFileObjectsFromFiles(rFiles)).call();
            if (!ok) throw new IllegalStateException("R compile failed");
        }
        // Written only after everything above succeeded, so its time marks the last complete run.
        Files.writeString(stamp, "");
    }

    static List<Path> list(Path file) throws IOException {
        // Trimming drops the trailing newline; an empty file yields an empty list rather than one
        // empty path.
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return List.of();
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static boolean newer(Path dir, long time) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Includes dir itself; a time equal to the stamp's does not count as newer.
            return s.anyMatch(f -> f.toFile().lastModified() > time);
        }
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Collected into a list so the walk is closed before callers rewrite or delete the
            // files.
            return s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /** Unzips an AAR into dir, its classes (classes.jar, libs/*.jar) into classes; returns its package. */
    static String unpack(Path aar, Path dir, Path classes) throws IOException {
        // Stays empty when the archive has no manifest or the manifest has no package attribute.
        String pkg = "";
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // Jars at any depth under libs/ count; all are expanded into the same classes
                // folder, so a later entry with the same path replaces an earlier one.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    extractClasses(zip.getInputStream(e), classes);
                } else if (name.startsWith("res/")) {
                    Path out = dir.resolve(name);
                    Files.createDirectories(out.getParent());
                    // Entries outside res/, the jars and the manifest are ignored.
                    Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                } else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.getInputStream(e).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                }
            }
        }
        return pkg;
    }

    static void extractClasses(InputStream jar, Path classes) throws IOException {
        // The nested jar is read as a stream straight from the outer zip, without a temporary
        // file.
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Kotlin finds top-level functions through the META-INF/*.kotlin_module files.
                if (e.isDirectory() || !(e.getName().endsWith(".class") || e.getName().endsWith(".kotlin_module"))) continue;
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the ZipInputStream reports end of stream at
                // each entry boundary.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String rewrite(String xml, Map<String, String> macros, Set<String> lStarStyleables, Set<String> ids,
                          boolean values) {
        // Rewrites the <id name="x"/> shorthand into the generic item form.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Definitions are removed from each file; their values were collected in main's first
        // pass.
        xml = xml.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        for (Map.Entry<String, String> m : macros.entrySet()) {
            // A reference is replaced only when followed by a quote or "<", so with macros m and
            // mx, "@macro/mx" is not rewritten as m; e.g. text="@macro/m" with m = "@string/a"
            // becomes text="@string/a".
            xml = xml.replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"")
                    .replace("@macro/" + m.getKey() + "<", m.getValue() + "<");
        }
        // Strips format from declarations of android: attributes, e.g. <attr
        // name="android:textSize" format="dimension"/> keeps only the name; quoteReplacement keeps
        // any $ or \ in the text literal.
        xml = Pattern.compile("<attr ([^>]*name=\"android:[^>]*)>").matcher(xml)
                .replaceAll(r -> Matcher.quoteReplacement("<attr " + r.group(1).replaceAll("\\s*format=\"[^\"]*\"", "") + ">"));
        // A dimen whose text ends in %, such as <dimen name="w">50%</dimen>, becomes <item
        // type="dimen" name="w">50%</item>.
        xml = xml.replaceAll("<dimen([^>]*)>([^<]*%)</dimen>", "<item type=\"dimen\"$1>$2</item>");
        for (int at = xml.indexOf("<declare-styleable name=\""); at >= 0; at = xml.indexOf("<declare-styleable name=\"", at + 1)) {
            int nameStart = at + "<declare-styleable name=\"".length();
            // Each styleable is searched only up to its own closing tag, so an lStar in a later
            // styleable is not credited to this one.
            if (xml.substring(at, xml.indexOf("</declare-styleable>", at)).contains("<attr name=\"android:lStar\"")) {
                lStarStyleables.add(xml.substring(nameStart, xml.indexOf('"', nameStart)));
            }
        }
        // Runs after the scan above, which needs the lStar entries still in place; both the
        // styleable child and android:lStar attributes on elements are removed.
        xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "").replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
        if (!values) {
            // Only word characters are taken, so @+id/foo_bar yields foo_bar.
            Matcher id = Pattern.compile("@\\+id/(\\w+)").matcher(xml);
            while (id.find()) ids.add(id.group(1));
        }
        return xml;
    }

    /** Puts android:lStar back into each styleable that lost it, shifting the index fields after it. */
    static String restoreLStar(String r, Set<String> styleables) {
        for (String s : styleables) {
            Matcher array = Pattern.compile("(public static final int\\[\\] " + s + " = \\{)([^}]*)(\\};)").matcher(r);
            // A styleable recorded from another package's resources has no array in this R file
            // and is skipped.
            if (!array.find()) continue;
            List<Integer> attrs = Arrays.stream(array.group(2).split(","))
                    .map(String::trim).filter(x -> !x.isEmpty())
                    .map(x -> Integer.parseUnsignedInt(x.substring(2), 16)).collect(Collectors.toList());
            int pos = 0;
            while (pos < attrs.size() && attrs.get(pos) < LSTAR) pos++;
            attrs.add(pos, LSTAR);
            String body = attrs.stream().map(a -> String.format("0x%08x", a)).collect(Collectors.joining(", "));
            // Only the text between the braces is replaced; the declaration before it stays as it
            // was, which the replace below relies on.
            r = r.substring(0, array.start(2)) + "\n            " + body + "\n        " + r.substring(array.end(2));
            final int at = pos;
            // Index fields follow the array order, so every index at or after the insertion point
            // moves up one: with pos 1, Foo_x = 0 stays and Foo_y = 1 becomes 2.
            r = Pattern.compile("(public static final int " + s + "_\\w+ = )(\\d+);").matcher(r).replaceAll(m -> {
                int index = Integer.parseInt(m.group(2));
                return m.group(1) + (index >= at ? index + 1 : index) + ";";
            });
            // Adds the Foo_android_lStar index field just above the array, holding the insertion
            // position.
            r = r.replace("public static final int[] " + s + " = {",
                    "public static final int " + s + "_android_lStar = " + pos + ";\n        public static final int[] " + s + " = {");
        }
        return r;
    }
}
