// Stand-in for the Baidu face SDK's com.baidu.idl.face.api.manager.LogicServiceCallbck (sic; SDK not
// served by any registry): the outcome of a face recognition, resultCode 0 with "resultJson" on
// success, otherwise an error code with "resultMsg".
package com.baidu.idl.face.api.manager;

import java.util.Map;

public interface LogicServiceCallbck {

    void onCallback(int resultCode, Map<String, Object> resultMap);
}
