/*
 * Holds three Strings, Hash, Name and Size, through direct accessors. Size is text, so callers
 * must parse it before doing arithmetic.
 */
package plus.sdClound.data;

public class UpLoadData {
    private String Hash, Name, Size;

    public String getHash() {
        return Hash;
    }

    public String getName() {
        return Name;
    }

    public String getSize() {
        return Size;
    }

    public void setHash(String hash) {
        Hash = hash;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSize(String size) {
        Size = size;
    }
}
