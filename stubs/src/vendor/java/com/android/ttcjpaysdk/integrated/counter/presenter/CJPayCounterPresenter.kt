// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCounterPresenter: the counter
// page's presenter that would send its trade create (by params or by an outer token) and sign info query. A billing
// stand-in: it sends nothing, so no trade is created and the view gets no answer.
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import org.json.JSONObject

class CJPayCounterPresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJPayCounterView>() {
    fun tradeCreate(params: Map<String, String>, isCombinePay: Boolean) {}

    fun tradeCreateByToken(token: String?, extra: JSONObject?, coldStart: String?) {}

    fun querySignInfo(token: String?, source: String?) {}
}
