/*
 * A plain mutable holder: each setter stores its argument as given and each getter returns it,
 * with no range checks or copies. Fields start at Java defaults (null or zero) except actionList,
 * which starts as an empty ArrayList. An object the loader never filled therefore has no plan id,
 * a zero pass score and no actions. FaceLiveSettingsLoader's constructor calls every setter once,
 * and callers then read the values through its get().
 */
package plus.sdClound.face;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The face check's settings: the verification plan and pass score, the liveness type
 * (0 colour, 1 action, 2 silent) and its thresholds, and the image quality limits the SDK applies
 * while capturing. FaceLiveSettingsLoader fills them.
 */
public class FaceLiveSettings {
    /** 百度云控制台的方案 id */
    private String planId;
    /** 比对分数达到此值为通过 */
    private float passScore;
    /**
     * Level name as text; the loader sets "NORMAL" here and in livenessControl below.
     */
    private String qualityControl;
    private String livenessControl;
    /**
     * The loader sets 1; nothing here rejects a value outside 0..2.
     */
    private int livenessType;
    /**
     * Float threshold that the loader sets to 0.8f, while passScore uses a larger scale (80).
     */
    private float livenessScore;
    /**
     * Starts as an empty mutable list. The loader replaces it with a fixed-size Arrays.asList of
     * Eye, Mouth, HeadLeft and HeadRight, so add or remove on it then throws
     * UnsupportedOperationException.
     */
    private List<LivenessTypeEnum> actionList = new ArrayList<>();
    /**
     * The loader sets 2, next to the four actions in actionList.
     */
    private int actionRandomNumber;
    private float blurnessValue;
    /**
     * The loader sets brightnessValue to 40 and brightnessMaxValue to 220, the lower value first.
     */
    private float brightnessValue;
    private float brightnessMaxValue;
    /**
     * The loader gives all seven occlusion limits 0.5f. Each is stored separately, so one face
     * region can be tuned alone.
     */
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    /**
     * Head-pose limits are ints; the loader sets pitch 20, yaw 18 and roll 20.
     */
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public float getPassScore() {
        return passScore;
    }

    public void setPassScore(float passScore) {
        this.passScore = passScore;
    }

    public String getQualityControl() {
        return qualityControl;
    }

    public void setQualityControl(String qualityControl) {
        this.qualityControl = qualityControl;
    }

    public String getLivenessControl() {
        return livenessControl;
    }

    public void setLivenessControl(String livenessControl) {
        this.livenessControl = livenessControl;
    }

    public int getLivenessType() {
        return livenessType;
    }

    public void setLivenessType(int livenessType) {
        this.livenessType = livenessType;
    }

    public float getLivenessScore() {
        return livenessScore;
    }

    public void setLivenessScore(float livenessScore) {
        this.livenessScore = livenessScore;
    }

    /**
     * Returns the stored list itself, so changes made through it alter these settings.
     */
    public List<LivenessTypeEnum> getActionList() {
        return actionList;
    }

    /**
     * Keeps the caller's reference instead of copying it; a null argument makes getActionList
     * return null.
     */
    public void setActionList(List<LivenessTypeEnum> actionList) {
        this.actionList = actionList;
    }

    public int getActionRandomNumber() {
        return actionRandomNumber;
    }

    public void setActionRandomNumber(int actionRandomNumber) {
        this.actionRandomNumber = actionRandomNumber;
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public void setBlurnessValue(float blurnessValue) {
        this.blurnessValue = blurnessValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(float brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public float getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public void setBrightnessMaxValue(float brightnessMaxValue) {
        this.brightnessMaxValue = brightnessMaxValue;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionLeftEyeValue;
    }

    public void setOcclusionLeftEyeValue(float occlusionLeftEyeValue) {
        this.occlusionLeftEyeValue = occlusionLeftEyeValue;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionRightEyeValue;
    }

    public void setOcclusionRightEyeValue(float occlusionRightEyeValue) {
        this.occlusionRightEyeValue = occlusionRightEyeValue;
    }

    public float getOcclusionNoseValue() {
        return occlusionNoseValue;
    }

    public void setOcclusionNoseValue(float occlusionNoseValue) {
        this.occlusionNoseValue = occlusionNoseValue;
    }

    public float getOcclusionMouthValue() {
        return occlusionMouthValue;
    }

    public void setOcclusionMouthValue(float occlusionMouthValue) {
        this.occlusionMouthValue = occlusionMouthValue;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionLeftContourValue;
    }

    public void setOcclusionLeftContourValue(float occlusionLeftContourValue) {
        this.occlusionLeftContourValue = occlusionLeftContourValue;
    }

    public float getOcclusionRightContourValue() {
        return occlusionRightContourValue;
    }

    public void setOcclusionRightContourValue(float occlusionRightContourValue) {
        this.occlusionRightContourValue = occlusionRightContourValue;
    }

    public float getOcclusionChinValue() {
        return occlusionChinValue;
    }

    public void setOcclusionChinValue(float occlusionChinValue) {
        this.occlusionChinValue = occlusionChinValue;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public void setHeadPitchValue(int headPitchValue) {
        this.headPitchValue = headPitchValue;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public void setHeadYawValue(int headYawValue) {
        this.headYawValue = headYawValue;
    }

    /**
     * Like every setter here, setHeadRollValue accepts any int, negatives included, without a
     * range check.
     */
    public int getHeadRollValue() {
        return headRollValue;
    }

    public void setHeadRollValue(int headRollValue) {
        this.headRollValue = headRollValue;
    }
}
