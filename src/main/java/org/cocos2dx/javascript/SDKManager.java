/*
 * Bridges the Cocos JavaScript layer to Android. It answers device queries as strings, sends
 * analytics events to GDTDataDetector and the TalkingData classes, requests runtime permissions,
 * vibrates, opens store and email intents, and runs a wx login whose result is cached and sent
 * back to JavaScript. init must run first: it stores the context and activity that almost every
 * static method reads, and it derives the persistent device UUID. Numbers come in from callers as
 * strings and are parsed here, so a malformed number throws NumberFormatException back to the
 * caller. Calls into JavaScript are posted to the GL thread through mainActive.runOnGLThread.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qq.e.comm.datadetect.GDTDataDetector;
import com.qq.e.comm.datadetect.GDTDetectEvent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.wx.WxSDKManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {

    private static String TAG = "SDKManager";

    /**
     * The file name and the key are the same string. The UUID text is stored under this key in a
     * private prefs file and read back on later launches, so the id stays the same across
     * restarts.
     */
    protected static final String PREFS_FILE = "device_id";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Set at most once per process by DeviceUuidFactory. getDeviceID dereferences it, so init must
     * have run before any caller asks for the device id.
     */
    protected static UUID uuid;
    /**
     * Stored by init and read through getContext by most getters. Any of those calls made before
     * init hits a null context.
     */
    private static Context mainActiveContext;
    private static AppActivity mainActive;
    /**
     * Created lazily by getInstance. Only init and DeviceUuidFactory are instance methods; every
     * other member is static and works without the instance.
     */
    private static SDKManager mInstance;
    private static Vibrator mVibrator;

    // 缓存的微信登录信息（openid 等）
    private static String wxOpenId = "";
    /**
     * The three wx fields start as empty strings. wxLoginResult fills them only when it gets a
     * non-empty openId, and wxLogin treats a non-empty wxOpenId as a cached login. They live in
     * memory only, so a new process starts with them empty.
     */
    private static String wxUserIcon = "";
    private static String wxUserName = "";

    public static Context getContext() {
        return mainActiveContext;
    }

    public static SDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new SDKManager();
        }
        return mInstance;
    }
    // 保存 context 与 activity，并生成设备 UUID
   public void init( Context context, AppActivity activity) {
       Log.d(TAG, "init SDKManager");

       SDKManager.mainActiveContext = context;
       SDKManager.mainActive = activity;
       // Because DeviceUuidFactory checks uuid for null, a second init call replaces the context
       // and activity but keeps the UUID already derived.
       DeviceUuidFactory(context);
   }

    /**
     * Double-checked locking: the outer null test skips the lock once uuid is set. The inner test
     * stops a thread that was waiting on the lock from deriving the UUID a second time.
     */
    private void DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (SDKManager.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);

                    final String id = prefs.getString( PREFS_DEVICE_ID, null );

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);

                    } else {
                        final String androidId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID  );

                        // Use the Android ID unless it's broken, in which case fallback on deviceId,
                        // unless it's not available, then fallback on a random number which we store
                        // to a prefs file
                        try {
                            if (!"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes builds a name-based UUID from the bytes, so
                                // the same Android ID always yields the same UUID, even if the
                                // prefs file is lost. Only the randomUUID branch gives a different
                                // value on each derivation.
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager) context.getSystemService(
                                        Context.TELEPHONY_SERVICE)).getDeviceId();
                                uuid = deviceId!=null ?
                                    UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) :
                                    UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // "utf8" is an alias of a charset every Java platform must support, so
                            // this branch only wraps the checked exception into an unchecked one.
                            throw new RuntimeException(e);
                        }

                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }

                }

            }

        }
    }

    // AndroidRuntimePermission
    public static String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Shared list that getPermission clears and refills with only the entries of permissions not
     * yet granted.
     */
    public static List<String> mPermissionList = new ArrayList<>();



    /**
     * Tries the store app's market: scheme URI first and falls back to the web store page. If no
     * activity can handle either URI, the method returns without doing anything.
     */
    public static void GotoComment(){
        Log.d(TAG, "==GotoComment==");

        Intent intent =new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));

        if(intent.resolveActivity(getContext().getPackageManager()) == null){
            // The same Intent is reused with only its data URI swapped, so the action stays
            // ACTION_VIEW.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));

            if(intent.resolveActivity(getContext().getPackageManager()) == null){
                return;
            }

            
        }
        getContext().startActivity(intent);
    }

    /**
     * Builds the prefilled email body. With MODEL "X" and RELEASE "Y" it yields "DeviceModel: X",
     * "Platform: Android", "SystemVersion: Y", then a dashed rule. The two trailing newlines leave
     * a blank line where the user starts typing.
     */
    private static String buildContentText(){
        String deviceModel = "DeviceModel: " + android.os.Build.MODEL;
        String systemVersion = "SystemVersion: " + android.os.Build.VERSION.RELEASE;

        return deviceModel + "\n" +
                "Platform: Android" + "\n" +
                systemVersion + "\n" +
                "---------------------------------------------" + "\n\n";
    }

    //是否安装了微信客户端
    public static String checkWxSupport(){
        boolean r =WxSDKManager.getInstance().checkWxSupport();
        // The mapping is inverted from a boolean: "0" means WxSDKManager reported support and "1"
        // means it did not.
        return r ? "0":"1";
    }

    public static void composeEmail(String address,String subject)
    {
        Log.d(TAG, "==composeEmail==");
        String[] addressList = new String[1];
        addressList[0]=address;

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));//only email apps should handle this

        intent.putExtra(Intent.EXTRA_EMAIL, addressList);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, buildContentText());
        // If no email app can take the SENDTO intent, nothing is started and the caller gets no
        // error.
        if(intent.resolveActivity(getContext().getPackageManager()) != null){
            Log.d(TAG, "==composeEmail go==");
            getContext().startActivity(intent);
        }
    }

    public static void customEvent(String eventName, String eventParam){
        try {
            // eventParam must be a JSON object string. Each top-level key becomes one property of
            // the GDTDetectEvent.
            JSONObject obj = new JSONObject(eventParam);

            GDTDetectEvent event = new GDTDetectEvent(eventName);

            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                // getString turns non-string values into text, so {"level":3} adds the property
                // level="3".
                event.put(key, obj.getString(key));
            }

            GDTDataDetector.getInstance().report(event);

            Log.d(TAG, "==customEvent ==" + eventName + " : " + eventParam);
        } catch (JSONException e) {
            // Invalid JSON is only logged; no event is reported in that case.
            e.printStackTrace();
        }
    }

    public static String getAndroidId(){

        Log.d(TAG,"getAndroidId");
        String ANDROID_ID = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG,"ANDROID_ID:  "+ANDROID_ID);
        return ANDROID_ID;
    }
    public static String getCarrier(){
        Log.d(TAG,"getCarrier");
        TelephonyManager tm = ((TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE));
        String Carrier = tm.getSimOperatorName();
        Log.d(TAG,"Carrier:  "+Carrier);
        return Carrier;
    }

    /**
     * Reads the default display's metrics in pixels and returns the height as a decimal string,
     * for example 2340 becomes "2340". getDeviceWidth works the same way with widthPixels.
     */
    public static String getDeviceHeight(){
        // 获取屏幕的宽高
        Log.d(TAG,"getDeviceHeight");
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        Log.d(TAG,"height:  "+height);
        return String.valueOf(height);
    }

    /**
     * Returns the UUID derived in init, or throws NullPointerException if init has not run.
     */
    public static String getDeviceID(){
        return uuid.toString();
    }


    public static String getDeviceLanguage()
    {
        // Locale.toString joins language and country with an underscore, for example "en_US", or
        // returns the language alone when no country is set.
        return Locale.getDefault().toString();
    }

    public static String getDeviceType()
    {
        Log.d(TAG,"getDeviceType" + Build.MODEL);
        return Build.MODEL;
    }

    public static String getDeviceWidth(){
        // 获取屏幕的宽高
        Log.d(TAG,"getDeviceWidth");
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Log.d(TAG,"width:  "+width);
        return String.valueOf(width);
    }

    public static String getGAID(){
        Log.d(TAG,"==getGAID==");
        // Always returns a single space, not an empty string.
        return " ";
    }


    @SuppressLint("HardwareIds")
    public static String getIMEI(){
        Log.d(TAG,"getIMEI");
        try {
            String IMEI = "";
            if (Build.VERSION.SDK_INT <= 28) { // Android 10 (API 29) 起无法读取 IMEI
                TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId needs READ_PHONE_STATE, so the permission is checked first. When it
                // is not granted, IMEI keeps its "" value.
                int rs = ActivityCompat.checkSelfPermission(mainActiveContext, Manifest.permission.READ_PHONE_STATE);
                if (rs == PackageManager.PERMISSION_GRANTED) {
                    IMEI = tm.getDeviceId();   //设备唯一标识
                    Log.d(TAG,"IMEI:  "+IMEI);
                    if (IMEI == null) {
                        IMEI = "";
                    }
                }
            }
            // Returns "" on API 29 and above, without READ_PHONE_STATE, when the device ID is null,
            // or when reading throws.
            return IMEI;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getIMEI never returns null, so an empty IMEI is still hashed, and the result is a
     * 32-character hex string rather than "". Any exception from hashing is turned into "".
     */
    public static String getIMEIMD5(){
        try {
            Log.d(TAG,"getIMEIMD5");
            String IMEI = getIMEI();
            String IMEIMD5 = getMD5(IMEI);
            Log.d(TAG,"IMEIMD5:  "+IMEIMD5);
            return IMEIMD5;
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Walks every interface and each of its addresses and returns the first non-loopback IPv4
     * address in enumeration order. If there is none, or the interface list cannot be read, it
     * returns "".
     */
    public static String getIP(){
        Log.d(TAG,"getIP");
        InetAddress ipAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // An IPv6 address in text form always contains a colon, so the indexOf test
                    // keeps only IPv4 addresses.
                    if (!(inetAddress.isLoopbackAddress()) && (inetAddress.getHostAddress().indexOf(":") == -1)) {
                        ipAddress = inetAddress;
                        break;
                    }

                    // Resetting here means ipAddress is non-null after the inner loop only when
                    // the break above was taken. That lets the outer check stop at the first
                    // match.
                    ipAddress = null;
                }

                if (ipAddress != null) {
                    break;
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }

        // 没有可用的非回环 IPv4 地址
        if (ipAddress == null) {
            Log.d(TAG,"ip:  none");
            return "";
        }

        Log.d(TAG,"ip:  "+ipAddress.getHostAddress());
        return ipAddress.getHostAddress();
    }

    public static String getMAC(){
        Log.d(TAG,"getMAC");
        String macAddress = null;
        StringBuffer buf = new StringBuffer();
        NetworkInterface networkInterface = null;
        try {
            // Looks for eth1 first, then wlan0. If neither interface exists, if it has no hardware
            // address, or if lookup throws SocketException, the fixed fallback string is returned.
            networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            // 系统不提供硬件地址时返回默认值
            if (addr == null) {
                return "02:00:00:00:00:02";
            }
            for (byte b : addr) {
                // Java's Formatter prints a Byte as unsigned in %X, so the byte -85 becomes "AB:".
                // Six bytes give 18 characters, and the trailing colon is removed below to leave
                // 17.
                buf.append(String.format("%02X:", b));
            }
            // A zero-length hardware address leaves the buffer empty, so the method returns ""
            // rather than the fallback.
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macAddress = buf.toString();

        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }

        Log.d(TAG,"macAddress:  "+macAddress);
        return macAddress;
    }

    /**
     * Hashes the bytes in the platform default charset and prints the digest in hex. content must
     * be non-null; any failure is rethrown as a plain Exception with a fixed message.
     */
    public static String getMD5(String content) throws Exception{
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            // BigInteger drops leading zero digits: a digest whose first byte is 0x0a prints as 31
            // hex characters, and the loop below adds one "0" to restore 32.
            String md5Value = new BigInteger(1, digest.digest()).toString(16);
            while(md5Value.length() < 32){
                md5Value = "0" + md5Value;
            }
            return md5Value;
        } catch (Exception e) {
            throw new Exception("MD5加密出现错误");
        }
    }

    // 获取网络是2G/3G/4G/WIFI/
    public static String getNetworkType() {
        Log.d(TAG,"networkType");
        String netType = "none";
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network, or one that is not connected, gives "none".
        if (networkInfo == null || !networkInfo.isConnected()) {
            Log.d(TAG, "Network Type : " + netType);
            return netType;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, fall through
        // both branches and still return "none".
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        }
        else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The subtype name is the default answer. The switch replaces it only for the listed
            // subtypes.
            netType = networkInfo.getSubtypeName();
            Log.d(TAG, "Network getSubtypeName : " + netType);
            int subType = networkInfo.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4G";
                    break;
                // Subtypes not listed above keep their subtype name. Only the names TD-SCDMA,
                // WCDMA or CDMA2000 (in any letter case) are mapped to "3G".
                default:
                    // 中国移动 联通 电信 三种3G制式
                    if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA") || netType.equalsIgnoreCase("CDMA2000")) {
                        netType = "3G";
                    }
                    break;

            }
            Log.d(TAG, "Network getSubtype : " + subType);
        }
        Log.d(TAG, "Network Type : " + netType);
        return netType;
    }


    /**
     * Requests only the permissions in permissions that are not yet granted. When all are granted,
     * no dialog is shown. The answer arrives in mainActive's permission-result callback with
     * request code 101.
     */
    public static void getPermission(){
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++){
            if (ContextCompat.checkSelfPermission(mainActiveContext, permissions[i]) != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()){
            // This local array shadows the static permissions field, and holds only the ungranted
            // subset.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(mainActive,permissions,101);
        }
    }



    public static String getSystem()
    {
        Log.d(TAG,"getSystem");
        Log.d(TAG,"System:  "+android.os.Build.VERSION.RELEASE);
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getUserAgent()
    {
        Log.d(TAG,"getUserAgent");
        String userAgent = WebSettings.getDefaultUserAgent(getContext());
        Log.d(TAG,"useragent:  "+userAgent);
        return userAgent;
    }
    /**
     * time is a duration in milliseconds given as text, for example "200" vibrates once for 200
     * ms. A non-numeric value throws NumberFormatException before the vibrator is used.
     */
    public static void shock(String time)
    {
        Log.d(TAG, "shock time = " + time);
        mVibrator = (Vibrator) mainActive.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        long milliseconds = Long.parseLong(time);
        long[] pattern = {0, milliseconds}; // 立即开始，震动 milliseconds 毫秒
        // With a pattern of {0, ms}, the first entry is a zero delay and the second is the
        // on-time. Repeat index -1 plays the pattern once without looping.
        mVibrator.vibrate(pattern,-1);
    }

    public static void startHotUpdate(){
        Log.d(TAG,"startHotUpdate");
        // evalString is posted to the GL thread with runOnGLThread, where the Cocos JavaScript
        // engine runs, instead of being called on the caller's thread.
        mainActive.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("aft.nativeManager.onSplashClosed()");
            }
        });
    }


    //TalkingData 自定义事件
    public static void tdCustEvent (String key, String labelId) {
        Log.d(TAG,"tdCustEvent eventName = " + key + "==eventData==" + labelId);
        // The event is named by key and carries one property, key=labelId. For example,
        // ("open","3") sends event "open" with {open:"3"}.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put(key, labelId);
        TalkingDataGA.onEvent(key, value);
    }

    // TalkingData 设置账号与等级
    public static void tdSetAccount (String accountId, String accountName) {
        Log.d(TAG,"tdRegister useId = " + accountId);
        TDGAAccount account = TDGAAccount.setAccount(accountId);

        // accountName is used as the level and must parse as an int, for example "12" sets level
        // 12. Any other text throws NumberFormatException after the account has already been set.
        account.setLevel(Integer.parseInt(accountName));
    }

    // TalkingData 充值请求
    public static void tdRechargeRequest (String orderId, String itemId, String price, String itemName, String ItemNum) {
        Log.d(TAG,"tdRechargeRequest orderId = " + orderId + " productId = " + itemId);
        // price is parsed with Double.parseDouble, so "6" becomes 6.0. The fifth argument is the
        // fixed value 1, and ItemNum is passed on as a string.
        TDGAVirtualCurrency.onChargeRequest(orderId, itemId, Double.parseDouble(price),  itemName, 1, ItemNum );

    }

    // TalkingData 充值成功
    public static void tdRechargeSuccess (String orderId) {
        Log.d(TAG,"tdRechargeSuccess orderId = " + orderId);
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    // TalkingData 任务开始
    public static void tdSetMissionBagin (String missionId) {
        Log.d(TAG,"tdSetMissionBagin missionId = " + missionId);
        TDGAMission.onBegin(missionId);
    }

    // TalkingData 任务成功
    public static void tdSetMissionCompleted (String missionId) {
        Log.d(TAG,"tdSetMissionCompleted missionId = " + missionId);
        TDGAMission.onCompleted(missionId);
    }

    // TalkingData 任务失败
    public static void tdSetMissionFailed (String missionId, String cause) {
        Log.d(TAG,"tdSetMissionFailed missionId = " + missionId);
        TDGAMission.onFailed(missionId,cause);
    }


    public static void testCrash() {
        // Throws an unchecked exception straight to the caller, with no handling here.
        throw new RuntimeException("testCrash");
    }

    public static void testException() {

        List<String> list = new ArrayList<String>();
        for(int i = 0; i < 10; i ++) {
            list.add("test" + i);
        }

        // Adding to an ArrayList inside its own for-each makes the iterator throw
        // ConcurrentModificationException on its next step. So the method ends with that exception
        // once "test5" is reached.
        for (String s : list) {
            if (s.equals("test5")) {
                list.add("List Error");
            }
        }
    }

    public static void wxLogin(String state)
    {
        // A cached openid is reported straight back with an empty error code, and state is not
        // used; the cache lives only as long as the process.
        if (!"".equals(wxOpenId)) {
            wxLoginResult(wxOpenId, wxUserName, wxUserIcon, "");
        } else {
            // With no cached openid, the state string is handed to WxSDKManager unchanged.
            WxSDKManager.getInstance().wxLogin(state);
        }
    }

    public static void wxLoginFailed(final String errorCode)
    {
        // Sends empty openId, name and icon. Because openId is empty, wxLoginResult leaves any
        // cached login untouched.
        wxLoginResult( "", "", "", errorCode);

    }

    public static void wxLoginResult(final String openId, final String userName, final String userIcon, final String errorCode)
    {
        Log.d("WXActivity", "openId:" + openId + "userName:" + userName + " errorCode:" + errorCode);

        // Only a non-empty openId updates the cache, so a failed result never clears an earlier
        // successful login.
        if ( !"".equals(openId) ) {
            SDKManager.wxOpenId = openId;
            SDKManager.wxUserName = userName;
            SDKManager.wxUserIcon = userIcon;
        }

        // The parameters are final so the Runnable can capture them. The JavaScript call runs on
        // the GL thread.
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Each value is escaped before being placed in single quotes. For example,
                // userName O'Neil becomes 'O\'Neil', so the quote cannot end the JavaScript string
                // early.
                Cocos2dxJavascriptJavaBridge.evalString("aft.nativeManager.wxLoginResult('" + escapeJs(openId) + "','" + escapeJs(userName) + "','" + escapeJs(userIcon) + "','" + escapeJs(errorCode) + "')");
            }
        });
    }

    // 转义后放入 JS 单引号字符串
    private static String escapeJs(String value)
    {
        if (value == null) {
            // A null value becomes the text null, which the caller wraps in quotes, so JavaScript
            // receives the string 'null' rather than a null value.
            return "null";
        }
        // Backslashes are doubled first. If quotes were escaped first, the backslash added before
        // each quote would then be doubled too, which would end the string at that quote.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
