// Stand-in for the Baidu face SDK's com.baidu.idl.facelive.api.entity.LivenessValueModel (SDK not
// served by any registry): the settings of one liveness type.
package com.baidu.idl.facelive.api.entity;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class LivenessValueModel {
    public List<LivenessTypeEnum> actionList = new ArrayList<>();
    public int actionRandomNumber;
    public float livenessScore;
}
