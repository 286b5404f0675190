/*
 * Bridges the Unity game and the Android side. The request* methods pack their arguments into
 * XGameInfo and XPayInfo objects, or into empty messages, and post them to a Handler.
 * handleMessage then runs the matching OnHandler* hook, which subclasses override to call a real
 * SDK. Results travel back through the Send* methods. These build JSON payloads with Msg and
 * ErrorCode fields and deliver them through callUnityFunc to the game object named in
 * setUnityGameObjectName. That name must be set first, because until then callUnityFunc throws. By
 * default, every hook does nothing and every id getter returns -1.
 */
package com.lanmera.unity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XUnityActivity extends UnityPlayerActivity implements Handler.Callback {
    /**
     * Message code for the immersive-mode request; the flag travels in arg1 rather than in obj.
     */
    private static final int MSG_TurnImmersiveModeOn = 200;

    /**
     * Request codes that handleMessage switches on. They must stay distinct from each other and
     * from MSG_TurnImmersiveModeOn, because the switch tells requests apart by the what value
     * alone.
     */
    private static final int MSG_LOGIN = 101;
    private static final int MSG_LOGOUT = 102;
    private static final int MSG_PAY = 103;
    private static final int MSG_EXIT = 104;
    private static final int MSG_ROLEINFO = 105;
    private static final int MSG_EXTEND_FUNC = 106;
    private static final int MSG_LOGIN_ENTERGAME = 107;
    private static final int MSG_LEVELUP = 108;
    private static final int MSG_CREATE_ROLE = 109;

    protected static final String TAG = "XGameDebug";

    protected Context mContext = null;
    /**
     * Empty until the first setUnityGameObjectName call; callUnityFunc refuses to send anything
     * while it is empty.
     */
    private String gameObjectName = "";

    /**
     * Becomes true on the first setUnityGameObjectName call, after which that method only reports
     * init failure.
     */
    protected boolean isInit = false;
    /**
     * When set, its text is added as errMsg to the MsgOnInitFailed payload.
     */
    private String initErrMsg;

    private Handler mHandler;
    /**
     * Gates XLog output; SetLog toggles it at run time.
     */
    private boolean m_Debug = false;

    public XUnityActivity() {

        // The Handler binds to the Looper of the thread that constructs the activity, so every
        // OnHandler* hook runs on that thread instead of the caller's.
        mHandler = new Handler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Reads Unity's current activity after super.onCreate has run; any exception is logged
            // and leaves mContext null.
            mContext = UnityPlayer.currentActivity;

        } catch (Exception e) {
            Log.e(TAG, "XUnityActivity OnCreate error" + e.getMessage());
            Log.e(TAG, "XUnityActivity OnCreate error" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads UnityPlayer.currentActivity on every call instead of using the mContext cached in
     * onCreate.
     */
    protected Activity GetUnityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Takes effect once. The first call stores the name and sends MsgOnInitSuccess with an empty
     * JSON object. Every later call keeps the first name and sends MsgOnInitFailed instead, for
     * example {"errMsg":"..."} when initErrMsg is set, or {} when it is empty.
     */
    public void setUnityGameObjectName(final String name) {

        if (isInit) {
            JSONObject jsonObject = new JSONObject();
            if (TextUtils.isEmpty(initErrMsg)) {
                Log.e("unity.android", "error message -> empty");
            } else {
                Log.e("unity.android", "error message -> " + initErrMsg);
                try {
                    jsonObject.put("errMsg", initErrMsg);
                } catch (Exception ignored) {
                }
            }

            this.callUnityFunc("MsgOnInitFailed", jsonObject.toString());
            return;
        }
        // The name must be stored before callUnityFunc runs, because that method rejects an empty
        // name. An empty name argument therefore throws here, yet leaves isInit true.
        isInit = true;
        gameObjectName = name;
        JSONObject jsonObject = new JSONObject();
        this.callUnityFunc("MsgOnInitSuccess", jsonObject.toString());

    }

    /**
     * Every Send* method passes through here, so all of them throw NullPointerException before
     * setUnityGameObjectName has stored a non-empty name.
     */
    public void callUnityFunc(String funcName, String data) {
        if (TextUtils.isEmpty(gameObjectName)) {
            throw new NullPointerException("gameObject is null, please set gameObject first");
        }

        UnityPlayer.UnitySendMessage(gameObjectName, funcName, data);
    }

    protected void requestLogin(String jsonString) {

        // The JSON argument is ignored; only the request code is posted, and OnHandlerLoginMessage
        // runs later on the handler's thread.
        mHandler.sendEmptyMessage(MSG_LOGIN);
    }

    protected void requestLogout(String jsonString) {

        // As with login, the JSON argument is dropped and only MSG_LOGOUT is posted.
        mHandler.sendEmptyMessage(MSG_LOGOUT);
    }

    protected void requestExit(String jsonString) {

        // Posts MSG_EXIT so that OnHandlerRequestExitMessage runs on the handler thread; the JSON
        // argument is unused.
        mHandler.sendEmptyMessage(MSG_EXIT);
    }

    /**
     * 不带回调地址的支付，回调地址传空串
     */
    protected void requestPay(String OrderId,
                              String GoodsPrice,
                              String ExchangeRealMoney,
                              String GoodsName,
                              String GoodsDesc,
                              String GoodsTotal,
                              String GoodsProductID,
                              String GoodsID,
                              String ExtrasParams,
                              String AccountID,
                              String RoleID,
                              String RoleName,
                              int RoleLevel,
                              String RoleType,
                              String RoleGender,
                              String RoleTotalExp,
                              String VipLevel,
                              long RealMoney,
                              long GameMoney,
                              String RoleCreateTime,
                              String GuildID,
                              String GuildName,
                              int GuildLevel,
                              String GuildCaptainID,
                              String GuildCaptainName,
                              String ServerID,
                              String ServerName) {
        // Delegates to the full overload with an empty string inserted as CallbackUrl, right after
        // ExtrasParams.
        requestPay(OrderId,
                GoodsPrice,
                ExchangeRealMoney,
                GoodsName,
                GoodsDesc,
                GoodsTotal,
                GoodsProductID,
                GoodsID,
                ExtrasParams,
                "",
                AccountID,
                RoleID,
                RoleName,
                RoleLevel,
                RoleType,
                RoleGender,
                RoleTotalExp,
                VipLevel,
                RealMoney,
                GameMoney,
                RoleCreateTime,
                GuildID,
                GuildName,
                GuildLevel,
                GuildCaptainID,
                GuildCaptainName,
                ServerID,
                ServerName);
    }

    /**
     * 发起支付
     */
    protected void requestPay(
            String OrderId,
            String GoodsPrice,
            String ExchangeRealMoney,
            String GoodsName,
            String GoodsDesc,
            String GoodsTotal,
            String GoodsProductID,
            String GoodsID,
            String ExtrasParams,
            String CallbackUrl,
            String AccountID,
            String RoleID,
            String RoleName,
            int RoleLevel,
            String RoleType,
            String RoleGender,
            String RoleTotalExp,
            String VipLevel,
            long RealMoney,
            long GameMoney,
            String RoleCreateTime,
            String GuildID,
            String GuildName,
            int GuildLevel,
            String GuildCaptainID,
            String GuildCaptainName,
            String ServerID,
            String ServerName) {

        // GoodsTotal and GoodsPrice arrive as strings and are parsed here; for example, "1"
        // becomes 1 and "6.00" becomes 6.0. A non-numeric value throws NumberFormatException
        // before any message is posted. GoodsQuantifiler is never set, so it stays null.
        XPayInfo payinfo = new XPayInfo();
        payinfo.GoodsID = GoodsID;
        payinfo.GoodsDesc = GoodsDesc;
        payinfo.GoodsProductID = GoodsProductID;
        payinfo.GoodsTotal = Integer.parseInt(GoodsTotal);
        payinfo.GoodsPrice = Double.parseDouble(GoodsPrice);
        payinfo.ExchangeRealMoney = ExchangeRealMoney;
        payinfo.OrderId = OrderId;
        payinfo.ExtrasParams = ExtrasParams;
        payinfo.GoodsName = GoodsName;
        payinfo.CallbackUrl = CallbackUrl;

        // Copies all 18 role fields into a fresh XGameInfo, so the handler side gets its own
        // object rather than the call's arguments.
        XGameInfo info = new XGameInfo();
        info.AccountID = AccountID;
        info.RoleName = RoleName;
        info.RoleID = RoleID;
        info.RoleLevel = RoleLevel;
        info.RoleType = RoleType;
        info.RoleTotalExp = RoleTotalExp;
        info.RoleCreateTime = RoleCreateTime;
        info.GameMoney = GameMoney;
        info.RealMoney = RealMoney;
        info.RoleGender = RoleGender;
        info.VipLevel = VipLevel;
        info.GuildID = GuildID;
        info.GuildLevel = GuildLevel;
        info.GuildName = GuildName;
        info.GuildCaptainID = GuildCaptainID;
        info.GuildCaptainName = GuildCaptainName;
        info.ServerID = ServerID;
        info.ServerName = ServerName;

        // The map keys "payInfo" and "gameInfo" must match the keys the MSG_PAY case reads back in
        // handleMessage. obtainMessage binds the message to mHandler, and sendToTarget queues it
        // there.
        Message msg = mHandler.obtainMessage(MSG_PAY);
        HashMap<String, Object> data = new HashMap<>();
        data.put("payInfo", payinfo);
        data.put("gameInfo", info);
        msg.obj = data;
        msg.sendToTarget();
    }

    /**
     * 进入游戏后调用
     */
    protected void requestEnterGame(String AccountID,
                                    String RoleID,
                                    String RoleName,
                                    int RoleLevel,
                                    String RoleType,
                                    String RoleGender,
                                    String RoleTotalExp,
                                    String VipLevel,
                                    long RealMoney,
                                    long GameMoney,
                                    String RoleCreateTime,
                                    String GuildID,
                                    String GuildName,
                                    int GuildLevel,
                                    String GuildCaptainID,
                                    String GuildCaptainName,
                                    String ServerID,
                                    String ServerName) {

        Log.i(TAG, "requestEnterGame");

        // Builds the same full role snapshot as requestPay, with no payment part.
        XGameInfo info = new XGameInfo();
        info.AccountID = AccountID;
        info.RoleName = RoleName;
        info.RoleID = RoleID;
        info.RoleLevel = RoleLevel;
        info.RoleType = RoleType;
        info.RoleTotalExp = RoleTotalExp;
        info.RoleCreateTime = RoleCreateTime;
        info.GameMoney = GameMoney;
        info.RealMoney = RealMoney;
        info.RoleGender = RoleGender;
        info.VipLevel = VipLevel;
        info.GuildID = GuildID;
        info.GuildLevel = GuildLevel;
        info.GuildName = GuildName;
        info.GuildCaptainID = GuildCaptainID;
        info.GuildCaptainName = GuildCaptainName;
        info.ServerID = ServerID;
        info.ServerName = ServerName;

        // Only the "gameInfo" key is stored, which is what the MSG_LOGIN_ENTERGAME case reads.
        Message msg = mHandler.obtainMessage(MSG_LOGIN_ENTERGAME);
        HashMap<String, Object> data = new HashMap<>();
        data.put("gameInfo", info);
        msg.obj = data;
        msg.sendToTarget();
    }

    protected void requestUpdateRole(int type,
            String AccountID,
            String RoleID,
            String RoleName,
            int RoleLevel,
            String RoleType,
            String RoleGender,
            String RoleTotalExp,
            String VipLevel,
            long RealMoney,
            long GameMoney,
            String RoleCreateTime,
            String GuildID,
            String GuildName,
            int GuildLevel,
            String GuildCaptainID,
            String GuildCaptainName,
            String ServerID,
            String ServerName) {

        // Copies every role field into a new XGameInfo, just as requestEnterGame does.
        XGameInfo info = new XGameInfo();
        info.AccountID = AccountID;
        info.RoleName = RoleName;
        info.RoleID = RoleID;
        info.RoleLevel = RoleLevel;
        info.RoleType = RoleType;
        info.RoleTotalExp = RoleTotalExp;
        info.RoleCreateTime = RoleCreateTime;
        info.GameMoney = GameMoney;
        info.RealMoney = RealMoney;
        info.RoleGender = RoleGender;
        info.VipLevel = VipLevel;
        info.GuildID = GuildID;
        info.GuildLevel = GuildLevel;
        info.GuildName = GuildName;
        info.GuildCaptainID = GuildCaptainID;
        info.GuildCaptainName = GuildCaptainName;
        info.ServerID = ServerID;
        info.ServerName = ServerName;

        // Maps the integer code to an enum; for example, 3 gives LevelUp. An unknown code gives
        // null, which is still posted and reaches OnHandlerUpdateRoleInfoMessage as a null type.
        ESendGameInfo updateType = ESendGameInfo.valueOf(type);

        // Carries both the role snapshot and the update type under the keys that the MSG_ROLEINFO
        // case reads.
        Message msg = mHandler.obtainMessage(MSG_ROLEINFO);
        HashMap<String, Object> data = new HashMap<>();
        data.put("gameInfo", info);
        data.put("updateType", updateType);
        msg.obj = data;
        msg.sendToTarget();
    }

    protected void requestExitRelease() {
        Log.d(TAG, "调用了requestExitRelease()");
        // finish() marks the activity finished, then System.exit(0) ends the whole process, so
        // nothing still queued on mHandler gets to run.
        finish();
        System.exit(0);
    }

    protected void TurnImmersiveModeOn(int flag) {
        Log.d("CCC", "wahaha:" + flag);
        // Posting through the handler moves the window change onto the handler's thread, since
        // view changes must happen on the UI thread.
        Message msg = mHandler.obtainMessage(MSG_TurnImmersiveModeOn);
        msg.arg1 = flag;
        msg.sendToTarget();

    }

    protected void OnTurnImmersiveModeOn(int flag) {
        // The flag is a View system-UI bitmask and is passed through unchanged, so it replaces the
        // current visibility flags rather than adding to them.
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    ///////////////////////////////////////////////////////////////
    //-------------- SendUnityMessage ------------
    ///////////////////////////////////////////////////////////////

    /**
     * 跟据SDK接入情况，判断是否弹出消息框
     */
    protected boolean hasExitDialog() {
        // Defaults to true; a subclass returns false when its SDK does not show its own exit
        // dialog.
        return true;
    }

    /**
     * Sends {"Msg":"InitSuccess","ErrorCode":"1"}. All error codes in these payloads are strings,
     * not numbers.
     */
    protected void SendInitSuccess() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Msg", "InitSuccess");
            jsonObject.put("ErrorCode", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callUnityFunc("MsgOnInitSuccess", jsonObject.toString());
    }

    /**
     * Init failure uses the string code "101" and goes to MsgOnInitFailed.
     */
    protected void SendInitFail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Msg", "InitFail");
            jsonObject.put("ErrorCode", "101");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callUnityFunc("MsgOnInitFailed", jsonObject.toString());
    }

    protected void SendLoginSuccess(String uid, String token, String username) {
        // Supplies an empty object, so the Data field still appears in the payload.
        SendLoginSuccess(uid, token, username, new JSONObject());
    }

    /**
     * A null data argument is replaced with {} so the Data key is always present. A null uid,
     * token or username makes put drop that key instead. GameId and ChannelId come from getGameId
     * and getChannelType, which are -1 unless overridden.
     */
    protected void SendLoginSuccess(String uid, String token, String username, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GameId", this.getGameId());
            jsonObject.put("ChannelId", this.getChannelType());

            jsonObject.put("Msg", "LoginSuccess");
            jsonObject.put("ErrorCode", "1");
            jsonObject.put("UserName", username);
            jsonObject.put("UID", uid);
            jsonObject.put("Token", token);
            jsonObject.put("Data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callUnityFunc("MsgOnLoginSuccess", jsonObject.toString());
    }

    protected void SendLoginFail() {
        SendLoginFail("");
    }

    /**
     * Login failure uses the string code "201" and puts the free-text reason under Data.
     */
    protected void SendLoginFail(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Msg", "LoginFail");
            jsonObject.put("ErrorCode", "201");
            jsonObject.put("Data", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callUnityFunc("MsgOnLoginFailed", jsonObject.toString());
    }

    protected void SendLoginCancel() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Msg", "LoginCancel");
            jsonObject.put("ErrorCode", "202");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses string code "202". The Unity method name "MsgOnLoginCanel" must match the receiving
        // method's name exactly, spelling included.
        this.callUnityFunc("MsgOnLoginCanel", jsonObject.toString());
    }

    protected void SendLogoutSuccess() {
        // Logout success carries an empty JSON object, {}.
        this.callUnityFunc("MsgOnLogoutSuccess", new JSONObject().toString());
    }

    /**
     * SendLogoutFail, SendExitSuccess and SendExitFail send nothing here; a subclass must override
     * them for Unity to hear these outcomes.
     */
    protected void SendLogoutFail() {

    }

    protected void SendExitSuccess() {

    }

    protected void SendExitFail() {

    }

    protected void SendPaySuccess() {
        // Both order ids default to empty strings.
        SendPaySuccess("", "");
    }

    /**
     * Payment success uses the string code "0", unlike the "1" that init and login success use.
     */
    protected void SendPaySuccess(String ThirdOrderID, String CPOrderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Msg", "PaySuccess");
            jsonObject.put("ErrorCode", "0");
            jsonObject.put("ThirdOrderID", ThirdOrderID);
            jsonObject.put("CPOrderID", CPOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callUnityFunc("MsgOnPaySuccess", jsonObject.toString());
    }

    protected void SendPayFail() {
        // Every short overload ends in the four-argument form. SendPayFail() sends Msg "支付失败" with
        // empty ids, and SendPayFail(a, b) sends Msg "PayFail".
        SendPayFail("", "", "支付失败");
    }

    protected void SendPayFail(String msg) {
        SendPayFail("", "", msg);
    }

    protected void SendPayFail(String ThirdOrderID, String CPOrderId) {
        SendPayFail(ThirdOrderID, CPOrderId, "PayFail");
    }

    /**
     * All payment failures share the string code "401"; only the Msg text and the two order ids
     * tell them apart.
     */
    protected void SendPayFail(String ThirdOrderID, String CPOrderId, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Msg", msg);
            jsonObject.put("ErrorCode", "401");
            jsonObject.put("ThirdOrderID", ThirdOrderID);
            jsonObject.put("CPOrderID", CPOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callUnityFunc("MsgOnPayFailed", jsonObject.toString());
    }

    /**
     * Sends nothing by default, so a cancelled payment is silent unless a subclass overrides this.
     */
    protected void SendPayCancel() {

    }

    protected void SendSwitchAccount(String uid, String token, String username) {
        SendSwitchAccount(uid, token, username, new JSONObject());
    }


    /**
     * Same payload shape and null handling as SendLoginSuccess, but with Msg "SwitchAccount", sent
     * to MsgOnSwitchAccount.
     */
    protected void SendSwitchAccount(String uid, String token, String username, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GameId", this.getGameId());
            jsonObject.put("ChannelId", this.getChannelType());

            jsonObject.put("Msg", "SwitchAccount");
            jsonObject.put("ErrorCode", "1");
            jsonObject.put("UserName", username);
            jsonObject.put("UID", uid);
            jsonObject.put("Token", token);
            jsonObject.put("Data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callUnityFunc("MsgOnSwitchAccount", jsonObject.toString());
    }

    /**
     * 平台接口类型
     */
    protected int getPlatform() {
        return -1;
    }

    /**
     * 发行渠道ID
     */
    protected int getChannelType() {
        // Its value is written as ChannelId into the login and switch-account payloads, so the
        // default sends -1.
        return -1;
    }

    /**
     * 是否自定义平台登录UID命名
     *
     * @return 默认值 false
     */
    protected boolean isMultiplePackUID() {
        // Subclasses return true when they name platform login UIDs themselves; nothing shown here
        // reads the value.
        return false;
    }


    /**
     * 弹出Pop窗口
     */
    protected void ShowPopWindow(boolean show) {

    }

    /**
     * OnHandler* hooks run from handleMessage on the handler's thread. They are empty here, so a
     * request has no effect until a subclass overrides its hook.
     */
    protected void OnHandlerLoginMessage() {

    }

    protected void OnHandlerLogoutMessage() {

    }

    /**
     * Receives the objects that requestPay built, after the map lookups in handleMessage.
     */
    protected void OnHandlerPayMessage(XGameInfo roleInfo, XPayInfo payInfo) {

    }

    protected void OnHandlerRequestExitMessage() {

    }

    /**
     * type is null when requestUpdateRole received a code outside 0 to 3.
     */
    protected void OnHandlerUpdateRoleInfoMessage(ESendGameInfo type, XGameInfo roleInfo) {

    }

    protected void OnHandlerEnterGame(XGameInfo roleInfo) {

    }

    /**
     * 游戏ID
     */
    protected int getGameId() {
        // Written as GameId into the login and switch-account payloads; -1 unless overridden.
        return -1;
    }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    protected int SDKTypeId() {
        return -1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TurnImmersiveModeOn: {
                OnTurnImmersiveModeOn(msg.arg1);
            }
            // This break sits after the case block's closing brace, yet it still ends the
            // immersive-mode case.
            break;
            case MSG_LOGIN: {
                Log.e(TAG, "login");
                OnHandlerLoginMessage();
                break;
            }
            case MSG_LOGOUT: {
                Log.e(TAG, "logout");
                OnHandlerLogoutMessage();
                break;
            }

            case MSG_PAY: {
                Log.e(TAG, "pay");
                // The unchecked cast relies on requestPay having put a HashMap with the "payInfo"
                // and "gameInfo" keys into obj.
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                XPayInfo payInfo = (XPayInfo) map.get("payInfo");
                XGameInfo roleInfo = (XGameInfo) map.get("gameInfo");
                OnHandlerPayMessage(roleInfo, payInfo);
                break;
            }
            case MSG_EXTEND_FUNC: {
                int what = msg.arg1;
                break;
            }
            case MSG_EXIT: {
                Log.e(TAG, "exit");
                OnHandlerRequestExitMessage();
                break;
            }
            case MSG_ROLEINFO: {
                Log.e(TAG, "update role info");
                // Reads back the two entries stored by requestUpdateRole; the type may be null.
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                XGameInfo roleInfo = (XGameInfo) map.get("gameInfo");
                ESendGameInfo type = (ESendGameInfo) map.get("updateType");
                OnHandlerUpdateRoleInfoMessage(type, roleInfo);
                break;
            }
            case MSG_LOGIN_ENTERGAME: {
                // This is the last case, so control simply leaves the switch after
                // OnHandlerEnterGame returns.
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                XGameInfo roleInfo = (XGameInfo) map.get("gameInfo");
                OnHandlerEnterGame(roleInfo);
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing in a
        // plain Handler.
        return false;
    }

    protected void XLog(String msg) {
        // Writes to the log only when SetLog(true) has been called; otherwise the message is
        // dropped.
        if (m_Debug) {
            Log.i(TAG, msg);
        }
    }

    public void SetLog(boolean isDebug) {
        m_Debug = isDebug;
    }

}
