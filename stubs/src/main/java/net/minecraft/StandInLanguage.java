// Stand-in machinery playing Minecraft's Language: English texts from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Loads the English texts of every assets/<ns>/lang/en_us.json on the class path into one map,
 * once per run on first use, and fills their %s and %n$s places. A key in a later file overwrites
 * the same key from an earlier one. Unlike Minecraft's Language, it reads only English and no
 * resource packs.
 */
public final class StandInLanguage {
    private static Map<String, String> texts;

    private StandInLanguage() {
    }

    /** The English text of a key with its args filled in, or the key itself when no file has it. */
    public static String format(String key, Object[] args) {
        String template = texts().get(key);
        return template == null ? key : fill(template, args);
    }

    public static synchronized Map<String, String> texts() {
        if (texts == null) {
            texts = load();
        }
        return texts;
    }

    static String fill(String template, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < template.length()) {
            char c = template.charAt(i);
            if (c != '%' || i + 1 >= template.length()) {
                out.append(c);
                i++;
                continue;
            }
            char d = template.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i += 2;
            } else if (d == 's') {
                out.append(next < args.length ? text(args[next]) : "%s");
                next++;
                i += 2;
            } else {
                int j = i + 1;
                while (j < template.length() && Character.isDigit(template.charAt(j))) {
                    j++;
                }
                if (j > i + 1 && j + 1 < template.length() && template.charAt(j) == '$' && template.charAt(j + 1) == 's') {
                    int index = Integer.parseInt(template.substring(i + 1, j)) - 1;
                    out.append(index >= 0 && index < args.length ? text(args[index]) : template.substring(i, j + 2));
                    i = j + 2;
                } else {
                    out.append(c);
                    i++;
                }
            }
        }
        return out.toString();
    }

    private static String text(Object arg) {
        return arg instanceof class_2561 component ? component.getString() : String.valueOf(arg);
    }

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        for (URL url : langFiles()) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    out.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (IOException | RuntimeException e) {
                // A file that cannot be read, or whose values are not all strings, stops loading
                // with an exception. Minecraft's client language instead logs the failure and goes
                // on.
                throw new IllegalStateException("Cannot read language file " + url, e);
            }
        }
        return out;
    }

    /** Every assets/<ns>/lang/en_us.json in the class path's directories and jars. */
    private static List<URL> langFiles() {
        Set<String> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(new File(entry).getAbsolutePath());
            }
        }
        try {
            ClassLoader loader = StandInLanguage.class.getClassLoader();
            Enumeration<URL> found = loader.getResources("assets");
            while (found.hasMoreElements()) {
                URL url = found.nextElement();
                if (url.getProtocol().equals("file")) {
                    roots.add(new File(url.toURI()).getParentFile().getAbsolutePath());
                } else if (url.getProtocol().equals("jar")) {
                    roots.add(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).getAbsolutePath());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list class path assets", e);
        }
        List<URL> out = new ArrayList<>();
        for (String root : roots) {
            File file = new File(root);
            try {
                if (file.isDirectory()) {
                    Path assets = file.toPath().resolve("assets");
                    if (Files.isDirectory(assets)) {
                        try (Stream<Path> namespaces = Files.list(assets)) {
                            for (Path ns : namespaces.sorted().toList()) {
                                Path lang = ns.resolve("lang/en_us.json");
                                if (Files.isRegularFile(lang)) {
                                    out.add(lang.toUri().toURL());
                                }
                            }
                        }
                    }
                } else if (file.isFile() && file.getName().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(file)) {
                        for (JarEntry entry : jar.stream().toList()) {
                            String name = entry.getName();
                            if (name.startsWith("assets/") && name.endsWith("/lang/en_us.json")
                                    && name.split("/").length == 4) {
                                out.add(java.net.URI.create("jar:" + file.toURI() + "!/" + name).toURL());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot scan " + root, e);
            }
        }
        return out;
    }
}
