// Stand-in for the app's servers, all in one loopback process: the app API (/api/v1/**), the IPFS node
// HTTP API (/api/v0/add, cat, dag/get, files/stat, files/write, swarm/peers), the IPFS gateway
// (/ipfs/<cid>), IPFS-Cluster (POST /pins/<cid>), the chunk-upload (OSS) server (oss/check,
// /oss/upload, oss/mergeThumb, oss/monitor/downloadAction), the APK download host (/download/...) and
// the auth web page that the app drives through JsBridge (/auth/) and the web app page (/h5/). Not part of the app.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stub.server.Http.m;

public final class StubServer {
    /** IPFS's default chunk size: dag/get shows a file larger than this as links to pieces. */
    static final int BLOCK = 256 * 1024;

    private final HttpServer http;
    private final ExecutorService pool;
    final Catalog catalog;
    final Api api;
    final AuthPage auth;

    /** Content-addressed store: CID -> bytes (a piece of a larger blob is a view, not a copy). */
    private final Map<String, Blob> blobs = new ConcurrentHashMap<>();
    /** Cluster pin set. */
    final Set<String> pins = ConcurrentHashMap.newKeySet();
    /** Chunk uploads in progress: "userId:md5" -> chunk index -> bytes. */
    private final Map<String, TreeMap<Integer, byte[]>> chunks = new ConcurrentHashMap<>();
    private final Map<String, Long> chunkTotals = new ConcurrentHashMap<>();
    /** IPFS MFS files written through files/write: path -> bytes. */
    private final Map<String, byte[]> mfs = new ConcurrentHashMap<>();

    static final class Blob {
        final byte[] data;
        final int off;
        final int len;
        final List<String> links = new ArrayList<>();

        Blob(byte[] data, int off, int len) {
            this.data = data;
            this.off = off;
            this.len = len;
        }

        byte[] bytes(long from, long count) {
            int s = (int) Math.min(Math.max(from, 0), len);
            int n = (int) Math.min(count < 0 ? len - s : count, len - s);
            byte[] out = new byte[n];
            System.arraycopy(data, off + s, out, 0, n);
            return out;
        }
    }

    private StubServer(int port, Path catalogFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        catalog = new Catalog(catalogFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newFixedThreadPool(16);
        http.setExecutor(pool);
        api = new Api(this);
        auth = new AuthPage();
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port), catalogue from stubs/server/catalog.json. */
    public static StubServer start(int port) throws IOException {
        return start(port, Catalog.defaultFile());
    }

    public static StubServer start(int port, Path catalogFile) throws IOException {
        StubServer s = new StubServer(port, catalogFile);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the base every host type of the app points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path cat = args.length > 1 ? Paths.get(args[1]) : Catalog.defaultFile();
        StubServer s = start(port, cat);
        System.out.println(s.baseUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        Http r;
        try {
            r = new Http(ex);
        } catch (Http.ApiError e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        String p = r.path;
        try {
            int i;
            if ((i = p.indexOf("/api/v1/")) >= 0) {
                r.sendJson(200, api.handle(r, p.substring(i + 8)));
            } else if ((i = p.indexOf("/api/v0/")) >= 0) {
                ipfs(r, p.substring(i + 8));
            } else if ((i = p.indexOf("/oss/")) >= 0) {
                r.sendJson(200, oss(r, p.substring(i + 5)));
            } else if ((i = p.indexOf("/pins/")) >= 0 && r.method.equals("POST")) {
                pin(r, p.substring(i + 6));
            } else if ((i = p.indexOf("/ipfs/")) >= 0) {
                gateway(r, p.substring(i + 6));
            } else if (p.equals("/auth") || p.startsWith("/auth/")) {
                auth.handle(r, p.length() > 6 ? p.substring(6) : "");
            } else if (p.startsWith("/im/") || p.startsWith("/search/login/") || p.startsWith("/user/user/")) {
                r.sendJson(200, api.handle(r, p.substring(1))); // legacy paths declared in XApi
            } else if (p.equals("/share")) {
                r.send(200, "text/html;charset=UTF-8", api.sharePage(r.query.get("shareKey")).getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/h5/")) { // the web app page (MenuCheckActivity); it calls the app's bridge handlers
                r.send(200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>slice</title></head>"
                        + "<body><div id=\"app\" data-route=\"" + p.substring(4) + "\"></div></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/download/")) {
                r.send(200, "application/vnd.android.package-archive", apk(p.substring(10)));
            } else {
                r.sendJson(404, m("Message", "no such path: " + p, "Code", 0, "Type", "error"));
            }
        } catch (Http.ApiError e) {
            r.sendJson(200, Http.envelope(e.code, e.getMessage(), e.data));
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.sendJson(500, Http.envelope(500, "服务器内部错误: " + e, null));
        }
    }

    // ---- blob store ----

    static String cidOf(byte[] data, int off, int len) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data, off, len);
            byte[] mh = new byte[34];
            mh[0] = 0x12; // sha2-256 multihash, as in a CIDv0
            mh[1] = 0x20;
            System.arraycopy(md.digest(), 0, mh, 2, 32);
            return base58(mh);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String base58(byte[] in) {
        final String abc = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        BigInteger n = new BigInteger(1, in);
        BigInteger b = BigInteger.valueOf(58);
        while (n.signum() > 0) {
            BigInteger[] qr = n.divideAndRemainder(b);
            sb.append(abc.charAt(qr[1].intValue()));
            n = qr[0];
        }
        for (int i = 0; i < in.length && in[i] == 0; i++) sb.append('1');
        return sb.reverse().toString();
    }

    /** Stores bytes and returns their CID; a blob over one block also gets its pieces as blobs. */
    String put(byte[] data) {
        String cid = cidOf(data, 0, data.length);
        if (blobs.containsKey(cid)) return cid;
        Blob b = new Blob(data, 0, data.length);
        if (data.length > BLOCK) {
            for (int off = 0; off < data.length; off += BLOCK) {
                int len = Math.min(BLOCK, data.length - off);
                String pc = cidOf(data, off, len);
                blobs.putIfAbsent(pc, new Blob(data, off, len));
                b.links.add(pc);
            }
        }
        blobs.putIfAbsent(cid, b);
        return cid;
    }

    Blob blob(String cid) {
        return cid == null ? null : blobs.get(cid.trim());
    }

    // ---- IPFS node API (Kubo-shaped replies) ----

    private void ipfs(Http r, String cmd) throws IOException {
        switch (cmd) {
            case "add": {
                StringBuilder out = new StringBuilder();
                for (Http.Part f : r.files) {
                    String cid = put(f.data);
                    out.append(Http.GSON.toJson(m("Name", f.filename, "Hash", cid, "Size", String.valueOf(f.data.length)))).append('\n');
                }
                if (out.length() == 0) {
                    ipfsError(r, 400, "file argument 'path' is required");
                    return;
                }
                r.send(200, "application/json", out.toString().trim().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "cat": {
                Blob b = blob(r.param("arg"));
                if (b == null) {
                    ipfsError(r, 500, "block was not found locally (offline): " + r.param("arg"));
                    return;
                }
                long off = parseLong(r.param("offset"), 0);
                long len = parseLong(r.param("length"), -1);
                if (off < 0) {
                    ipfsError(r, 400, "cannot specify negative offset");
                    return;
                }
                r.send(200, "text/plain", b.bytes(off, len));
                return;
            }
            case "dag/get": {
                String cid = r.param("arg");
                Blob b = blob(cid);
                if (b == null) {
                    ipfsError(r, 500, "block was not found locally (offline): " + cid);
                    return;
                }
                // a dag-pb node as dag-json: its UnixFS Data and, for a file over one block, links to its pieces
                List<Object> links = new ArrayList<>();
                for (String pc : b.links) links.add(m("Hash", m("/", pc), "Name", "", "Tsize", blob(pc).len + 14));
                r.sendJson(200, m("Data", m("/", m("bytes", Base64.getEncoder().withoutPadding().encodeToString(unixfs(b)))), "Links", links));
                return;
            }
            case "files/write": {
                String path = r.param("arg");
                Http.Part f = r.file("file");
                if (path == null || f == null) {
                    ipfsError(r, 400, "argument \"path\" and a file are required");
                    return;
                }
                if (!mfs.containsKey(path) && !"true".equals(r.param("create"))) {
                    ipfsError(r, 500, "file does not exist");
                    return;
                }
                long off = parseLong(r.param("offset"), 0);
                long cnt = parseLong(r.param("count"), f.data.length);
                mfs.compute(path, (k, old) -> {
                    byte[] cur = old == null ? new byte[0] : old;
                    int n = (int) Math.min(cnt, f.data.length);
                    byte[] next = new byte[(int) Math.max(cur.length, off + n)];
                    System.arraycopy(cur, 0, next, 0, cur.length);
                    System.arraycopy(f.data, 0, next, (int) off, n);
                    return next;
                });
                r.send(200, "application/json", new byte[0]);
                return;
            }
            case "files/stat": {
                byte[] d = mfs.get(r.param("arg") == null ? "" : r.param("arg"));
                if (d == null) {
                    ipfsError(r, 500, "file does not exist");
                    return;
                }
                String cid = put(d);
                r.sendJson(200, m("Hash", cid, "Size", d.length, "CumulativeSize", d.length, "Blocks", blob(cid).links.size(), "Type", "file"));
                return;
            }
            case "swarm/peers": {
                List<Object> peers = new ArrayList<>();
                for (Map<String, Object> n : catalog.list("storageNodes")) {
                    peers.add(m("Addr", n.get("addr"), "Peer", n.get("peer"), "Latency", n.get("latency"),
                            "Muxer", "/yamux/1.0.0", "Direction", n.get("direction"),
                            "Streams", List.of(m("Protocol", "/ipfs/bitswap/1.2.0"), m("Protocol", "/ipfs/kad/1.0.0"))));
                }
                r.sendJson(200, m("Peers", peers));
                return;
            }
            default:
                ipfsError(r, 404, "unknown command: " + cmd);
        }
    }

    /** UnixFS protobuf of a file node: Type=File, the data itself for a leaf, filesize and block sizes. */
    private byte[] unixfs(Blob b) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x08);
        o.write(2);
        if (b.links.isEmpty() && b.len > 0) {
            o.write(0x12);
            varint(o, b.len);
            o.writeBytes(b.bytes(0, -1));
        }
        o.write(0x18);
        varint(o, b.len);
        for (String pc : b.links) {
            o.write(0x20);
            varint(o, blob(pc).len);
        }
        return o.toByteArray();
    }

    private static void varint(ByteArrayOutputStream o, long v) {
        while (v >= 0x80) {
            o.write((int) (v & 0x7f) | 0x80);
            v >>>= 7;
        }
        o.write((int) v);
    }

    private static void ipfsError(Http r, int status, String msg) throws IOException {
        r.sendJson(status, m("Message", msg, "Code", 0, "Type", "error"));
    }

    private static long parseLong(String s, long def) {
        if (s == null || s.isBlank()) return def;
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- gateway and cluster ----

    private void gateway(Http r, String rest) throws IOException {
        String cid = rest.split("/")[0];
        Blob b = blob(cid);
        if (b == null) {
            r.send(404, "text/plain;charset=UTF-8", ("ipfs resolve -L /ipfs/" + cid + ": not found").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] head = b.bytes(0, 32);
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(head));
        if (type == null && head.length > 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') type = "video/mp4";
        if (type == null) type = "application/octet-stream";
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        r.ex.getResponseHeaders().set("Etag", "\"" + cid + "\"");
        String range = r.header("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).split("-", -1);
            long start = se[0].isEmpty() ? Math.max(0, b.len - Long.parseLong(se[1])) : Long.parseLong(se[0]);
            long end = se[0].isEmpty() || se[1].isEmpty() ? b.len - 1 : Math.min(Long.parseLong(se[1]), b.len - 1);
            if (start >= b.len || start > end) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes */" + b.len);
                r.send(416, type, new byte[0]);
                return;
            }
            r.ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + b.len);
            r.send(206, type, b.bytes(start, end - start + 1));
            return;
        }
        r.send(200, type, b.bytes(0, -1));
    }

    private void pin(Http r, String cid) throws IOException {
        cid = cid.split("[/?]")[0];
        pins.add(cid); // like Cluster, a CID not (yet) in the store is accepted and queued
        r.sendJson(200, m("code", 200, "msg", blob(cid) == null ? "pin_queued" : "pinned", "cid", cid, "name", "", "allocations", List.of("stand-in"),
                "replication_factor_min", -1, "replication_factor_max", -1, "type", "pin"));
    }

    // ---- chunk-upload (OSS) server ----

    private synchronized Object oss(Http r, String cmd) {
        Api.User u = api.user(r);
        switch (cmd) {
            case "check": {
                TreeMap<Integer, byte[]> held = chunks.get(u.id + ":" + require(r, "fileMd5"));
                int n = 0;
                while (held != null && held.containsKey(n)) n++;
                return Http.envelope(200, "success", String.valueOf(n));
            }
            case "upload": {
                String md5 = require(r, "md5");
                int chunk = (int) parseLong(r.param("chunk"), -1);
                Http.Part f = r.file("file");
                if (chunk < 0 || f == null) throw new Http.ApiError(400, "缺少分片序号或文件");
                long size = parseLong(r.param("size"), f.data.length);
                if (size != f.data.length) throw new Http.ApiError(400, "分片大小不符: " + size + " != " + f.data.length);
                chunks.computeIfAbsent(u.id + ":" + md5, k -> new TreeMap<>()).put(chunk, f.data);
                long total = parseLong(r.param("totalSize"), -1);
                if (total >= 0) chunkTotals.put(u.id + ":" + md5, total);
                return Http.envelope(200, "success", m("chunk", chunk, "size", f.data.length));
            }
            case "mergeThumb": {
                String key = u.id + ":" + require(r, "fileMd5");
                String name = r.param("fileName") == null ? "" : r.param("fileName");
                TreeMap<Integer, byte[]> held = chunks.get(key);
                if (held == null || held.isEmpty()) return Http.envelope(0, "没有可合并的分片", null);
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int i = 0; i < held.size(); i++) {
                    byte[] c = held.get(i);
                    if (c == null) return Http.envelope(0, "分片不连续，缺少第" + i + "片", null);
                    all.writeBytes(c);
                }
                Long total = chunkTotals.get(key);
                if (total != null && total != all.size()) return Http.envelope(0, "分片总大小不符: " + all.size() + " != " + total, null);
                byte[] data = all.toByteArray();
                String master = put(data);
                String thumb = isImage(name) ? put(thumbnail(data)) : "";
                chunks.remove(key);
                chunkTotals.remove(key);
                return Http.envelope(200, "success", m("masterCID", master, "thumbCID", thumb));
            }
            case "monitor/downloadAction": {
                api.logDownload(u, r.json());
                return Http.envelope(200, "success", null);
            }
            default:
                throw new Http.ApiError(404, "unknown oss command: " + cmd);
        }
    }

    private static String require(Http r, String name) {
        String v = r.param(name);
        if (v == null || v.isEmpty()) v = Http.str(r.json(), name);
        if (v.isEmpty()) throw new Http.ApiError(400, "缺少参数 " + name);
        return v;
    }

    static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.matches(".*\\.(jpe?g|png|gif|bmp|webp|heic)$");
    }

    /** A JPEG at most 200px on its long side; bytes ImageIO can't read are their own thumbnail. */
    static byte[] thumbnail(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return data;
            double k = Math.min(1.0, 200.0 / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) (img.getWidth() * k));
            int h = Math.max(1, (int) (img.getHeight() * k));
            BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = t.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(t, "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return data;
        }
    }

    // ---- APK download host ----

    /** The current version's APK named in the catalogue: a real, signed one (Apk). */
    private byte[] apk(String name) throws IOException {
        Map<String, Object> v = catalog.obj("version");
        return Apk.build("plus.sdClound", (int) Catalog.n(v, "version"), String.valueOf(v.get("versionName")));
    }
}
