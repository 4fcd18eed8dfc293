// Stand-in for the app's API server (/api/v1/**): accounts, devices and tokens, the users' file tree
// (files, folders, safe box, recycle bin, favourites, shares, search history, album backups) and
// transfer records, all kept in memory. Membership, orders, tasks and the other catalogue-backed
// groups are in Extra. Not part of the app.
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static stub.server.Http.ApiError;
import static stub.server.Http.ids;
import static stub.server.Http.integer;
import static stub.server.Http.m;
import static stub.server.Http.num;
import static stub.server.Http.str;

/**
 * Serves the JSON API from in-memory maps under one lock. handle answers the four auth paths
 * itself and passes Extra's public paths on without a user. Every other path first resolves the
 * token to a User, then is routed by path, falling back to Extra. Each value handle returns is
 * wrapped by Http.envelope with code 200, while refusals are thrown as ApiError, and any map
 * changes made before the throw stay. Files, folders and album backups share the nodes map, linked
 * by parent ids, and a node counts as live only while neither it nor any ancestor carries a
 * recycleId. Users, devices, nodes, recycle records, transfers and shares all draw their ids from
 * the one counter seq.
 */
final class Api {
    /** The login salt exactly as the app has it (LoginActivity): md5key = md5(userKey + accountId + salt). */
    static final String MD5_SALT = "YOUR_MD5_SALT";
    /**
     * Message for refusing a new device once the tier's maxDevices is reached; login throws it
     * with code 0 and the limit as a third argument.
     */
    static final String TOO_MANY_DEVICES = "该账号导入设备超过数量";

    /**
     * One signed-in device of a user, keyed in User.devices by its macLocation; signIn rewrites
     * every field but id and mac on each sign-in.
     */
    static final class Device {
        int id;
        String mac, facilityName, systems, ip, createTime;
        int type;
    }

    /**
     * An account keyed in users by name; id is the numeric string from nextId that nodes, shares,
     * transfers and recycle records store as userId, while tokens store the name.
     */
    static final class User {
        String id, name, nickname = "", key, createTime, headPic = "", inviteCode, invitedBy, rsaPublic, rsaPrivate;
        long created;
        int realName; // 0 none, 1 under review, 2 verified, 3 failed
        String cardName = "", cardId = "";
        long downloaded;
        final Map<String, Device> devices = new LinkedHashMap<>(); // by macLocation
        final Map<String, List<String>> searches = new LinkedHashMap<>(); // by type
    }

    /** A file, folder, or album backup entry (backup = true, outside the tree). */
    static final class Node {
        /**
         * storeType 1 is a folder and 2 a file, parent 0 is the root, isPrivate 1 puts the node in
         * the safe box, and recycleId is its Recycled record's id (0 while not binned); only files
         * carry their own size, and folders get theirs from sizeOf.
         */
        int id, parent, storeType, isPrivate, isCollect, rsaEncrypt, isFilm, recycleId, width, height;
        boolean backup;
        String userId, name, cid = "", thumb = "", md5 = "", type = "", createTime, fileTime = "", duration = "",
                path = "", phoneModel = "", location = "";
        long size;
    }

    /**
     * Points at a binned node by nodeId; type is taken from the node's backup and isPrivate flags
     * at the moment it was binned.
     */
    static final class Recycled {
        int id, nodeId, type; // type 0 files, 1 safe box, 2 backups
        String userId, createTime;
    }

    /**
     * A transfer-list entry; transferAdd checks only that storeId names a node of the user,
     * without checking that the node is live.
     */
    static final class Transfer {
        int id, storeId, type, isPrivate, rsaEncrypt;
        String userId, name, downloadLink, md5, createTime;
        long size;
    }

    /**
     * Stored type is 0 or 1 but the app sees type + 1; nodeIds keep pointing at the sharer's own
     * nodes, so later renames or bin moves show up in the share.
     */
    static final class Share {
        int id, type; // type 0 valid, 1 expired
        String userId, shareKey, extCode, createTime;
        long expireAt;
        List<Integer> nodeIds = new ArrayList<>();
    }

    final StubServer srv;
    final Extra extra;
    /**
     * Guards every map and seq; handle holds it for a whole request, and because Java monitors are
     * re-entrant, user() may take it again from inside handle.
     */
    private final Object lock = new Object();
    final Map<String, User> users = new LinkedHashMap<>(); // by name (the app's accountId)
    /**
     * Maps a token to its account name and macLocation; a token whose account has gone no longer
     * authenticates, since user() also checks users.
     */
    private final Map<String, String[]> tokens = new LinkedHashMap<>(); // token -> {userName, mac}
    final Map<Integer, Node> nodes = new LinkedHashMap<>();
    private final Map<Integer, Recycled> recycle = new LinkedHashMap<>();
    private final Map<Integer, Transfer> transfers = new LinkedHashMap<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    /**
     * Starts at 1, so no record ever gets id 0, which lets 0 stand for the root in parent and for
     * not binned in recycleId.
     */
    private int seq = 1;
    private final SecureRandom rnd = new SecureRandom();

    Api(StubServer srv) {
        this.srv = srv;
        this.extra = new Extra(this, srv.catalog);
    }

    /**
     * Unsynchronized post-increment (the first call returns 1, the next 2), so it relies on the
     * caller holding lock.
     */
    int nextId() {
        return seq++;
    }

    /**
     * A new formatter each call, so no SimpleDateFormat instance is shared between threads; the
     * JVM default time zone applies, and the fixed-width pattern makes these strings sort as text
     * in time order, which backupInfo relies on.
     */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Formats each digest byte as two lower-case hex digits (a byte of -1 prints as ff
            // because %x uses the unsigned bits), giving 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns 2 * bytes hex characters: 3 bytes give the 6-character invite codes, 24 the
     * 48-character tokens, 8 the 16-character share keys and 2 the 4-character extraction codes.
     */
    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- dispatch ----

    /** Handles /api/v1/<path> and returns the whole {code,msg,data} envelope. */
    Object handle(Http r, String path) {
        // The lock spans body parsing, dispatch and the envelope, so requests read and change the
        // maps strictly one at a time.
        synchronized (lock) {
            JsonObject b = r.json();
            Object data;
            switch (path) {
                // auth (no token needed)
                case "auth/registerNew": data = register(r, b); break;
                // Data is true when the name is free; the name is compared as sent, while register
                // trims before its own duplicate check.
                case "auth/verifyNickname": data = !users.containsKey(str(b, "name")); break;
                case "auth/loginKey": data = login(r, b); break;
                case "auth/logout": data = logout(r); break;
                default:
                    // Extra's public paths get a null user, so they run without any token.
                    if (Extra.PUBLIC.contains(path)) {
                        data = extra.handle(r, path, null, b);
                        break;
                    }
                    // user(r) throws a 401 ApiError before routing when no token header maps to an
                    // existing account.
                    data = route(r, path, user(r), b);
            }
            return Http.envelope(200, "success", data);
        }
    }

    private Object route(Http r, String path, User u, JsonObject b) {
        switch (path) {
            // user
            case "user/userInfo": return userInfo(u);
            // cardId is masked by mask(); status is the realName state from 0 to 3.
            case "user/accountInfo": return m("backType", 0, "cardId", mask(u.cardId), "cardName", u.cardName,
                    "downloadSize", u.downloaded, "regions", "", "status", u.realName);
            // used() kinds: 0 normal files, 2 album backups, 1 safe box.
            case "user/space": return m("fileSize", used(u, 0), "cloudBackupSize", used(u, 2), "safeFileSize", used(u, 1),
                    "storeSize", extra.tier(u).get("storeSize"));
            case "user/setting": return setting(u);
            case "user/functionSetting": return extra.functionSetting(u);
            case "ModifyUser/nicknameAndHeadPic": {
                // headPic is replaced whenever the key is present, even with an empty string,
                // while an empty nickname leaves the old one in place.
                if (b.has("headPic")) u.headPic = str(b, "headPic");
                if (!str(b, "nickname").isEmpty()) u.nickname = str(b, "nickname").trim();
                return null;
            }
            // files and folders
            case "file/info": return fileInfo(u, b);
            case "file/detail": return folderDetail(u, integer(b, "storeId", 0));
            case "file/folderDetails": return folderDetails(u, integer(b, "pathId", 0));
            case "file/menuInfo": return menuInfo(u, b);
            case "file/moveFile": return moveFile(u, b);
            case "file/updateFileName": return rename(u, b);
            // Binning goes through select, so it takes either listed ids or a select-all scope,
            // less excludeId.
            case "file/delFile": return toRecycle(u, select(u, b, false));
            case "file/fileMd5": return fileMd5(u, b);
            case "file/uploadFile": return uploadFile(u, b, false);
            case "file/downloadInfo": return downloadInfo(u, b, false);
            case "file/pictureInfo": return pictureInfo(u, b, false);
            // transfers
            case "transfer/add": return transferAdd(u, b);
            case "transfer/listInfo": return transferList(u, b);
            case "transfer/del": return transferDel(u, b);
            // recycle bin
            case "fileRecycle/info": return recycleInfo(u, b);
            case "fileRecycle/recover": return recycleAct(u, b, true);
            case "fileRecycle/del": return recycleAct(u, b, false);
            // favourites
            case "collect/info": return page(b, live(u, n -> n.isCollect == 1 && !n.backup), this::fileData);
            case "collect/collect": return setCollect(u, select(u, b, false), 1);
            // collectSelection lets isAll on the favourites screen reach every favourite instead
            // of just one folder.
            case "collect/cancel": return setCollect(u, collectSelection(u, b, false), 0);
            // shares
            case "fileShare/shareCreate": return shareCreate(u, b);
            case "fileShare/info": return shareInfo(u, b);
            case "fileShare/expire": return shareSet(u, b, 1);
            case "fileShare/recover": return shareSet(u, b, 0);
            case "fileShare/shareSave": return shareSave(u, b);
            // search history
            case "search/infoList": return new ArrayList<>(u.searches.getOrDefault(str(b, "type"), List.of()));
            case "search/save": return searchSave(u, b);
            case "search/del": u.searches.remove(str(b, "type")); return null;
            // album backups
            case "backup/backupMd5": return backupMd5(u);
            case "backup/uploadFile": return uploadFile(u, b, true);
            case "backup/details": return backupDetails(u);
            case "backup/info": return backupInfo(u, b);
            // The backup list shows only favourited backups (isCollect 1), narrowed by fileType
            // when one is sent.
            case "backup/infoList": return page(b, live(u, n -> n.backup && n.isCollect == 1
                    && (str(b, "fileType").isEmpty() || str(b, "fileType").equals(n.type))), this::fileData);
            case "backup/pictureInfo": return pictureInfo(u, b, true);
            case "backup/downloadInfo": return downloadInfo(u, b, true);
            case "backup/collect": return setCollect(u, select(u, b, true), 1);
            case "backup/cancel": return setCollect(u, collectSelection(u, b, true), 0);
            case "backup/del": return toRecycle(u, select(u, b, true));
            // Any path not matched here goes to Extra together with the resolved user.
            default: return extra.handle(r, path, u, b);
        }
    }

    // ---- accounts, devices, tokens ----

    /** The user behind the request's Token/token header, or a 401 reply. */
    User user(Http r) {
        synchronized (lock) {
            // Tries each value r.headers gives for token, trimmed; the first that maps to an
            // existing account wins.
            for (String t : r.headers("token")) {
                String[] s = tokens.get(t.trim());
                if (s != null && users.containsKey(s[0])) return users.get(s[0]);
            }
            throw new ApiError(401, "登录已失效，请重新登录");
        }
    }

    /**
     * Needs a non-empty trimmed name and a key of at least 24 characters; the new account gets a
     * unique invite code and a fresh 1024-bit RSA pair, each half stored as Base64. It is then
     * signed in at once, so the reply carries a token just as login's does.
     */
    private Object register(Http r, JsonObject b) {
        String name = str(b, "name").trim();
        String key = str(b, "key");
        if (name.isEmpty() || key.length() < 24) throw new ApiError(500, "账号或密钥无效");
        if (users.containsKey(name)) throw new ApiError(500, "该账号已注册");
        User u = new User();
        u.id = String.valueOf(nextId());
        u.name = name;
        u.key = key;
        u.created = System.currentTimeMillis();
        u.createTime = now();
        // Redraws until no account holds the code; the code is upper-cased here and byInviteCode
        // compares ignoring case, so a code typed in lower case still finds its owner.
        do {
            u.inviteCode = randomHex(3).toUpperCase();
        } while (byInviteCode(u.inviteCode) != null);
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024, rnd);
            KeyPair kp = g.generateKeyPair();
            u.rsaPublic = Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()); // X.509
            u.rsaPrivate = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()); // PKCS#8
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // An unknown or empty invite code is not an error: invitedBy simply stays null.
        User inviter = byInviteCode(str(b, "inviteCode").trim());
        if (inviter != null) u.invitedBy = inviter.name;
        users.put(name, u);
        return m("token", signIn(r, u, b));
    }

    User byInviteCode(String code) {
        // Returns null at once for an empty code; otherwise it is a linear scan over all accounts.
        if (code.isEmpty()) return null;
        for (User x : users.values()) if (code.equalsIgnoreCase(x.inviteCode)) return x;
        return null;
    }

    private Object login(Http r, JsonObject b) {
        User u = users.get(str(b, "name"));
        if (u == null) throw new ApiError(500, "账号不存在");
        String key = str(b, "key");
        // Two checks must both pass: the key must equal the stored one, and md5key must equal
        // md5(key + name + MD5_SALT), compared ignoring case.
        if (!u.key.equals(key) || !md5(key + u.name + MD5_SALT).equalsIgnoreCase(str(b, "md5key"))) {
            throw new ApiError(500, "密钥校验失败");
        }
        String mac = mac(r, b);
        int max = (int) Catalog.n(extra.tier(u), "maxDevices");
        // Only a new macLocation can be refused: with a max of 3 and three devices stored, a
        // fourth MAC gets TOO_MANY_DEVICES, while any of the three known ones signs in again.
        if (!u.devices.containsKey(mac) && u.devices.size() >= max) throw new ApiError(0, TOO_MANY_DEVICES, max);
        return m("token", signIn(r, u, b));
    }

    static String mac(Http r, JsonObject b) {
        String mac = str(b, "macLocation");
        // The body field wins; the header is read only when the body has none, and an empty result
        // is still used as a device key.
        if (mac.isEmpty() && r.header("macLocation") != null) mac = r.header("macLocation");
        return mac;
    }

    /** Issues a token for this device; the device's earlier token goes stale. */
    private String signIn(Http r, User u, JsonObject b) {
        String mac = mac(r, b);
        // Drops this account's earlier token for the same device before issuing a new one, so each
        // account and device pair holds at most one token, while other devices keep theirs.
        tokens.values().removeIf(s -> s[0].equals(u.name) && s[1].equals(mac));
        Device d = u.devices.get(mac);
        if (d == null) {
            d = new Device();
            d.id = nextId();
            d.mac = mac;
            u.devices.put(mac, d);
        }
        d.facilityName = str(b, "facilityName");
        d.systems = str(b, "systems");
        // A systems string containing PC marks the device as type 1, anything else type 0.
        d.type = d.systems.contains("PC") ? 1 : 0;
        // The address is the peer of the HTTP exchange, so a client behind a proxy is recorded
        // with the proxy's address.
        d.ip = r.ex.getRemoteAddress().getAddress().getHostAddress();
        d.createTime = now();
        String token = randomHex(24);
        tokens.put(token, new String[]{u.name, mac});
        return token;
    }

    /** Account cancellation (the settings' "注销账户" posts here): the token's account goes, with its tokens and shares. */
    private Object logout(Http r) {
        for (String t : r.headers("token")) {
            String[] s = tokens.remove(t.trim());
            // Each token sent is removed; if it named an existing account, that account, all its
            // other tokens and all its shares go too.
            User u = s == null ? null : users.remove(s[0]);
            if (u == null) continue;
            tokens.values().removeIf(x -> x[0].equals(u.name));
            shares.values().removeIf(x -> x.userId.equals(u.id));
        }
        return null;
    }

    /** Removes a device: its tokens go stale. */
    void dropDevice(User u, String mac) {
        if (u.devices.remove(mac) == null) throw new ApiError(500, "设备不存在");
        // Once the device is gone, every token for that account and MAC is removed, so that
        // device's next call gets a 401 from user().
        tokens.values().removeIf(s -> s[0].equals(u.name) && s[1].equals(mac));
    }

    private static String mask(String id) {
        // Ids shorter than 8 characters come back unchanged; otherwise the first and last four
        // stay around ten asterisks, e.g. ABCDEFGH12345678 becomes ABCD**********5678.
        return id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }

    private Object userInfo(User u) {
        Map<String, Object> tier = extra.tier(u);
        // fileSum counts live files outside the album backups.
        long files = live(u, n -> n.storeType == 2 && !n.backup).size();
        long shareSize = 0;
        int shareSum = 0;
        for (Share s : shares.values()) {
            // Share totals read the stored type directly rather than through shareState, and sizes
            // come from sizeOf of each shared node still in the map.
            if (!s.userId.equals(u.id) || s.type != 0) continue;
            shareSum++;
            for (int id : s.nodeIds) if (nodes.containsKey(id)) shareSize += sizeOf(nodes.get(id));
        }
        Map<String, Object> inform = extra.inform(u);
        // days is whole days since registration plus one, so an account made today shows 1;
        // vipLevelName is empty when the tier id is negative.
        return m("id", u.id, "name", u.nickname.isEmpty() ? u.name : u.nickname, "createTime", u.createTime, "headPic", u.headPic, "inviteCode", u.inviteCode,
                "rsaPublic", u.rsaPublic, "rsaPrivate", u.rsaPrivate,
                "vipLevelId", tier.get("id"), "vipLevelIdOld", tier.get("id"), "vipLevelName", Catalog.n(tier, "id") < 0 ? "" : tier.get("name"),
                "endTime", "", "date", "", "icon", tier.getOrDefault("icon", ""),
                "storeSize", tier.get("storeSize"), "maxDevices", tier.get("maxDevices"),
                "fileSize", used(u, -1), "fileSum", files, "downloadSize", u.downloaded,
                "shareFileSize", shareSize, "shareFileSum", shareSum,
                "days", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - u.created) + 1,
                "isInform", inform == null ? 0 : 1, "informContent", inform == null ? "" : inform.get("title"));
    }

    private Object setting(User u) {
        Map<String, Object> tier = extra.tier(u);
        return m("fileSize", used(u, 0), "privateSize", used(u, 1), "usedSize", used(u, -1),
                "storeSize", tier.get("storeSize"), "limitBatchUploadFiles", tier.get("limitBatchUploadFiles"),
                "limitRoomStoreSize", tier.get("limitRoomStoreSize"), "maxFileStoreSize", tier.get("maxFileStoreSize"),
                "transferNum", tier.get("transferNum"), "vipLevelId", tier.get("id"), "vipLevelName", tier.get("name"));
    }

    /** Bytes in use: kind 0 normal files, 1 safe box, 2 backups, -1 all. */
    long used(User u, int kind) {
        long sum = 0;
        for (Node n : live(u, n -> n.storeType == 2)) {
            // Only live files count, and a file's kind is 2 for a backup, else its isPrivate flag;
            // a 100-byte safe-box file adds to kind 1 and to -1 but not to 0.
            int k = n.backup ? 2 : n.isPrivate;
            if (kind < 0 || kind == k) sum += n.size;
        }
        return sum;
    }

    void logDownload(User u, JsonObject b) {
        synchronized (lock) {
            // A negative transferSize is clamped to 0, so the counter never goes down.
            u.downloaded += Math.max(0, num(b, "transferSize", 0));
        }
    }

    // ---- the tree ----

    interface Pred {
        boolean test(Node n);
    }

    interface Row {
        Object map(Node n);
    }

    Node node(User u, int id) {
        Node n = nodes.get(id);
        // The single gate for id arguments: a missing id, another user's node or a binned node
        // (directly or through an ancestor) all give the same error.
        if (n == null || !n.userId.equals(u.id) || !isLive(n)) throw new ApiError(500, "文件不存在或已删除");
        return n;
    }

    /** Not in the recycle bin, nor inside a folder that is. */
    boolean isLive(Node n) {
        // Walks up the parents until it reaches parent 0 or an id missing from nodes; a recycleId
        // anywhere on the way makes the node dead, so binning a folder hides its whole subtree
        // without touching the children.
        for (Node x = n; x != null; x = x.parent == 0 ? null : nodes.get(x.parent)) if (x.recycleId != 0) return false;
        return true;
    }

    List<Node> live(User u, Pred p) {
        List<Node> out = new ArrayList<>();
        for (Node n : nodes.values()) if (n.userId.equals(u.id) && p.test(n) && isLive(n)) out.add(n);
        // Folders (storeType 1) come before files, and within each group the highest id, i.e. the
        // most recently created, comes first.
        out.sort(Comparator.comparingInt((Node n) -> n.storeType).thenComparing((Node n) -> -n.id));
        return out;
    }

    List<Node> children(User u, int parent) {
        return live(u, n -> !n.backup && n.parent == parent);
    }

    /**
     * Files give their own size; folders add up their children recursively, skipping backups and
     * children binned on their own. A folder with files of 10 and 20 bytes and a subfolder holding
     * 5 bytes gives 35.
     */
    long sizeOf(Node n) {
        if (n.storeType == 2) return n.size;
        long s = 0;
        for (Node c : nodes.values()) if (!c.backup && c.parent == n.id && c.recycleId == 0) s += sizeOf(c);
        return s;
    }

    /** Folder names from the root to the node's parent, e.g. "/photos/2023". */
    String dirOf(Node n) {
        StringBuilder sb = new StringBuilder();
        for (Node x = n.parent == 0 ? null : nodes.get(n.parent); x != null; x = x.parent == 0 ? null : nodes.get(x.parent)) {
            sb.insert(0, "/" + x.name);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /**
     * Ids from the root down to the node, comma-separated and always starting with 0: node 9 in
     * folder 5 at the top level gives 0,5,9.
     */
    String chain(Node n) {
        StringBuilder sb = new StringBuilder(String.valueOf(n.id));
        for (Node x = n.parent == 0 ? null : nodes.get(n.parent); x != null; x = x.parent == 0 ? null : nodes.get(x.parent)) {
            sb.insert(0, x.id + ",");
        }
        return "0," + sb;
    }

    /**
     * id and fileId both carry the node id; fileTime falls back to createTime, and backups report
     * their stored device path where tree nodes report dirOf.
     */
    Map<String, Object> fileData(Node n) {
        return m("id", n.id, "fileId", n.id, "pathId", n.parent, "storeType", n.storeType, "name", n.name,
                "size", sizeOf(n), "cid", n.cid, "thumb", n.thumb, "md5", n.md5, "fileType", n.type,
                "isPrivate", n.isPrivate, "isCollect", n.isCollect, "rsaEncrypt", n.rsaEncrypt, "isFilm", n.isFilm,
                "createTime", n.createTime, "fileTime", n.fileTime.isEmpty() ? n.createTime : n.fileTime,
                "path", n.backup ? n.path : dirOf(n), "pathIdChain", chain(n),
                "width", n.width, "height", n.height, "duration", n.duration);
    }

    /**
     * Pages are 1-based, and size and page below 1 are raised to 1. With 45 items, size 20 and
     * page 3, indices 40 to 44 come back with hasNextPage false, and a page past the end gives an
     * empty list with the full total. A null row passes items through unchanged; otherwise every
     * item must be a Node.
     */
    static Map<String, Object> page(JsonObject b, List<?> all, Row row) {
        int size = Math.max(1, integer(b, "size", 20));
        int page = Math.max(1, integer(b, "page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Object o = all.get(i);
            list.add(row == null ? o : row.map((Node) o));
        }
        return m("total", all.size(), "hasNextPage", page * size < all.size(), "list", list);
    }

    /**
     * Three modes, in order of precedence. A search matches names ignoring case across the chosen
     * side (safe box or not), folders included. Otherwise a fileType lists files of that type in
     * any folder. Otherwise it lists the children of pathId, which node() checks first.
     */
    private Object fileInfo(User u, JsonObject b) {
        int priv = integer(b, "isPrivate", 0);
        String type = str(b, "fileType");
        String search = str(b, "search").trim();
        int parent = integer(b, "pathId", 0);
        List<Node> all;
        if (!search.isEmpty()) {
            all = live(u, n -> !n.backup && n.isPrivate == priv && n.name.toLowerCase().contains(search.toLowerCase())
                    && (type.isEmpty() || type.equals(n.type)));
        } else if (!type.isEmpty()) {
            all = live(u, n -> !n.backup && n.isPrivate == priv && n.storeType == 2 && type.equals(n.type));
        } else {
            if (parent != 0) node(u, parent);
            all = live(u, n -> !n.backup && n.isPrivate == priv && n.parent == parent);
        }
        return page(b, all, this::fileData);
    }

    private Object folderDetail(User u, int id) {
        List<Object> crumbs = new ArrayList<>();
        if (id == 0) return null; // the top level has no folder: the app reads a null data as the root
        Node n = node(u, id);
        // Crumbs run from the root down and end with the folder itself, each pathId sent as a
        // string.
        for (Node x = n; x != null; x = x.parent == 0 ? null : nodes.get(x.parent)) {
            crumbs.add(0, m("path", x.name, "pathId", String.valueOf(x.id)));
        }
        Map<String, Object> out = fileData(n);
        out.put("list", crumbs);
        return out;
    }

    private Object folderDetails(User u, int id) {
        Node n = node(u, id);
        int[] counts = new int[2];
        long[] sizes = new long[2];
        // Covers the whole subtree through walk: slot 0 counts files and slot 1 folders; each
        // folder's sizeOf already includes its own contents.
        walk(n, c -> {
            int k = c.storeType == 1 ? 1 : 0;
            counts[k]++;
            sizes[k] += sizeOf(c);
        });
        // No modification time is kept, so updateTime repeats createTime.
        return m("createTime", n.createTime, "updateTime", n.createTime, "fileSize", sizeOf(n),
                "fileSum", counts[0], "fileSumSize", sizes[0], "folderSum", counts[1], "folderSumSize", sizes[1]);
    }

    interface Visit {
        void on(Node n);
    }

    /** Visits the live descendants of a folder (not the folder itself). */
    void walk(Node folder, Visit v) {
        // Iterates over a snapshot of the values, so the map may change while visitors run; each
        // level rescans every node. Children binned on their own are skipped, but the folder's own
        // recycleId is not checked here.
        for (Node c : new ArrayList<>(nodes.values())) {
            if (!c.backup && c.parent == folder.id && c.recycleId == 0) {
                v.on(c);
                if (c.storeType == 1) walk(c, v);
            }
        }
    }

    private Object menuInfo(User u, JsonObject b) {
        int parent = integer(b, "pathId", 0);
        int priv = integer(b, "isPrivate", 0);
        // Folders being moved are left out of the pick list; picking one of their subfolders
        // deeper down is refused later by moveFile's ancestor check.
        Set<Integer> moving = new HashSet<>(ids(b, "optForPathId"));
        List<Object> out = new ArrayList<>();
        for (Node n : live(u, n -> !n.backup && n.storeType == 1 && n.parent == parent && n.isPrivate == priv)) {
            if (!moving.contains(n.id)) out.add(fileData(n));
        }
        return out;
    }

    /**
     * The items a bulk call names: the listed ids, or with isAll=1 everything in the source folder
     * (parentPathId, else the first listed id), the type tab (fileType) or the search hits, less excludeId.
     */
    List<Node> select(User u, JsonObject b, boolean backup) {
        Set<Integer> ex = new HashSet<>(ids(b, "excludeId"));
        // Backup calls that send ids use those; otherwise pathIdList is used when present, else
        // pathId.
        List<Integer> listed = ids(b, backup && b.has("ids") ? "ids" : b.has("pathIdList") ? "pathIdList" : "pathId");
        List<Node> out;
        if (integer(b, "isAll", 0) == 1) {
            String type = str(b, "fileType");
            String search = str(b, "search").trim();
            int priv = integer(b, "isPrivate", 0);
            if (backup) {
                out = live(u, n -> n.backup && (type.isEmpty() || type.equals(n.type)));
            } else if (!search.isEmpty()) {
                // This search is case-sensitive and includes folders, unlike the name match in
                // fileInfo.
                out = live(u, n -> !n.backup && n.isPrivate == priv && n.name.contains(search));
            } else if (!type.isEmpty()) {
                out = live(u, n -> !n.backup && n.isPrivate == priv && n.storeType == 2 && type.equals(n.type));
            } else {
                String p = str(b, "parentPathId");
                // The source folder is parentPathId when sent, else the first listed id, else the
                // root.
                int parent = !p.isEmpty() ? integer(b, "parentPathId", 0) : listed.isEmpty() ? 0 : listed.get(0);
                out = children(u, parent);
            }
        } else {
            out = new ArrayList<>();
            for (int id : listed) {
                Node n = node(u, id);
                // Listed ids of the other kind (backup against tree) are dropped quietly, but an
                // unknown or binned id throws through node().
                if (n.backup == backup) out.add(n);
            }
        }
        out.removeIf(n -> ex.contains(n.id));
        return out;
    }

    /** Un-favouriting from the favourites screen with isAll=1 means every favourite. */
    private List<Node> collectSelection(User u, JsonObject b, boolean backup) {
        // Only a select-all with no folder, no listed id and no type tab means every favourite of
        // that kind; anything narrower falls through to select.
        if (integer(b, "isAll", 0) == 1 && str(b, "parentPathId").isEmpty() && ids(b, "pathId").isEmpty() && str(b, "fileType").isEmpty()) {
            Set<Integer> ex = new HashSet<>(ids(b, "excludeId"));
            List<Node> out = live(u, n -> n.backup == backup && n.isCollect == 1);
            out.removeIf(n -> ex.contains(n.id));
            return out;
        }
        return select(u, b, backup);
    }

    private Object setCollect(User u, List<Node> sel, int v) {
        // Returns how many nodes were set, including any that already had that value.
        if (sel.isEmpty()) throw new ApiError(500, "未选择文件");
        for (Node n : sel) n.isCollect = v;
        return sel.size();
    }

    private Object moveFile(User u, JsonObject b) {
        int target = integer(b, "pathFatherId", 0);
        int priv = integer(b, "isPrivate", 0);
        if (target != 0) {
            Node t = node(u, target);
            if (t.storeType != 1) throw new ApiError(500, "目标不是文件夹");
            // A folder target imposes its own safe-box flag, overriding the isPrivate in the body;
            // only the root target uses the body's flag.
            priv = t.isPrivate;
        }
        List<Node> sel = select(u, b, false);
        if (sel.isEmpty()) throw new ApiError(500, "未选择文件");
        for (Node n : sel) {
            // Refuses when a selected node is the target or one of its ancestors, and checks all
            // of them before anything moves, so a refused call changes nothing: moving folder 5
            // into its subfolder 12 finds 5 on 12's chain.
            for (Node x = target == 0 ? null : nodes.get(target); x != null; x = x.parent == 0 ? null : nodes.get(x.parent)) {
                if (x.id == n.id) throw new ApiError(500, "不能将文件夹移动到自身或其子文件夹中");
            }
        }
        for (Node n : sel) {
            n.parent = target;
            final int p = priv;
            n.isPrivate = p;
            // The new flag is pushed through the whole subtree, so everything under a folder
            // matches the folder's safe-box state.
            if (n.storeType == 1) walk(n, c -> c.isPrivate = p);
        }
        return sel.size();
    }

    private Object rename(User u, JsonObject b) {
        Node n = node(u, integer(b, "pathId", -1));
        String name = str(b, "name").trim();
        if (name.isEmpty() || name.contains("/")) throw new ApiError(500, "文件名不合法");
        // The clash check covers live siblings with the same storeType only, so a file and a
        // folder in one directory may share a name.
        for (Node s : children(u, n.parent)) {
            if (s.id != n.id && s.storeType == n.storeType && s.name.equals(name)) throw new ApiError(500, "该目录下已存在同名" + (n.storeType == 1 ? "文件夹" : "文件"));
        }
        n.name = name;
        return null;
    }

    private Object uploadFile(User u, JsonObject b, boolean backup) {
        Node n = new Node();
        n.userId = u.id;
        n.backup = backup;
        n.storeType = backup ? 2 : integer(b, "storeType", 2);
        n.name = str(b, "name").trim();
        n.isPrivate = backup ? 0 : integer(b, "isPrivate", 0);
        n.parent = backup ? 0 : integer(b, "pathId", 0);
        n.createTime = now();
        if (n.name.isEmpty() || n.name.contains("/")) throw new ApiError(500, "文件名不合法");
        // A parent folder's safe-box flag overrides the request's, just as moveFile does.
        if (n.parent != 0) {
            Node p = node(u, n.parent);
            if (p.storeType != 1) throw new ApiError(500, "目标不是文件夹");
            n.isPrivate = p.isPrivate;
        }
        // Folders are checked for clashes only against folders; files may share names freely.
        if (n.storeType == 1) {
            for (Node s : children(u, n.parent)) {
                if (s.storeType == 1 && s.name.equals(n.name)) throw new ApiError(500, "该目录下已存在同名文件夹");
            }
        } else {
            n.cid = str(b, "cid").trim();
            if (n.cid.isEmpty()) throw new ApiError(500, "缺少文件CID");
            n.thumb = str(b, "thumb").trim();
            n.md5 = str(b, "md5");
            n.size = num(b, "size", 0);
            n.type = backup ? str(b, "fileType") : str(b, "type");
            n.isFilm = integer(b, "isFilm", 0);
            n.rsaEncrypt = integer(b, "rsaEncrypt", 0);
            n.fileTime = str(b, "fileTime");
            // A 10-digit value is taken as epoch seconds and multiplied by 1000, so 1234567890
            // becomes 1234567890000 ms; 11 to 13 digits are taken as milliseconds, and any other
            // text is kept as sent.
            if (n.fileTime.matches("\\d{10,13}")) n.fileTime = time(Long.parseLong(n.fileTime) * (n.fileTime.length() == 10 ? 1000 : 1));
            n.width = integer(b, "width", 0);
            n.height = integer(b, "height", 0);
            n.duration = str(b, "duration");
            n.path = str(b, "path");
            n.phoneModel = str(b, "phoneModel");
            n.location = str(b, "location");
            Map<String, Object> tier = extra.tier(u);
            long max = Catalog.n(tier, "maxFileStoreSize");
            // A maxFileStoreSize of 0 or less means no per-file limit; the total quota check below
            // has no such exception.
            if (max > 0 && n.size > max) throw new ApiError(500, "单个文件超过会员等级上限");
            if (used(u, -1) + n.size > Catalog.n(tier, "storeSize")) throw new ApiError(500, "存储空间不足");
        }
        // The id is drawn only after every check passes, so a refused upload uses no id.
        n.id = nextId();
        nodes.put(n.id, n);
        return n.id;
    }

    private Object fileMd5(User u, JsonObject b) {
        String md5 = str(b, "md5");
        int priv = integer(b, "isPrivate", 0);
        if (md5.isEmpty()) throw new ApiError(500, "缺少md5");
        // Replies with the cid, thumb and rsaEncrypt of the first live match in live() order, i.e.
        // the newest; data is null when nothing matches.
        for (Node n : live(u, n -> !n.backup && n.storeType == 2 && n.isPrivate == priv && md5.equals(n.md5))) {
            return m("cid", n.cid, "thumb", n.thumb, "rsaEncrypt", n.rsaEncrypt);
        }
        return null;
    }

    /** Every file under the selection, folders expanded. */
    private Object downloadInfo(User u, JsonObject b, boolean backup) {
        List<Object> out = new ArrayList<>();
        if (backup) {
            String type = str(b, "fileType");
            Set<Integer> ex = new HashSet<>(ids(b, "excludeId"));
            for (Node n : live(u, n -> n.backup && (type.isEmpty() || type.equals(n.type)))) if (!ex.contains(n.id)) out.add(fileData(n));
            return out;
        }
        boolean favourites = integer(b, "isCollect", 0) == 1 && integer(b, "isAll", 0) == 1;
        // Removing pathId from the parsed body lets collectSelection's every-favourite test pass.
        if (favourites) b.remove("pathId"); // every favourite, wherever it is
        // With isAll and a pathId but no parentPathId, the pathId is written into the body as the
        // source folder that select reads.
        if (integer(b, "isAll", 0) == 1 && !str(b, "pathId").isEmpty() && str(b, "parentPathId").isEmpty()) b.addProperty("parentPathId", str(b, "pathId"));
        for (Node n : favourites ? collectSelection(u, b, false) : select(u, b, false)) {
            // Folders are expanded through walk, so files binned on their own inside them are left
            // out.
            if (n.storeType == 2) out.add(fileData(n));
            else walk(n, c -> {
                if (c.storeType == 2) out.add(fileData(c));
            });
        }
        return out;
    }

    private Object pictureInfo(User u, JsonObject b, boolean backup) {
        String type = str(b, "fileType");
        String search = str(b, "search");
        int priv = integer(b, "isPrivate", 0);
        boolean collected = integer(b, "isCollect", 0) == 1;
        String p = str(b, "pathId");
        // A missing pathId or the literal text null gives -1, meaning any folder.
        int parent = p.isEmpty() || p.equals("null") ? -1 : integer(b, "pathId", 0);
        // Without a fileType only pictures are listed, plus videos for backups; the favourites and
        // backup views ignore the folder filter.
        List<Node> all = live(u, n -> n.storeType == 2 && n.backup == backup && (backup || n.isPrivate == priv)
                && (type.isEmpty() ? n.type.equals("picture") || backup && n.type.equals("video") : type.equals(n.type))
                && (!collected || n.isCollect == 1) && (backup || collected || parent < 0 || n.parent == parent)
                && (search.isEmpty() || n.name.contains(search)));
        sortBy(all, b);
        List<Object> out = new ArrayList<>();
        for (Node n : all) out.add(fileData(n));
        return out;
    }

    private void sortBy(List<Node> all, JsonObject b) {
        // Keys apply in the order name, size, time, each through a stable List.sort, so the last
        // key sent ends up primary and earlier ones only break its ties; time sorts by id, i.e. by
        // creation order. A value starting with desc (any case) or equal to 1 reverses the order.
        for (String k : new String[]{"nameSort", "sizeSort", "timeSort"}) {
            String dir = str(b, k);
            if (dir.isEmpty()) continue;
            Comparator<Node> c = k.equals("nameSort") ? Comparator.comparing((Node n) -> n.name)
                    : k.equals("sizeSort") ? Comparator.comparingLong(this::sizeOf) : Comparator.comparingInt((Node n) -> n.id);
            all.sort(dir.toLowerCase().startsWith("desc") || dir.equals("1") ? c.reversed() : c);
        }
    }

    // ---- transfers ----

    private Object transferAdd(User u, JsonObject b) {
        Transfer t = new Transfer();
        t.id = nextId();
        t.userId = u.id;
        t.type = integer(b, "type", 0);
        t.storeId = integer(b, "storeId", 0);
        t.name = str(b, "name");
        t.size = num(b, "size", 0);
        t.isPrivate = integer(b, "isPrivate", 0);
        t.rsaEncrypt = integer(b, "rsaEncrypt", 0);
        t.downloadLink = str(b, "downloadLink");
        t.md5 = str(b, "md5");
        t.createTime = now();
        Node n = nodes.get(t.storeId);
        // Unlike node(), this lookup does not check that the node is live.
        if (n == null || !n.userId.equals(u.id)) throw new ApiError(500, "文件不存在");
        if (t.name.isEmpty()) t.name = n.name;
        transfers.put(t.id, t);
        return t.id;
    }

    private Object transferList(User u, JsonObject b) {
        String type = str(b, "type");
        List<Transfer> all = new ArrayList<>();
        for (Transfer t : transfers.values()) {
            // Each record is inserted at the front, so the newest comes first.
            if (t.userId.equals(u.id) && (type.isEmpty() || type.equals(String.valueOf(t.type)))) all.add(0, t);
        }
        Map<String, Object> pg = page(b, all, null);
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) pg.get("list")) {
            Transfer t = (Transfer) o;
            Node n = nodes.get(t.storeId);
            rows.add(m("id", t.id, "itemType", 2, "type", t.type, "storeId", t.storeId, "pathId", n == null ? 0 : n.parent,
                    "storeType", 2, "isPrivate", t.isPrivate, "name", t.name, "size", t.size, "createTime", t.createTime,
                    "cid", n == null ? "" : n.cid, "thumb", n == null ? "" : n.thumb, "downloadLink", t.downloadLink,
                    "path", t.downloadLink, "location", "", "userId", u.id));
        }
        pg.put("list", rows);
        return pg;
    }

    private Object transferDel(User u, JsonObject b) {
        String type = str(b, "type");
        Set<Integer> listed = new HashSet<>(ids(b, "ids"));
        boolean all = integer(b, "isAll", 0) == 1;
        int before = transfers.size();
        // With isAll it removes every record of the type, or of all types when type is empty;
        // otherwise only the listed ids. Returns how many were removed.
        transfers.values().removeIf(t -> t.userId.equals(u.id) && (all ? type.isEmpty() || type.equals(String.valueOf(t.type)) : listed.contains(t.id)));
        return before - transfers.size();
    }

    // ---- recycle bin ----

    private Object toRecycle(User u, List<Node> sel) {
        if (sel.isEmpty()) throw new ApiError(500, "未选择文件");
        for (Node n : sel) {
            Recycled rc = new Recycled();
            rc.id = nextId();
            rc.nodeId = n.id;
            rc.userId = u.id;
            rc.type = n.backup ? 2 : n.isPrivate;
            rc.createTime = now();
            // Each selected node gets its own record, while descendants of a binned folder get
            // none and are hidden through isLive.
            n.recycleId = rc.id;
            // Binning clears the favourite flag, and restoring does not set it again.
            n.isCollect = 0;
            recycle.put(rc.id, rc);
        }
        return sel.size();
    }

    private List<Recycled> recycled(User u, int type) {
        List<Recycled> out = new ArrayList<>();
        for (Recycled rc : recycle.values()) if (rc.userId.equals(u.id) && rc.type == type) out.add(0, rc);
        return out;
    }

    private Object recycleInfo(User u, JsonObject b) {
        List<Recycled> all = recycled(u, integer(b, "type", 0));
        Map<String, Object> pg = page(b, all, null);
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) pg.get("list")) {
            Recycled rc = (Recycled) o;
            Node n = nodes.get(rc.nodeId);
            rows.add(m("id", rc.id, "storeId", n.id, "pathId", n.parent, "storeType", n.storeType, "type", rc.type,
                    "isPrivate", n.isPrivate, "name", n.name, "size", sizeOf(n), "cid", n.cid, "thumb", n.thumb,
                    "createTime", rc.createTime, "path", n.backup ? n.path : dirOf(n), "userId", u.id, "itemType", 0,
                    "location", "", "downloadLink", ""));
        }
        pg.put("list", rows);
        return pg;
    }

    /** recycleId lists the records; an empty list with a select-all screen means all of the type less excludeId. */
    private Object recycleAct(User u, JsonObject b, boolean restore) {
        Set<Integer> ex = new HashSet<>(ids(b, "excludeId"));
        List<Integer> listed = ids(b, "recycleId");
        List<Recycled> sel = new ArrayList<>();
        for (Recycled rc : recycled(u, integer(b, "type", 0))) {
            if ((listed.isEmpty() || listed.contains(rc.id)) && !ex.contains(rc.id)) sel.add(rc);
        }
        if (sel.isEmpty()) throw new ApiError(500, "回收站中没有选中的文件");
        for (Recycled rc : sel) {
            recycle.remove(rc.id);
            Node n = nodes.get(rc.nodeId);
            if (restore) {
                n.recycleId = 0;
                Node p = n.parent == 0 ? null : nodes.get(n.parent);
                // A restored node whose parent is missing or still binned goes back to the root,
                // e.g. a file restored after its folder was deleted for good.
                if (p != null && !isLive(p) || n.parent != 0 && p == null) n.parent = 0; // its folder is gone: back to the root
            } else {
                // Permanent deletion removes the node and, for a folder, its descendants that walk
                // reaches; children binned on their own are skipped and keep their own records.
                List<Integer> gone = new ArrayList<>(List.of(n.id));
                if (n.storeType == 1) {
                    n.recycleId = 0; // let walk see it, then drop it and its contents
                    walk(n, c -> gone.add(c.id));
                }
                for (int id : gone) nodes.remove(id);
            }
        }
        return sel.size();
    }

    // ---- shares ----

    private Object shareCreate(User u, JsonObject b) {
        boolean favourites = integer(b, "isCollect", 0) == 1;
        List<Node> sel = favourites && integer(b, "isAll", 0) == 1 ? collectSelection(u, b, false) : select(u, b, false);
        if (sel.isEmpty()) throw new ApiError(500, "未选择文件");
        // One safe-box item refuses the whole share.
        for (Node n : sel) if (n.isPrivate == 1) throw new ApiError(500, "保险箱中的文件不能分享");
        Share s = new Share();
        s.id = nextId();
        s.userId = u.id;
        s.createTime = now();
        // The validity period comes from the catalogue's share.validDays.
        s.expireAt = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(Catalog.n(srv.catalog.obj("share"), "validDays"));
        // The key is redrawn until it is unused; the extraction code below is not checked for
        // clashes.
        do {
            s.shareKey = randomHex(8);
        } while (shares.containsKey(s.shareKey));
        s.extCode = randomHex(2);
        for (Node n : sel) s.nodeIds.add(n.id);
        shares.put(s.shareKey, s);
        return m("shareKey", s.shareKey, "extCode", s.extCode);
    }

    private int shareState(Share s) {
        // Lazy expiry: the first read after expireAt moves a type-0 share to 1, and it stays there
        // until shareSet recovers it.
        if (s.type == 0 && System.currentTimeMillis() > s.expireAt) s.type = 1;
        return s.type;
    }

    private Object shareInfo(User u, JsonObject b) {
        String type = str(b, "type"); // the app's tabs: "1" in effect, "2" cancelled or expired, none for all
        List<Share> all = new ArrayList<>();
        // The app's tabs are 1-based: 1 matches stored state 0 and 2 matches 1.
        for (Share s : shares.values()) if (s.userId.equals(u.id) && (type.isEmpty() || type.equals(String.valueOf(shareState(s) + 1)))) all.add(0, s);
        Map<String, Object> pg = page(b, all, null);
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) pg.get("list")) {
            Share s = (Share) o;
            // nodeIds always has at least one entry, since shareCreate refuses an empty selection.
            Node first = nodes.get(s.nodeIds.get(0));
            long size = 0;
            for (int id : s.nodeIds) if (nodes.containsKey(id)) size += sizeOf(nodes.get(id));
            // Three items whose first is a.jpg show as a.jpg followed by a count of 3; when the
            // first node has left the map, a deleted label is used instead.
            String name = first == null ? "(已删除)" : first.name + (s.nodeIds.size() > 1 ? " 等" + s.nodeIds.size() + "个文件" : "");
            // fileSize is clamped to Integer.MAX_VALUE, and storeType is reported as 1 for
            // multi-item shares or when the first node has gone.
            rows.add(m("id", s.id, "type", s.type + 1, "shareKey", s.shareKey, "extCode", s.extCode, "shareName", name,
                    "createTime", s.createTime, "fileSize", (int) Math.min(size, Integer.MAX_VALUE),
                    "storeType", s.nodeIds.size() > 1 || first == null ? 1 : first.storeType,
                    "thumb", first == null ? "" : first.thumb, "expireTime", time(s.expireAt)));
        }
        pg.put("list", rows);
        return pg;
    }

    private Object shareSet(User u, JsonObject b, int type) {
        Set<Integer> listed = new HashSet<>(ids(b, "shareId"));
        boolean all = integer(b, "isAll", 0) == 1;
        // Expiring acts only on shares that are valid now, recovering only on expired or cancelled
        // ones, and recovering restarts the validity period from now.
        int from = type == 1 ? 0 : 1;
        int n = 0;
        for (Share s : shares.values()) {
            if (!s.userId.equals(u.id) || shareState(s) != from || !(all || listed.contains(s.id))) continue;
            s.type = type;
            if (type == 0) s.expireAt = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(Catalog.n(srv.catalog.obj("share"), "validDays"));
            n++;
        }
        if (n == 0) throw new ApiError(500, type == 1 ? "取消失败，请重试" : "分享失败，请重试");
        return n;
    }

    /**
     * The page a share link opens (baseUrlShare + "share?shareKey=" + key): the shared names with the app's link
     * to save them (sdclound://share?shareKey=K&code=C), or why there are none.
     */
    String sharePage(String key) {
        synchronized (lock) {
            Share s = key == null ? null : shares.get(key);
            StringBuilder names = new StringBuilder();
            // Only live shared nodes are listed. The save link is built only when at least one
            // name was found, which implies s was non-null and valid; a missing, expired or fully
            // binned share gives the invalid message.
            if (s != null && shareState(s) == 0) {
                for (int id : s.nodeIds) if (nodes.containsKey(id) && isLive(nodes.get(id))) names.append("<li>").append(nodes.get(id).name).append("</li>");
            }
            return "<html><body>" + (names.length() == 0 ? "<p>分享已失效</p>" : "<ul>" + names + "</ul><p><a href=\"sdclound://share?shareKey="
                    + s.shareKey + "&amp;code=" + s.extCode + "\">在App中保存</a></p>") + "</body></html>";
        }
    }

    /** Copies the shared items (or the listed ones among them) into the saver's folder. */
    private Object shareSave(User u, JsonObject b) {
        Share s = shares.get(str(b, "shareKey"));
        if (s == null || shareState(s) != 0) throw new ApiError(500, "分享已失效");
        int target = integer(b, "parentPathId", 0);
        if (target != 0 && node(u, target).storeType != 1) throw new ApiError(500, "目标不是文件夹");
        List<Integer> pick = ids(b, "pathId");
        long add = 0;
        List<Node> roots = new ArrayList<>();
        for (int id : s.nodeIds) {
            Node n = nodes.get(id);
            if (n != null && isLive(n) && (pick.isEmpty() || pick.contains(id))) {
                roots.add(n);
                add += sizeOf(n);
            }
        }
        if (roots.isEmpty()) throw new ApiError(500, "分享的文件已被删除");
        // The quota is checked against the total size of the chosen roots before anything is
        // copied, so a refused save copies nothing.
        if (used(u, -1) + add > Catalog.n(extra.tier(u), "storeSize")) throw new ApiError(500, "存储空间不足");
        for (Node n : roots) copy(n, u, target);
        return "保存成功";
    }

    private void copy(Node src, User to, int parent) {
        Node c = new Node();
        c.id = nextId();
        c.userId = to.id;
        c.parent = parent;
        c.storeType = src.storeType;
        c.name = src.name;
        c.cid = src.cid;
        c.thumb = src.thumb;
        c.md5 = src.md5;
        c.type = src.type;
        c.size = src.size;
        c.isFilm = src.isFilm;
        c.createTime = now();
        // The copy gets a fresh id and time, and flags not set here (isPrivate, isCollect,
        // rsaEncrypt, backup) start at their defaults of 0 and false. It is stored before its
        // children are copied so that they can name its id as their parent.
        nodes.put(c.id, c);
        if (src.storeType == 1) {
            // Children are read from a snapshot of the values, limited to the source owner's
            // unbinned tree nodes, so copies added during this loop are not visited again.
            for (Node k : new ArrayList<>(nodes.values())) {
                if (!k.backup && k.parent == src.id && k.recycleId == 0 && k.userId.equals(src.userId)) copy(k, to, c.id);
            }
        }
    }

    private Object searchSave(User u, JsonObject b) {
        String q = str(b, "search").trim();
        if (q.isEmpty()) throw new ApiError(500, "搜索内容为空");
        List<String> h = u.searches.computeIfAbsent(str(b, "type"), k -> new ArrayList<>());
        // Newest first, without duplicates, capped at 10 per type: saving a query already in the
        // list moves it to the front.
        h.remove(q);
        h.add(0, q);
        while (h.size() > 10) h.remove(h.size() - 1);
        return null;
    }

    // ---- album backups ----

    private Object backupMd5(User u) {
        List<String> out = new ArrayList<>();
        // Lists the md5 of every live backup that has one.
        for (Node n : live(u, n -> n.backup)) if (!n.md5.isEmpty()) out.add(n.md5);
        return out;
    }

    private Object backupDetails(User u) {
        List<Object> details = new ArrayList<>();
        int pics = 0, vids = 0;
        for (String type : new String[]{"picture", "video"}) {
            List<Node> of = live(u, n -> n.backup && type.equals(n.type));
            if (type.equals("picture")) pics = of.size();
            else vids = of.size();
            List<Object> vos = new ArrayList<>();
            // Up to four previews per type, taken in live() order (newest first); imgNum and
            // videoNum are sent as strings.
            for (Node n : of.subList(0, Math.min(4, of.size()))) vos.add(fileData(n));
            details.add(m("type", type, "fileNum", of.size(), "backupVos", vos));
        }
        return m("imgNum", String.valueOf(pics), "videoNum", String.valueOf(vids), "fileSize", used(u, 2), "details", details);
    }

    /** Backups grouped by day (view 0, "yyyy-MM-dd") or month (view 1, "yyyy-MM"), newest first. */
    private Object backupInfo(User u, JsonObject b) {
        String type = str(b, "fileType");
        String search = str(b, "search");
        // The group key is the first 10 characters of the time (yyyy-MM-dd) or the first 7
        // (yyyy-MM); a fileTime kept as free text is cut the same way.
        int cut = integer(b, "view", 0) == 1 ? 7 : 10;
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        List<Node> all = live(u, n -> n.backup && (type.isEmpty() || type.equals(n.type)) && (search.isEmpty() || n.name.contains(search)));
        // Sorting the time strings in reverse works as newest-first only because now() and time()
        // write a fixed-width pattern.
        all.sort(Comparator.comparing((Node n) -> n.fileTime.isEmpty() ? n.createTime : n.fileTime).reversed());
        for (Node n : all) {
            String t = n.fileTime.isEmpty() ? n.createTime : n.fileTime;
            String day = t.length() >= cut ? t.substring(0, cut) : t;
            groups.computeIfAbsent(day, k -> new ArrayList<>()).add(fileData(n));
        }
        List<Object> rows = new ArrayList<>();
        groups.forEach((k, v) -> rows.add(m("fileDate", k, "backupVos", v)));
        // Pages count day or month groups, not files, so one page can hold any number of files.
        return page(b, rows, null);
    }
}
