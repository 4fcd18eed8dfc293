// Stand-in for the published update APK on the download host: builds at run time a real minimal APK (a
// binary AndroidManifest.xml with the package, versionCode and versionName, and an empty <application>)
// and signs it with APK Signature Scheme v2 under this server's own key (RSA 2048, self-signed X.509
// certificate made at first use), so that the app's PackageManager.getPackageArchiveInfo check reads real
// signatures. Not part of the app.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds an update package on request. On its first call, build creates the signing key and
 * certificate. It then encodes the binary manifest, stores it as the only zip entry, inserts a v2
 * signing block before the central directory and rewrites the end record's directory offset to
 * match. Unlike a published update, the archive holds nothing but the manifest, with no code or
 * resources. The manifest carries only the package, versionCode and versionName attributes.
 */
final class Apk {
    private static final int SHA256_WITH_RSA = 0x0103; // v2 algorithm id: RSASSA-PKCS1-v1_5 with SHA2-256
    /**
     * The key pair and certificate live only in static fields, so each server process signs with a
     * newly generated signer. A published app instead keeps one signer across its releases, so the
     * app sees a different certificate after every server restart.
     */
    private static KeyPair key;
    private static byte[] cert;

    private Apk() {
    }

    /** A v2-signed APK of the package at the given version. */
    static synchronized byte[] build(String pkg, int versionCode, String versionName) throws IOException {
        try {
            if (key == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                key = g.generateKeyPair();
                cert = selfSigned("stand-in update signer");
            }
            return sign(zip(manifest(pkg, versionCode, versionName)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- binary XML (the format aapt writes) ----

    private static byte[] manifest(String pkg, int versionCode, String versionName) {
        String ns = "http://schemas.android.com/apk/res/android";
        // 0, 1 carry resource ids (resource map); the attributes stay in ascending id order
        String[] s = {"versionCode", "versionName", "android", ns, "package", "manifest", pkg, versionName, "application"};
        ByteArrayOutputStream pool = new ByteArrayOutputStream();
        int[] offsets = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            offsets[i] = pool.size();
            pool.writeBytes(le16(s[i].length()));
            pool.writeBytes(s[i].getBytes(StandardCharsets.UTF_16LE));
            pool.writeBytes(le16(0));
        }
        while (pool.size() % 4 != 0) pool.write(0);
        Buf b = new Buf();
        // string pool: header 28, UTF-16
        b.chunk(0x0001, 28, 28 + 4 * s.length + pool.size()).i32(s.length).i32(0).i32(0).i32(28 + 4 * s.length).i32(0);
        for (int o : offsets) b.i32(o);
        b.bytes(pool.toByteArray());
        b.chunk(0x0180, 8, 16).i32(0x0101021b).i32(0x0101021c);
        b.chunk(0x0100, 16, 24).i32(1).i32(-1).i32(2).i32(3);
        b.chunk(0x0102, 16, 36 + 3 * 20).i32(1).i32(-1).i32(-1).i32(5).i16(20).i16(20).i16(3).i16(0).i16(0).i16(0);
        b.i32(3).i32(0).i32(-1).i16(8).i16(0x1000).i32(versionCode); // android:versionCode, int
        b.i32(3).i32(1).i32(7).i16(8).i16(0x0300).i32(7);            // android:versionName, string
        b.i32(-1).i32(4).i32(6).i16(8).i16(0x0300).i32(6);           // package, string
        b.chunk(0x0102, 16, 36).i32(2).i32(-1).i32(-1).i32(8).i16(20).i16(20).i16(0).i16(0).i16(0).i16(0);
        b.chunk(0x0103, 16, 24).i32(2).i32(-1).i32(-1).i32(8);
        b.chunk(0x0103, 16, 24).i32(3).i32(-1).i32(-1).i32(5);
        b.chunk(0x0101, 16, 24).i32(3).i32(-1).i32(2).i32(3);
        byte[] body = b.out.toByteArray();
        return new Buf().chunk(0x0003, 8, 8 + body.length).bytes(body).out.toByteArray();
    }

    private static byte[] zip(byte[] manifest) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(manifest);
            z.closeEntry();
        }
        return bo.toByteArray();
    }

    // ---- APK Signature Scheme v2: a signing block between the entries and the central directory ----

    private static byte[] sign(byte[] zip) throws GeneralSecurityException {
        ByteBuffer z = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22; // no zip comment
        int cdOffset = z.getInt(eocd + 16);
        byte[] digest = digest(slice(zip, 0, cdOffset), slice(zip, cdOffset, eocd), slice(zip, eocd, zip.length));

        byte[] signedData = cat(seq(new Buf().i32(SHA256_WITH_RSA).bytes(lp(digest)).out.toByteArray()), seq(cert), seq());
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(key.getPrivate());
        sig.update(signedData);
        byte[] signer = cat(lp(signedData), seq(new Buf().i32(SHA256_WITH_RSA).bytes(lp(sig.sign())).out.toByteArray()),
                lp(key.getPublic().getEncoded()));
        byte[] v2 = seq(signer);

        long pairLen = 4 + v2.length;
        long blockSize = 8 + pairLen + 8 + 16; // everything after the first size field
        Buf block = new Buf().i64(blockSize).i64(pairLen).i32(0x7109871a).bytes(v2).i64(blockSize)
                .bytes("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        byte[] b = block.out.toByteArray();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(zip, 0, cdOffset);
        out.writeBytes(b);
        out.write(zip, cdOffset, zip.length - cdOffset);
        byte[] apk = out.toByteArray();
        ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).putInt(apk.length - 22 + 16, cdOffset + b.length);
        return apk;
    }

    /** The v2 content digest: SHA-256 over 1 MiB chunks of the three sections, then over the chunk digests. */
    private static byte[] digest(byte[]... sections) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        int count = 0;
        for (byte[] sec : sections) {
            for (int off = 0; off < sec.length; off += 1 << 20, count++) {
                int n = Math.min(1 << 20, sec.length - off);
                md.update((byte) 0xa5);
                md.update(new Buf().i32(n).out.toByteArray());
                md.update(sec, off, n);
                chunks.writeBytes(md.digest());
            }
        }
        md.update((byte) 0x5a);
        md.update(new Buf().i32(count).out.toByteArray());
        md.update(chunks.toByteArray());
        return md.digest();
    }

    // ---- a self-signed X.509 certificate in DER ----

    private static byte[] selfSigned(String cn) throws GeneralSecurityException {
        byte[] algId = der(0x30, der(0x06, 0x2a, 0x86, 0x48, 0x86, 0xf7, 0x0d, 0x01, 0x01, 0x0b), der(0x05, new byte[0]));
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, 0x55, 0x04, 0x03), der(0x0c, cn.getBytes(StandardCharsets.UTF_8)))));
        byte[] validity = der(0x30, der(0x17, "250101000000Z".getBytes(StandardCharsets.US_ASCII)),
                der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, 2)), der(0x02, BigInteger.valueOf(System.nanoTime() & 0x7fffffffL).toByteArray()),
                algId, name, validity, name, key.getPublic().getEncoded());
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(key.getPrivate());
        sig.update(tbs);
        byte[] s = sig.sign();
        byte[] bits = new byte[s.length + 1];
        System.arraycopy(s, 0, bits, 1, s.length);
        return der(0x30, tbs, algId, der(0x03, bits));
    }

    private static byte[] der(int tag, int... content) {
        byte[] c = new byte[content.length];
        for (int i = 0; i < c.length; i++) c[i] = (byte) content[i];
        return der(tag, new byte[][]{c});
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream c = new ByteArrayOutputStream();
        for (byte[] p : parts) c.writeBytes(p);
        int n = c.size();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(tag);
        if (n < 0x80) {
            o.write(n);
        } else {
            byte[] len = BigInteger.valueOf(n).toByteArray();
            int skip = len[0] == 0 ? 1 : 0;
            o.write(0x80 | (len.length - skip));
            o.write(len, skip, len.length - skip);
        }
        o.writeBytes(c.toByteArray());
        return o.toByteArray();
    }

    // ---- little-endian helpers ----

    /** The parts one after another, each with a uint32 length before it, the whole with one before it too. */
    private static byte[] seq(byte[]... items) {
        Buf b = new Buf();
        for (byte[] it : items) b.bytes(lp(it));
        return lp(b.out.toByteArray());
    }

    private static byte[] cat(byte[]... parts) {
        Buf b = new Buf();
        for (byte[] p : parts) b.bytes(p);
        return b.out.toByteArray();
    }

    private static byte[] lp(byte[] b) {
        return new Buf().i32(b.length).bytes(b).out.toByteArray();
    }

    private static byte[] slice(byte[] a, int from, int to) {
        byte[] r = new byte[to - from];
        System.arraycopy(a, from, r, 0, r.length);
        return r;
    }

    private static byte[] le16(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    private static final class Buf {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Buf i16(int v) {
            out.writeBytes(le16(v));
            return this;
        }

        Buf i32(int v) {
            return i16(v & 0xffff).i16(v >>> 16);
        }

        Buf i64(long v) {
            return i32((int) v).i32((int) (v >>> 32));
        }

        Buf bytes(byte[] b) {
            out.writeBytes(b);
            return this;
        }

        Buf chunk(int type, int headerSize, int size) {
            return i16(type).i16(headerSize).i32(size);
        }
    }
}
