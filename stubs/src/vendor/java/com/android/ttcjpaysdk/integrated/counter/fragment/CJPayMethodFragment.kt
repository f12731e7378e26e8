// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.fragment.CJPayMethodFragment: the counter's
// pay method list page, with what its owner calls on it and the listener it calls back. A plain page: it draws
// nothing and holds no vouchers.
package com.android.ttcjpaysdk.integrated.counter.fragment

import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import org.json.JSONObject

class CJPayMethodFragment : Fragment() {
    var shareData: ShareData? = null
    var actionListener: ActionListener? = null

    interface ActionListener {
        fun isShowIncomePayFailTips(): Boolean
        fun gotoConfirm()
        fun gotoBindCard()
        fun gotoCombinePayFragment(selectedPaymentType: String)
        fun setCheckoutResponseBean(response: JSONObject?)
        fun closeAll()
        fun isIncomePayFail(): Boolean
        fun getIncomeNotAvailableMsg(): String
        fun isBalanceLimit(): Boolean
        fun getIncomePayFailTipsMsg(): String
        fun getIncomePayFailDilogData(): IconTips?
        fun onClickIconTips(content: IconTips?)
        fun getCreditPayFailDesc(): String
        fun getCombineType(): ICJPayCombineService.CombineType?
    }

    fun showLoading(info: PaymentMethodInfo?) {}

    fun hideLoading() {}

    fun setUnionPayDisable() {}

    fun walletCashierMethodPageBackClick(isShowInsufficient: Boolean) {}

    fun hasVouchers(): Boolean = false

    fun setOutAnim(anim: Int) {}

    fun refreshCardList(isInsufficient: Boolean) {}
}
