/*
 * Defines the fixed set of scene names that MetaSec hands to the security SDK configuration as a
 * membership test through contains.
 */
package com.elroren.metasec;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 通用的合规上报场景集合。
 * 使用 Set 集合既能保证唯一性，也能通过 contains 方法实现常数时间的查找。
 */
public class CommonMsReportScenes {

    /**
     * Backed by a HashSet, so duplicate names collapse into one entry and order is not kept;
     * lookups are exact, case-sensitive string matches. Of the scenes MetaSec reports itself, only
     * "login" is listed here; "logout", "cold_start" and "did-iid-update" are not.
     */
    public static final Set<String> mComplianceScenes = new HashSet<>(Arrays.asList(
            "login",

            // 钱包页访问
            "wallet_page",
            "lucky_ug_container",

            // 用户发起提现
            "withdraw_money",

            //收银台请求
            "caijing_cashdesk_request",
            //支付请求
            "caijing_pay_request",
            //提现请求
            "caijing_withdraw_request",
            // 两要素校验
            "caijing_two_elements_validation",
            // 两要素快捷签约
            "caijing_two_elements_fast_sign",
            "caijing_risk_sign_sms_check_request",
            "caijing_risk_fast_sign_request",
            // 风控设置支付密码
            "caijing_risk_set_pay_pwd_request",
            // 风控忘记支付密码设置密码确认
            "caijing_forget_pay_pwd_request",
            // 风控个人用户验证结果
            "caijing_risk_user_verify_result",
            // 风控绑定银联卡请求
            "caijing_risk_bind_unionpay_request",
            // 风控绑定银联卡
            "caijing_risk_unionpay_bind_card_request",
            "caijing_xyzf_withdraw_request",
            // 风控通用支付请求
            "caijing_risk_pay_request",
            "caijing_yx_withdraw",
            "caijing_yx_credit"
    ));
}
