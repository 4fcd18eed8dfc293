package plus.sdClound.face;

/**
 * 人脸识别的license信息
 */
public class FaceLicenseConfig {
    /**
     * 百度人脸SDK的授权编号
     */
    public static String licenseId = "YOUR_FACE_LICENSE_ID";
    /**
     * 百度人脸SDK的授权文件名
     */
    public static String licenseFileName = "idl-license.face-android";
}
