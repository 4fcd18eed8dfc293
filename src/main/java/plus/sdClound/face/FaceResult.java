/*
 * Holds the values of one face comparison: similarity, liveness, verification status, ID photo
 * image and risk level. It adds these five fields, with getters and setters, to FaceBaseResult.
 */
package plus.sdClound.face;

public class FaceResult extends FaceBaseResult{
    private double score;//相似度
    private double faceliveness;//活体检测的值
    private int verifyStatus;//比对是否成功
    private String idcardImage;//证件照图像
    private int riskLevel;//风险等级

    public double getFaceliveness() {
        return faceliveness;
    }

    public String getIdcardImage() {
        return idcardImage;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public double getScore() {
        return score;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    /**
     * Setters store values as given, with no range or null checks; unset fields stay 0, 0.0 or
     * null.
     */
    public void setFaceliveness(double faceliveness) {
        this.faceliveness = faceliveness;
    }

    public void setIdcardImage(String idcardImage) {
        this.idcardImage = idcardImage;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
