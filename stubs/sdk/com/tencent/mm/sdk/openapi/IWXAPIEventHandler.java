// Stand-in for the old WeChat SDK's callback interface: receives requests and responses that
// WeChat hands back to the app (none arrive here, WeChat is not on the device).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
