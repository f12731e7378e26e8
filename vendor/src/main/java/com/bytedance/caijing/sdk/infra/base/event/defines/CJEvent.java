/*
 * Holds event-name strings for wallet and cashier analytics, each a compile-time constant tagged
 * with a CJInfo annotation giving category, owner and a Unicode-escaped title, plus a desc on some
 * entries. The categories group the names into OCR, outer flow, base routing, bdpay trade and
 * exception monitoring. Because each value is a static final String literal, javac inlines it into
 * referencing classes, so changing a value takes effect only after those callers are recompiled.
 */
package com.bytedance.caijing.sdk.infra.base.event.defines;

import com.bytedance.caijing.sdk.infra.base.core.CJInfo;

/**
 * Only static constants are declared, so code uses it as CJEvent.NAME rather than by creating
 * objects.
 */
public class CJEvent {
    /**
     * The five OCR entries share the quota_interest_scan_ prefix; the suffix marks the action,
     * with _imp for an exposure and _click for a tap, a pairing the rest of the file keeps too.
     */
    @CJInfo(category = "ocr", owner = "dev.alpha", title = "\u8bc1\u4ef6OCR\u9875\u9762\u5c55\u73b0")
    public static final String QUOTA_INTEREST_SCAN_PAGE_IMP = "quota_interest_scan_page_imp";
    @CJInfo(category = "ocr", owner = "dev.alpha", title = "\u8bc1\u4ef6OCR\u4e0a\u4f20\u65b9\u5f0f\u70b9\u51fb")
    public static final String QUOTA_INTEREST_SCAN_TYPE_CLICK = "quota_interest_scan_type_click";
    @CJInfo(category = "ocr", owner = "dev.alpha", title = "\u8bc1\u4ef6OCR\u786e\u8ba4\u4e0a\u4f20\u70b9\u51fb")
    public static final String QUOTA_INTEREST_SCAN_UPLOAD_CLICK = "quota_interest_scan_upload_click";
    @CJInfo(category = "ocr", owner = "dev.alpha", title = "\u8bc1\u4ef6OCR\u9519\u8bef\u63d0\u793a\u5c55\u73b0")
    public static final String QUOTA_INTEREST_SCAN_TC_IMP = "quota_interest_scan_tc_imp";
    @CJInfo(category = "ocr", owner = "dev.alpha", title = "\u8bc1\u4ef6OCR\u9519\u8bef\u5f39\u7a97\u70b9\u51fb")
    public static final String QUOTA_INTEREST_SCAN_TC_CLICK = "quota_interest_scan_tc_click";

    /**
     * These three values share the wallet_orderqueue_setup_ prefix, and no other constant here
     * does, so a prefix match on it selects exactly the add-card result and the two setting-page
     * events.
     */
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u6dfb\u52a0\u65b0\u5361\u7ed3\u679c")
    public static final String WALLET_ORDERQUEUE_SETUP_ADDCARD_RESULT = "wallet_orderqueue_setup_addcard_result"; // 添加新卡结果
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u9009\u62e9\u4f18\u5148\u6263\u6b3e\u8bbe\u7f6e\u9875\u9762\u5c55\u73b0")
    public static final String WALLET_ORDERQUEUE_SETUP_METHOD_SHOW = "wallet_orderqueue_setup_method_show"; // 优先扣款设置页展示
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u9009\u62e9\u4f18\u5148\u6263\u6b3e\u8bbe\u7f6e\u9875\u9762\u70b9\u51fb")
    public static final String WALLET_ORDERQUEUE_SETUP_METHOD_CLICK = "wallet_orderqueue_setup_method_click"; // 优先扣款设置页点击

    /**
     * This value and the next keep an upper-case SDK segment unlike every other name here; String
     * comparison is case-sensitive, so matching must use these constants rather than a retyped
     * lower-case string.
     */
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u5524\u7aef\u4e0b\u5355\u8bf7\u6c42\u5f00\u59cb")
    public static final String WALLET_CASHIER_SDK_PULL_START = "wallet_cashier_SDK_pull_start"; // 唤端下单请求开始
    @CJInfo(category = "outer", owner = "dev.epsilon", title = "\u5524\u7aef\u4e0b\u5355\u8bf7\u6c42\u5b8c\u6210")
    public static final String WALLET_CASHIER_SDK_PULL_RESULT = "wallet_cashier_SDK_pull_result"; // 唤端下单请求完成
    /**
     * The only entry in the base category; all the other cashier entries around it are outer.
     */
    @CJInfo(category = "base", owner = "dev.gamma", title = "\u6253\u5f00\u5bbf\u4e3b\u8def\u7531")
    public static final String WALLET_CASHIER_OPEN_SCHEMA = "wallet_cashier_open_schema"; // 宿主路由
    // 展现收银台
    @CJInfo(category = "outer", owner = "dev.beta", title = "o\u9879\u76ee\u6536\u94f6\u53f0\u5c55\u73b0")
    public static final String WALLET_CASHIER_OUTER_CASHIER_IMP = "wallet_cashier_imp";

    // 收银台点击
    @CJInfo(category = "outer", owner = "dev.beta", title = "o\u9879\u76ee\u6536\u94f6\u53f0\u70b9\u51fb")
    public static final String WALLET_CASHIER_OUTER_CASHIER_CLICK = "wallet_cashier_click";

    /**
     * The withhold entries come in _imp and _click pairs, both for the open page here and for the
     * discount half-screen that follows.
     */
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u3010\u7eaf\u7b7e\u7ea6\u3011\u9875\u9762\u66dd\u5149")
    public static final String WALLET_WITHHOLD_OPEN_PAGE_IMP = "wallet_withhold_open_page_imp"; // 纯签约页面曝光
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u3010\u7eaf\u7b7e\u7ea6\u3011\u9875\u9762\u70b9\u51fb")
    public static final String WALLET_WITHHOLD_OPEN_PAGE_CLICK = "wallet_withhold_open_page_click"; // 纯签约页面点击

    // 页面优惠半屏
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u9875\u9762\u4f18\u60e0\u534a\u5c4f\u66dd\u5149")
    public static final String WALLET_WITHHOLD_OPEN_DISCOUNT_PAGE_IMP = "wallet_withhold_open_discount_page_imp";
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u9875\u9762\u4f18\u60e0\u534a\u5c4f\u70b9\u51fb")
    public static final String WALLET_WITHHOLD_OPEN_DISCOUNT_PAGE_CLICK = "wallet_withhold_open_discount_page_click";

    /**
     * Only these two constants use the bdpay category, and both end in _result.
     */
    @CJInfo(category = "bdpay", owner = "dev.alpha", title = "\u8ffd\u5149\u67e5\u5355")
    public static final String WALLET_CASHIER_BD_TRADE_QUERY_RESULT = "wallet_cashier_bd_trade_query_result"; // 追光查单

    @CJInfo(category = "bdpay", owner = "dev.alpha", title = "\u8ffd\u5149\u786e\u8ba4\u652f\u4ed8")
    public static final String WALLET_CASHIER_BD_TRADE_CONFIRM_RESULT = "wallet_cashier_bd_trade_confirm_result"; // 追光确认支付

    /**
     * From here to the outerpay result, each entry carries a desc in addition to a title, and all
     * four values share the wallet_cashier_outerpay_ prefix.
     */
    @CJInfo(category = "outer", desc = "\u5524\u7aef\u611f\u77e5\u51b7\u542f\u6700\u65e9\u65f6\u673a", owner = "dev.delta", title = "\u5524\u7aef\u51b7\u542f\u5f00\u59cb")
    public static final String WALLET_CASHIER_OUTERPAY_COLD_START = "wallet_cashier_outerpay_cold_start"; // 唤端感知冷启最早时机
    @CJInfo(category = "outer", desc = "\u5524\u7aef\u5f00\u59cb\u9884\u52a0\u8f7d", owner = "dev.delta", title = "\u5524\u7aef\u5f00\u59cb\u9884\u52a0\u8f7d")
    public static final String WALLET_CASHIER_OUTERPAY_PRELOAD_START = "wallet_cashier_outerpay_preload_start"; // 唤端开始预加载
    @CJInfo(category = "outer", desc = "\u7f51\u7edc\u73af\u5883ready,\u5524\u7aef\u5f00\u59cb\u9884\u8bf7\u6c42", owner = "dev.delta", title = "\u5524\u7aef\u5f00\u59cb\u9884\u8bf7\u6c42")
    public static final String WALLET_CASHIER_OUTERPAY_PREFETCH_START = "wallet_cashier_outerpay_prefetch_start"; // 网络环境ready，唤端开始预请求
    @CJInfo(category = "outer", desc = "\u8fd4\u56de\u7ed9\u4e1a\u52a1\u65b9\u7684\u652f\u4ed8\u7ed3\u679c", owner = "dev.alpha", title = "\u5524\u7aef\u652f\u4ed8\u7ed3\u679c")
    public static final String WALLET_CASHIER_OUTERPAY_RESULT = "wallet_cashier_outerpay_result"; //返回给业务方的支付结果
    /**
     * The keep_pop pair starts with wallet_o_cashier_ rather than wallet_cashier_, so a prefix
     * match on wallet_cashier_ does not select these two.
     */
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u633d\u7559\u5f39\u7a97\u66dd\u5149")
    public static final String WALLET_O_CASHIER_KEEP_POP_SHOW = "wallet_o_cashier_keep_pop_show"; // 挽留弹窗曝光
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u633d\u7559\u5f39\u7a97\u70b9\u51fb")
    public static final String WALLET_O_CASHIER_KEEP_POP_CLICK = "wallet_o_cashier_keep_pop_click";  // 挽留弹窗点击

    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u6dfb\u52a0\u65b0\u5361\u652f\u4ed8\u70b9\u51fb")
    public static final String WALLET_CASHIER_ADD_CARD_CLICK = "wallet_cashier_add_card_click";   // 添加新卡支付点击
    @CJInfo(category = "outer", owner = "dev.beta", title = "\u5524\u7aef\u6296\u97f3\u767b\u5f55\u9875\u5c55\u793a")
    public static final String WALLET_CASHIER_DRAW_PRELOGIN_RESULT = "wallet_cashier_draw_prelogin_result"; // 展示登录页面

    /**
     * One name covers several stages of the outer-pay path, so filtering by event name alone mixes
     * those stages; the from field reported with it is what separates them.
     */
    @CJInfo(category = "outer", desc = "from \u5b57\u6bb5\u533a\u5206\u73af\u8282", owner = "dev.alpha", title = "\u5524\u7aef\u94fe\u8def\u4fe1\u606f\u8ffd\u8e2a")
    public static final String WALLET_CASHIER_OUTERPAY_TRACK_EVENT = "wallet_cashier_outerpay_track_event";  // from 字段区分环节
    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u7ed3\u679c\u9875\u5c55\u73b0")
    public static final String WALLET_CASHIER_PAY_FINISH_PAGE_IMP = "wallet_cashier_pay_finish_page_imp"; // 结果页曝光

    @CJInfo(category = "outer", owner = "dev.alpha", title = "\u5524\u7aef\u9519\u8bef\u5f39\u7a97\u5c55\u793a")
    public static final String WALLET_CASHIER_DOUYIN_TO_PAY_ERROR_POP = "wallet_cashier_douyin_to_pay_error_pop"; // 唤端错误弹窗展示
    /**
     * The sent value does not match the constant's name, so a search for the reported string has
     * to use the value, not the field name.
     */
    @CJInfo(category = "outer", owner = "dev.beta", title = "\u5524\u7aef\u767b\u5f55\u7ed3\u679c")
    public static final String WALLET_CASHIER_IS_LOGIN_RESULT = "wallet_cashier_douyin_login_result";

    @CJInfo(category = "outer", desc = "\u5f00\u59cb\u5c55\u793a\u767b\u5f55\u9875\u9762", owner = "dev.beta", title = "\u7528\u6237\u540c\u610f\u9690\u79c1\u5f39\u7a97")
    public static final String WALLET_CASHIER_PRELOGIN_PAY_PAGE_IMP = "wallet_cashier_prelogin_pay_page_imp"; // 用户同意隐私弹窗 展示登录页
    @CJInfo(category = "outer", owner = "dev.beta", title = "\u5524\u7aef\u767b\u5f55\u5e76\u652f\u4ed8\u6309\u94ae\u70b9\u51fb")
    public static final String WALLET_CASHIER_PRELOGIN_PAY_PAGE_CLICK = "wallet_cashier_prelogin_pay_page_click"; // 登录并支付 点击

    /**
     * The only lynx entry, and its value starts with wallet_sdk_ rather than wallet_cashier_.
     */
    @CJInfo(category = "outer", owner = "dev.alpha", title = "lynx\u5bb9\u5668\u52a0\u8f7d\u60c5\u51b5")
    public static final String WALLET_SDK_WEBCAST_LYNX_READY_STATUS = "wallet_sdk_webcast_lynx_ready_status"; // lynx容器加载情况

    /**
     * The two exception-category entries are the only ones whose values start with wallet_rd_, and
     * both carry a desc.
     */
    @CJInfo(category = "exception", desc = "SDK\u5185\u90e8\u53d1\u751f\u8fd0\u884c\u65f6\u5f02\u5e38\u65f6\u4e0a\u62a5", owner = "dev.delta", title = "\u5f02\u5e38\u4e8b\u4ef6\u4e0a\u62a5")
    public static final String WALLET_RD_EXCEPTION = "wallet_rd_exception"; // 异常事件 上报
    @CJInfo(category = "exception", desc = "\u4e1a\u52a1\u4e8b\u4ef6\u53cc\u62a5\u5230\u7aef\u76d1\u63a7\uff0c\u8fdb\u884c\u7edf\u4e00\u91c7\u6837\u76d1\u63a7", owner = "dev.delta", title = "\u4e1a\u52a1\u76d1\u63a7\u7edf\u4e00\u4e8b\u4ef6")
    public static final String WALLET_RD_BIZ_MONITOR = "wallet_rd_biz_monitor"; // 业务监控统一事件
}
