/*
 * Encrypts a CID with DesEncryptor, using the user key's first 24 characters as key and first 8 as
 * IV, and passes the result to ImageLoadHelper.buildSecureGlideUrl. It checks that the URL is
 * AppConstants.baseUrlIpfs plus the plain CID and that the request carries a referer header.
 */
package plus.sdClound.imageloader;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.model.GlideUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.DesEncryptor;

/**
 * Every cloud thumbnail, preview and video cover is fetched from the gateway address that
 * ImageLoadHelper builds from the file's stored (encrypted) CID.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadHelperTest {

    private static final String USER_KEY = "0123456789abcdefghijklmnopqrstuv";
    private static final String CID = "QmYwAPJzv5CZsnA625s3Xf2nemtYgPpHdWEz79ojWnPbdG";

    @Test
    public void secureUrlIsTheGatewayPlusTheDecryptedCidWithTheReferer() {
        // The user key is set on the UserDataInfo singleton before the call, and the stored value
        // below is encrypted with prefixes of that same key.
        UserDataInfo.getInstance().setUserKey(USER_KEY);
        String stored = DesEncryptor.encrypt(USER_KEY.substring(0, 24), USER_KEY.substring(0, 8), CID);

        GlideUrl url = ImageLoadHelper.buildSecureGlideUrl(stored);

        assertEquals(AppConstants.baseUrlIpfs + CID, url.toStringUrl());
        assertEquals("http://172.18.3.2:8186/", url.getHeaders().get("referer"));
    }
}
