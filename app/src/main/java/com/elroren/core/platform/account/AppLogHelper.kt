/*
 * Configures and starts the AppLog SDK, keeps the application context for later parameter calls,
 * and relays SDK callbacks to the rest of the app. Device ID callbacks pass through
 * dispatchDeviceRegistration, which publishes only when a device ID is present. Remote A/B config
 * callbacks replace the map exposed by remoteAbConfig. init must run before addNetCommonParams or
 * putCommonParams can do anything, because both return early while no context is stored.
 */
package com.elroren.core.platform.account

import android.content.Context
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.monitor.v3.MonitorConfigManager
import com.bytedance.applog.BDInstallInitHook
import com.bytedance.bdinstall.Builder
import com.bytedance.bdinstall.Env
import com.bytedance.bdinstall.Level
import com.bytedance.bdinstall.sensitive.DefaultSensitiveInterceptor
import com.elroren.eventbus.MessageEvent
import com.elroren.experience.KmpRolloutSlardar
import com.elroren.pangolin.Pangolin
import com.elroren.plugin.Common
import com.elroren.plugin.LibraExperimentService
import com.ss.android.deviceregister.DeviceRegisterManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * AppLog（数据上报）初始化与访问。
 *
 * Channel 由 [Pangolin] 提供。
 */
object AppLogHelper {

    private const val TAG = "AppLogHelper"

    /**
     * Null until init runs. addNetCommonParams and putCommonParams skip the SDK while it is null.
     */
    private var appContext: Context? = null
    /**
     * Starts empty, and each A/B callback replaces the whole map with string values.
     */
    private val remoteAbConfigState = MutableStateFlow<Map<String, String>>(emptyMap())
    val remoteAbConfig: StateFlow<Map<String, String>> = remoteAbConfigState.asStateFlow()

    private val dataObserver = object : IDataObserver {
        override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
            Log.d(TAG, "onIdLoaded: hasDid=${!did.isNullOrEmpty()}, hasIid=${!iid.isNullOrEmpty()}")
            // Publishes only when did is non-empty. The log records only whether IDs exist, never
            // their values.
            dispatchDeviceRegistration(did, iid, ssid, ::publishDeviceRegistration)
        }

        override fun onRemoteIdGet(
            changed: Boolean,
            oldDid: String?,
            newDid: String?,
            oldIid: String?,
            newIid: String?,
            oldSsid: String?,
            newSsid: String?,
        ) {
            Log.d(TAG, "onRemoteIdGet: changed=$changed, hasDid=${!newDid.isNullOrEmpty()}, hasIid=${!newIid.isNullOrEmpty()}")
            // Unchanged remote IDs trigger no publish, because onIdLoaded may already have
            // published them.
            if (changed) {
                dispatchDeviceRegistration(newDid, newIid, newSsid, ::publishDeviceRegistration)
            }
        }

        override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
            Log.d(TAG, "onRemoteConfigGet: changed=$changed")
        }

        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
            // Applied whether or not changed is true; a null config clears the map to empty.
            remoteAbConfigState.value = remoteAbConfigValues(abConfig)
            Log.d(TAG, "onRemoteAbConfigGet: changed=$changed")
        }

        override fun onAbVidsChange(vids: String?, extVids: String?) {}
    }

    fun init(context: Context) {
        // Stores the application context, so later calls do not hold on to the caller's context.
        appContext = context.applicationContext
        DeviceRegisterManager.setSwitchToBdtracker(true)

        // getChannel reports this same Pangolin channel.
        val config = InitConfig("YOUR_APP_ID", Pangolin.getChannel())
        config.setAppName("示例应用")
        config.setVersion("3.5.2")
        config.setVersionCode(305020100)
        config.setAutoStart(true)
        config.setHandleLifeCycle(true)
        config.setAutoActive(true)
        // 禁用 IMEI/MAC 采集
        config.setImeiEnable(false)
        config.setMacEnable(false)

        config.setBDInstallInitHook(object : BDInstallInitHook {
            override fun beforeInit(builder: Builder?) {
                // Asks the install SDK to check permissions before it calls sensitive APIs.
                builder?.checkPermissionBeforeCallSensitiveApi(true)
            }
            override fun afterHook() {}
        })

        // These overrides return null, so no serial, MEID, IMEI or SIM serial is supplied through
        // this interceptor.
        config.setDefaultSensitiveInterceptor(object : DefaultSensitiveInterceptor() {
            override fun getSerial(): String? = null
            override fun getMeidByIndex(index: Int): String? = null
            override fun getImeiByIndex(index: Int): String? = null
            override fun getSimSerialNumber(): String? = null
        })

        AppLog.setEncryptAndCompress(true)
        AppLog.setNewMonitorEnabled(true)
        MonitorConfigManager.defaultColdStartReportDelay = 10000L
        MonitorConfigManager.defaultReportInterval = 60000L
        MonitorConfigManager.defaultSentryEnabled = true
        MonitorConfigManager.defaultSentryColdStartSamplingRate = 100

        // Events go to two send URIs, with separate monitor, settings and real-time endpoints.
        val uriConfig = UriConfig.Builder().apply {
            setInstallEnv(Env.DEFAULT)
            setSendUris(arrayOf(
                "https://log.telemetry.example/service/2/app_log/",
                "https://applog.telemetry.example/service/2/app_log/",
            ))
            setMonitor("https://log.telemetry.example" + UriConfig.getMonitorPath())
            setSettingUri("https://log.telemetry.example/service/2/log_settings/")
            setRealUris(arrayOf("https://rtlog.telemetry.example/service/2/app_log/"))
        }.build()
        config.setUriConfig(uriConfig)
        // The observer is registered before AppLog.init, so callbacks fired during startup reach
        // it.
        AppLog.addDataObserver(dataObserver)
        AppLog.setEnableEventUserId(true)

        AppLog.init(context, config)
        Log.d(TAG, "AppLog initialized with appId=YOUR_APP_ID, channel=${getChannel()}")
    }

    fun getChannel(): String = Pangolin.getChannel()

    /**
     * Each ID getter turns null or any exception into an empty string, so callers test for empty
     * rather than null.
     */
    fun getDid(): String = try { AppLog.getDid().orEmpty() } catch (e: Exception) { "" }

    fun getIid(): String = try { AppLog.getIid().orEmpty() } catch (e: Exception) { "" }

    fun getUserId(): String = try { AppLog.getUserID().orEmpty() } catch (e: Exception) { "" }

    /**
     * Reads the current snapshot and returns null until a config that contains the key has
     * arrived.
     */
    fun getRemoteAbConfig(key: String): String? = remoteAbConfig.value[key]

    fun addNetCommonParams(url: String?, isApi: Boolean): String {
        // With no context, a null SDK result or an exception, it returns the input URL, with a
        // null input becoming an empty string.
        val context = appContext ?: return url.orEmpty()
        return try {
            AppLog.addNetCommonParams(context, url, isApi, Level.L1) ?: url.orEmpty()
        } catch (e: Exception) {
            Log.e(TAG, "addNetCommonParams error", e)
            url.orEmpty()
        }
    }

    fun putCommonParams(params: Map<String, String>?, isApi: Boolean) {
        // Does nothing before init, and logs rather than throws on SDK errors.
        val context = appContext ?: return
        try {
            AppLog.putCommonParams(context, params, isApi, Level.L1)
        } catch (e: Exception) {
            Log.e(TAG, "putCommonParams error", e)
        }
    }

    /**
     * Receives a non-empty did from dispatchDeviceRegistration. The EventBus event carries no IDs,
     * so subscribers must read them through the getters.
     */
    private fun publishDeviceRegistration(did: String, iid: String?, ssid: String?) {
        KmpRolloutSlardar.startIfNeeded(did)
        LibraExperimentService.onDeviceIdentityAvailable()
        Common.onRegisterDevice(did, iid, ssid)
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ON_REGISTER_DEVICE))
    }
}
