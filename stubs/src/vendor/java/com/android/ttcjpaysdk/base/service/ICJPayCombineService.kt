// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayCombineService: the combined-pay service
// (balance or income, each with a bank card): its page, where it was opened from, the error it was opened for, its
// combine type and its state, as the counter reads them. A combine type's type and pay type are in no file: each is
// its own name.
package com.android.ttcjpaysdk.base.service

import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData

interface ICJPayCombineService {
    enum class CombineType {
        BalanceAndBankCard, IncomeAndBankCard;

        val type: String
            get() = name

        val payType: String
            get() = name
    }

    enum class CombinePaySource { Init, FromConfirmFragment, FromMethodFragment }

    enum class CombinePayErrorType {
        Init, NewCardInsufficentError, OldCardInsufficentError, NewCardOtherError, OldCardOtherError
    }

    val fragment: Fragment?
    val combineType: CombineType?

    fun setCallBack(callback: ICJPayCombineCallback?)
    fun setShareData(shareData: ShareData?)
    fun isCombineFragment(fragment: Fragment?): Boolean
    fun setUnionPayDisable()
    fun logBackBtnClick()
    fun isInsufficentStatus(): Boolean
    fun getCurrentMethod(): String?
    fun setPaySource(source: CombinePaySource)
    fun getPaySource(): CombinePaySource?
    fun setErrorType(errorType: CombinePayErrorType)
    fun getErrorType(): CombinePayErrorType?
    fun setCombineType(combineType: CombineType)
    fun refreshCardList()
    fun release()
}
