/*
 * Sets up a pay service's listener builder so that its results and UI requests go back to one
 * IntegratedCounterActivity. Because the class is a function of the builder, an instance can be
 * passed wherever a builder lambda is expected. Each result callback receives this initializer
 * itself, so it can reach the activity, newBindCardParams and isPayNewCard.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import com.android.ttcjpaysdk.base.service.IDyPayService

import org.json.JSONObject

internal class DyPayListenerInitializer(
    val activity: IntegratedCounterActivity,
    val newBindCardParams: JSONObject?,
    val isPayNewCard: Boolean
) : (IDyPayService.DyPayListenerBuilder) -> Unit {

    override fun invoke(builder: IDyPayService.DyPayListenerBuilder) {
        builder.run {
            onPayResult(ToDyPayResultCallback(this@DyPayListenerInitializer))
            onBindCardFailed(ToDyPayBindCardCallback(this@DyPayListenerInitializer))
            onVerifyFailed(ToDyPayVerifyFailedCallback(this@DyPayListenerInitializer))
            onCreditPayActivate(ToDyPayCreditFailedCallback(this@DyPayListenerInitializer))
            onClickButtonInfoAction {
                // An action string other than these three matches no branch and does nothing.
                if (it == "method") activity.toMethod()
                else if (it == "close") activity.closeAll()
                else if (it == "confirm") activity.toConfirmAgain()
            }
            // The height is read from the confirm fragment each time the callback runs, not
            // captured once.
            getUnknownFragmentHeight { activity.confirmFragment.panelHeight }
            performPageHeightAnimation { height, click_second_notify, show_as_half, show_retain ->
                activity.performPageHeightAnimation(
                    height, click_second_notify, show_as_half, show_retain
                )
            }
            onIncomePayEnd {
                activity.tradeCreate("", true)
            }
        }
    }
}
