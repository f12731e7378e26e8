/*
 * Base for payment-method view providers that turn a PayComponentBean into display data and
 * request parameters. Subclasses supply the current TypeItems and the pay action. From that item
 * and the bean, the base derives the ptcode, icon, click behavior, sub-pay-type lookups and JSON
 * params. The invoke object of type T is built lazily by reflection on the subclass's generic
 * superclass and then cached. Clicks go out through payViewCallback, which must be set by click
 * time for the selection page to open.
 */
package com.android.ttcjpaysdk.integrated.counter.component.view

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.base.ui.widget.PayComponentView
import com.android.ttcjpaysdk.integrated.counter.component.config.DYPayType
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.component.invoke.IPayInvoke
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import org.json.JSONObject

abstract class BasePayViewProvider<T : IPayInvoke>(val payComponentBean: PayComponentBean?) :
    PayComponentView.IComponentView,
    IPayTypeParams {

    /**
     * Cache filled by getInvoke. It stays null while reflection fails, so every later getInvoke
     * call tries again.
     */
    private var invokeProvider: T? = null

    abstract fun getPayTypeItem(): TypeItems?

    abstract fun invokePay(context: Activity?, invokeData: JSONObject?)

    var payViewCallback: IPayViewCallback? = null

    override val payMethodIcon: String get() {
        return getPayTypeItem()?.icon_url ?: ""
    }

    override val payMethodClickListener: (() -> Unit)? get() {
        // A single WX or Alipay item offers nothing to switch to
        if (payComponentBean?.pay_type_items?.size == 1 && listOf(
                PayType.WX.ptcode,
                PayType.ALIPAY.ptcode
            )
                .contains(payComponentBean?.pay_type_items?.first()?.ptcode)
        ) {
            return null;
        }
        // The lambda reads payViewCallback when clicked, not when this getter runs, so a callback
        // assigned later still receives the click.
        return { payViewCallback?.gotoSelectPayTypePage(SelectFrom.DEFAULT) }
    }

    /**
     * initPayInvoke already swallows errors and returns null, so onSuccess may store null, which
     * leaves the cache empty for the next call.
     */
    fun getInvoke(): T? {
        if (invokeProvider == null) {
            runCatching {
                initPayInvoke<T>()
            }.onSuccess {
                invokeProvider = it
            }
        }
        return invokeProvider
    }

    fun getPtCode(): String {
        return getPayTypeItem()?.ptcode ?: ""
    }

    fun getSubPayTypeInfoList(): ArrayList<SubPayTypeInfo>? {
        if (payComponentBean?.pay_type_items == null) {
            return null
        }
        // Only the first BYTEPAY item is searched. Any null link in the chain, or no BYTEPAY item
        // at all, gives null.
        return payComponentBean.pay_type_items?.find { it.ptcode == PayType.BYTEPAY.ptcode }?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
    }

    fun getBalancePayInfo(): SubPayTypeInfo? {
        val subPayTypeInfoList = getSubPayTypeInfoList() ?: return null
        return subPayTypeInfoList.find {
            it.sub_pay_type == DYPayType.BALANCE.type
        }
    }

    fun getIncomePayInfo(): SubPayTypeInfo? {
        val subPayTypeInfoList = getSubPayTypeInfoList() ?: return null
        return subPayTypeInfoList.find {
            it.sub_pay_type == DYPayType.INCOME.type
        }
    }

    /**
     * The filter helpers below return null when there is no sub-pay-type list, and an empty list
     * when none match.
     */
    fun getOldBankCardPayInfo(): List<SubPayTypeInfo>? {
        return getSubPayTypeInfoList()?.filter {
            it.sub_pay_type == DYPayType.BANK_CARD.type
        }
    }

    fun getNewBankCardPayInfo(): List<SubPayTypeInfo>? {
        return getSubPayTypeInfoList()?.filter {
            it.sub_pay_type == DYPayType.NEW_BANK_CARD.type
        }
    }

    fun getAllBankCardPayInfo(): List<SubPayTypeInfo>? {
        return getSubPayTypeInfoList()?.filter {
            listOf(DYPayType.BANK_CARD.type, DYPayType.NEW_BANK_CARD.type).contains(it.sub_pay_type)
        }
    }

    fun getSharePayInfo(): List<SubPayTypeInfo>? {
        return getSubPayTypeInfoList()?.filter {
            it.sub_pay_type == DYPayType.SHARE_PAY.type
        }
    }

    /**
     * channel_support_scene follows the ptcode: ALIPAY gives "ALI_APP", WX in a Dy host gives
     * "WX_H5,WX_APP", WX elsewhere gives "WX_H5", and any other code gives "".
     */
    override fun getPayParams(): JSONObject? {
        val payParams = JSONObject().apply {
            safePut("ptcode", getPtCode())
            safePut(
                "channel_support_scene",
                when (getPtCode()) {
                    PayType.ALIPAY.ptcode -> "ALI_APP"
                    PayType.WX.ptcode -> if (CJPayHostInfo.isDy()) "WX_H5,WX_APP" else "WX_H5"
                    else -> ""
                }
            )
            safePut("trace_id", payComponentBean?.trace_id ?: "")
        }

        // risk_info is stored as a serialized JSON string, not as a nested object.
        payParams.safePut("risk_info",
            JSONObject().apply {
                safePut("did", CJPayHostInfo.did ?: "")
                safePut("device_platform", "android")
                safePut("is_sdk_standard", if (CJPayABExperimentKeys.isHitDyPayStandardAB(
                        CJPayHostInfo.applicationContext,
                        false,
                        false
                    )
                ) "1" else "0")
            }.toString()
        )

        payParams.safePut("jh_pass_through", payComponentBean?.jh_pass_through ?: "")

        return payParams
    }

    override fun getDynamicBizParams(): JSONObject? {
        val params = JSONObject()
        params.safePut("pt_def_cus", getPtCode())
        // joinToString uses the default ", " separator, so ["a","b"] becomes "a, b". A null bean
        // or list gives "".
        params.safePut("pt_sort_cus", payComponentBean?.sorted_ptcodes?.joinToString() ?: "")
        params.safePut("pt_fold_cus", payComponentBean?.show_num ?: 0)
        params.safePut("trace_id", payComponentBean?.trace_id ?: "")
        return params
    }

    // Instantiates the class given as the first type argument of the generic superclass
    private fun <T> initPayInvoke(): T? {
        return try {
            // The type argument is read from the direct superclass only. If t is null or not a
            // Class, the cast throws and null is returned. newInstance also needs an accessible
            // no-arg constructor.
            val type = javaClass.genericSuperclass
            val t: Type? = if (type != null && type is ParameterizedType) {
                type.actualTypeArguments[0]
            } else {
                null
            }
            (t as Class<T>).newInstance()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Implemented outside this class. The click lambda from payMethodClickListener always passes
     * SelectFrom.DEFAULT.
     */
    interface IPayViewCallback {
        fun gotoSelectPayTypePage(selectFrom: SelectFrom)
    }
}
