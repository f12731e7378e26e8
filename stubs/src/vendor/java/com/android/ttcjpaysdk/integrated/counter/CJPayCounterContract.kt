// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract: the counter page's
// MVP contract: the answers its view takes (trade create, sign info query, entrance result).
package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo

interface CJPayCounterContract {
    interface CJPayCounterView : MvpView {
        fun tradeCreateSuccess(result: CounterResponseBean?, isCombinePay: Boolean)
        fun tradeCreateFailure(message: String?, isCombinePay: Boolean)
        fun querySignInfoSuccess(result: QuerySignInfo?)
        fun querySignInfoFailure(message: String?)
        fun onEntranceResult(result: String)
    }
}
