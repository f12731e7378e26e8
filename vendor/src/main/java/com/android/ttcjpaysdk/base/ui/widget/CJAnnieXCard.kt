/*
 * Hosts a Lynx card, obtained from the Annie card service, inside a FrameLayout, driven by a
 * caller-supplied ICJAnnieXCardView. load() first builds a card model from the view's schema,
 * global props and init data. It then creates the card, subscribes to the external event center by
 * container id, adds the card view and starts loading with a cached lifecycle object. The
 * lifecycle callbacks and a timeout both feed onSuccess/onLoadFail, and a latch lets only the
 * first outcome reach the view. sendEvent pushes native events into Lynx, Lynx events return
 * through the subscriber to onEvent, and detaching from the window releases the card.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.or
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ktextension.safeToJson
import com.android.ttcjpaysdk.base.ktextension.tf
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.abtest.CJPayExperimentValue
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bytedance.caijing.sdk.infra.base.api.container.AbsCJAnnieLifeCycle
import com.bytedance.caijing.sdk.infra.base.api.container.CJAnnieLynxCardContext
import com.bytedance.caijing.sdk.infra.base.api.container.CJAnnieLynxCardModel
import com.bytedance.caijing.sdk.infra.base.api.container.ICJAnnieCard
import com.bytedance.caijing.sdk.infra.base.api.container.ICJAnnieCardService
import com.bytedance.caijing.sdk.infra.base.api.container.ICJAnnieLifeCycle
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager
import org.json.JSONObject

class CJAnnieXCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var rootView: FrameLayout? = null
    private var cjAnnieCard: ICJAnnieCard? = null
    private var cjAnnieLifeCycle: ICJAnnieLifeCycle? = null
    private val annieService = CJServiceManager.getService(ICJAnnieCardService::class.java)
    /**
     * Assigned in load and read by getABTestMap through buildGlobalProps, so it must be set before
     * the model is built.
     */
    private var schema = ""
    internal var cjAnnieXCardView: ICJAnnieXCardView? = null
    /**
     * Latch shared by onSuccess and onLoadFail. It is never reset, so a second load on the same
     * instance reports no outcome to the view.
     */
    private var hasCallbackLoadStatus = false
    /**
     * Read by the timeout runnable to decide whether a timeout failure should still be reported.
     */
    internal var loadSuccess = false
    private val layoutId: Int
        get() = R.layout.cj_pay_annie_x_card_layout

    init {
        bind()
    }

    private fun bind() {
        val view = LayoutInflater.from(context).inflate(layoutId, this, true)
        // The layout is inflated with attachToRoot true, so the returned view is this FrameLayout
        // and the lookup searches its inflated children.
        rootView = (view as? FrameLayout)?.findViewById(R.id.cj_pay_annie_x_card_root)
    }

    /**
     * The order matters: cjAnnieXCardView and schema are read by model building and getTAG. If the
     * factory yields no card, no view is added, no lifecycle runs and no timeout is armed, so the
     * view gets no load callback at all.
     */
    fun load(annieXCardView: ICJAnnieXCardView) {
        this.cjAnnieXCardView = annieXCardView
        this.schema = annieXCardView.getSchema()

        // 创建Annie Card
        this.cjAnnieCard = annieService.getCJAnnieCardFactory(
            cardContext = CJAnnieLynxCardContext(context),
            buildCJAnnieLynxCardModel(schema)
        )?.getLynxCard()
        // 监听外部事件
        this.registerDefaultSubscriber()

        val annieXLynxCardView = this.cjAnnieCard?.view
        annieXLynxCardView?.let {
            addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        cjAnnieCard?.load(this.getAnnieXCardLifeCycle())
    }

    /**
     * Does nothing until load has produced a card. The caller's params object is mutated:
     * sendEvent("close", {a:1}) sends {a:1, cjpay_event_name:"close"} on the single
     * EVENT_NATIVE_TO_LYNX channel.
     */
    fun sendEvent(eventName: String, params: JSONObject?) {
        val cjAnnieCard = cjAnnieCard ?: return
        val safeParams = params ?: JSONObject()
        safeParams.safePut(EVENT_NAME, eventName)
        cjAnnieCard.sendEvent(EVENT_NATIVE_TO_LYNX, safeParams)
    }

    private fun buildCJAnnieLynxCardModel(schema: String): CJAnnieLynxCardModel {
        val model = CJAnnieLynxCardModel(schema)

        // 注入默认global props
        val globalProps = buildGlobalProps()
        model.setGlobalProps(globalProps)

        // 从外部传入 initData
        val initData: Map<String, Any>? = cjAnnieXCardView?.getInitData()
        model.setInitData(initData)
        return model
    }

    /**
     * Defaults are put into the caller's own map, so they overwrite caller keys with the same
     * names. For example, a caller "cj_timestamp" is replaced, and that same map object is
     * returned.
     */
    private fun buildGlobalProps(): MutableMap<String, Any> {

        val biometricsInfo = CJPayBasicUtils.getBiometricsInfo("")
        val defaultGlobalProps: MutableMap<String, Any> = mutableMapOf(
            "cj_annie_card" to "1",
            "cj_timestamp" to System.currentTimeMillis(),
            "cj_sdk_version" to CJPayBasicUtils.getRealVersion().or("unknown"),
            "cj_bio_info" to biometricsInfo.safeCreate(),
            "cj_ab_test" to getABTestMap(schema)
        )

        return cjAnnieXCardView?.getGlobalProps()?.apply {
            this.putAll(defaultGlobalProps)
        } ?: defaultGlobalProps
    }

    /**
        通用化的AB实验获取逻辑
     */
    private fun getABTestMap(schema: String): JSONObject {
        // Any exception while reading settings yields an empty JSONObject. Each configured key
        // maps to its experiment value as a String with "" as the default.
        return runCatching {
            val lynxSchemaParamsConfig = CJPaySettingsManager.getInstance().getLynxSchemaParamsConfig()
            val abTestKeys: ArrayList<String>? = lynxSchemaParamsConfig?.getABTestKeys(schema)
            val abTestMap = JSONObject()
            abTestKeys?.forEach { abTest ->
                abTestMap.safePut(abTest, CJPayExperimentValue(abTest, String::class.java, "").value(false))
            }
            abTestMap
        }.getOrNull() ?: JSONObject()
    }

    /**
       注册默认的事件订阅器，用以处理Lynx侧发送给原生的事件，通过外部事件中心中转
     */
    private fun registerDefaultSubscriber() {
        // With a blank container id no subscriber is registered, so events sent from Lynx never
        // reach onEvent.
        val containerId = cjAnnieCard?.getContainerID() ?: ""
        if (containerId.isBlank()) {
            CJLogger.e(getTAG(), "registerDefaultSubscriber-containerId is empty")
            return
        }

        CJPayCallBackCenter.getInstance().externalEventCenterAdapter?.registerSubscriber(
            containerId = containerId,
            timestamp = System.currentTimeMillis(),
            eventName = LYNX_CARD_COMMENT_EVENT,
            callback = object : ICJExternalEventCenterCallback {
                override fun onReceiveEvent(eventName: String, params: Map<String, Any?>?) {
                    // Every card subscribes to the same event name, so events are filtered by
                    // their container_id param. A missing or non-String value becomes "", which
                    // never equals the non-blank containerId.
                    if (params?.get("container_id") as? String ?: "" != containerId) {
                        return
                    }
                    // realEventName only gates delivery. onEvent receives the channel name
                    // LYNX_CARD_COMMENT_EVENT and must read the real name from params under
                    // EVENT_NAME.
                    val realEventName = params?.get(EVENT_NAME)?.toString() ?: ""
                    val result = realEventName.tf { !it.isBlank() }
                    if (result.result) {
                        cjAnnieXCardView?.onEvent(eventName, params?.safeToJson() ?: JSONObject())
                    }
                    if (!result.result) {
                        CJLogger.e(getTAG(), "realEventName is empty")
                    }
                }
            }
        )
    }

    /**
     * The lifecycle is created once and cached, so later loads reuse it, including the timeoutT
     * captured on first creation.
     */
    private fun getAnnieXCardLifeCycle(): ICJAnnieLifeCycle {
        val cjAnnieLifeCycle = this.cjAnnieLifeCycle
        if (cjAnnieLifeCycle != null) return cjAnnieLifeCycle
        return object : AbsCJAnnieLifeCycle() {
            /**
             * The no-argument Handler binds to the calling thread's Looper, so load must run on a
             * thread that has one.
             */
            val fallbackHandler = Handler()
            val timeoutT = cjAnnieXCardView?.getLoadTimeout() ?: 5_000L
            override val TAG: String get() = this@CJAnnieXCard.getTAG()

            override fun onLoadStart(uri: Uri, annieXLynxView: ICJAnnieCard?) {
                // Each onLoadStart arms a timer that is never cancelled. With a 5000 ms timeout
                // and success at 3000 ms, loadSuccess is true when the timer fires, so nothing
                // happens. Without success, TIMEOUT is reported unless the latch is already set.
                loadSuccess = false
                super.onLoadStart(uri, annieXLynxView)
                // 超时仍未加载成功则回调失败
                fallbackHandler.postDelayed(
                    {
                        if (!this@CJAnnieXCard.loadSuccess) {
                            this@CJAnnieXCard.onLoadFail(ErrorInfo.TIMEOUT)
                        }
                    },
                    timeoutT
                )
            }

            /**
             * Every failure reported through this callback is mapped to UNKNOWN, whatever the
             * Throwable.
             */
            override fun onLoadFail(uri: Uri, e: Throwable, annieXLynxView: ICJAnnieCard?) {
                super.onLoadFail(uri, e, annieXLynxView)
                this@CJAnnieXCard.onLoadFail(ErrorInfo.UNKNOWN)
            }

            override fun onPageStart(annieXLynxView: ICJAnnieCard?, url: String?) {
                super.onPageStart(annieXLynxView, url)
            }

            override fun onFirstScreen(annieXLynxView: ICJAnnieCard?) {
                super.onFirstScreen(annieXLynxView)
            }

            /**
             * Only this callback marks success. First screen and page callbacks just delegate to
             * the base class.
             */
            override fun onLoadUriSuccess(uri: Uri?, annieXLynxView: ICJAnnieCard?) {
                super.onLoadUriSuccess(uri, annieXLynxView)
                this@CJAnnieXCard.onSuccess()
            }

            override fun onPageUpdate(annieXLynxView: ICJAnnieCard?) {
                super.onPageUpdate(annieXLynxView)
            }

            override fun shouldRedirectImageUrl(url: String?): String? {
                return super.shouldRedirectImageUrl(url)
            }

            override fun onModuleMethodInvoked(module: String?, method: String?, error_code: Int) {
                super.onModuleMethodInvoked(module, method, error_code)
            }

            override fun onDataUpdated(annieXLynxView: ICJAnnieCard?) {
                super.onDataUpdated(annieXLynxView)
            }

            override fun onLoadFailed(annieXLynxView: ICJAnnieCard?, errorMsg: String?) {
                super.onLoadFailed(annieXLynxView, errorMsg)
            }

            override fun onReceivedError(annieXLynxView: ICJAnnieCard?, errorMsg: String?) {
                super.onReceivedError(annieXLynxView, errorMsg)
            }

            override fun onFirstLoadPerfReady(annieXLynxView: ICJAnnieCard?, pref: JSONObject?) {
                super.onFirstLoadPerfReady(annieXLynxView, pref)
            }

            override fun onUpdatePerfReady(annieXLynxView: ICJAnnieCard?, pref: JSONObject?) {
                super.onUpdatePerfReady(annieXLynxView, pref)
            }

            override fun onRuntimeReady(annieXLynxView: ICJAnnieCard?) {
                super.onRuntimeReady(annieXLynxView)
            }

            override fun onTimingSetup(timingInfo: Map<String, Any>?) {
                super.onTimingSetup(timingInfo)
            }

            override fun onTimingUpdate(timingInfo: Map<String, Any>?, updateTiming: Map<String, Long>?, flag: String?) {
                super.onTimingUpdate(timingInfo, updateTiming, flag)
            }
        }.also {
            this.cjAnnieLifeCycle = it
        }
    }

    /**
     * Reports only if no outcome has been delivered yet. A late success after a failure is
     * therefore dropped.
     */
    internal fun onLoadFail(error: ErrorInfo = ErrorInfo.UNKNOWN) {
        if (!hasCallbackLoadStatus) {
            hasCallbackLoadStatus = true
            loadSuccess = false
            cjAnnieXCardView?.onLoadFailed(error)
        }
    }

    /**
     * This is the counterpart of onLoadFail under the same latch, so a timeout after success is
     * ignored.
     */
    internal fun onSuccess() {
        if (!hasCallbackLoadStatus) {
            hasCallbackLoadStatus = true
            loadSuccess = true
            cjAnnieXCardView?.onLoadSuccess()
        }
    }

    /**
     * Only onLoadFailed and getSchema have no default. All other members have defaults that
     * implementers may keep.
     */
    interface ICJAnnieXCardView {
        fun onLoadFailed(error: ErrorInfo = ErrorInfo.UNKNOWN)
        fun onLoadSuccess() {}
        fun onEvent(eventName: String, params: JSONObject) {}
        fun getSchema(): String
        fun getInitData(): Map<String, Any>? {
            return null
        }

        fun getGlobalProps(): MutableMap<String, Any>? {  // 用以注入全局属性
            return null
        }

        fun getTag(): String {
            return ""
        }

        /**
         * This is the same 5000 ms that the lifecycle falls back to when no view is set.
         */
        fun getLoadTimeout(): Long {
            return 5_000L
        }
    }

    internal fun getTAG(): String {
        // A view tag "pay" gives "CJAnnieXCard-pay". No view or an empty tag gives
        // "CJAnnieXCard-".
        return "$TAG-${cjAnnieXCardView?.getTag() ?: ""}"
    }

    enum class ErrorInfo {
        TIMEOUT, UNKNOWN
    }

    /**
     * The card is released on every detach, and reattaching does not load it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Only the card is released. The reference, the event subscription and any pending timeout
     * stay in place.
     */
    fun release() {
        this.cjAnnieCard?.release()
    }

    companion object {
        const val EVENT_NAME = "cjpay_event_name"
        /**
         * Channel name for every native-to-Lynx event; the specific event name travels inside the
         * params.
         */
        const val EVENT_NATIVE_TO_LYNX = "cjpay_lynxcard_common_event_from_native"
        /**
         * Event name that Lynx-to-native events are subscribed under in the external event center.
         */
        const val LYNX_CARD_COMMENT_EVENT = "cjpay_lynxcard_common_event"
        const val TAG = "CJAnnieXCard"
    }
}
