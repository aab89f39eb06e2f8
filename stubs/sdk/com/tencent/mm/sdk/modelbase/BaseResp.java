// Stand-in for the old WeChat SDK's response base class: WeChat's answer with its error code
// (0 agreed, -2 cancelled, -4 denied) and the type of the request it answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
