package plus.sdClound.data;

/**
 * What ID-card OCR (/api/v1/user/verifyIdCard) read from the front side: the holder's name and ID
 * number. Either may be empty when OCR missed it.
 */
public class IdCardData {
    private String name;
    private String idnumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }
}
