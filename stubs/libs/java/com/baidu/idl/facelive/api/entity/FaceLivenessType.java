// Stand-in for the Baidu face SDK's com.baidu.idl.facelive.api.entity.FaceLivenessType (SDK not
// served by any registry): the kinds of liveness check.
package com.baidu.idl.facelive.api.entity;

public enum FaceLivenessType {
    COLORLIVENESS,
    ACTIONLIVENESS,
    SILENTLIVENESS
}
