/*
 * Builds the payment-method list fragment and connects it to IntegratedCounterActivity through an
 * action listener. The fragment is handed the activity's shareData. Most listener methods only
 * read activity state, such as income-pay failure flags and texts, the balance limit and the
 * credit failure description. Choosing a method clears that failure state and refreshes the
 * confirm fragment before navigating back to it. Combine pay is opened with a combine type picked
 * from the selected payment type.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayMethodFragment
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import org.json.JSONObject

internal class MethodFragmentCreator(private val counterActivity: IntegratedCounterActivity) :
        Function0<CJPayMethodFragment> {
    override fun invoke(): CJPayMethodFragment {
        return CJPayMethodFragment().apply {
            this.shareData = counterActivity.shareData
            this.actionListener = object : CJPayMethodFragment.ActionListener {
                override fun isShowIncomePayFailTips(): Boolean {
                    return counterActivity.isShowIncomePayFailTips
                }

                override fun gotoConfirm() {
                    // Resetting the insufficient and income-fail flags and the credit failure text
                    // before the refresh keeps the confirm page from showing warnings left over
                    // from the earlier method.
                    this@apply.shareData?.isShowInsufficient = false
                    counterActivity.isShowIncomePayFailTips = false
                    counterActivity.creditPayActivateFailDesc = ""
                    // Order matters: the overlay is hidden and the confirm fragment's data and
                    // view are refreshed before toConfirm switches to it.
                    counterActivity.confirmFragment.hideLayer()
                    counterActivity.confirmFragment.updateDataAndView()
                    counterActivity.toConfirm()
                }

                override fun gotoBindCard() {
                    counterActivity.performBindCard()
                }

                override fun gotoCombinePayFragment(selectedPaymentType: String) {
                    // Only "balance" and "income" open combine pay, as BalanceAndBankCard and
                    // IncomeAndBankCard; any other type, such as "wx", does nothing.
                    if(selectedPaymentType == "balance"){
                        counterActivity.toCombinePay(ICJPayCombineService.CombinePaySource.FromMethodFragment,
                                ICJPayCombineService.CombinePayErrorType.Init,
                                ICJPayCombineService.CombineType.BalanceAndBankCard)
                    }else if(selectedPaymentType == "income") {
                        counterActivity.toCombinePay(ICJPayCombineService.CombinePaySource.FromMethodFragment,
                                ICJPayCombineService.CombinePayErrorType.Init,
                                ICJPayCombineService.CombineType.IncomeAndBankCard)
                    }
                }

                override fun setCheckoutResponseBean(response: JSONObject?) {
                    val hostInfo = CJPayCommonParamsBuildUtils.createBDHostInfo()
                    // Host info is sent as JSON with the response; with a null counterService the
                    // call is skipped.
                    counterActivity.counterService?.setCheckoutResponseBean(response,
                            CJPayHostInfo.toJson(hostInfo))
                }

                override fun closeAll() {
                    // Result code 104 is recorded before the activity closes.
                    CJPayCallBackCenter.getInstance()
                            .setResultCode(104)
                    counterActivity.closeAll()
                }

                override fun isIncomePayFail(): Boolean {
                    return counterActivity.isIncomePayFailStatus
                }

                override fun getIncomeNotAvailableMsg(): String {
                    return counterActivity.incomePayNotAvailableTips
                }

                override fun isBalanceLimit(): Boolean {
                    return counterActivity.isBalanceLimitStatus
                }

                override fun getIncomePayFailTipsMsg(): String {
                    return counterActivity.incomePayFailTipsInMethod
                }

                override fun getIncomePayFailDilogData(): IconTips? {
                    return counterActivity.incomePayFailDialogContent
                }

                override fun onClickIconTips(content: IconTips?) {
                    counterActivity.showTipsDailog(content)
                }

                override fun getCreditPayFailDesc(): String {
                    return counterActivity.creditPayActivateFailDesc
                }

                override fun getCombineType(): ICJPayCombineService.CombineType? {
                    // Null when there is no shareData or no selected method.
                    return this@apply.shareData?.selectPaymentMethodInfo?.combineType
                }
            }
        }
    }
}
