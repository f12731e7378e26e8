/*
 * Sends, once per process, a report of the URI that launched the app to an attribution endpoint,
 * carrying the app id, device id, launch type and first-launch time, with the POST run on a
 * background thread. report is the entry point. If the host already has a device id, it posts at
 * once. Otherwise it registers a device-registration listener, or an analytics data observer if
 * that registration throws, and the first callback that yields an id sends the waiting report.
 * hasReport makes every later report call a no-op, and hasCallbackReport lets only one callback
 * send.
 */
package com.bytedance.ug.sdk.deeplink.helper

import android.net.Uri
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.ug.sdk.deeplink.GlobalContext
import com.bytedance.ug.sdk.deeplink.HostCommonServices
import com.bytedance.ug.sdk.deeplink.utils.CommonUtils
import com.bytedance.ug.sdk.deeplink.utils.Logger
import com.bytedance.ug.sdk.deeplink.utils.NetworkUtils
import com.bytedance.ug.sdk.deeplink.utils.ThreadUtils
import com.bytedance.ug.sdk.deeplink.utils.ZLinkToolUtils
import com.ss.android.deviceregister.DeviceRegisterManager
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object SchemaFirstLaunchReporter {

    private const val TAG = "SchemaFirstLaunchReporter"
    private const val SCHEME_ATTRIBUTE_URL = "https://zlink.toutiao.com/api/link_activate"

    // Ensures the first-launch report is triggered only once per process.
    private val hasReport = AtomicBoolean(false)

    // Ensures the id callbacks send the waiting report only once.
    private val hasCallbackReport = AtomicBoolean(false)

    /**
     * Built once and then reused. It captures the uri of the first call, and since hasReport lets
     * this path run at most once, that is the only uri it reports.
     */
    private var onDeviceConfigUpdateListener: DeviceRegisterManager.OnDeviceConfigUpdateListener? =
        null

    private var dataObserver: IDataObserver? = null

    /**
     * A missing host dependency returns before the flag is set, so a later call can still report.
     * Once the flag is set, any later URI is ignored, even if the first attempt never sends.
     */
    fun report(uri: Uri) {
        Logger.d(TAG, "report $uri")
        val depend = HostCommonServices.getZlinkDepend() ?: return
        if (hasReport.compareAndSet(false, true)) {
            if (TextUtils.isEmpty(depend.deviceId)) {
                addDidCallBack(uri)
            } else {
                realReport(uri)
            }
        }
    }

    /**
     * A non-null did overrides depend.deviceId. onDidLoadLocally passes none and relies on the
     * host id being readable by then. The body is built on the caller's thread, and the response
     * is only logged, so a failed POST is not retried.
     */
    private fun realReport(uri: Uri, did: String? = null) {
        Logger.d(TAG, "realReport $uri $did")
        val depend = HostCommonServices.getZlinkDepend() ?: return
        val body = JSONObject()
        body.put("app_id", depend.appId)
        body.put("scheme", uri.toString())
        body.put("device_id", did ?: depend.deviceId)
        // The value is 1 when the URI is an app link and 0 for any other scheme launch.
        body.put("launch_type", if (CommonUtils.isFromAppLink(uri)) 1 else 0)
        body.put("launch_timestamp", CommonUtils.getFirstLaunchTime(GlobalContext.application))
        body.put("os", "android")
        body.put("sdk_version", "1.2.2")
        ThreadUtils.executeAsync(object : Runnable {
            override fun run() {
                val response = NetworkUtils.getInstance().executePostRequest(
                    SCHEME_ATTRIBUTE_URL,
                    emptyMap(),
                    body.toString().toByteArray(Charsets.UTF_8),
                    0L,
                    JSONObject()
                )
                Logger.d(TAG, "response is $response.")
            }
        })
    }

    private fun addDidCallBack(uri: Uri) {
        Logger.d(TAG, "addDidCallBack $uri")
        // In a non-main process nothing is registered, and hasReport is already set, so this
        // launch is never reported there.
        if (!ZLinkToolUtils.isMainProcess(GlobalContext.application)) {
            return
        }
        try {
            addDeviceRegisterListener(uri)
            Logger.d(TAG, "addDeviceRegisterListener success $uri")
        } catch (_: Throwable) {
            try {
                addAppLogDataObserver(uri)
                Logger.d(TAG, "addAppLogDataObserver success $uri")
            } catch (_: Throwable) {
            }
        }
    }

    private fun addDeviceRegisterListener(uri: Uri) {
        if (onDeviceConfigUpdateListener == null) {
            onDeviceConfigUpdateListener = object : DeviceRegisterManager.OnDeviceConfigUpdateListener {
                override fun onRemoteConfigUpdate(success: Boolean, noPreviousDid: Boolean) {
                }

                override fun onDeviceRegistrationInfoChanged(did: String?, iid: String?) {
                    Logger.d(TAG, "onDeviceRegistrationInfoChanged $did.")
                    // The emptiness check comes before compareAndSet, so an empty did does not use
                    // up the single callback report. This listener stays registered, and later
                    // callbacks fail the flag check.
                    if (!TextUtils.isEmpty(did) && hasCallbackReport.compareAndSet(false, true)) {
                        realReport(uri, did!!)
                    }
                }

                override fun onDidLoadLocally(success: Boolean) {
                    Logger.d(TAG, "onDidLoadLocally $success.")
                    // The report goes out without a did argument, so realReport reads the host's
                    // device id, which may still be empty.
                    if (success && hasCallbackReport.compareAndSet(false, true)) {
                        realReport(uri)
                    }
                }

            }
        }

        DeviceRegisterManager.addOnDeviceConfigUpdateListener(onDeviceConfigUpdateListener)
    }

    private fun addAppLogDataObserver(uri: Uri) {
        if (dataObserver == null) {
            dataObserver = object : IDataObserver {
                override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
                    Logger.d(TAG, "onIdLoaded $did.")
                    if (!TextUtils.isEmpty(did) && hasCallbackReport.compareAndSet(false, true)) {
                        realReport(uri, did)
                        // Removing the observer ends further id callbacks, and any that still
                        // arrive already fail the flag check.
                        AppLog.removeDataObserver(this)
                    }
                }

                override fun onRemoteIdGet(
                    changed: Boolean,
                    oldDid: String?,
                    newDid: String?,
                    oldIid: String?,
                    newIid: String?,
                    oldSsid: String?,
                    newSsid: String?
                ) {
                    Logger.d(TAG, "onRemoteIdGet $newDid.")
                    if (!TextUtils.isEmpty(newDid) && hasCallbackReport.compareAndSet(false, true)) {
                        realReport(uri, newDid)
                        AppLog.removeDataObserver(this)
                    }
                }

                override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
                }

                override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
                }

                override fun onAbVidsChange(vids: String?, extVids: String?) {
                }

            }
        }

        AppLog.addDataObserver(dataObserver)
    }
}
