package com.lanmera.unity;

/**
 * 角色扩展数据
 */
public class XGameInfo {
    /**
     * 游戏用户名
     */
    public String AccountID;
    /**
     * 角色名
     */
    public String RoleName;
    /**
     * 角色ID
     */
    public String RoleID;
    /**
     * 角色性别
     */
    public String RoleGender;
    /**
     * 角色等级
     */
    public int RoleLevel;
    /**
     * 角色职业
     */
    public String RoleType;
    /**
     * 角色总经验
     */
    public String RoleTotalExp;

    /**
     * 角色VIP等级
     */
    public String VipLevel;
    /**
     * 游戏币
     */
    public long GameMoney;
    /**
     * 充值获得的游戏币
     */
    public long RealMoney;
    /**
     * 角色创建时间
     */
    public String RoleCreateTime;
    /**
     * 工会ID
     */
    public String GuildID;
    /**
     * 工会等级
     */
    public int GuildLevel;
    /**
     * 工会名称
     */
    public String GuildName;
    /**
     * 工会会长ID
     */
    public String GuildCaptainID;
    /**
     * 工会会长名称
     */
    public String GuildCaptainName;
    /**
     * 所在区服Id
     */
    public String ServerID;
    /**
     * 所在区服名称
     */
    public String ServerName;
}
