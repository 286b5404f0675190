/*
 * Kinds of role-info report that requestUpdateRole forwards; valueOf(int) turns the integer codes
 * 0 to 3 into these constants.
 */
package com.lanmera.unity;

/**
 * 游戏信息上报类型
 */
public enum ESendGameInfo {
    /**
     * 创角
     */
    CreateRole,
    /**
     * 登录服务器前
     */
    SelectRole,
    /**
     * 登录服务器后
     */
    EnterGame,
    /**
     * 升级
     */
    LevelUp;

    public static ESendGameInfo valueOf(int type) {
        // Codes outside 0 to 3 give null rather than an exception, so a call with type 4 posts a
        // null update type.
        switch (type)
        {
            case 0: return CreateRole;
            case 1: return SelectRole;
            case 2: return EnterGame;
            case 3: return LevelUp;
            default: return null;
        }
    }
}
