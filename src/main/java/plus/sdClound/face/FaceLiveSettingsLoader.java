package plus.sdClound.face;

import android.content.Context;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.Arrays;

/**
 * Gives the face check its settings: FaceLiveSettingsLoader.load(context).get(). They are the face
 * SDK's "normal" quality and liveness levels; the plan id is the one set up for this app in the
 * Baidu console, a placeholder here like FaceLicenseConfig's licence id.
 */
public class FaceLiveSettingsLoader {

    private final FaceLiveSettings settings = new FaceLiveSettings();

    private FaceLiveSettingsLoader() {
        settings.setPlanId("YOUR_FACE_PLAN_ID");
        settings.setPassScore(80);
        settings.setQualityControl("NORMAL");
        settings.setLivenessControl("NORMAL");
        settings.setLivenessType(1);
        settings.setLivenessScore(0.8f);
        settings.setActionList(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth,
                LivenessTypeEnum.HeadLeft, LivenessTypeEnum.HeadRight));
        settings.setActionRandomNumber(2);
        settings.setBlurnessValue(0.5f);
        settings.setBrightnessValue(40f);
        settings.setBrightnessMaxValue(220f);
        settings.setOcclusionLeftEyeValue(0.5f);
        settings.setOcclusionRightEyeValue(0.5f);
        settings.setOcclusionNoseValue(0.5f);
        settings.setOcclusionMouthValue(0.5f);
        settings.setOcclusionLeftContourValue(0.5f);
        settings.setOcclusionRightContourValue(0.5f);
        settings.setOcclusionChinValue(0.5f);
        settings.setHeadPitchValue(20);
        settings.setHeadYawValue(18);
        settings.setHeadRollValue(20);
    }

    public static FaceLiveSettingsLoader load(Context context) {
        return new FaceLiveSettingsLoader();
    }

    public FaceLiveSettings get() {
        return settings;
    }
}
