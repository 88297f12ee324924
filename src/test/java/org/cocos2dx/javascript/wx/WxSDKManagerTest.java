/*
 * Tests WeChat sign-in through SDKManager's bridge and WXEntryActivity, reading each result from
 * the last script sent. The login test points WxSDKManager.apiBase at a WxApiServer and delivers
 * WeChat's answers through the SDK's own intent channel. It checks that a later wxLogin replays
 * the user from a successful login, and that later failures leave that user in place.
 */
package org.cocos2dx.javascript.wx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.shiguang.foodie.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.Launch;
import org.cocos2dx.javascript.SDKManager;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// By name: the signed-in user that the second test caches outlives it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class WxSDKManagerTest {
    /**
     * This is the expected script for the signed-in user; the apostrophe in the name is escaped
     * inside its single-quoted argument.
     */
    private static final String USER = "aft.nativeManager.wxLoginResult('oid-7','Ann O\\'Neil','http://img/7.png','')";

    @Test
    public void checkWxSupportAndLoginWithoutWeChat() {
        Launch.start();

        // checkWxSupport is expected to return "1" as a string. wxLogin's failure code appears at
        // once in the fourth argument, with the other three empty.
        assertEquals("1", SDKManager.checkWxSupport());
        SDKManager.wxLogin("state-1");
        assertEquals("aft.nativeManager.wxLoginResult('','','','-3')", last());
    }

    @Test
    public void loginThroughWXEntryActivity() throws Exception {
        Launch.start();
        try (WxApiServer server = new WxApiServer()) {
            // From here on, the token and user requests go to the local server, which is keyed by
            // the auth code registered below.
            WxSDKManager.apiBase = server.apiBase();
            server.addUser("code-7", "oid-7", "Ann O'Neil", "http://img/7.png");

            answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code-7");
            // getUserInfo runs on a thread of its own, so the result is awaited.
            Launch.awaitScript(USER);
            // A later wxLogin is expected to answer at once with the user just signed in.
            SDKManager.wxLogin("state-2");
            assertEquals(USER, last());

            // A cancelled answer goes straight through onResp, so its errCode is already the last
            // script.
            answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
            assertEquals("aft.nativeManager.wxLoginResult('','','','-2')", last());
            answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code-7");
            // The same code a second time is expected to be refused, and the server's errcode is
            // passed to the script as it is.
            Launch.awaitScript("aft.nativeManager.wxLoginResult('','','','" + WxApiServer.INVALID_CODE + "')");
            SDKManager.wxLogin("state-3");
            assertEquals(USER, last());
        }
    }

    private static String last() {
        return Launch.scripts().get(Launch.scripts().size() - 1);
    }

    /** Delivers a sign-in answer as the WeChat app does: through the SDK's channel, with WeChat's token. */
    private static void answerFromWeChat(int errCode, String code) {
        // Packs the response into a bundle and sends it through MMessageActV2 addressed to
        // WXEntryActivity, then takes the intent that this started.
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent gets WeChat's token extra before WXEntryActivity is created with it; its
        // onCreate then hands the intent to handleIntent.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }
}
