// Stand-in for the Baidu face SDK's com.baidu.idl.face.platform.LivenessTypeEnum (SDK not served by
// any registry): the actions of action liveness, the element type of LivenessValueModel.actionList.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadRight,
    HeadLeft,
    HeadUp,
    HeadDown
}
