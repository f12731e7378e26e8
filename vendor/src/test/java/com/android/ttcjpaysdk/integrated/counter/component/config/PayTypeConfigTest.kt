/*
 * subPayType and component build a checkout component with a wx item and a bytepay item holding
 * the given sub pay types, and default_ptcode picks the default item. The test derives the default
 * config, turns it into a PayTypeChangeInfo and back, then checks the fallbacks.
 */
package com.android.ttcjpaysdk.integrated.counter.component.config

import com.android.ttcjpaysdk.integrated.counter.component.lynx.PayTypeChangeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PayTypeConfigTest {
    /**
     * Sets btn_is_checked inside the nested secondary combine pay info, which the config reads to
     * choose a combined payment.
     */
    private fun subPayType(type: String, index: Int, chosen: Boolean = false, secondaryChecked: Boolean = false) =
        SubPayTypeInfo().apply {
            sub_pay_type = type
            this.index = index
            choose = chosen
            pay_type_data = SubPayTypeInfo.PayTypeData().apply {
                combine_pay_info = SubPayTypeInfo.CombinePayInfo().apply {
                    secondary_combine_pay_info = SubPayTypeInfo.SecondaryCombinePayInfo().apply {
                        btn_is_checked = secondaryChecked
                    }
                }
            }
        }

    /**
     * The bytepay item's sub types go into paytype_info.sub_pay_type_sum_info of a fresh
     * PayTypeItemInfo, so those inner objects must exist by default.
     */
    private fun component(defaultPtcode: String, vararg subPayTypes: SubPayTypeInfo) = PayComponentBean().apply {
        default_ptcode = defaultPtcode
        pay_type_items = arrayListOf(
            TypeItems().apply { ptcode = "wx" },
            TypeItems().apply {
                ptcode = "bytepay"
                paytype_item = PayTypeItemInfo().apply {
                    paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list = arrayListOf(*subPayTypes)
                }
            })
    }

    @Test
    fun defaultPayTypeFollowsTheChosenSubTypeAndItsCheckedSecondary() {
        // bank_card at index 1 is chosen and balance's secondary button is checked, so the default
        // becomes bank card combined with balance.
        val bean = component("bytepay", subPayType("balance", 0, secondaryChecked = true), subPayType("bank_card", 1, chosen = true))

        val config = PayTypeConfig.getDefaultPayTypeConfig(bean)!!
        assertEquals(PayType.BYTEPAY, config.payType)
        assertEquals(CombinePayType.BANK_CARD_WITH_BALANCE, config.dyPayType?.combinePayType)
        assertEquals(DYPayType.COMBINE_PAY, config.dyPayType?.subPayType)
        val change = config.toPayTypeChangeInfo(bean)
        // The change info holds the ptcode, the chosen index as a string and the checked
        // secondary's type, here bytepay, 1 and balance.
        assertEquals(PayTypeChangeInfo("bytepay", "1", "balance"), change)

        // Converting back finds index 1 again and keeps the combination.
        val back = change!!.toPayConfig(bean)!!
        assertEquals(CombinePayType.BANK_CARD_WITH_BALANCE, back.dyPayType?.combinePayType)
        assertEquals(1, back.dyPayType?.index)
        // An index that matches no sub pay type falls back to the default choice.
        assertEquals(CombinePayType.BANK_CARD_WITH_BALANCE,
            PayTypeChangeInfo("bytepay", "7", "").toPayConfig(bean)?.dyPayType?.combinePayType)
        // Without a chosen sub pay type the platform pays with no sub type; an unknown default chooses nothing.
        assertNull(PayTypeConfig.getDefaultPayTypeConfig(component("bytepay", subPayType("bank_card", 1)))!!.dyPayType)
        assertNull(PayTypeConfig.getDefaultPayTypeConfig(component("unionpay")))
    }
}
