/*
 * Launches the app and drives SDKManager's static bridge methods one by one. Each test first sets
 * the device state that a method reads through Robolectric shadows. It then checks either the
 * returned string or what reached the system: started activities, permission requests, the
 * vibrator pattern, or the logs of the analytics libraries. Each test calls Launch.start first,
 * since AppActivity.onCreate hands its activity to SDKManager.init.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.qq.e.comm.datadetect.GDTDataDetector;
import com.tendcloud.tenddata.TalkingDataGA;

import java.net.NetworkInterface;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /**
     * Shadows of this application control the permissions, system services and started activities
     * for every test here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceFacts() throws Exception {
        // The model, release and locale are set before the launch, so the launch already sees
        // them.
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setVersionRelease("14");
        Locale.setDefault(Locale.FRANCE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("CMCC");
        Launch.start();

        // The qualifiers give a 360dp by 640dp screen at xhdpi, a density of 2, so the expected
        // pixel sizes are 720 and 1280.
        assertEquals("720", SDKManager.getDeviceWidth());
        assertEquals("1280", SDKManager.getDeviceHeight());
        assertEquals("Pixel 7", SDKManager.getDeviceType());
        assertEquals("14", SDKManager.getSystem());
        // The default locale set above is expected back as language_COUNTRY.
        assertEquals("fr_FR", SDKManager.getDeviceLanguage());
        assertEquals("CMCC", SDKManager.getCarrier());
        // getAndroidId is expected to return the raw ANDROID_ID that Launch wrote, not the hashed
        // device id.
        assertEquals(Launch.ANDROID_ID, SDKManager.getAndroidId());
        // The scripts call it on the engine's GL thread, which has no Looper.
        FutureTask<String> userAgent = new FutureTask<>(SDKManager::getUserAgent);
        // Even on a plain thread the call must return a non-empty agent; get() waits for it and
        // rethrows anything it threw.
        new Thread(userAgent).start();
        assertFalse(userAgent.get().isEmpty());
        // The test expects a single space for the GAID, not an empty string.
        assertEquals(" ", SDKManager.getGAID());
    }

    @Test
    @Config(sdk = 28)
    public void imeiIsReadOnlyWithThePermission() throws Exception {
        // The test is pinned to API 28 and sets the telephony device id before the launch.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530912345678");
        Launch.start();

        // The permission is changed after the launch, and both the grant and the later denial take
        // effect, so the IMEI is read again on every call.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("867530912345678", SDKManager.getIMEI());
        // The IMEI hash is checked against getMD5 of the same IMEI, not against a fixed digest.
        assertEquals(SDKManager.getMD5("867530912345678"), SDKManager.getIMEIMD5());
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", SDKManager.getIMEI());
    }

    @Test
    public void identifiers() throws Exception {
        Launch.start();

        // A fixed input with its expected digest pins the format: 32 lowercase hex characters,
        // with leading zeros kept.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", SDKManager.getMD5("363"));
        String ip = SDKManager.getIP();
        // The host's address varies, so only its shape is checked: empty, or four dot-separated
        // numbers.
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        String mac = SDKManager.getMAC();
        // The MAC comes from the host's real interfaces. With neither eth1 nor wlan0 present a
        // fixed value is expected; otherwise the MAC must be uppercase hex pairs joined by colons.
        if (NetworkInterface.getByName("eth1") == null && NetworkInterface.getByName("wlan0") == null) {
            assertEquals("02:00:00:00:00:02", mac);
        } else {
            assertTrue(mac, mac.matches("([0-9A-F]{2}:)*[0-9A-F]{2}"));
        }
    }

    @Test
    public void networkType() {
        Launch.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the expected type is none.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", SDKManager.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("WIFI", SDKManager.getNetworkType());
        // For mobile networks the subtype picks the generation: LTE is expected as 4G and UMTS as
        // 3G.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("4G", SDKManager.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals("3G", SDKManager.getNetworkType());
    }

    /**
     * Builds a connected NetworkInfo of the given type and subtype; for Wi-Fi the test passes
     * subtype 0.
     */
    private static NetworkInfo network(int type, int subType) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void permissionsAskedAreOnlyThoseNotGranted() {
        ShadowActivity activity = shadowOf(Launch.start());

        // With every permission in SDKManager.permissions granted, getPermission must ask for
        // nothing, so no request is recorded.
        shadowOf(app).grantPermissions(SDKManager.permissions);
        SDKManager.getPermission();
        assertNull(activity.getLastRequestedPermission());
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        SDKManager.getPermission();
        // Only the two denied permissions are asked for, exactly these two in this order, under
        // request code 101.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                activity.getLastRequestedPermission().requestedPermissions);
        assertEquals(101, activity.getLastRequestedPermission().requestCode);
    }

    @Test
    public void gotoCommentPrefersTheMarket() {
        Launch.start();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.shiguang.foodie"));
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.shiguang.foodie"));

        // While no app resolves either intent, nothing may be started.
        SDKManager.GotoComment();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once only the web page resolves it is opened; once the market link resolves too, the
        // market link wins.
        pm.addResolveInfoForIntent(web, handler());
        SDKManager.GotoComment();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
        pm.addResolveInfoForIntent(market, handler());
        SDKManager.GotoComment();
        assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    /** An app that handles an intent. */
    private static ResolveInfo handler() {
        // The activity info gets a package, a class name and application info, so the package
        // manager can return this as an activity that resolves the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "com.example.handler.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        return info;
    }

    @Test
    public void composeEmailNeedsAMailApp() {
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setVersionRelease("14");
        Launch.start();

        // While no app handles mailto, composeEmail must start nothing.
        SDKManager.composeEmail("help@example.com", "Bug");
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), handler());
        SDKManager.composeEmail("help@example.com", "Bug");
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is expected to carry the model and release set above, then a dashed line and an
        // empty line.
        assertEquals("DeviceModel: Pixel 7\nPlatform: Android\nSystemVersion: 14\n"
                + "---------------------------------------------\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shockVibratesOnce() {
        Launch.start();

        // The string is parsed as milliseconds: the expected pattern is no delay, then 200 ms of
        // vibration, and repeat -1 means it plays only once.
        SDKManager.shock("200");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 200}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        // Input that isn't a number is not caught, so NumberFormatException reaches the caller.
        assertThrows(NumberFormatException.class, () -> SDKManager.shock("abc"));
    }

    @Test
    public void customEventSendsEveryValueAsAString() {
        Launch.start();

        // Valid JSON is forwarded with each value turned into a string, so 3 becomes "3". The
        // malformed JSON must leave no log entry at all.
        SDKManager.customEvent("level_up", "{\"lv\":3}");
        SDKManager.customEvent("broken", "{lv");
        assertEquals(List.of("level_up {\"lv\":\"3\"}"), Launch.logs(GDTDataDetector.TAG));
    }

    @Test
    public void talkingDataCalls() {
        Launch.start();

        // The calls run in this order, and the TalkingDataGA log must match them one for one.
        // tdSetAccount is expected to log both setAccount and setLevel, with the level string
        // parsed as a number.
        SDKManager.tdCustEvent("shop", "item1");
        SDKManager.tdSetAccount("u1", "7");
        SDKManager.tdRechargeRequest("o1", "gem", "6.0", "Gems", "60");
        SDKManager.tdRechargeSuccess("o1");
        SDKManager.tdSetMissionBagin("m1");
        SDKManager.tdSetMissionCompleted("m1");
        SDKManager.tdSetMissionFailed("m2", "timeout");
        assertEquals(List.of("onEvent shop {shop=item1}", "setAccount u1", "setLevel u1 7",
                "onChargeRequest o1 gem 6.0 Gems 1.0 60", "onChargeSuccess o1", "onBegin m1", "onCompleted m1",
                "onFailed m2 timeout"), Launch.logs(TalkingDataGA.TAG));
        // A level that is not a number throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> SDKManager.tdSetAccount("u1", "level7"));
    }

    @Test
    public void crashTestsThrow() {
        Launch.start();

        // Each crash hook must throw, and throw the exception type shown.
        assertThrows(ConcurrentModificationException.class, SDKManager::testException);
        assertThrows(RuntimeException.class, SDKManager::testCrash);
    }
}
