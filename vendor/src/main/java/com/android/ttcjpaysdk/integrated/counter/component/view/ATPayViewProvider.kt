/*
 * Supplies the display data and pay action for one top-level pay type, all read from the shared
 * PayComponentBean. getPayTypeItem picks the item for this pay type, and that item's mark takes
 * priority in the promotion text. When the item has no mark, the BYTEPAY item's banner supplies a
 * recommendation text, a button text and a click action. The click maps the banner's sub pay type
 * index to balance, income, saved card, new card or share pay and passes the resulting
 * DyPayTypeConfig to the IATViewCallback set through setATViewCallback. invokePay hands the order
 * and pay type to the provider from getInvoke.
 */
package com.android.ttcjpaysdk.integrated.counter.component.view

import android.app.Activity

import com.android.ttcjpaysdk.integrated.counter.component.config.DyPayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.component.invoke.ATPayInvokeProvider
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems

import org.json.JSONObject

class ATPayViewProvider(
    payComponentBean: PayComponentBean?,
    private val payType: PayType
) : BasePayViewProvider<ATPayInvokeProvider>(payComponentBean) {

    /**
     * This is null until setATViewCallback is called, and each use goes through ?., so the
     * recommendation click silently does nothing while it is unset.
     */
    private var atViewCallback: IATViewCallback? = null

    fun setATViewCallback(atViewCallback: IATViewCallback?) {
        this.atViewCallback = atViewCallback
    }

    /**
     * Returns the first item whose ptcode equals this pay type's ptcode. For BYTEPAY it always
     * returns null, so that pay type gets no title or mark here. It also returns null when the
     * bean or its item list is missing.
     */
    override fun getPayTypeItem(): TypeItems? {
        payComponentBean?.pay_type_items?.forEach {
            if (it.ptcode == payType.ptcode && payType != PayType.BYTEPAY) {
                return it
            }
        }
        return null
    }

    override fun invokePay(context: Activity?, invokeData: JSONObject?) {
        getInvoke()?.invoke(context, invokeData, payComponentBean, payType)
    }

    override fun getPayParams(): JSONObject? {
        return super.getPayParams()
    }

    override fun getDynamicBizParams(): JSONObject? {
        return super.getDynamicBizParams()
    }

    /**
     * Returns an empty string when the bean, its order info or the trade amount is missing.
     */
    override fun getPayAmount(): String {
        return payComponentBean?.order_info?.trade_amount ?: ""
    }

    override val payMethodDesc: Pair<String, String> get() {
        return Pair(getPayTypeItem()?.title ?: "", "")
    }

    override fun getBtnDesc(): String {
        return "确认支付"
    }

    /**
     * The priority is: this item's own mark first; otherwise "更多优惠", but only when there is no
     * BYTEPAY banner text and BYTEPAY reports show_more_discount; otherwise an empty string. The
     * second element is always empty.
     */
    override val promotionDesc: Pair<String, String> get() {
        return Pair(
            when {
                !getPayTypeItem()?.mark.isNullOrBlank() -> {
                    getPayTypeItem()?.mark ?: ""
                }

                recommendDyDesc.isBlank() && otherPayMethodHasVoucher() -> {
                    "更多优惠"
                }

                else -> {
                    ""
                }
            }, "")
    }

    /**
     * Returns a listener under exactly the conditions in which promotionDesc shows "更多优惠"; the
     * listener opens the pay type selection page with MORE_PROMOTION. Otherwise it returns null,
     * so no click is attached.
     */
    override val morePromotionClickListener: (() -> Unit)? get() {
        return if (
            getPayTypeItem()?.mark.isNullOrBlank() &&
            recommendDyDesc.isBlank() &&
            otherPayMethodHasVoucher()
        ) {
            {
                payViewCallback?.gotoSelectPayTypePage(SelectFrom.MORE_PROMOTION)
            }
        } else {
            null
        }
    }

    /**
     * Returns the banner text from the BYTEPAY item's byte_pay_banner, but only when this pay type
     * has no mark. It is empty when the item list, the BYTEPAY item or the banner is missing, and
     * it is recomputed on each read.
     */
    override val recommendDyDesc: String get() {
        val typeItems = payComponentBean?.pay_type_items ?: return ""
        if (!getPayTypeItem()?.mark.isNullOrBlank()) return ""

        val byteTypeInfo =
            typeItems.find { it.ptcode == PayType.BYTEPAY.ptcode }?.paytype_item?.paytype_info
        val banner = byteTypeInfo?.sub_pay_type_sum_info?.byte_pay_banner

        return banner?.banner_text ?: ""
    }

    /**
     * Uses the same lookup and rules as recommendDyDesc, but returns the banner's button text.
     */
    override val recommendDyBtnText: String get() {
        val typeItems = payComponentBean?.pay_type_items ?: return ""
        if (!getPayTypeItem()?.mark.isNullOrBlank()) return ""

        val byteTypeInfo =
            typeItems.find { it.ptcode == PayType.BYTEPAY.ptcode }?.paytype_item?.paytype_info
        val banner = byteTypeInfo?.sub_pay_type_sum_info?.byte_pay_banner

        return banner?.btn_text ?: ""
    }

    /**
     * A new lambda is built on each read, and its checks run at click time, so the outcome depends
     * on the bean as it is when tapped.
     */
    override val recommendDYClickListener: () -> Unit get() {
        return {
            val typeItems = payComponentBean?.pay_type_items
            if (typeItems != null && getPayTypeItem()?.mark.isNullOrBlank()) {
                val byteTypeInfo =
                    typeItems.find { it.ptcode == PayType.BYTEPAY.ptcode }?.paytype_item?.paytype_info
                val banner = byteTypeInfo?.sub_pay_type_sum_info?.byte_pay_banner

                // Acts only when both banner flags, isSelectSubPayType and isSubPayTypeIndex, are
                // true; otherwise the click does nothing.
                if (banner?.isSelectSubPayType() == true && banner.isSubPayTypeIndex() == true) {
                    // Branches are tried in order, so balance wins over income, then saved cards,
                    // new cards and share pay. For example, an index equal to
                    // getIncomePayInfo()?.index but not to the balance index selects income pay.
                    when (val payTypeIndex = banner.sub_pay_type_index) {
                        getBalancePayInfo()?.index -> {
                            atViewCallback?.useDYPay(
                                DyPayTypeConfig().setBalancePayType(
                                    banner.sub_pay_type_index
                                )
                            )
                        }

                        getIncomePayInfo()?.index -> {
                            atViewCallback?.useDYPay(
                                DyPayTypeConfig().setIncomePayType(
                                    banner.sub_pay_type_index
                                )
                            )
                        }

                        in getOldBankCardPayInfo()?.map {
                            it.index
                        } ?: emptyList() -> {
                            atViewCallback?.useDYPay(
                                DyPayTypeConfig().setBankCardPayType(
                                    banner.sub_pay_type_index
                                )
                            )
                        }

                        in getNewBankCardPayInfo()?.map {
                            it.index
                        } ?: emptyList() -> {
                            atViewCallback?.useDYPay(
                                DyPayTypeConfig().setNewBankCardPayType(
                                    banner.sub_pay_type_index
                                )
                            )
                        }

                        in getSharePayInfo()?.map {
                            it.index
                        } ?: emptyList() -> {
                            atViewCallback?.useDYPay(
                                DyPayTypeConfig().setSharePayType(
                                    banner.sub_pay_type_index
                                )
                            )
                        }

                        else -> {
                            // An index found in none of the lookups falls back to the default
                            // config; if that default is null, nothing is passed to the callback.
                            DyPayTypeConfig.getDefaultDyPayTypeConfig(
                                payComponentBean
                            )?.let {
                                atViewCallback?.useDYPay(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the BYTEPAY item reports show_more_discount; any missing link in the
     * chain gives false.
     */
    private fun otherPayMethodHasVoucher(): Boolean {
        return payComponentBean?.pay_type_items?.find {
            it.ptcode == PayType.BYTEPAY.ptcode
        }?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.show_more_discount ?: false
    }

    /**
     * Receives the DyPayTypeConfig chosen by the recommendation click.
     */
    interface IATViewCallback {
        fun useDYPay(dyPayType: DyPayTypeConfig)
    }
}
