// Stand-in for the app's auth web page (AppConstants.baseUrlAuth), which the app drives through
// JsBridge: seed words (BIP39, via bitcoinj's MnemonicCode), user-name registration, and import. The
// page answers each bridge handler at POST <base>auth/jsbridge/<handlerName> with the call's data as
// the raw text body, and replies with the JSON string the app's callback parses. Not part of the app.
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.crypto.MnemonicException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Http.m;

/**
 * Keeps accounts and handed-out seed words in memory under one lock, so they are lost when the
 * process ends. A setup call succeeds only with a secretKey and words pair that getSeedPhrase
 * issued, and it uses that pair up. The account is filed by its derived id before the name prefix
 * is added, which lets importUser find it again from the words alone.
 */
final class AuthPage {
    private static final String PAGE = "<!doctype html><html><head><meta charset=\"utf-8\"><title>auth</title></head><body>"
            + "<p>Stand-in auth page</p><script>\n"
            + "function setup(cb){if(window.WebViewJavascriptBridge)return cb(WebViewJavascriptBridge);"
            + "document.addEventListener('WebViewJavascriptBridgeReady',function(){cb(WebViewJavascriptBridge)},false);}\n"
            + "setup(function(bridge){['checkNameAvailable','getSeedPhrase','handleSetupSeedPhrase','importUser'].forEach(function(h){"
            + "bridge.registerHandler(h,function(data,respond){fetch('jsbridge/'+h,{method:'POST',headers:{'Content-Type':'text/plain;charset=UTF-8'},"
            + "body:data==null?'':String(data)}).then(function(r){return r.text()}).then(respond)})})});\n"
            + "</script></body></html>";

    /** An account the page registered: the name the user chose and what the words derive. */
    static final class Account {
        String name, accountId, userKey, phrase;
    }

    private final Map<String, Account> byId = new HashMap<>(); // id the words derive -> account
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, String> issued = new HashMap<>(); // secretKey -> words handed out by getSeedPhrase
    private final SecureRandom rnd = new SecureRandom();
    private String serverKey;

    synchronized void handle(Http r, String sub) throws IOException {
        if (sub.isEmpty() || sub.equals("index.html")) {
            r.send(200, "text/html;charset=UTF-8", PAGE.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!sub.startsWith("jsbridge/")) {
            r.send(404, "text/plain", new byte[0]);
            return;
        }
        String handler = sub.substring(9);
        String data = r.text();
        Map<String, Object> reply;
        switch (handler) {
            case "checkNameAvailable":
                reply = ok(handler, m("available", validName(data) && !byName.containsKey(data)));
                break;
            case "getSeedPhrase":
                reply = seedPhrase();
                break;
            case "handleSetupSeedPhrase":
                reply = setup(data);
                break;
            case "importUser":
                reply = importUser(data);
                break;
            default:
                reply = fail(handler, "unknown handler " + handler, null);
        }
        r.send(200, "application/json;charset=UTF-8", Http.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> ok(String type, Object data) {
        return m("status", true, "msg", "", "type", type, "data", data);
    }

    private static Map<String, Object> fail(String type, String msg, Object data) {
        Map<String, Object> out = m("status", false, "msg", msg, "type", type);
        if (data != null) out.put("data", data);
        return out;
    }

    /** The app's own rule (RegistryActivity): 2-64 characters of a-z and 0-9. */
    static boolean validName(String name) {
        return name != null && name.matches("[a-z0-9]{2,64}");
    }

    private Map<String, Object> seedPhrase() {
        byte[] entropy = new byte[16]; // 128 bits -> 12 words
        rnd.nextBytes(entropy);
        List<String> words;
        try {
            words = MnemonicCode.INSTANCE.toMnemonic(entropy);
        } catch (MnemonicException e) {
            throw new IllegalStateException(e);
        }
        String secretKey = hex(sha256(("secret:" + String.join(" ", words) + ":" + rnd.nextLong()).getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        issued.put(secretKey, String.join(" ", words));
        return ok("getSeedPhrase", m("secretKey", secretKey, "words", words));
    }

    private Map<String, Object> setup(String data) {
        String type = "handleSetupSeedPhrase";
        Map<String, Object> empty = m("accountId", "", "userKey", "", "Phrase", "");
        JsonObject req;
        try {
            req = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(type, "请求格式错误", empty);
        }
        String name = Http.str(req, "account");
        String words = normalize(Http.str(req, "words"));
        String secretKey = Http.str(req, "secretKey");
        if (!validName(name)) return fail(type, "用户名不符合规范", empty);
        if (byName.containsKey(name)) return fail(type, "用户名已注册", empty);
        if (!words.equals(issued.get(secretKey))) return fail(type, "助记词与密钥不匹配", empty);
        Account a = derive(words);
        if (a == null) return fail(type, "助记词无效", empty);
        if (byId.containsKey(a.accountId)) return fail(type, "助记词已被使用", empty);
        a.name = name;
        byId.put(a.accountId, a);
        a.accountId = name + "." + a.accountId; // the app shows the account up to its first '.'
        byName.put(name, a);
        issued.remove(secretKey);
        return ok(type, m("accountId", a.accountId, "userKey", a.userKey, "Phrase", a.phrase));
    }

    private Map<String, Object> importUser(String data) {
        Account derived = derive(normalize(data));
        if (derived == null) return fail("importUser", "助记词无效，请检查后重新输入", null);
        Account a = byId.get(derived.accountId);
        if (a == null) return fail("importUser", "该助记词未注册账号", null);
        return ok("importUser", m("accountId", a.accountId, "userKey", a.userKey, "Phrase", a.phrase));
    }

    private static String normalize(String words) {
        return words == null ? "" : words.trim().toLowerCase().replaceAll("\\s+", " ");
    }

    /** BIP39 seed of valid words -> accountId, userKey (64 hex chars) and phrase; null if the words are invalid. */
    static Account derive(String words) {
        List<String> list = new ArrayList<>(Arrays.asList(words.split(" ")));
        try {
            MnemonicCode.INSTANCE.check(list);
        } catch (MnemonicException e) {
            return null;
        }
        byte[] seed = MnemonicCode.toSeed(list, "");
        Account a = new Account();
        a.accountId = "sd" + hex(sha256(concat(seed, "accountId"))).substring(0, 30);
        a.userKey = hex(sha256(concat(seed, "userKey")));
        a.phrase = hex(sha256(concat(seed, "phrase"))).substring(0, 40);
        return a;
    }

    /** The server's RSA public key (X.509, Base64), for the legacy key path. */
    synchronized String serverPublicKey() {
        if (serverKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024, rnd);
                serverKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return serverKey;
    }

    private static byte[] concat(byte[] a, String tag) {
        byte[] t = tag.getBytes(StandardCharsets.UTF_8);
        byte[] out = Arrays.copyOf(a, a.length + t.length);
        System.arraycopy(t, 0, out, a.length, t.length);
        return out;
    }

    static byte[] sha256(byte[] in) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
