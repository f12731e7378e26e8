/*
 * Drives the checkout view for the BYTEPAY pay type by holding the chosen DyPayTypeConfig and
 * resolving it against the PayComponentBean to one SubPayTypeInfo, chosen by sub pay type and
 * index. Every getter, from method description to promotion text, button label, amount and pay
 * params, resolves that info again on each call, so calling select changes all of them at once
 * without cached state. Voucher text and icon come from the tag34 vouchers of the matched entry.
 * When there is no text and the summary enables more discounts, a fixed label and a listener that
 * opens the pay type selection page are offered instead.
 */
package com.android.ttcjpaysdk.integrated.counter.component.view

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.or
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.component.config.BusinessScene
import com.android.ttcjpaysdk.integrated.counter.component.config.CombinePayType
import com.android.ttcjpaysdk.integrated.counter.component.config.DYPayType
import com.android.ttcjpaysdk.integrated.counter.component.config.DyPayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.component.invoke.DYPayInvokeProvider
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import org.json.JSONObject

class DYPayViewProvider(
    payComponentBean: PayComponentBean?,
    var selectedDYPayType: DyPayTypeConfig? = null
) : BasePayViewProvider<DYPayInvokeProvider>(payComponentBean) {

    /**
     * The caller may pass a selection; a null one is replaced here by the default config derived
     * from the same bean.
     */
    init {
        if (selectedDYPayType == null) {
            selectedDYPayType = DyPayTypeConfig.getDefaultDyPayTypeConfig(payComponentBean)
        }
    }

    /**
     * Only reassigns the selection, and since no getter caches the resolved info, the next call to
     * any of them reflects the new choice. With null, the lookups return null and the method
     * description falls to its default branch.
     */
    fun select(selectedDYPayType: DyPayTypeConfig?) {
        this.selectedDYPayType = selectedDYPayType
    }

    /**
     * Matches by ptcode against the BYTEPAY constant and returns null when the bean, its item list
     * or such an entry is missing.
     */
    override fun getPayTypeItem(): TypeItems? {
        return payComponentBean?.pay_type_items?.find { it.ptcode == PayType.BYTEPAY.ptcode }
    }

    /**
     * Hands the invoker the currently resolved sub pay type info, which is null if the selection
     * matches no entry.
     */
    override fun invokePay(context: Activity?, invokeData: JSONObject?) {
        this.getInvoke()?.invoke(context, invokeData, payComponentBean, getSelectedSubPayTypeInfo())
    }

    /**
     * Balance and income resolve to single entries, while card, shared and combined selections are
     * found in their list by the config's index. An index with no match gives null rather than
     * another entry, and any other or null sub pay type also gives null.
     */
    private fun getSelectedSubPayTypeInfo(): SubPayTypeInfo? {
        return when (selectedDYPayType?.subPayType) {
            DYPayType.BALANCE -> getBalancePayInfo()
            DYPayType.INCOME -> getIncomePayInfo()
            DYPayType.BANK_CARD -> getOldBankCardPayInfo()?.find {
                it.index == selectedDYPayType?.index
            }
            DYPayType.NEW_BANK_CARD -> getNewBankCardPayInfo()?.find {
                it.index == selectedDYPayType?.index
            }
            DYPayType.SHARE_PAY -> getSharePayInfo()?.find {
                it.index == selectedDYPayType?.index
            }
            // Combined payment is resolved from the full sub pay type list by the same index, not
            // from a card-only list.
            DYPayType.COMBINE_PAY -> getSubPayTypeInfoList()?.find {
                it.index == selectedDYPayType?.index
            }
            else -> null
        }
    }

    /**
     * The first element is the main line and the second a secondary line; single-asset types show
     * the entry title alone, so a card titled "Card 1234" gives ("Card 1234", "").
     */
    override val payMethodDesc: Pair<String, String> get() {
        return when (selectedDYPayType?.subPayType) {
            DYPayType.BALANCE,
            DYPayType.INCOME,
            DYPayType.BANK_CARD,
            DYPayType.NEW_BANK_CARD,
            DYPayType.SHARE_PAY -> {
                getSelectedSubPayTypeInfo()?.title.or("") to ""
            }

            // The first element names the secondary asset with the message from the
            // primary_combine_pay_info_list entry whose secondary type matches, and the second is
            // the card title. An unrecognised combine type gives two empty strings.
            DYPayType.COMBINE_PAY -> {
                when (selectedDYPayType?.combinePayType) {
                    CombinePayType.BANK_CARD_WITH_BALANCE,
                    CombinePayType.NEW_BANK_CARD_WITH_BALANCE -> {
                        val secondaryMsg = getSelectedSubPayTypeInfo()
                            ?.pay_type_data
                            ?.combine_pay_info
                            ?.primary_combine_pay_info_list
                            ?.find { it.secondary_pay_type == DYPayType.BALANCE.type }
                            ?.secondary_pay_type_msg

                        "零钱(${secondaryMsg.or("")})" to getSelectedSubPayTypeInfo()?.title.or("")
                    }

                    CombinePayType.BANK_CARD_WITH_INCOME,
                    CombinePayType.NEW_BANK_CARD_WITH_INCOME -> {
                        val secondaryMsg = getSelectedSubPayTypeInfo()
                            ?.pay_type_data
                            ?.combine_pay_info
                            ?.primary_combine_pay_info_list
                            ?.find { it.secondary_pay_type == DYPayType.INCOME.type }
                            ?.secondary_pay_type_msg

                        "钱包收入(${secondaryMsg.or("")})" to getSelectedSubPayTypeInfo()?.title.or("")
                    }

                    else -> "" to ""
                }
            }

            else -> {
                "抖音支付" to ""
            }
        }
    }

    /**
     * Returns a listener only in the case where promotionDesc substitutes its fixed label: no
     * voucher text for the selection and show_more_discount true on the BYTEPAY summary. Otherwise
     * it returns null and no more-promotion action is offered.
     */
    override val morePromotionClickListener: (() -> Unit)? get() {
        if (getDyPayPromotionDesc().first.isBlank() &&
            payComponentBean
                ?.pay_type_items
                ?.find { it.ptcode == PayType.BYTEPAY.ptcode }
                ?.paytype_item
                ?.paytype_info
                ?.sub_pay_type_sum_info
                ?.show_more_discount == true
        ) {
            return {
                // If payViewCallback is null when the listener runs, the safe call does nothing.
                payViewCallback?.gotoSelectPayTypePage(SelectFrom.MORE_PROMOTION)
            }
        }

        return null
    }

    override val promotionDesc: Pair<String, String> get() {
        val promotionInfo = getDyPayPromotionDesc()
        var promotionDesc = promotionInfo.first
        val promotionIcon = promotionInfo.second
        // Blank text with show_more_discount true is replaced by a fixed label while the icon is
        // kept; real voucher text passes through unchanged.
        if (promotionDesc.isBlank() &&
            payComponentBean
                ?.pay_type_items
                ?.find { it.ptcode == PayType.BYTEPAY.ptcode }
                ?.paytype_item
                ?.paytype_info
                ?.sub_pay_type_sum_info
                ?.show_more_discount == true
        ) {
            promotionDesc = "更多优惠"
        }
        return promotionDesc to promotionIcon
    }

    override fun getPayParams(): JSONObject? {
        // If the base returns null params, ptcode_info is not built and null is returned.
        return super.getPayParams()?.also { payParams ->
            val ptcodeInfo = JSONObject().also { ptcodeInfo ->
                ptcodeInfo.safePut("sub_pay_type", getSelectedSubPayTypeInfo()?.sub_pay_type.or(""))
                ptcodeInfo.safePut("bank_card_id", getSelectedSubPayTypeInfo()?.pay_type_data?.bank_card_id.or(""))
                // The scene is derived from the sub pay type string, and or supplies the fallback
                // when no scene matches.
                ptcodeInfo.safePut("business_scene", BusinessScene.fromSubPayType(getSelectedSubPayTypeInfo()?.sub_pay_type.or(""))?.scene.or(""))
                ptcodeInfo.safePut("promotion_process", getPayTypeItem()?.paytype_item?.promotion_process?.let { promotionProcess -> CJPayJsonParser.toJsonObject(promotionProcess) })
                ptcodeInfo.safePut("ext_param", getPayTypeItem()?.paytype_item?.ext_param.or(""))
                // Biometric info is fetched and parsed again for each of these three keys.
                // bio_type uses optInt, so a missing or non-numeric value is written as "0".
                ptcodeInfo.safePut("is_jailbreak", safeCreate(CJPayBasicUtils.getBiometricsInfo(CJPayHostInfo.uid)).optString("is_jailbreak").or(""))
                ptcodeInfo.safePut("bio_type", safeCreate(CJPayBasicUtils.getBiometricsInfo(CJPayHostInfo.uid)).optInt("bio_type").toString())
                ptcodeInfo.safePut("biometric_params", safeCreate(CJPayBasicUtils.getBiometricsInfo(CJPayHostInfo.uid)).optString("biometric_params").or(""))
                // This block must run after the generic puts, because it overwrites business_scene
                // with the combined scene and sub_pay_type with the combined type. The resolved
                // entry's own type moves to primary_pay_type, so a card entry of type X ends with
                // primary_pay_type X.
                if (selectedDYPayType?.subPayType == DYPayType.COMBINE_PAY && payParams != null) {
                    ptcodeInfo.safePut("combine_type", selectedDYPayType?.combinePayType?.combineType.or(""))
                    ptcodeInfo.safePut("business_scene", BusinessScene.COMBINE_PAY.scene)
                    ptcodeInfo.safePut("primary_pay_type", getSelectedSubPayTypeInfo()?.sub_pay_type.or(""))
                    ptcodeInfo.safePut("sub_pay_type", DYPayType.COMBINE_PAY.type)
                }

                // Shared payment adds the entry's share_asset_id with no fallback, so a missing id
                // reaches safePut as null.
                if (selectedDYPayType?.subPayType == DYPayType.SHARE_PAY && payParams != null) {
                    ptcodeInfo.safePut("share_asset_id", getSelectedSubPayTypeInfo()
                        ?.pay_type_data
                        ?.share_asset_id)
                }
            }

            // ptcode_info is stored as a JSON string rather than a nested object.
            payParams.safePut("ptcode_info", ptcodeInfo.toString())
        }
    }

    override fun getDynamicBizParams(): JSONObject? {
        return super.getDynamicBizParams()?.also { bizParams ->
            bizParams.safePut("selected_sub_pay_type", getSelectedSubPayTypeInfo()?.sub_pay_type.or(""))
        }
    }

    /**
     * Single-asset types use the entry's own label. Combined payment uses the label of the combine
     * entry whose secondary type equals the config's secondary asset, and the outer or supplies
     * the default text when the chosen path gives none.
     */
    override fun getBtnDesc(): String {
        return (if (listOf(
                DYPayType.BALANCE, DYPayType.INCOME, DYPayType.BANK_CARD, DYPayType.NEW_BANK_CARD, DYPayType.SHARE_PAY
            ).contains(selectedDYPayType?.subPayType)) {
            getSelectedSubPayTypeInfo()?.trade_confirm_button_label
        } else if (selectedDYPayType?.subPayType == DYPayType.COMBINE_PAY) {
            getSelectedSubPayTypeInfo()
                ?.pay_type_data
                ?.combine_pay_info
                ?.primary_combine_pay_info_list
                ?.find {
                    it.secondary_pay_type == selectedDYPayType?.combinePayType?.secondary?.type
                }
                ?.trade_confirm_button_label
        } else {
            "确认支付"
        }).or("确认支付")
    }

    /**
     * This uses the same branch split as getBtnDesc. Combined payment reads the amount from
     * combine_pay_info, and other types give an empty string.
     */
    override fun getPayAmount(): String {
        return (if (listOf(DYPayType.BALANCE, DYPayType.INCOME, DYPayType.BANK_CARD, DYPayType.NEW_BANK_CARD, DYPayType.SHARE_PAY).contains(selectedDYPayType?.subPayType)) {
            getSelectedSubPayTypeInfo()?.pay_type_data?.standard_show_amount
        } else if (selectedDYPayType?.subPayType == DYPayType.COMBINE_PAY) {
            getSelectedSubPayTypeInfo()?.pay_type_data?.combine_pay_info?.standard_show_amount.or("")
        } else {
            ""
        }).or("")
    }

    // Returns the voucher description text and the voucher icon url of the selected pay type.
    private fun getDyPayPromotionDesc(): Pair<String, String> {
        // Both values start empty, so balance, income and an unset selection return an empty pair.
        var promotionDesc = ""
        var promotionIcon = ""
        when (selectedDYPayType?.subPayType) {
            DYPayType.BANK_CARD,
            DYPayType.NEW_BANK_CARD -> {
                // Card vouchers are looked up in getAllBankCardPayInfo by index, and only
                // default-type vouchers that have labels are kept.
                val serVoucherList =
                    getAllBankCardPayInfo()?.find {
                        it.index == selectedDYPayType?.index
                    }
                        ?.pay_type_data
                        ?.pay_type_voucher_msg_v2
                        ?.tag34
                        ?.filter {
                            it.isDefaultType() && it.label.isNotEmpty()
                        }

                // The text of every text-type label is joined with a full-width comma, so labels
                // "A", a picture and "B" give "A，B". An empty list folds to an empty string.
                promotionDesc = serVoucherList
                    ?.flatMap { voucher ->
                        voucher.label
                            .filter {
                                it.type == "text"
                            }
                    }
                    ?.fold("") { acc, detailLabel ->
                        acc + if (acc.isEmpty()) detailLabel.text else "，${detailLabel.text}"
                    }
                    .or("")

                // The icon is the url of the first picture label across the kept vouchers, or
                // empty when there is none.
                promotionIcon = serVoucherList
                    ?.flatMap { voucher ->
                        voucher.label
                    }
                    ?.firstOrNull {
                        it.type == "picture"
                    }
                    ?.icon_url.or("")
            }
            DYPayType.SHARE_PAY -> {
                val shareVoucherList =
                    getSharePayInfo()?.find {
                        it.index == selectedDYPayType?.index
                    }
                        ?.pay_type_data
                        ?.pay_type_voucher_msg_v2
                        ?.tag34
                        ?.filter {
                            it.isDefaultType() && it.label.isNotEmpty()
                        }

                // Shared payment joins the text of all labels without filtering by type and leaves
                // the icon empty.
                promotionDesc = shareVoucherList
                    ?.flatMap { voucher ->
                        voucher.label
                    }
                    ?.fold("") { acc, detailLabel ->
                        acc + if (acc.isEmpty()) detailLabel.text else "，${detailLabel.text}"
                    }
                    .or("")
            }
            DYPayType.COMBINE_PAY -> {
                // Combined payment reads the entry at the selected index from
                // getAllBankCardPayInfo, not from the list getSelectedSubPayTypeInfo uses, and
                // keeps only combine-type vouchers.
                val banCardCombineList =
                    getAllBankCardPayInfo()?.find {
                        it.index == selectedDYPayType?.index
                    }
                        ?.pay_type_data
                        ?.pay_type_voucher_msg_v2
                        ?.tag34
                        ?.filter {
                            it.isCombineType() && it.label.isNotEmpty()
                        }

                promotionDesc = banCardCombineList
                    ?.flatMap { voucher ->
                        voucher.label
                            .filter {
                                it.type == "text"
                            }
                    }
                    ?.fold("") { acc, detailLabel ->
                        acc + if (acc.isEmpty()) detailLabel.text else "，${detailLabel.text}"
                    }
                    .or("")

                promotionIcon = banCardCombineList
                    ?.flatMap { voucher ->
                        voucher.label
                    }
                    ?.firstOrNull {
                        it.type == "picture"
                    }
                    ?.icon_url.or("")
            }
            else -> {
            }
        }

        return promotionDesc to promotionIcon
    }
}
