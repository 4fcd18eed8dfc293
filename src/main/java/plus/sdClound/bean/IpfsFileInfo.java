package plus.sdClound.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The IPFS node's reply to /api/v0/files/stat (read with Gson); only the file's CID is read.
 */
public class IpfsFileInfo {
    /**
     * The node's JSON key is capitalised "Hash".
     */
    @SerializedName("Hash")
    private String hash;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public String toString() {
        return "IpfsFileInfo{hash=" + hash + "}";
    }
}
