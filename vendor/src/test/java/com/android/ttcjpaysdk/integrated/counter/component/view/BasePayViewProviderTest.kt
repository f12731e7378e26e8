package com.android.ttcjpaysdk.integrated.counter.component.view

import android.app.Activity
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.component.invoke.ATPayInvokeProvider
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A pay type's order params: the channel scene follows the ptcode (WeChat by H5 only, as this host is not the SDK's
 * own app), the risk info goes as text, the ptcode order joins with ", ", the invoker comes from the type argument,
 * and a lone WeChat or Alipay item offers no switch.
 */
@RunWith(RobolectricTestRunner::class)
class BasePayViewProviderTest {
    private class Provider(bean: PayComponentBean, private val ptcode: String) :
        BasePayViewProvider<ATPayInvokeProvider>(bean) {
        override fun getPayTypeItem() = payComponentBean?.pay_type_items?.find { it.ptcode == ptcode }
        override fun invokePay(context: Activity?, invokeData: JSONObject?) {}
        override fun getBtnDesc() = ""
        override fun getPayAmount() = ""
        override val payMethodDesc = Pair("", "")
        override val promotionDesc = Pair("", "")
    }

    private fun bean(vararg ptcodes: String) = PayComponentBean().apply {
        pay_type_items = ArrayList(ptcodes.map { code -> TypeItems().apply { ptcode = code } })
        sorted_ptcodes = arrayListOf(*ptcodes)
        trace_id = "trace"
    }

    @Test
    fun buildsTheOrderParamsOfThePayType() {
        val both = bean(PayType.WX.ptcode, PayType.ALIPAY.ptcode)
        val wx = Provider(both, PayType.WX.ptcode)
        assertEquals("WX_H5", wx.getPayParams()!!.getString("channel_support_scene"))
        assertEquals("ALI_APP", Provider(both, PayType.ALIPAY.ptcode).getPayParams()!!.getString("channel_support_scene"))
        assertEquals("", Provider(both, "other").getPayParams()!!.getString("channel_support_scene"))
        assertEquals("android", JSONObject(wx.getPayParams()!!.getString("risk_info")).getString("device_platform"))
        assertEquals("${PayType.WX.ptcode}, ${PayType.ALIPAY.ptcode}", wx.getDynamicBizParams()!!.getString("pt_sort_cus"))
        assertTrue(wx.getInvoke() is ATPayInvokeProvider)
        assertNotNull(wx.payMethodClickListener)

        assertNull(Provider(bean(PayType.WX.ptcode), PayType.WX.ptcode).payMethodClickListener)
    }
}
