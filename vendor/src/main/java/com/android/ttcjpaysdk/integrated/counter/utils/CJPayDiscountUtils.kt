/*
 * Works out, for the checkout counter, whether discount markers and banners should show, and
 * builds JSON arrays of voucher data for reporting. Most methods read shared state on ShareData at
 * call time: the checkout response, the trade-confirm response, or the pay-type item from
 * getCJPayPayTypeItemInfo(). The report path goes from getDiscountReportInfo or
 * getAllDiscountForConfirm through the per-method or aggregated collectors and
 * getCreditPayVoucherInfo, down to createReportDiscountInfo, which turns one voucher into one
 * JSONObject. Errors raised while building one voucher entry are swallowed, so that voucher is
 * dropped and the rest are still reported. The banner getters all read the same home_page_banner
 * object and branch on its btn_action.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.text.TextUtils

import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPay
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

import org.json.JSONArray
import org.json.JSONObject

/**
 * 优惠信息、红包信息相关工具类
 */
class CJPayDiscountUtils {
    /**
     * Holds no fields, so every result depends only on the arguments and on what ShareData holds
     * when the call is made.
     */
    companion object{
        /**
         * 判断是否需要展示剪刀
         */
        fun getIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            // Finds the first quickpay or addcard method that already has a voucher label of its
            // own.
            val methodInfo =
                paymentMethods.firstOrNull { (it.paymentType == "quickpay" || it.paymentType == "addcard") && !TextUtils.isEmpty(it.voucher_info.vouchers_label) }
            // When no stored checkout response has a bytepay quickpay entry, this is a default
            // PromotionInfo rather than null.
            val promotionInfo = getPromotionInfo(ShareData.checkoutResponseBean)
            // Returns true only when no quickpay/addcard method has a label and both card_banner
            // and card_banner_button_label are non-empty. For example, one labelled quickpay
            // method gives false whatever the banner holds.
            return !(!TextUtils.isEmpty(methodInfo?.voucher_info?.vouchers_label) || TextUtils.isEmpty(promotionInfo.card_banner)
                    || TextUtils.isEmpty(promotionInfo.card_banner_button_label))
        }

        /**
         * dypay获取
         */
        fun getDyPayIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean{
            // Any null along the chain, or an empty list, gives false, because the comparison is
            // against true.
            return ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.isNotEmpty() == true
        }

        /**
         * 判断是否需要展示红包
         */
        fun getNewDyPayIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean{
            // True when the aggregated sub-pay-type info carries a non-empty home page guide text.
            return !TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_text)
        }

        /**
         * Scans the pay type items in order and returns the promotion info of the first bytepay
         * item whose pay_channels include quickpay. A null bean or no match gives a new default
         * PromotionInfo, so callers never receive null.
         */
        fun getPromotionInfo(checkoutResponseBean: CounterResponseBean?): QuickPay.PromotionInfo {
            checkoutResponseBean?.let {
                for (payType in it.data.paytype_items) {
                    if (payType.ptcode == "bytepay") {
                        for (paytypeitem in payType.paytype_item.paytype_info.pay_channels) {
                            if (paytypeitem == "quickpay") {
                                return payType.paytype_item.paytype_info.quick_pay.promotion_info
                            }
                        }
                    }
                }
            }
            return QuickPay.PromotionInfo()
        }

        /**
         * 判断支付方式是否有优惠
         */
        fun hasDiscountForMethodInfo(method: PaymentMethodInfo?) : Boolean {
            // A null method or null voucher_info collapses to an empty label, so the result is
            // false.
            val vouchers_label: String = method?.voucher_info?.vouchers_label ?: ""
            return !TextUtils.isEmpty(vouchers_label)
        }

        /**
         * 打点使用的方法
         */
        fun getDiscountReportInfo(info: PaymentMethodInfo, frontBankCode: String?): JSONArray {
            val parseReductionsDic = JSONArray()
            // Passes false for isCreditPayVoucherAll, so for credit pay only the chosen
            // installment entries are reported.
            for (jsonObject in getSingleMethodDiscountReportInfo(info, frontBankCode, false)) {
                parseReductionsDic.put(jsonObject)
            }
            return parseReductionsDic
        }

        /**
         * 组装每个方法的优惠活动信息
         */
        fun getSingleMethodDiscountReportInfo(info: PaymentMethodInfo, frontBankCode: String?, isCreditPayVoucherAll: Boolean): ArrayList<JSONObject> {
            // Credit pay keeps its vouchers under pay_type_data, per installment, so it takes a
            // separate path. Every other type reads voucher_info.vouchers.
            if (info.paymentType == "creditpay") {
                return getCreditPayVoucherInfo(info, isCreditPayVoucherAll)
            } else {
                val discounts = ArrayList<JSONObject>()
                for (voucher in info.voucher_info.vouchers) {
                    // A failure while building one voucher drops only that entry, and the loop
                    // goes on with the rest.
                    try {
                        discounts.add(createReportDiscountInfo(voucher, frontBankCode))
                    } catch (e: Exception) {
                    }
                }
                return discounts
            }
        }

        /**
         * 打点使用的方法 多选使用
         */
        fun getAllDiscountForConfirm(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            // The new style reports from the bytepay sub-methods instead of the top-level list.
            if (CJPayUIStyleUtils.isNewDyPayStyle) {
                return getDyPayAllDiscountForConfirm(paymentMethods)
            } else {
                val parseReductionsDic = JSONArray()
                val arrayList = ArrayList<PaymentMethodInfo>()
                for (method in paymentMethods) {
                    // The double negation reduces to: the payment type is quickpay or addcard, and
                    // the method has a non-empty voucher label.
                    if (!(method.paymentType != "quickpay" && method.paymentType != "addcard") && !TextUtils.isEmpty(
                            method.voucher_info.vouchers_label
                        )
                     ) {
                        arrayList.add(method)
                    }
                }
                // Each voucher is reported with the bank code of that method's card, not the
                // method's own front_bank_code field.
                for (method2 in arrayList) {
                    val it = method2.voucher_info.vouchers.iterator()
                    while (it.hasNext()) {
                        val obj = it.next()
                        try {
                            parseReductionsDic.put(
                                createReportDiscountInfo(
                                    obj,
                                    method2.card.front_bank_code
                                )
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
                return parseReductionsDic
            }
        }

        /**
         * 打点使用的方法 多选使用
         */
        private fun getDyPayAllDiscountForConfirm(paymentMethods: java.util.ArrayList<PaymentMethodInfo>) : JSONArray {
            val jsonArray = JSONArray()
            // Only the first bytepay entry is used. Without one, both lists below stay null and
            // only the credit pay and fallback steps can add anything.
            val dyPayInfo = paymentMethods.firstOrNull { it.paymentType == "bytepay" }
            val subMethodInfoList = dyPayInfo?.subMethodInfo

            // The result is null when there is no bytepay entry or it has no sub-methods. It is an
            // empty list when sub-methods exist but none has a voucher label. The two cases drive
            // different fallbacks further down.
            val jsObjectInfoList: ArrayList<PaymentMethodInfo>? =
                if (dyPayInfo != null && subMethodInfoList != null) {
                    val list = ArrayList<PaymentMethodInfo>()
                    subMethodInfoList?.let { infos ->
                        infos.forEach {
                            if (!TextUtils.isEmpty(it.voucher_info.vouchers_label)) {
                                list.add(it)
                            }
                        }
                    }
                    list
                } else null

            // The first creditpay sub-method, whether or not it is labelled. Its vouchers are
            // added separately below.
            val creditPayInfo =
                if (dyPayInfo != null && subMethodInfoList != null) {
                    subMethodInfoList.firstOrNull { it.paymentType == "creditpay" }
                } else null
            jsObjectInfoList?.let {
                for (method in jsObjectInfoList) {
                    val it = method.voucher_info.vouchers.iterator()
                    while (it.hasNext()) {
                        val voucher = it.next()
                        try {
                            jsonArray.put(
                                createReportDiscountInfo(
                                    voucher,
                                    method.front_bank_code
                                )
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // Passes true, so vouchers from every credit installment entry are reported, not just
            // the chosen one.
            creditPayInfo?.let {
                val creditPayVoucherInfoList = getCreditPayVoucherInfo(it,true)
                if (creditPayVoucherInfoList.size > 0) {
                    for (method in creditPayVoucherInfoList) {
                        jsonArray.put(method)
                    }
                }
            }
            // Fallback when nothing has been reported so far: if exactly one labelled sub-method
            // exists but it has no voucher objects, a single {label} entry is reported. For
            // example, label "立减" with zero vouchers gives [{"label":"立减"}].
            if (jsonArray.length() == 0 && jsObjectInfoList != null && jsObjectInfoList.size == 1) {
                val methodInfo = jsObjectInfoList[0]
                // Skipped when the single method does have vouchers, because those would already
                // have been put, unless building each of them failed.
                if (methodInfo.voucher_info.vouchers.size == 0 && !TextUtils.isEmpty(methodInfo.voucher_info.vouchers_label)) {
                    try {
                        val result = JSONObject()
                        result.put("label", methodInfo.voucher_info.vouchers_label)
                        jsonArray.put(result)
                    } catch (e: Exception) {
                    }
                }
            }
            // Applies only to the empty-list case, not the null case. It needs a non-empty
            // voucher_msg_list before reporting the aggregated vouchers, each with an empty bank
            // code.
            if (jsObjectInfoList != null && jsObjectInfoList.isEmpty()) {
                val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
                val showVoucherList =
                    payTypeItemInfo?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list
                // 没有带优惠的子支付方式时，上报聚合的优惠信息
                if (showVoucherList?.isNotEmpty() == true && payTypeItemInfo != null) {
                    payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.voucher_info?.vouchers?.forEach { voucherInfo ->
                        try {
                            jsonArray.put(
                                createReportDiscountInfo(
                                    voucherInfo,
                                    ""
                                )
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return jsonArray
        }

        /**
         *  创建信用支付的打点信息
         */
        private fun getCreditPayVoucherInfo(method: PaymentMethodInfo, isCreditPayVoucherAll: Boolean): ArrayList<JSONObject> {
            // Reads credit_pay_methods when any are present. Otherwise it falls back to the
            // vouchers directly under pay_type_data.
            val discounts = ArrayList<JSONObject>()
            if (method.pay_type_data.credit_pay_methods.isNotEmpty()) {
                for (inner_item in method.pay_type_data.credit_pay_methods) {
                    // The condition reduces to !isCreditPayVoucherAll && !inner_item.choose. With
                    // the flag false, only chosen entries are reported. With it true, every entry
                    // is reported.
                    if (!isCreditPayVoucherAll && (isCreditPayVoucherAll || !inner_item.choose)) {
                        continue
                    }
                    for (voucher in inner_item.voucher_info.vouchers) {
                        try {
                            discounts.add(
                                createReportDiscountInfo(
                                    voucher,
                                    inner_item.installment
                                )
                            )
                        } catch (e: Exception) {
                        }
                    }
                }
            } else {
                // Without installment entries, each voucher is reported with the fixed value "1"
                // in the front_bank_code field.
                for (voucher in method.pay_type_data.voucher_info.vouchers) {
                    try {
                        discounts.add(createReportDiscountInfo(voucher, "1"))
                    } catch (e: Exception) {
                    }
                }
            }
            return discounts
        }

        /**
         *  创建各种方法的打点信息
         */
        fun createReportDiscountInfo(info: VoucherInfo.Voucher, frontBankCode: String?): JSONObject {
            // Fields are put in order. If a put throws, the fields already set stay and the
            // partial object is still returned. With org.json, putting a null frontBankCode leaves
            // that key out.
            val result = JSONObject()
            try {
                result.put("id" ,info.voucher_no)
                // Maps voucher_type to a number: exactly "discount_voucher" gives 0, and any other
                // value, including null, gives 1.
                result.put("type" , if(info.voucher_type == "discount_voucher") 0 else 1)
                result.put("reduce", info.reduce_amount)
                result.put("label",info.label)
                result.put("front_bank_code",frontBankCode)
            } catch (error : Exception) {

            }
            return result
        }

        /**
         * Checks three sources in turn. It looks for a card with an empty bank_card_id that has a
         * voucher label, then a platform voucher label, then a card_label when the card list is
         * empty. Any hit gives true.
         */
        fun hasNewCardDiscount(): Boolean {
            var hasNewCardDiscount = false
            if (ShareData.getCJPayPayTypeItemInfo() != null) {
                val cards = ShareData.getCJPayPayTypeItemInfo().paytype_info.quick_pay.cards
                for (card in cards) {
                    // Only cards without a bank_card_id are checked. The first one with a label
                    // ends the loop.
                    if (TextUtils.isEmpty(card.bank_card_id)) {
                        if (!TextUtils.isEmpty(card.voucher_info.vouchers_label)) {
                            hasNewCardDiscount = true
                            break
                        }
                    }
                }
                // A platform voucher label sets true regardless of the card loop. The else branch
                // is reached only when that label is empty.
                if (!TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo().paytype_info.quick_pay.promotion_info.plat_voucher_info.vouchers_label)) {
                    hasNewCardDiscount = true
                } else if (ShareData.getCJPayPayTypeItemInfo().paytype_info.quick_pay.cards.size == 0 &&
                        !TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo().paytype_info.quick_pay.promotion_info.card_label)) {
                    hasNewCardDiscount = true
                }
            }
            return hasNewCardDiscount
        }

        /**
         * True when any sub pay type is new_bank_card and its pay_type_data carries a non-empty
         * voucher label.
         */
        fun hasNewCardDiscountForDyPay(): Boolean {
            if (ShareData.getCJPayPayTypeItemInfo() != null) {
                return ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.any {
                    it.sub_pay_type == "new_bank_card" && TextUtils.isEmpty(it.pay_type_data.voucher_info.vouchers_label).not()
                }
            }
            return false
        }

        /**
         * Reads the stored trade-confirm response, so it gives false until one has been stored in
         * ShareData.
         */
        fun isShowDiscountAmount(): Boolean {
            val response: CounterTradeConfirmResponseBean? = ShareData.tradeConfirmResponseBean
            var isShowDiscountAmount = false
            if (response != null) {
                val payParams = response.data.pay_params
                val discountInfo = payParams.channel_data.pay_info
                if (discountInfo != null) {
                    if (!TextUtils.isEmpty(discountInfo.voucher_type) && !TextUtils.isEmpty(discountInfo.real_trade_amount)) {
                        // True only when voucher_type and real_trade_amount are both non-empty,
                        // there is no random discount, and voucher_type is neither "0" nor "10".
                        // For example, type "3" with a random discount gives false.
                        isShowDiscountAmount = !discountInfo.has_random_discount && discountInfo.voucher_type != "0" && discountInfo.voucher_type != "10"
                    }
                }
            }
            return isShowDiscountAmount
        }

        /**
         * 聚合横幅
         */
        fun hasCombineBanner(): Boolean {
            // Both conditions are needed: btn_action must equal combine_pay, and banner_text must
            // be non-empty.
            return ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "combine_pay" && !TextUtils.isEmpty(
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            )
        }

        /**
         * A missing btn_action becomes an empty string, so it falls through to the "" branch.
         */
        fun getWxCardBanner(): String? {
            val code =
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action ?: ""
            // For bindcard this returns banner_text, which may be null. Any other action gives an
            // empty string.
            return if (code == "bindcard") ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text else ""
        }

        /**
         * 获取推荐更优选项的横幅文案
         */
        fun getRecommendBanner(): String? {
            val btnAction =
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action
            // Like getWxCardBanner, but keyed on sub_pay_type_list. A null banner_text passes
            // through as null.
            return if (btnAction == "sub_pay_type_list") {
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                ""
            }
        }

        /**
         * 获取文案中绑定卡种类
         */
        fun getWxBannerBankCard(): String {
            val code =
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action
            if (code == "bindcard") {
                val bannerText =
                    ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                        ?: ""
                // Both searches start at index 0 and look for the first occurrence of each word.
                val start = bannerText.indexOf("添加", 0)
                val end = bannerText.indexOf("银行", 0)
                // Cuts from just after "添加" through the end of "银行". For example, "去添加XX银行储蓄卡" has
                // start 1 and end 5, so substring(3, 7) gives "XX银行". If either word is missing,
                // the result is "".
                return if (start >= 0 && end >= start && (end + 2) <= bannerText.length) bannerText.substring(
                    start + 2,
                    end + 2
                ) else ""
            }
            return ""
        }

        /**
         * 获取绑定的卡的种类：储蓄或者信用
         */
        fun getWxBannerBankType(): String {
            val code =
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action
            if (code == "bindcard") {
                val bannerText =
                    ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                // Any bindcard banner without "储蓄卡", including a null text, is treated as "信用卡".
                return if (bannerText != null && bannerText.contains("储蓄卡")) "储蓄卡" else "信用卡"
            }
            return ""
        }

        /**
         * 聚合banner文案是否由服务端下发
         */
        fun hasRecommend(): Boolean {
            // True for any non-empty banner text, whatever btn_action says.
            val bannerText =
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            return !TextUtils.isEmpty(bannerText)
        }

        fun getRecommendType(): String {
            val code =
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action
            // Only combine_pay and bindcard map to a type name. Every other action, including
            // null, gives "".
            return when (code) {
                "combine_pay" -> {
                    "combine"
                }
                "bindcard" -> {
                    "wxcard"
                }
                else -> {
                    ""
                }
            }
        }

        fun getRecommendTitle(): String {
            // A missing banner text becomes "", so callers always get a non-null string.
            return ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text ?: ""
        }

        fun getRecommendBtnText(): String {
            // A missing button text becomes "".
            return ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_text ?: ""
        }

        /**
         * 拼接首页展示的优惠文案，以逗号分隔
         */
        fun getByteTitle(): String {
            // Stays "" when no pay-type item, no aggregated info or no sub pay types exist.
            var label = ""
            if (ShareData.getCJPayPayTypeItemInfo() != null) {
                ShareData.getCJPayPayTypeItemInfo().paytype_info?.sub_pay_type_sum_info?.let { subPayTypeSumInfo ->
                    val subPayTypeInfoList = subPayTypeSumInfo.sub_pay_type_info_list
                    if (subPayTypeInfoList.isNotEmpty()) {
                        try {
                            // In list mode, the labels of the chosen sub pay type are joined with
                            // commas, and return@let skips the map lookup below. If no entry is
                            // chosen, the label stays "".
                            if (subPayTypeSumInfo.use_sub_pay_list_voucher_msg) {
                                subPayTypeInfoList.firstOrNull {
                                    it.choose
                                }?.pay_type_data?.let { payTypeInfo ->
                                    if (payTypeInfo.bytepay_voucher_msg_list != null) {
                                        for (index in payTypeInfo.bytepay_voucher_msg_list.indices) {
                                            val voucherLabel = payTypeInfo.bytepay_voucher_msg_list[index].label
                                            label = if (index == 0) {
                                                voucherLabel
                                            } else {
                                                label + "," + voucherLabel
                                            }
                                        }
                                    }
                                }
                                return@let
                            }
                            // In map mode, the key is the index of the first sub pay type turned
                            // into a string. The value is parsed as a JSON array of strings, so
                            // ["a","b"] gives "a,b". Any exception is swallowed and the text
                            // joined so far is returned.
                            val arrayDataStr = subPayTypeSumInfo.bytepay_voucher_msg_map[subPayTypeSumInfo.sub_pay_type_info_list[0].index.toString()]
                            val array = JSONArray(arrayDataStr)
                            for (index in 0 until array.length()) {
                                val text: String = array.getString(index)
                                label = if (index == 0) {
                                    text
                                } else {
                                    "$label,$text"
                                }
                            }
                        } catch (error: Exception) {
                        }
                    }
                }
            }
            return label
        }

        /**
         * 获取支付方式下需要展示的优惠信息文案
         */
        private fun getSubPayVoucherLabel(subPayTypeInfo: SubPayTypeInfo): String {
            // Starts from the voucher label of the sub pay type. It is replaced only when the
            // aggregated info asks for the sub-pay message list.
            var label = subPayTypeInfo.pay_type_data.voucher_info.vouchers_label
            ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.let { subPayTypeSumInfo ->
                if (subPayTypeSumInfo.use_sub_pay_list_voucher_msg) {
                    if (subPayTypeSumInfo.isCardShowType()) {
                        val subPayVoucherMsgList = subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list
                        // In list mode an empty message list gives "", even when vouchers_label is
                        // set.
                        if (subPayVoucherMsgList.isEmpty()) return ""
                        var label1 = ""
                        var label2 = ""
                        if (subPayVoucherMsgList.size > 0) {
                            label1 = subPayVoucherMsgList[0]
                        }
                        if (subPayVoucherMsgList.size > 1) {
                            label2 = subPayVoucherMsgList[1]
                        }
                        // Card-show type joins the first two messages with "+". For example,
                        // ["减5元","返3元"] gives "减5元+返3元", while ["","返3元"] gives "返3元" and two
                        // empty entries give "".
                        label = if (!TextUtils.isEmpty(label1) && !TextUtils.isEmpty(label2)) {
                            label1 + "+" + label2
                        } else {
                            if (TextUtils.isEmpty(label1)) {
                                if (!TextUtils.isEmpty(label2)) {
                                    label2
                                } else {
                                    ""
                                }
                            } else {
                                label1
                            }
                        }
                    } else {
                        val subPayVoucherMsgList = subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list
                        if (subPayVoucherMsgList.isEmpty()) return ""
                        // Other show types use only the first message, with null turned into "".
                        label = subPayVoucherMsgList[0] ?: ""
                    }
                }
            }
            return label
        }

        /**
         * 获取首页banner展示的优惠信息
         */
        fun getCardMsg(index: Int): String {
            // Stays "" when there is no aggregated info, the index is out of range, no sub pay
            // type matches, or the label is empty.
            var cardMsg = ""
            ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.let { subPayTypeSumInfo ->
                if (subPayTypeSumInfo.card_style_index_list.size > index) {
                    val subPayTypeInfo = subPayTypeSumInfo.sub_pay_type_info_list.firstOrNull {
                        it.index == subPayTypeSumInfo.card_style_index_list[index]
                    }
                    subPayTypeInfo?.let {
                        // Sub pay types whose computed label is empty are dropped, so cardMsg
                        // stays "".
                        val subPayVoucherLabel = if (TextUtils.isEmpty(getSubPayVoucherLabel(it))) null else it
                        subPayVoucherLabel?.let { subPayTypeInfo ->
                            val voucherLabel = getSubPayVoucherLabel(subPayTypeInfo)
                            // Looks for the voucher whose label equals the computed label, to get
                            // its number and type.
                            val voucher = subPayTypeInfo.pay_type_data.voucher_info.vouchers.firstOrNull { it.label == voucherLabel }
                            if (voucher != null) {
                                val cardStyleShortName = subPayTypeInfo.pay_type_data.card_style_short_name
                                // With a match, the result has four comma-joined fields: short
                                // name, label, voucher number and type. For example,
                                // "XX,减5元,V1,discount_voucher".
                                cardMsg = "$cardStyleShortName,${voucher.label},${voucher.voucher_no},${voucher.voucher_type}" // bankName,label,voucherNo,type
                            } else {
                                // With no matching voucher, only the label text is returned.
                                cardMsg = voucherLabel
                            }
                            return@let
                        }
                        return@let
                    }
                }
            }
            return cardMsg
        }
    }
}
