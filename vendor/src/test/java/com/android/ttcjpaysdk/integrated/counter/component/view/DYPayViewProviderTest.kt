/*
 * Parses a bean with one BYTEPAY item holding one bank card sub pay type, and builds a
 * DYPayViewProvider for that card by index. It checks the row texts, the button text, the amount
 * and the ptcode_info param. Then select() switches the same provider to card plus balance, and
 * the same getters return the combined data. The order matters, because select changes state that
 * every later getter reads.
 */
package com.android.ttcjpaysdk.integrated.counter.component.view

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.integrated.counter.component.config.CombinePayType
import com.android.ttcjpaysdk.integrated.counter.component.config.DyPayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pay app's row for the chosen sub pay type: a card shows its own button text, amount and its default vouchers'
 * texts with the first picture; a card combined with balance sends the combine type and scene with the card as
 * primary, and takes the balance part's button text and the combined amount.
 */
@RunWith(RobolectricTestRunner::class)
class DYPayViewProviderTest {
    /**
     * The card carries both its standalone data and combine_pay_info, so one sub pay type serves
     * both selections. Its tag34 vouchers are two "default" entries and one "combine_pay" entry.
     */
    private val card = """{"sub_pay_type":"bank_card","index":2,"title":"Card","trade_confirm_button_label":"Pay by card",
        "pay_type_data":{"bank_card_id":"c1","standard_show_amount":"9.00",
          "combine_pay_info":{"standard_show_amount":"4.00","primary_combine_pay_info_list":[
            {"secondary_pay_type":"balance","secondary_pay_type_msg":"5.00","trade_confirm_button_label":"Pay both"}]},
          "pay_type_voucher_msg_v2":{"tag34":[
            {"event_type":"default","label":[{"type":"text","text":"A"},{"type":"picture","icon_url":"i"}]},
            {"event_type":"combine_pay","label":[{"type":"text","text":"C"}]},
            {"event_type":"default","label":[{"type":"text","text":"B"}]}]}}}"""

    /**
     * The card sits under paytype_item.paytype_info.sub_pay_type_sum_info, so the parser must fill
     * that whole path for the provider to find it.
     */
    private val bean = CJPayJsonParser.fromJson(JSONObject("""{"trace_id":"t","pay_type_items":[{"ptcode":"${PayType.BYTEPAY.ptcode}",
        "paytype_item":{"paytype_info":{"sub_pay_type_sum_info":{"sub_pay_type_info_list":[$card]}}}}]}"""),
        PayComponentBean::class.java)

    @Test
    fun describesAndParamsTheChosenSubPayType() {
        // Bank card pay type 2 matches the card's "index":2.
        val provider = DYPayViewProvider(bean, DyPayTypeConfig().setBankCardPayType(2))
        assertEquals("Card" to "", provider.payMethodDesc)
        // Default vouchers A and B join with a full-width "，", the combine_pay voucher C is
        // skipped, and the picture label's icon_url "i" is the second part.
        assertEquals("A，B" to "i", provider.promotionDesc)
        // The standalone button label and the card's own standard_show_amount 9.00 are used.
        assertEquals("Pay by card" to "9.00", provider.getBtnDesc() to provider.getPayAmount())
        // ptcode_info is a JSON string inside the params, so it is parsed a second time.
        val cardInfo = JSONObject(provider.getPayParams()!!.getString("ptcode_info"))
        assertEquals("bank_card c1 Pre_Pay_BankCard", listOf("sub_pay_type", "bank_card_id", "business_scene").joinToString(" ") { cardInfo.getString(it) })

        provider.select(DyPayTypeConfig().setCombinePayType(CombinePayType.BANK_CARD_WITH_BALANCE, 2))
        // The first part is built from the balance entry's secondary_pay_type_msg "5.00", and the
        // second part is the card title.
        assertEquals("零钱(5.00)" to "Card", provider.payMethodDesc)
        // Only the combine_pay voucher's text remains, and there is no picture, so the second part
        // is empty.
        assertEquals("C" to "", provider.promotionDesc)
        // The label comes from the balance entry in primary_combine_pay_info_list, and the amount
        // from combine_pay_info's 4.00 rather than 9.00.
        assertEquals("Pay both" to "4.00", provider.getBtnDesc() to provider.getPayAmount())
        val combined = JSONObject(provider.getPayParams()!!.getString("ptcode_info"))
        // For BANK_CARD_WITH_BALANCE the card becomes the primary pay type and the combine type is
        // sent as 3.
        assertEquals("combine_pay bank_card 3 Pre_Pay_Combine",
            listOf("sub_pay_type", "primary_pay_type", "combine_type", "business_scene").joinToString(" ") { combined.getString(it) })
    }
}
