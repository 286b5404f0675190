package com.lanmera.unity;

/**
 * 支付信息
 */
public class XPayInfo {
    /**
     * 游戏内订单号
     */
    public String OrderId;
    /**
     * 商品ID
     */
    public String GoodsID;
    /**
     * 商品产品ID
     */
    public String GoodsProductID;
    /**
     * 商品描述
     */
    public String GoodsDesc;
    /**
     * 商品名
     */
    public String GoodsName;
    /**
     * 商品数量
     */
    public int GoodsTotal;
    /**
     * 商品单位
     */
    public String GoodsQuantifiler;
    /**
     * 价格
     */
    public double GoodsPrice;

    /**
     * 人民币兑换游戏币比例
     */
    public String ExchangeRealMoney;
    /**
     * 回调地址
     */
    public String CallbackUrl;
    /**
     * 扩展字段
     */
    public String ExtrasParams;

}
