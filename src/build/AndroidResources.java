import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
 * puts the classes of every AAR on the class path, compiles the app's resources with the AARs'
 * resources through Debian's aapt, generates the libraries' R classes, checks that aapt kept every
 * id of the committed R.java files, and tells Robolectric where the manifest and resources are.
 *
 * Arguments: base directory, framework-res.apk, comma-separated groupIds whose AAR resources stay
 * out (classes only), comma-separated stand-in packages (stubs/) that get an R class.
 */
public class AndroidResources {
    static Path base;
    static Path target;

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String frameworkRes = args[1];
        Set<String> classesOnly = Set.of(args[2].split(","));

        List<Path> mainAars = aars(target.resolve("aar-main.txt"));
        List<Path> testAars = aars(target.resolve("aar-test.txt"));
        testAars.removeAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res").toString());
        if (Files.isDirectory(base.resolve("stubs/res"))) {
            resDirs.add(base.resolve("stubs/res").toString());
        }
        Set<String> packages = new LinkedHashSet<>(List.of(args[3].split(",")));
        List<String> libraryManifests = new ArrayList<>();
        if (Files.exists(base.resolve("stubs/AndroidManifest.xml"))) {
            libraryManifests.add(Files.readString(base.resolve("stubs/AndroidManifest.xml")));
        }
        for (Path aar : mainAars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                unpackClasses(zip, target.resolve("classes"));
                String aarManifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml"))
                        .readAllBytes(), StandardCharsets.UTF_8);
                libraryManifests.add(aarManifest);
                String group = groupOf(aar);
                ZipEntry rTxt = zip.getEntry("R.txt");
                if (classesOnly.contains(group) || rTxt == null || rTxt.getSize() == 0) {
                    continue;
                }
                packages.add(manifestPackage(aarManifest, zip.getName()));
                Path res = target.resolve("aar-res").resolve(aar.getFileName().toString().replace(".aar", ""));
                if (unpackRes(zip, res)) {
                    resDirs.add(res.toString());
                }
            }
        }
        for (Path aar : testAars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                unpackClasses(zip, target.resolve("test-classes"));
            }
        }

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("tmp"));
        Path manifest = mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libraryManifests);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "-M", manifest.toString(), "-I", frameworkRes,
                "-F", apk.toString(), "-J", gen.toString(),
                "--output-text-symbols", target.toString(),
                "--extra-packages", String.join(":", packages)));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        for (String dir : resDirs) {
            cmd.addAll(List.of("-S", dir));
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // A package whose R.java is committed compiles that one, not aapt's.
        Map<String, Integer> table = readSymbols(target.resolve("R.txt"));
        List<String> wrong = new ArrayList<>();
        int missing = 0;
        try (Stream<Path> files = Files.walk(base.resolve("src/main/java"))) {
            for (Path committed : (Iterable<Path>) files.filter(p -> p.endsWith("R.java"))::iterator) {
                Path rel = base.resolve("src/main/java").relativize(committed);
                deleteTree(gen.resolve(rel.getParent()));
                for (Map.Entry<String, Integer> field : readCommitted(committed).entrySet()) {
                    Integer id = table.get(field.getKey());
                    if (id == null) {
                        missing++;
                    } else if (!id.equals(field.getValue())) {
                        wrong.add(rel + " " + field.getKey() + String.format(
                                ": committed 0x%08x, aapt 0x%08x", field.getValue(), id));
                    }
                }
            }
        }
        if (!wrong.isEmpty()) {
            wrong.forEach(System.err::println);
            throw new IllegalStateException(wrong.size() + " committed resource ids changed:"
                    + " pin them in src/main/res/values/public.xml");
        }
        System.out.println("[resources] committed ids kept; " + missing
                + " committed fields have no resource yet");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.brarero.appmerge\n");
    }

    static List<Path> aars(Path classpathFile) throws IOException {
        List<Path> list = new ArrayList<>();
        for (String entry : Files.readString(classpathFile).trim().split(java.io.File.pathSeparator)) {
            if (entry.endsWith(".aar")) {
                list.add(Path.of(entry));
            }
        }
        return list;
    }

    /** The group of an AAR in the local repository: .../group/path/artifact/version/file.aar */
    static String groupOf(Path aar) {
        Path repo = Path.of(System.getProperty("user.home"), ".m2", "repository");
        Path rel = aar.startsWith(repo) ? repo.relativize(aar) : aar;
        return rel.getParent().getParent().getParent().toString().replace('/', '.');
    }

    static void unpackClasses(ZipFile zip, Path into) throws IOException {
        for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
            String name = entry.getName();
            if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                        if (!e.isDirectory() && !e.getName().startsWith("META-INF/MANIFEST")) {
                            copy(jar, into.resolve(e.getName()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies an AAR's res/, rewritten where aapt v1 cannot read what newer tools wrote; false when
     * it has none.
     */
    static boolean unpackRes(ZipFile zip, Path into) throws IOException {
        deleteTree(into);
        for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith("res/") || name.matches("res/[^/]*-v31/.*")) {
                continue;
            }
            Path out = into.resolve(name.substring(4));
            if (!name.endsWith(".xml")) {
                try (InputStream in = zip.getInputStream(entry)) {
                    copy(in, out);
                }
                continue;
            }
            String xml = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                    .replaceAll("(?m)^.*android:lStar.*$", "");
            if (name.startsWith("res/layout")) {
                xml = xml.replace("\"@id/", "\"@+id/");
            }
            Files.createDirectories(out.getParent());
            Files.writeString(out, xml);
        }
        return Files.isDirectory(into);
    }

    /**
     * The app's manifest with the components that the libraries (and stand-ins) declare in their
     * own manifests, as Android's manifest merger would add them.
     */
    static Path mergeManifests(Path app, List<String> libraries) throws IOException {
        String xml = Files.readString(app);
        String pkg = manifestPackage(xml, app.toString());
        StringBuilder components = new StringBuilder();
        Pattern application = Pattern.compile("<application[^>]*?>(.*)</application>", Pattern.DOTALL);
        for (String library : libraries) {
            Matcher m = application.matcher(library);
            if (m.find()) {
                components.append(m.group(1).replace("${applicationId}", pkg));
            }
        }
        Path merged = target.resolve("AndroidManifest.xml");
        int end = xml.lastIndexOf("</application>");
        Files.writeString(merged, xml.substring(0, end) + components + xml.substring(end));
        return merged;
    }

    /** The package attribute of the manifest text xml, read from where. */
    static String manifestPackage(String xml, String where) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException("no package in " + where);
        }
        return m.group(1);
    }

    /** aapt's R.txt: "int type name 0x7f..." lines, keyed "type/name". */
    static Map<String, Integer> readSymbols(Path rTxt) throws IOException {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] part = line.split(" ");
            if (part[0].equals("int") && !part[1].equals("styleable")) {
                map.put(part[1] + "/" + part[2], Integer.decode(part[3]));
            }
        }
        return map;
    }

    /** The int fields of a committed R.java, keyed "type/name". */
    static Map<String, Integer> readCommitted(Path rJava) throws IOException {
        Map<String, Integer> map = new TreeMap<>();
        String type = null;
        Pattern clazz = Pattern.compile("static final class (\\w+)");
        Pattern field = Pattern.compile("static int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = clazz.matcher(line);
            if (c.find()) {
                type = c.group(1);
            }
            Matcher f = field.matcher(line);
            if (f.find() && !"styleable".equals(type)) {
                map.put(type + "/" + f.group(1), Integer.decode(f.group(2)));
            }
        }
        return map;
    }

    static void copy(InputStream in, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> {
                try {
                    Files.delete(p);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}
