package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Talks to the stand-in server over HTTP, as the app does. */
public class StubServerTest {
    private static StubServer server;
    private static String base;
    private static int accounts;

    @BeforeClass
    public static void up() throws IOException {
        server = StubServer.start(0);
        base = server.baseUrl();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void chunkedUploadThenRangedCatReturnsTheExactBytes() throws Exception {
        String token = newAccount("dev-a");
        byte[] file = new byte[70_001];
        new Random(7).nextBytes(file);
        String md5 = "md5-of-test-file";
        int chunk = 30_000;

        assertEquals("0", oss(token, "oss/check", Map.of("fileMd5", md5), null).get("data").getAsString());
        upload(token, md5, 0, Arrays.copyOfRange(file, 0, chunk), file.length);
        upload(token, md5, 1, Arrays.copyOfRange(file, chunk, 2 * chunk), file.length);
        assertEquals("resume point = chunks held", "2", oss(token, "oss/check", Map.of("fileMd5", md5), null).get("data").getAsString());
        upload(token, md5, 2, Arrays.copyOfRange(file, 2 * chunk, file.length), file.length);

        JsonObject merged = oss(token, "oss/mergeThumb", Map.of("fileMd5", md5, "fileName", "data.bin"), null);
        assertEquals(200, merged.get("code").getAsInt());
        String cid = merged.getAsJsonObject("data").get("masterCID").getAsString();
        assertEquals("not an image: no thumbnail", "", merged.getAsJsonObject("data").get("thumbCID").getAsString());

        byte[] range = call("POST", "api/v0/cat?arg=" + cid + "&offset=29990&length=20", null, null, null);
        assertArrayEquals(Arrays.copyOfRange(file, 29_990, 30_010), range);
        assertArrayEquals(file, call("GET", "ipfs/" + cid, null, null, null));
        JsonObject added = json(multipart("api/v0/add?stream-channels=true&progress=false", null, Map.of(), "same.bin", file));
        assertEquals("an IPFS add of the same bytes lands on the same CID", cid, added.get("Hash").getAsString());
    }

    @Test
    public void mergeWithAMissingChunkFailsWithCodeZero() throws Exception {
        String token = newAccount("dev-b");
        upload(token, "gap", 0, new byte[]{1, 2, 3}, 9);
        upload(token, "gap", 2, new byte[]{7, 8, 9}, 9);
        JsonObject merged = oss(token, "oss/mergeThumb", Map.of("fileMd5", "gap", "fileName", "x.jpg"), null);
        assertEquals(0, merged.get("code").getAsInt());
        assertEquals("1", oss(token, "oss/check", Map.of("fileMd5", "gap"), null).get("data").getAsString());
    }

    @Test
    public void importingTheWordsOfAPageRegisteredAccountGivesItsAccountId() throws Exception {
        JsonObject seed = bridge("getSeedPhrase", "").getAsJsonObject("data");
        StringBuilder words = new StringBuilder();
        for (JsonElement w : seed.getAsJsonArray("words")) words.append(w.getAsString()).append(' ');
        assertEquals(12, seed.getAsJsonArray("words").size());
        JsonObject setup = new JsonObject();
        setup.addProperty("account", "alice" + (accounts++));
        setup.addProperty("words", words.toString().trim());
        setup.addProperty("secretKey", seed.get("secretKey").getAsString());
        JsonObject made = bridge("handleSetupSeedPhrase", setup.toString()).getAsJsonObject("data");
        assertTrue(made.get("userKey").getAsString().length() >= 24);
        assertFalse(bridge("checkNameAvailable", setup.get("account").getAsString()).getAsJsonObject("data").get("available").getAsBoolean());

        JsonObject imported = bridge("importUser", "  " + words.toString().toUpperCase().replace(" ", "   ")).getAsJsonObject("data");
        assertEquals(made.get("accountId").getAsString(), imported.get("accountId").getAsString());
        assertEquals(made.get("userKey").getAsString(), imported.get("userKey").getAsString());
        assertEquals(made.get("Phrase").getAsString(), imported.get("Phrase").getAsString());

        JsonObject unknown = bridge("importUser", "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about");
        assertFalse("valid words of no registered account", unknown.get("status").getAsBoolean());
        assertTrue(unknown.get("data") == null || unknown.get("data").isJsonNull());
    }

    @Test
    public void callsWithoutAValidTokenGet401() throws Exception {
        assertEquals(401, api("user/userInfo", null, "{}").get("code").getAsInt());
        assertEquals(401, api("file/info", "not-a-token", "{}").get("code").getAsInt());
        String first = newAccount("dev-c");
        assertEquals(200, api("user/userInfo", first, "{}").get("code").getAsInt());
        String second = login(lastName, lastKey, "dev-c", true).getAsJsonObject("data").get("token").getAsString();
        assertEquals("a new login on the same device makes the old token stale", 401, api("user/space", first, "{}").get("code").getAsInt());
        assertEquals(200, api("auth/logout", second, "{}").get("code").getAsInt());
        assertEquals(401, api("user/space", second, "{}").get("code").getAsInt());
    }

    @Test
    public void loginKeyRefusesAWrongMd5keyAndLimitsDevices() throws Exception {
        newAccount("phone-1");
        JsonObject wrong = login(lastName, lastKey, "phone-1", false);
        assertNotEquals(200, wrong.get("code").getAsInt());
        assertTrue(wrong.get("data").isJsonNull());
        assertEquals(200, login(lastName, lastKey, "phone-2", true).get("code").getAsInt());
        assertEquals(200, login(lastName, lastKey, "phone-3", true).get("code").getAsInt());
        JsonObject refused = login(lastName, lastKey, "phone-4", true);
        assertEquals(0, refused.get("code").getAsInt());
        assertEquals("该账号导入设备超过数量", refused.get("msg").getAsString());
        assertEquals(3, refused.get("data").getAsInt());
    }

    @Test
    public void deletedFolderGoesToTheRecycleBinAndComesBackWithItsFiles() throws Exception {
        String token = newAccount("dev-d");
        int folder = api("file/uploadFile", token, "{\"name\":\"docs\",\"storeType\":1,\"pathId\":0,\"isPrivate\":0}").get("data").getAsInt();
        assertEquals("same folder name twice", 500, api("file/uploadFile", token, "{\"name\":\"docs\",\"storeType\":1,\"pathId\":0}").get("code").getAsInt());
        api("file/uploadFile", token, "{\"name\":\"a.txt\",\"storeType\":2,\"pathId\":" + folder + ",\"cid\":\"enc\",\"md5\":\"m1\",\"size\":5,\"type\":\"document\"}");
        assertEquals("enc", api("file/fileMd5", token, "{\"isPrivate\":0,\"md5\":\"m1\"}").getAsJsonObject("data").get("cid").getAsString());

        assertEquals(200, api("file/delFile", token, "{\"isAll\":0,\"pathId\":[" + folder + "],\"isPrivate\":0}").get("code").getAsInt());
        assertEquals(0, list(token, "file/info", "{\"pathId\":0,\"page\":1,\"size\":20}").get("total").getAsInt());
        assertTrue("files inside a deleted folder are gone too", api("file/fileMd5", token, "{\"isPrivate\":0,\"md5\":\"m1\"}").get("data").isJsonNull());
        JsonObject bin = list(token, "fileRecycle/info", "{\"type\":0,\"page\":1,\"size\":10}");
        assertEquals(1, bin.get("total").getAsInt());
        int recycleId = bin.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt();

        assertEquals(200, api("fileRecycle/recover", token, "{\"recycleId\":[" + recycleId + "],\"excludeId\":[],\"type\":0}").get("code").getAsInt());
        assertEquals(1, list(token, "file/info", "{\"pathId\":" + folder + ",\"page\":1,\"size\":20}").get("total").getAsInt());
        assertEquals(0, list(token, "fileRecycle/info", "{\"type\":0}").get("total").getAsInt());
    }

    // ---- helpers ----

    private static String lastName;
    private static String lastKey;

    /** Registers a fresh account on the app API and returns its token. */
    private static String newAccount(String device) throws IOException {
        lastName = "acct" + (accounts++) + "x" + System.nanoTime();
        lastKey = "0123456789abcdef0123456789abcdef" + accounts;
        JsonObject r = api("auth/registerNew", null, "{\"name\":\"" + lastName + "\",\"key\":\"" + lastKey
                + "\",\"macLocation\":\"" + device + "\",\"systems\":\"安卓端\",\"type\":0}");
        assertEquals(200, r.get("code").getAsInt());
        return r.getAsJsonObject("data").get("token").getAsString();
    }

    private static JsonObject login(String name, String key, String device, boolean rightMd5) throws Exception {
        String md5key = md5(key + name + (rightMd5 ? "YOUR_MD5_SALT" : "wrong"));
        return api("auth/loginKey", null, "{\"platform\":\"android\",\"name\":\"" + name + "\",\"key\":\"" + key + "\",\"md5key\":\""
                + md5key + "\",\"macLocation\":\"" + device + "\",\"facilityName\":\"T(1)\",\"systems\":\"安卓端\",\"type\":0}");
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static JsonObject api(String path, String token, String body) throws IOException {
        return json(call("POST", "api/v1/" + path, token, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject list(String token, String path, String body) throws IOException {
        JsonObject r = api(path, token, body);
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        return r.getAsJsonObject("data");
    }

    private static JsonObject bridge(String handler, String data) throws IOException {
        return json(call("POST", "auth/jsbridge/" + handler, null, "text/plain;charset=UTF-8", data.getBytes(StandardCharsets.UTF_8)));
    }

    private static void upload(String token, String md5, int chunk, byte[] data, long total) throws IOException {
        JsonObject r = oss(token, "oss/upload", Map.of("chunk", String.valueOf(chunk), "size", String.valueOf(data.length), "name", "data.bin",
                "md5", md5, "fileStoreType", "0", "totalSize", String.valueOf(total), "startTime", "0"), data);
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
    }

    private static JsonObject oss(String token, String path, Map<String, String> fields, byte[] file) throws IOException {
        return json(multipart(path, token, fields, "data.bin", file));
    }

    private static byte[] multipart(String path, String token, Map<String, String> fields, String filename, byte[] file) throws IOException {
        String b = "----stub" + System.nanoTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            out.writeBytes(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n" + f.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        if (file != null) {
            out.writeBytes(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + filename
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.writeBytes(file);
            out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.writeBytes(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return call("POST", path, token, "multipart/form-data; boundary=" + b, out.toByteArray());
    }

    private static byte[] call(String method, String path, String token, String contentType, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? new byte[0] : in.readAllBytes();
        }
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
