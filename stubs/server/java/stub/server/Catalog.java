// Stand-in for the app's servers: the fixed catalogues they serve read-only (membership tiers, goods,
// banners, notices, help, agreements, tasks, current version, storage nodes), read from
// stubs/server/catalog.json at start. Not part of the app.
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    private final Map<String, Object> root;

    Catalog(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        root = Http.GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
    }

    /** -Dstub.catalog, else stubs/server/catalog.json in the working directory or one above it. */
    static Path defaultFile() {
        String prop = System.getProperty("stub.catalog");
        if (prop != null) return Paths.get(prop);
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/server/catalog.json");
            if (Files.isRegularFile(f)) return f;
        }
        throw new IllegalStateException("stubs/server/catalog.json not found from " + dir + " (set -Dstub.catalog)");
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> obj(String key) {
        Object o = root.get(key);
        return o instanceof Map ? (Map<String, Object>) ints(o) : new LinkedHashMap<>();
    }

    /** A plain value from the catalogue (text or number). */
    Object text(String key) {
        return ints(root.get(key));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        Object o = root.get(key);
        List<Map<String, Object>> out = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<Object>) o) out.add((Map<String, Object>) ints(x));
        return out;
    }

    /** A number from the catalogue (Gson reads them as doubles) as a long. */
    static long n(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString());
    }

    /** Gson reads every JSON number as a double: give whole numbers back as longs so the app's ints parse. */
    @SuppressWarnings("unchecked")
    static Object ints(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return ((Double) o).longValue();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> out.put(k, ints(v)));
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) o) out.add(ints(x));
            return out;
        }
        return o;
    }

    Map<String, Object> row(String key, String idField, long id) {
        for (Map<String, Object> r : list(key)) if (n(r, idField) == id) return r;
        return null;
    }
}
