package org.cocos2dx.javascript;

/**
 * Property keys shared by the analytics calls; the string values are what gets reported, so
 * changing one splits existing data.
 */
public interface TAEventKey
{
    String RVSHOWSUCCESS = "RV_Location";// 视频播放成功 int
    String INTER_SHOW_SUCCESS = "Video_Location";// 插屏播放成功 int

    String LOGINCOUNT = "Current_Days"; //App启动次数 int
    String TUTORSTART = "Tutorial_Step";//新手引导 int
    String SYSTEM = "os";//系统类型 String
    String CLICK = "HomePage_ClickType";//主页点击标识 String


    String ACTIVE_DAYS_100 = "Active_days_100";//留存 string
    String ACTIVE_DAYS_200 = "Active_days_200";//留存 string

    String CHANNEL = "channel";// 渠道 string
    String MEDIASOURCE = "media_source";// 买量来源 string

    // 玩家金币相关

    String CURRENTLEVEL = "CurrentLevel_up";
    String CURRENTCOINNUM = "CurrentCoin_num";// 当前等级金币数量


    String COIN_GET_NUM = "Get_Num";// key-value int
    String COIN_COST_NUM = "Cost_Num";//key-value int

    String COIN_GET_TYPE = "Coin_get_Type";// 金币获得类型
    String COIN_COST_TYPE = "Coin_cost_Type"; // 金币消耗类型

    /**
     * Two first sign-in keys: this one holds a string, the next one a date value.
     */
    String FIRST_SINGIN_DATA = "First_signin_date";// 首日登陆 string
    String USER_FIRST_SIGNIN_DATE = "User_first_signin_date";// 首日登陆 date

    String REGTIME = "reg_time";
    String REGRESULT = "Reg_Result"; //success/fail
    /**
     * Keys with and without the "latest_" prefix are separate properties and must stay distinct.
     */
    String LASTLOGINTIME = "latest_logintime";
    String COMTOTALLOGINDAYS = "total_logindays";
    String COMTOTALLOGINTIMES = "total_logintimes";
    String TOTALLOGINDAYS = "latest_total_logindays";
    String TOTALLOGINTIMES = "latest_total_logintimes";

    String TOTALCOSTCOIN = "totalcost_coin"; // 金币消耗
    String DOLLARNUMBER = "Dollar_number"; // Dollar余额

    // 金币场景所需要的数据
    String GAME_FINISH_TYPE = "game_finish_type";
    //红包签到天数
    String RED_SINGIN_DAYS = "red_cash_signin_days";
    // 红包签到类型
    String RED_SINGIN_TYPE = "red_cash_singin_type";
    //红包金额
    String RED_PACKET_VALUE = "red_cash_packet_value";
    //红包ID
    String RED_PACKET_ID = "red_cash_packet_id";
    //弹窗展示类型
    String REDSHOWTYPE = "red_cash_dialog_show_type";
    //弹窗打开点击类型
    String REDOPENTYPE = "red_cash_dialog_click_open_type";
    // 关闭按钮类型
     String REDGIVEUPTYPE = "red_cash_dialog_click_giveup_type";





}
