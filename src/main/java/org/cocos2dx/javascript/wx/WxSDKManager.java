package org.cocos2dx.javascript.wx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.cocos2dx.javascript.SDKManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat sign-in: wxLogin asks the WeChat app for an auth code, WXEntryActivity receives its
 * answer, and getUserInfo turns the code into the user that SDKManager reports to the script.
 * init() must run first, since every call goes through the IWXAPI it creates.
 */
public class WxSDKManager {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * WeChat's OAuth API; a run or a test points it at a local stand-in.
     */
    public static String apiBase = "https://api.weixin.qq.com/sns/";
    private static String TAG = "WxSDKManager";
    private static WxSDKManager mInstance = null;
    private IWXAPI api;

    public static WxSDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new WxSDKManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public boolean checkWxSupport() {
        return api.isWXAppInstalled();
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }

    public void wxLogin(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        // Without the WeChat app the request can't be sent, and the script is told at once.
        if (!api.sendReq(req)) {
            Log.d(TAG, "wxLogin: request not sent");
            SDKManager.wxLoginFailed(String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED));
        }
    }

    /**
     * Trades the auth code for a token, then the token for the user, on a background thread. An
     * errcode in an answer is reported as it is; a failed request as ERR_COMM.
     */
    public void getUserInfo(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = get("oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                            + "&code=" + code + "&grant_type=authorization_code");
                    if (!answer.has("errcode")) {
                        answer = get("userinfo?access_token=" + answer.getString("access_token")
                                + "&openid=" + answer.getString("openid"));
                    }
                    if (answer.has("errcode")) {
                        SDKManager.wxLoginFailed(answer.getString("errcode"));
                    } else {
                        SDKManager.wxLoginResult(answer.getString("openid"), answer.getString("nickname"),
                                answer.getString("headimgurl"), "");
                    }
                } catch (IOException | JSONException e) {
                    Log.d(TAG, "getUserInfo failed: " + e);
                    SDKManager.wxLoginFailed(String.valueOf(BaseResp.ErrCode.ERR_COMM));
                }
            }
        }).start();
    }

    private static JSONObject get(String path) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apiBase + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
