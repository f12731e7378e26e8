// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.component.logger.PayComponentLogger: the pay
// component's event tracking. It keeps the pay type last chosen; its events are sent nowhere (no tracker here).
package com.android.ttcjpaysdk.integrated.counter.component.logger

import android.app.Activity
import com.android.ttcjpaysdk.base.ui.widget.PayComponentView
import com.android.ttcjpaysdk.integrated.counter.component.config.PayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.component.view.IPayTypeParams
import com.android.ttcjpaysdk.integrated.counter.component.view.SelectFrom
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean

class PayComponentLogger(val context: Activity?, val payComponentBean: PayComponentBean?) {
    private var selectPayType: PayTypeConfig? = null

    fun setSelectPayType(payTypeConfig: PayTypeConfig?) {
        selectPayType = payTypeConfig
    }

    enum class ShowType { SHOW_TYPE1, SHOW_TYPE2, SHOW_TYPE3 }

    fun payComponentImp(showType: PayComponentLogger.ShowType, componentView: PayComponentView.IComponentView?, payTypeParams: IPayTypeParams?) {}

    fun payComponentClick(selectFrom: SelectFrom) {}

    fun gotoSelectPayTypePage() {}
}
