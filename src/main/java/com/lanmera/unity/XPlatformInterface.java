/*
 * Declares the hooks a platform layer fills in: login, logout, exit, entering the game, role
 * updates and payment. Each hook takes plain strings and numbers rather than XGameInfo or XPayInfo
 * objects. Every base method is empty, and the two getters return -1. Its money parameters are
 * int, where XUnityActivity uses long. Its requestPay order also differs from XUnityActivity's:
 * RoleLevel comes right after RoleID, VipLevel after GameMoney, and there is no ServerName.
 * Arguments therefore cannot be copied positionally from one signature to the other.
 */
package com.lanmera.unity;

/**
 * 平台SDK接口
 */
public class XPlatformInterface {
    /**
     * 平台接口类型
     */
    protected int getPlatform() {
        // Returns -1 unless a subclass overrides it. XUnityActivity does not extend this class and
        // keeps its own getPlatform with the same default.
        return -1;
    }

    /**
     * 发行渠道ID
     */
    protected int getChannelType() {
        // Returns the same -1 default. XUnityActivity's matching method is the one whose value
        // fills the ChannelId field of its login and switch-account payloads.
        return -1;
    }

    /**
     * 登录信息
     * @param jsonString json串
     */
    protected void requestLogin(String jsonString) {
        //child override
    }

    /**
     * 登出
     * @param jsonString json串
     */
    protected void requestLogout(String jsonString) {
        //child override
    }

    /**
     * 退出
     * @param jsonString json串
     */
    protected void requestExit(String jsonString) {
        //child override
    }

    /**
     * 进入游戏信息
     */
    protected void requestEnterGame(String AccountID,
                                    String RoleID,
                                    String RoleName,
                                    int RoleLevel,
                                    String RoleType,
                                    String RoleGender,
                                    String RoleTotalExp,
                                    String VipLevel,
                                    int RealMoney,
                                    int GameMoney,
                                    String RoleCreateTime,
                                    String GuildID,
                                    String GuildName,
                                    int GuildLevel,
                                    String GuildCaptainID,
                                    String GuildCaptainName,
                                    String ServerID,
                                    String ServerName
                                    ) {
        //child override
    }

    /**
     * 更新角色信息
     */
    protected void requestUpdateRole(
            int type,
            String AccountID,
            String RoleID,
            String RoleName,
            int RoleLevel,
            String RoleType,
            String RoleGender,
            String RoleTotalExp,
            String VipLevel,
            int RealMoney,
            int GameMoney,
            String RoleCreateTime,
            String GuildID,
            String GuildName,
            int GuildLevel,
            String GuildCaptainID,
            String GuildCaptainName,
            String ServerID,
            String ServerName) {
        //child override
    }

    /**
     * 支付信息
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
            int RoleLevel,
            String RoleName,
            String RoleType,
            String RoleGender,
            String RoleTotalExp,
            int RealMoney,
            int GameMoney,
            String VipLevel,
            String RoleCreateTime,
            String GuildID,
            int GuildLevel,
            String GuildName,
            String GuildCaptainID,
            String GuildCaptainName,
            String ServerID)
    {
    }
}
