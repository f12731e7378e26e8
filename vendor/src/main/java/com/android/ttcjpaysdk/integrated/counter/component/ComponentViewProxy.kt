/*
 * Chooses one of three lazily created pay view providers and binds it into a PayComponentView,
 * going first by an explicit PayTypeConfig and otherwise by the bean's default_ptcode. A
 * successful pick becomes the current provider and config, and confirm later pays through that
 * provider. Every bind reports onPayTypeChange to the host ICallback. Provider events come back
 * through payViewCallback, and the ATPayViewProvider instances can also use atViewCallback to
 * switch the binding to BYTEPAY. The callback is read at each event, so events that happen before
 * setCallback are lost.
 */
package com.android.ttcjpaysdk.integrated.counter.component

import android.app.Activity

import com.android.ttcjpaysdk.base.ui.widget.PayComponentView
import com.android.ttcjpaysdk.integrated.counter.component.config.DyPayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.component.config.PayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.component.invoke.IPayInvoke
import com.android.ttcjpaysdk.integrated.counter.component.logger.PayComponentLogger
import com.android.ttcjpaysdk.integrated.counter.component.view.ATPayViewProvider
import com.android.ttcjpaysdk.integrated.counter.component.view.BasePayViewProvider
import com.android.ttcjpaysdk.integrated.counter.component.view.DYPayViewProvider
import com.android.ttcjpaysdk.integrated.counter.component.view.IPayTypeParams
import com.android.ttcjpaysdk.integrated.counter.component.view.SelectFrom
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean

import org.json.JSONObject

class ComponentViewProxy(
    private val payComponentBean: PayComponentBean?,
    private val payComponentView: PayComponentView?
) {
    /**
     * Every use goes through a safe call, so while this is unset, notifications are skipped and
     * confirm passes a null context.
     */
    private var callback: ICallback? = null

    /**
     * Set only when a provider matches, so a failed lookup keeps the previous config.
     */
    var curPayTypeConfig: PayTypeConfig? = null
        private set

    /**
     * Held as the concrete provider so it can serve as both the IComponentView and the
     * IPayTypeParams view of the same object.
     */
    private var currentComponentView: BasePayViewProvider<out IPayInvoke>? = null

    // 抖音支付
    private val dyPayViewProvider by lazy {
        // This is built on first access and then reused across binds. The lazy body reads
        // payViewCallback, which is declared below, but it has been initialized by the time any
        // bind runs.
        DYPayViewProvider(payComponentBean).apply {
            this.payViewCallback = this@ComponentViewProxy.payViewCallback
        }
    }

    // 支付宝
    private val aliPayViewProvider by lazy {
        // The ALIPAY and WX providers share the same ATPayViewProvider class and differ only in
        // PayType. Both also receive atViewCallback.
        ATPayViewProvider(payComponentBean, PayType.ALIPAY).apply {
            this.payViewCallback = this@ComponentViewProxy.payViewCallback
            this.setATViewCallback(atViewCallback)
        }
    }

    // 微信
    private val wxPayViewProvider by lazy {
        ATPayViewProvider(payComponentBean, PayType.WX).apply {
            this.payViewCallback = this@ComponentViewProxy.payViewCallback
            this.setATViewCallback(atViewCallback)
        }
    }

    fun setCallback(callback: ICallback?): ComponentViewProxy {
        this.callback = callback
        return this
    }

    fun getCurComponentView(): PayComponentView.IComponentView? {
        return this.currentComponentView
    }

    fun getPayTypeParams(): IPayTypeParams? {
        return this.currentComponentView
    }

    fun bindDefault(): ComponentViewProxy {
        // A null config makes getComponentView return null, which forces the default_ptcode
        // fallback.
        this.bindView(null, PayComponentLogger.ShowType.SHOW_TYPE1)
        return this
    }

    fun confirm(invokeData: JSONObject) {
        // Does nothing if nothing has been bound yet or no provider ever matched.
        this.currentComponentView?.invokePay(callback?.getContext(), invokeData)
    }

    fun bindView(payTypeConfig: PayTypeConfig?, showType: PayComponentLogger.ShowType) {
        // bind组件
        val componentView = getComponentView(payTypeConfig) ?: getDefaultComponentView()
        this.payComponentView?.bindComponentView(componentView)
        // This is reported even when no view was found.
        this.callback?.onPayTypeChange(this, showType)
    }

    private fun getDefaultComponentView(): PayComponentView.IComponentView? {
        var curView: BasePayViewProvider<*>? = null
        // For example, if default_ptcode equals PayType.ALIPAY.ptcode, the config becomes
        // getAliPayTypeConfig() and aliPayViewProvider is returned. A null bean reaches else.
        curView = when (payComponentBean?.default_ptcode) {
            PayType.BYTEPAY.ptcode -> {
                this.curPayTypeConfig = PayTypeConfig.getDYPayTypeConfig(DyPayTypeConfig.getDefaultDyPayTypeConfig(payComponentBean))
                this.dyPayViewProvider
            }

            PayType.ALIPAY.ptcode -> {
                this.curPayTypeConfig = PayTypeConfig.getAliPayTypeConfig()
                this.aliPayViewProvider
            }

            PayType.WX.ptcode -> {
                this.curPayTypeConfig = PayTypeConfig.getWXPayTypeConfig()
                this.wxPayViewProvider
            }
            else -> null
        }
        if (curView != null) {
            this.currentComponentView = curView
        }
        return curView
    }

    private fun getComponentView(payTypeConfig: PayTypeConfig?): PayComponentView.IComponentView? {
        var componentView: BasePayViewProvider<*>? = null
        when (payTypeConfig?.payType) {
            PayType.BYTEPAY -> {
                componentView = this.dyPayViewProvider
                // Only the BYTEPAY provider is told which sub-type to select. The config is
                // non-null here because its payType matched.
                componentView.select(payTypeConfig.dyPayType)
            }
            PayType.ALIPAY -> {
                componentView = this.aliPayViewProvider
            }
            PayType.WX -> {
                componentView = this.wxPayViewProvider
            }
            else -> {
                componentView = null
            }
        }
        if (componentView != null) {
            this.curPayTypeConfig = payTypeConfig
            this.currentComponentView = componentView
        }
        return componentView
    }

    /**
     * This single instance is shared by all three providers, so a selection request from any of
     * them reaches the host the same way.
     */
    private val payViewCallback = object : BasePayViewProvider.IPayViewCallback {
        override fun gotoSelectPayTypePage(selectFrom: SelectFrom) {
            callback?.onSelectPayType(this@ComponentViewProxy, selectFrom)
        }
    }

    private val atViewCallback = object : ATPayViewProvider.IATViewCallback {
        override fun useDYPay(dyPayType: DyPayTypeConfig) {
            // The rebind happens first, so onPayTypeChange(SHOW_TYPE3) fires and the DY provider
            // is already current before onSelectPayType(RECOMMEND_DY).
            this@ComponentViewProxy.bindView(PayTypeConfig.getDYPayTypeConfig(dyPayType), PayComponentLogger.ShowType.SHOW_TYPE3)
            callback?.onSelectPayType(this@ComponentViewProxy, SelectFrom.RECOMMEND_DY)
        }
    }

    interface ICallback {
        fun getContext(): Activity?
        fun onSelectPayType(componentViewProxy: ComponentViewProxy, selectFrom: SelectFrom)
        fun onPayTypeChange(componentViewProxy: ComponentViewProxy, showType: PayComponentLogger.ShowType)
    }
}
