package com.shiguang.foodie.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.SDKManager;
import org.cocos2dx.javascript.wx.WxSDKManager;

/**
 * WeChat answers the app here: a granted sign-in starts the user fetch with its code, any other
 * answer is reported as a failed login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxSDKManager.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxSDKManager.getInstance().getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            SDKManager.wxLoginFailed(String.valueOf(resp.errCode));
        }
    }
}
