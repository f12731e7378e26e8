/*
 * Builds the confirm fragment for the integrated counter and wires every user action on it back to
 * IntegratedCounterActivity. Each call returns a new CJPayConfirmFragment that is handed the
 * activity's shareData, and its listener keeps a reference to counterActivity. The eight
 * verification actions (password, CVV, card sign, fingerprint, token, no-password, add-password,
 * credit activation) all lead to toDyPay. Navigation actions route to the method, combine-pay,
 * QR-code, complete, bind-card or transfer flows. Closing records result code 104 on the callback
 * center before the activity closes.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragment
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import org.json.JSONObject

internal class ConfirmFragmentCreator(private val counterActivity: IntegratedCounterActivity) :
        Function0<CJPayConfirmFragment> {
    override fun invoke(): CJPayConfirmFragment {
        return CJPayConfirmFragment().apply {
            // Must be set before the listener runs, because gotoCompleteFragment reads the
            // selected payment type through this fragment's shareData.
            this.shareData = counterActivity.shareData
            this.actionListener = object : CJPayConfirmFragment.ActionListener {
                override fun startVerifyForPwd() {
                    counterActivity.toDyPay()
                }

                override fun startVerifyForCvv() {
                    counterActivity.toDyPay()
                }

                override fun gotoMethodFragment() {
                    counterActivity.toMethod()
                }

                override fun gotoCombinePayFragment() {
                    // Entry from the confirm page always opens combine pay as balance plus bank
                    // card with the Init error type, whatever method is selected.
                    counterActivity.toCombinePay(ICJPayCombineService.CombinePaySource.FromConfirmFragment,
                            ICJPayCombineService.CombinePayErrorType.Init,
                            ICJPayCombineService.CombineType.BalanceAndBankCard)
                }

                override fun gotoCompleteFragment() {
                    // Only these four payment types reach the complete page. For example,
                    // paymentType "wx" calls toComplete, while "balance" or a null shareData,
                    // selection or type does nothing.
                    this@apply.shareData?.selectPaymentMethodInfo?.paymentType?.let {
                        when (it) {
                            "wx", "alipay", "income", "dypay" -> {
                                counterActivity.toComplete()
                            }
                        }
                    }
                }

                override fun gotoBindCard(isNeedBankSign: Boolean, bankCardUrl: JSONObject?) {
                    // isNeedBankSign is not passed on; only the bank card URL JSON reaches
                    // performBindCard.
                    counterActivity.performBindCard(bankCardUrl)
                }

                override fun gotoQrCodeFragment() {
                    counterActivity.toQrCode()
                }

                override fun startVerifyForCardSign() {
                    counterActivity.toDyPay()
                }

                override fun startVerifyFingerprint() {
                    counterActivity.toDyPay()
                }

                override fun isLocalEnableFingerprint(): Boolean {
                    // The uid comes from the static ShareData.checkoutResponseBean, not from this
                    // fragment's shareData instance.
                    return counterActivity.isLocalEnableFingerprint(this@apply.activity,
                            CJPayPaymentMethodUtils.getUserInfo(
                                    ShareData.checkoutResponseBean).uid)
                }

                override fun isLocalFingerprintTokenCleared(
                    context: Context?,
                    uid: String?,
                    combine: CJPayHostInfo?,
                    isSame: Boolean?
                ) {
                }

                override fun setCheckoutResponseBean(response: JSONObject?) {
                    // The host info is turned into JSON and sent with the new checkout response;
                    // if counterService is null nothing is stored.
                    val hostInfo = CJPayCommonParamsBuildUtils.createBDHostInfo()
                    counterActivity.counterService?.setCheckoutResponseBean(response,
                            CJPayHostInfo.toJson(hostInfo))
                }

                override fun closeAll() {
                    // The result code is set before closeAll, so the caller sees 104 once the
                    // counter has closed.
                    CJPayCallBackCenter.getInstance()
                            .setResultCode(104)
                    counterActivity.closeAll()
                }

                override fun startPayWithoutPwd() {
                    // The loading view is hidden at once, before the switch to toDyPay.
                    this@apply.hideLoadingNotDelayed(true)
                    counterActivity.toDyPay()
                }

                override fun startVerifyForAddPwd() {
                    counterActivity.toDyPay()
                }

                override fun onCombinePayLimitDialogClick(limitCode: Int) {
                    // Any click clears the stored limit parameters, whatever limitCode is.
                    counterActivity.combinePayLimitedParams = null
                }

                override fun isBackButtonPressed(): Boolean {
                    return counterActivity.isBackPressed
                }

                override fun onClickIconTips(content: IconTips?) {
                    counterActivity.showTipsDailog(content)
                }

                override fun tradeCreateWithFallBack() {
                    // The fallback flag is set before tradeCreate runs, which is called with an
                    // empty string and true.
                    counterActivity.isTradeCreateFallBack = true
                    counterActivity.tradeCreate("", true)
                }

                override fun startVerifyToken() {
                    counterActivity.toDyPay()
                }

                override fun toCreditActivate() {
                    counterActivity.toDyPay()
                }

                override fun gotoTransferPay() {
                    counterActivity.gotoTransferPay()
                }
            }
        }
    }
}
