// Stand-in for the Baidu face SDK's com.baidu.idl.facelive.api.entity.FaceLiveConfig (SDK not
// served by any registry): the quality thresholds and the liveness type of a face check.
package com.baidu.idl.facelive.api.entity;

import java.util.EnumMap;
import java.util.Map;

public class FaceLiveConfig {

    private final Map<FaceLivenessType, LivenessValueModel> livenessValues = new EnumMap<>(FaceLivenessType.class);
    private FaceLivenessType faceLivenessType;
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;
    private boolean showResultView = true;
    private boolean openRecord;
    private boolean showTimeoutDialog;
    private int outputImageType;

    /** The settings of a liveness type, created on first use. */
    public LivenessValueModel getLivenessValueModel(FaceLivenessType type) {
        LivenessValueModel model = livenessValues.get(type);
        if (model == null) {
            model = new LivenessValueModel();
            livenessValues.put(type, model);
        }
        return model;
    }

    public void setFaceLivenessType(FaceLivenessType type, LivenessValueModel model) {
        faceLivenessType = type;
        if (type != null && model != null) {
            livenessValues.put(type, model);
        }
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public void setBrightnessMaxValue(float value) {
        brightnessMaxValue = value;
    }

    public void setOcclusionLeftEyeValue(float value) {
        occlusionLeftEyeValue = value;
    }

    public void setOcclusionRightEyeValue(float value) {
        occlusionRightEyeValue = value;
    }

    public void setOcclusionNoseValue(float value) {
        occlusionNoseValue = value;
    }

    public void setOcclusionMouthValue(float value) {
        occlusionMouthValue = value;
    }

    public void setOcclusionLeftContourValue(float value) {
        occlusionLeftContourValue = value;
    }

    public void setOcclusionRightContourValue(float value) {
        occlusionRightContourValue = value;
    }

    public void setOcclusionChinValue(float value) {
        occlusionChinValue = value;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    /** Whether the SDK shows its own success / failure page after a check. */
    public void setShowResultView(boolean show) {
        showResultView = show;
    }

    /** Whether the capture is recorded as a video. */
    public void setOpenRecord(boolean open) {
        openRecord = open;
    }

    public void setIsShowTimeoutDialog(boolean show) {
        showTimeoutDialog = show;
    }

    /** 0: the captured face image as is; other values ask for a cropped image. */
    public void setOutputImageType(int type) {
        outputImageType = type;
    }
}
