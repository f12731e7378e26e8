/*
 * Declares the payment service contract: the last added config, a way to replace it, and start,
 * which takes a context, a nullable config and a lambda with DyPayListenerBuilder as receiver.
 * Each registration method on the builder stores one callback in a public nullable field. The
 * caller picks its callbacks inside that lambda, and any field it leaves unset stays null.
 */
package com.android.ttcjpaysdk.base.service

import android.content.Context
import com.android.ttcjpaysdk.base.service.bean.DyPayProcessConfig
import org.json.JSONObject

/**
 * （抖音）支付
 * */
interface IDyPayService : ICJPayService {

    /**
     * Nullable, so there may be no config at all.
     */
    val lastAddConfig: DyPayProcessConfig?

    fun updateDyPayConfig(config: DyPayProcessConfig?)

    /**
     * 拉起支付流程，回调通过 builder 注册
     */
    fun start(context: Context?, config: DyPayProcessConfig?, builder: DyPayListenerBuilder.() -> Unit)


    /**
     * Each registration method assigns to a var, so calling it twice keeps only the later lambda.
     * The vars are also public and can be assigned directly.
     */
    class DyPayListenerBuilder {
        // Holds the lambda given to onPayResult and is null until one is registered.
        var payResultListener: ((Int, Map<String, String>?) -> Unit)? = null
        // Stored by onVerifyFailed.
        var verifyListener: ((JSONObject?, JSONObject?) -> Unit)? = null
        // Stored by onBindCardFailed, not by a method named after this field.
        var payNewCardListener: ((String?, JSONObject?) -> Unit)? = null
        var bindCardPayTriggerListener: (() -> Unit)? = null
        var cardSignListener: ((Boolean, JSONObject?) -> Unit)? = null
        var creditPayListener: ((Int, Map<String, String>?) -> Unit)? = null
        var buttonInfoActionListener: ((String?) -> Unit)? = null
        // Takes one Int and three Boolean flags, and is set through performPageHeightAnimation.
        var performPageHeightListener: ((Int, Boolean, Boolean, Boolean) -> Unit)? = null
        // The only callback that returns a value, an Int. It is set through
        // getUnknownFragmentHeight, which stores a lambda rather than reading a height.
        var getUnknownFragmentHeightListener: (() -> Int)? = null
        var startPayAgainListener: (() -> Unit)? = null
        var incomePayListener: (() -> Unit)? = null
        // Lacks the Listener suffix and is set by onRefreshHomePage.
        var refreshHomePage: (() -> Unit)? = null
        var beforeResultShowListener: (() -> Unit)? = null;


        fun onPayResult(action: (Int, Map<String, String>?) -> Unit) {
            payResultListener = action
        }

        /**
         *  验证失败回调
         */
        fun onVerifyFailed(action: (JSONObject?, JSONObject?) -> Unit) {
            verifyListener = action
        }

        /**
         * 绑卡失败 回调
         */
        fun onBindCardFailed(action: (String?, JSONObject?) -> Unit) {
            payNewCardListener = action
        }

        /**
         * 绑卡支付触发回调
         */
        fun onBindCardPayTrigger(action: () -> Unit) {
            bindCardPayTriggerListener = action
        }

        /**
         * 签约请求结束回调
         */
        fun onCardSignRequestEnd(action: (Boolean, JSONObject?) -> Unit) {
            cardSignListener = action
        }


        /**
         * 信用分支付回调
         */
        fun onCreditPayActivate(action: (Int, Map<String, String>?) -> Unit) {
            creditPayListener = action
        }

        /**
         * 按钮信息点击事件
         */
        fun onClickButtonInfoAction(action: (String?) -> Unit) {
            buttonInfoActionListener = action
        }

        /**
         * 页面高度动画回调
         */
        fun performPageHeightAnimation(action: (Int, Boolean, Boolean, Boolean) -> Unit) {
            performPageHeightListener = action
        }

        fun getUnknownFragmentHeight(action: () -> Int) {
            getUnknownFragmentHeightListener = action
        }

        /**
         * 再次支付
         */
        fun onStartPayAgain(action: () -> Unit) {
            startPayAgainListener = action
        }

        /**
         * IncomePay 结束回调
         */
        fun onIncomePayEnd(action: () -> Unit) {
            incomePayListener = action
        }

        /**
         * 刷新收银台首页
         */
        fun onRefreshHomePage(action: () -> Unit) {
            refreshHomePage = action
        }

        /**
         * 收银台结果页展示前
         */
        fun onBeforeResultShow(action: () -> Unit){
            beforeResultShowListener = action
        }
    }

}
