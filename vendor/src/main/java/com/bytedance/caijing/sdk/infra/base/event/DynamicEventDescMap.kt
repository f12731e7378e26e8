/*
 * Turns a tracking event name plus its parameters into a short readable description. getEventDesc
 * picks a branch by event name and reads the "trace_name" parameter in every branch. Network
 * events rewrite known request path fragments, page-show events map activity names, and the SDK
 * and pay events map scene keys, each using one of the private lookup tables. willReportByActivity
 * checks the same activity table, so only activities listed there pass it.
 */
package com.bytedance.caijing.sdk.infra.base.event

import android.text.TextUtils

object DynamicEventDescMap {

    /**
     * Returns "" for the listed event names when trace_name is missing, not a String, or empty.
     * Only the final fallback branch uses defaultDesc or eventName instead.
     */
    fun getEventDesc(eventName: String, eventParams: Map<String?, Any?>?, defaultDesc: String): String{


        when(eventName) {
            "wallet_rd_common_network_start" -> {
                // The safe cast turns a missing key, a null map or a non-String value into "", so
                // the emptiness check below covers all three cases.
                val traceName = eventParams?.get("trace_name") as? String ?:""
                var desc = traceName

                if (TextUtils.isEmpty(desc)) {
                    return ""
                }

                // Each key found in the original traceName is swapped in desc, and several keys
                // can apply in one pass. The hash map gives no fixed order for this. For example,
                // "/gateway-bytepay/bytepay/cashdesk/trade_create" becomes "追光trade_create开始".
                for (entry in NETWORK_PATH_REPLACE.entries) {
                    if (traceName.contains(entry.key)) {
                        desc = desc.replace(entry.key, entry.value)
                    }
                }
                return "${desc}开始"
            }
            "wallet_rd_common_network_end" -> {
                // Same path rewriting as the start branch; only the suffix differs.
                val traceName = eventParams?.get("trace_name") as? String ?:""
                var desc = traceName

                if (TextUtils.isEmpty(desc)) {
                    return ""
                }
                for (entry in NETWORK_PATH_REPLACE.entries) {
                    if (traceName.contains(entry.key)) {
                        desc = desc.replace(entry.key, entry.value)
                    }
                }
                return "${desc}结束"
            }

            "wallet_rd_common_page_show" -> {
                // The whole trace_name must equal an activity key, unlike the substring match used
                // for network paths.
                var desc = eventParams?.get("trace_name") as? String ?:""

                if (TextUtils.isEmpty(desc)) {
                    return ""
                }

                // An activity mapped to "" yields just "曝光"; the "?: \"\"" covers a null map value
                // the same way. For example, "CJPayFrontCardListMethodActivity" becomes "曝光".
                if(ACTIVITY.containsKey(desc)) {
                    desc = ACTIVITY[desc] ?: ""
                }

                return "${desc}曝光"
            }

            "wallet_rd_common_sdk_start" ->{
                // An unmapped scene key is kept as it is, so "bind_card" gives "绑卡SDK开始", while
                // "foo" gives "fooSDK开始".
                var desc = eventParams?.get("trace_name") as? String ?: ""

                if (TextUtils.isEmpty(desc)) {
                    return ""
                }

                if(SCENE.containsKey(desc)) {
                    desc = SCENE[desc] ?: ""
                }

                return "${desc}SDK开始"
            }

            "wallet_rd_common_sdk_end" ->{
                var desc = eventParams?.get("trace_name") as? String ?: ""

                if (TextUtils.isEmpty(desc)) {
                    return ""
                }

                if(SCENE.containsKey(desc)) {
                    desc = SCENE[desc] ?: ""
                }

                return "${desc}SDK结束"
            }

            "wallet_rd_common_pay_start" ->{
                // Uses the same scene lookup as the SDK branches, but without the "SDK" text in
                // the suffix.
                var desc = eventParams?.get("trace_name") as? String ?: ""

                if (TextUtils.isEmpty(desc)) {
                    return ""
                }

                if(SCENE.containsKey(desc)) {
                    desc = SCENE[desc] ?: ""
                }

                return "${desc}开始"
            }

            "wallet_rd_common_pay_end" ->{
                var desc = eventParams?.get("trace_name") as? String ?: ""

                if (TextUtils.isEmpty(desc)) {
                    return ""
                }

                if(SCENE.containsKey(desc)) {
                    desc = SCENE[desc] ?: ""
                }

                return "${desc}结束"
            }

            else ->{
                // Falls back in order: a non-empty trace_name, then a non-empty defaultDesc, then
                // the raw eventName. No suffix is added here.
                val value = (eventParams?.get("trace_name") as? String)
                return if(value.isNullOrEmpty()) {
                    if (defaultDesc.isNotEmpty()) defaultDesc else eventName
                } else value
            }

        }

    }

    /**
     * Exact key match against the activity table. It is also true for entries whose description is
     * empty.
     */
    fun willReportByActivity(activityName: String): Boolean {
        return ACTIVITY.containsKey(activityName)
    }


    /**
     * 场景
     */
    private val SCENE = hashMapOf<String, String>(
        "ecommerce_pay_desk" to "电商",
        "pre_standard_pay_desk" to "前置",
        "standard_pay_desk" to "聚合",
        "balance_recharge" to "充值",
        "balance_withdraw" to "提现",
        "bind_card" to "绑卡",
        "outer_pay" to "唤端"
    )

    /**
     * 网络请求path替换
     */
    private val NETWORK_PATH_REPLACE = hashMapOf<String, String>(
        "/gateway-bytepay/totp_proofread" to "指纹校时",
        "/gateway-bytepay/bytepay/pre_check/" to "追光",
        "/gateway-bytepay/bytepay/cashdesk/" to "追光",
        "/gateway-bytepay/bytepay/member_apply/" to "会员",
        "/gateway-bytepay/bytepay/member_product/" to "会员",
        "/gateway-cashier2/tp/cashier/" to "聚合"
    )

    /**
     * activity替换
     */
    private val ACTIVITY = hashMapOf<String, String>(

        "PermissionHandlerActivity" to "权限申请",
        "CJPayChooseMediaCallBackActivity" to "媒体选择",
        "CJPayOCRIDCardActivity" to "身份证OCR",
        "CJPayOCRBankCardActivity" to "银行卡OCR",
        "CJPayOCRIdentityActivity" to "扫描身份证",

        "CJPayLargeAmountActivity" to "大额支付",
        "CJPayLynxStandardKeepActivity" to "lynx挽留",
        "CJPayLimitErrorActivity" to "限流",
        "SetPwdActivity" to "设密页",
        "CJPayNewCardActivity" to "新卡支付",
        "AllBankSelectActivity" to "支持的银行",
        "CJPayFrontCardListMethodActivity" to "",
        "CJPayBankCardActivity" to "我的银行卡",
        "CJPayBankCardDetailActivity" to "银行卡详情",
        "CJPayAllBankCardActivity" to "全部银行卡",

        "CJPayCardBinActivity" to "卡bin",
        "CJPayFourElementsSafeActivity" to "四要素",
        "CJPayIDSelectorActivity" to "选择证件类型",
        "CJPayIndependentMainActivity" to "独立绑卡",
        "SelectBankCardType2Activity" to "选择卡类型样式2",
        "TwoElementAuth3Activity" to "新二要素",
        "SmsFullPageActivity" to "短信全屏页",

        "UnionPayTwoElementsActivity" to "云闪付二要素",
        "UnionPayAuthActivity" to "云闪付授权",
        "UnionPayBindCardActivity" to "云闪付绑卡列表",
        "CJPayFaceLiveSignActivity" to "活体签约",

        "CJPayIncomeLynxOpenAccountActivity" to "业务收入",
        "PaymentMethodActivity" to "六位密码切卡",
        "CJPaySecurityLoadingActivity" to "安全感loading",
        "FastPayActivity" to "极速支付",
        "SuperPayVerifyActivity" to "极速付加验",
        "OuterPayDefaultActivity" to "唤端错误兜底",
        "OuterPayLoginContainerActivity" to "O唤端登录",
        "StepUpIFrameActivity" to "外卡页"
    )
}
