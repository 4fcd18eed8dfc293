package plus.sdClound.utils;

import plus.sdClound.bean.SliceNeedCidBean;
import plus.sdClound.data.FileData;
import plus.sdClound.data.UserDataInfo;

/**
 * What the slice-check page needs of a file: its CID encrypted the usual way (triple DES with the
 * user key) and whether it is private.
 */
public class SliceCheckUtils {

    /**
     * For a file whose CID is RSA-encrypted (rsaEncrypt 1), the CID decrypted with the user's private
     * key and encrypted again with triple DES; otherwise an empty CID, and the caller uses the stored
     * one. An RSA or key failure also gives an empty CID.
     */
    public static SliceNeedCidBean getSliceBean(FileData file) {
        String cid = "";
        if (file.getRsaEncrypt() == 1) {
            try {
                String userKey = UserDataInfo.getInstance().getUserKey();
                String plain = RsaCrypto.decryptBase64Private(file.getCid(), UserDataInfo.getInstance().getRsaPrivate());
                cid = DesEncryptor.encrypt(userKey.substring(0, 24), userKey.substring(0, 8), plain);
            } catch (Exception e) {
                NoOpLogger.logException(e);
                cid = "";
            }
        }
        return new SliceNeedCidBean(cid, file.getIsPrivate());
    }

    /** Same as {@link #getSliceBean}. */
    public static SliceNeedCidBean getSliceNeedCid(FileData file) {
        return getSliceBean(file);
    }

    /** Same as {@link #getSliceBean}. */
    public static SliceNeedCidBean toSliceNeedCidBean(FileData file) {
        return getSliceBean(file);
    }
}
