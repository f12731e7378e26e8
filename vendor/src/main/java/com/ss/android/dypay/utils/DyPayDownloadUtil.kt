/*
 * Works out which of two apps can handle the payment schemes, and sends the user to a store page
 * or a browser download page when neither can. getAppStatus checks the main package first and then
 * the lite package, each by install state plus whether a view intent for its scheme resolves.
 * openAppMarket uses the generic market scheme, except where miui.os.Build loads; there it needs
 * marketSchemeMiui. If that is still empty, it starts fetchMarketSchemeInMiui with isJump true and
 * returns false, and the network callback opens the store once a link arrives. A prefetch with
 * isJump false can fill marketSchemeMiui before any click, and each fetch result is reported
 * through DyPayEventUtil.
 */
package com.ss.android.dypay.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.dypay.R
import com.ss.android.dypay.activity.DyPayEntranceActivity
import org.json.JSONObject

// 抖音支付下载相关的工具类，用于打开应用商店，检查应用是否安装和版本是否支持等。
object DyPayDownloadUtil {
    private const val apkUrl = "https://cashier.example/cashdesk/download" //下载页面

    private const val awemePkgName = "com.ss.android.ugc.aweme" //抖音包名
    const val awemeScheme = "dypay://aweme" //用于打开抖音 App 的URI Scheme
    const val awemeSchemeSign = "ttcjpay://dypay/sign" //用于打开抖音支付签约页面的 URI Scheme
    const val awemeSchemePay = "ttcjpay://dypay/cashier" //用于打开抖音支付收银台页面的 URI Scheme

    private const val awemeLitePkgName = "com.ss.android.ugc.aweme.lite" //极速版包名
    const val awemeLiteScheme = "ttcjpay://dypay/awemelite" //用于打开抖音极速版App 的URI Scheme

    private const val marketScheme = "market://details?id=" //应用商店的URI Scheme，用于打开应用商店页面
    /**
     * Written from the network callback and read on click, hence volatile. Empty means no link is
     * known yet, so openAppMarket fetches one instead of jumping.
     */
    @Volatile var marketSchemeMiui: String = "" //小米在国内使用市场跳转的Scheme
    private var isMiui = false //通过类是否存在来判断是否是小米设备
    /**
     * Set only after the class probe in isMiui fails, so later calls return the cached false
     * without probing again.
     */
    private var isInit = false

    private const val fetchDeeplinkUrl = "https://deeplink.example/zebra/praise/url" //获取小米手机特殊跳转链接
    private const val marketSource = "caijing"
    private const val marketAppId = "YOUR_MARKET_APP_ID"
    private const val marketToken = "YOUR_MARKET_TOKEN" //服务端鉴权Token

    /**
     * Only click-triggered fetches set this, and both callbacks clear it. While it is true,
     * further calls to fetchMarketSchemeInMiui do nothing.
     */
    private var isFetchingScheme = false //小米上获取Scheme的标志

    /**
     * False covers two cases: nothing could be opened, or a fetch was started and the jump will
     * happen later from its callback. Callers cannot treat false as a final failure.
     */
    fun openAppMarket(activity: Activity): Boolean {
        var marketScheme = marketScheme + awemePkgName
        if (isMiui()) {
            marketScheme = marketSchemeMiui
            if (marketScheme.isEmpty()) {
                fetchMarketSchemeInMiui(activity, true) //拉取小米上的跳转scheme，拉取成功后跳转
                return false
            }
        }
        return openAppMarket(activity, marketScheme) //跳转到应用商店
    }

    /**
     * Returns true if either the store or the browser chooser was started. The browser download
     * page is tried only when no activity resolves the store URI.
     */
    private fun openAppMarket(activity: Activity, scheme: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(scheme)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
            true
        } else {
            openBrowser(activity)
        }
    }

    private fun openBrowser(activity: Activity): Boolean { //打开浏览器跳转下载页面下载抖音
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))
        if (intent.resolveActivity(activity.packageManager) != null) {
            // Wraps the intent in a chooser titled with dypay_download_with_browser, so the user
            // picks which browser opens the download page.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dypay_download_with_browser)))
            return true
        }
        return false
    }

    //获取抖音支付可用状态，目前如果抖音不可用，会默认判断是否有抖音极速版，如果都不可用返回无抖音可用
    fun getAppStatus(context: Context?): AppStatus {
        if (checkDyStatus(context)) {
            return AppStatus.AWEME_AVAILABLE
        } else {
            return if (checkDyLiteStatus(context)) {
                AppStatus.AWEME_LITE_AVAILABLE
            } else {
                AppStatus.UNAVAILABLE
            }
        }
    }

    //检查抖音是否可用，包含抖音是否安装和抖音版本是否支持
    fun checkDyStatus(context: Context?, scheme: String? = null): Boolean{
        // A null or empty scheme falls back to DyPayEntranceActivity.awemeSchemeWithType. The
        // install check comes first and short-circuits, so the scheme is not probed when the
        // package is absent.
        return checkAppInstalled(context, awemePkgName) && isSupportVersion(context, scheme.takeUnless{it.isNullOrEmpty()} ?: DyPayEntranceActivity.awemeSchemeWithType)
    }

    //检查极速版是否可用，包含极速版是否安装和极速版版本是否支持
    fun checkDyLiteStatus(context: Context?): Boolean {
        return checkAppInstalled(context, awemeLitePkgName) && isSupportVersion(context, awemeLiteScheme)
    }

    /**
     * Returns false on a null argument and on any exception from getApplicationInfo, which
     * includes a package that is not installed.
     */
    private fun checkAppInstalled(context: Context?, pkgName: String?): Boolean {
        if (context == null || pkgName == null) {
            return false
        }
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(pkgName, 0)
            if (applicationInfo != null) {
                return true
            }
        } catch (exception: Exception) {
        }
        return false
    }

    /**
     * Support is inferred only from whether some activity resolves a VIEW intent for the scheme.
     * No version number is read, and the package that resolves it is not checked.
     */
    private fun isSupportVersion(context: Context?, scheme: String): Boolean {
        if (context == null) {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(scheme)
        return intent.resolveActivity(context.packageManager) != null
    }

    /**
     * The class loads only on those device builds. On failure, isInit is set so the probe is not
     * retried.
     */
    private fun isMiui(): Boolean {
        if (!isInit){
            try {
                Class.forName("miui.os.Build")
                isMiui = true
                return true
            } catch (e: Exception) {
                isInit = true
            }
        }
        return isMiui
    }

    /**
     * Does nothing on other devices, or while a click-triggered fetch is pending. Because the flag
     * takes the value of isJump, a prefetch leaves it false and never blocks a later click, while
     * a click blocks new calls until a callback clears it.
     */
    fun fetchMarketSchemeInMiui(context: Activity, isJump: Boolean = false){
        if (isMiui()) {
            if (!isFetchingScheme){ //防暴击
                isFetchingScheme = isJump //判断是否点击跳转引发的网络请求
                val json = JSONObject()
                json.put("app_id", marketAppId)
                json.put("source", marketSource)
                json.put("package_name", awemePkgName)
                json.put("token", marketToken)
                json.put("source_package_name", context.packageName)
                val params = json.toString()
                // The request body is a JSON string with the market app id, source, token, target
                // package and the caller's own package.
                DyNetworkManager.doPostRequest(context, fetchDeeplinkUrl, params, object : INetworkCallBack {
                    override fun onSuccess(response: String) {
                        isFetchingScheme = false
                        try {
                            val json = JSONObject(response)
                            val code = json.optInt("code")
                            // Only code 0 with a non-empty data.deep_link replaces
                            // marketSchemeMiui; otherwise the previous value stays. A click still
                            // jumps if an earlier fetch had already stored a link.
                            if (code == 0) {
                                json.optJSONObject("data")?.optString("deep_link")
                                    ?.takeIf { it.isNotEmpty() }?.let { marketSchemeMiui = it }
                                if (isJump && marketSchemeMiui.isNotEmpty()) {
                                    openAppMarket(context, marketSchemeMiui) //如果是点击触发的跳转
                                }
                            }
                        }catch (e: Exception){}
                        // This sits outside the try, so result "1" is reported whenever the
                        // request succeeded, even when code is nonzero or the response fails to
                        // parse.
                        DyPayEventUtil.reportEvent(
                            DyPayEventUtil.OUT_WALLET_CASHIER_FETCH_DEEPLINK_RESULT,
                            JSONObject().also {
                                it.put("result", "1")
                                it.put("is_prefetch", if(isJump) "0" else "1")  //0 时 点击触发的跳转，1时预拉取
                                it.put("market_dy_scheme", marketSchemeMiui)
                            }
                        )
                    }

                    override fun onFail(msg: String) {
                        // Clearing the flag here lets a later click start a fresh fetch after a
                        // failed request.
                        isFetchingScheme = false
                        DyPayEventUtil.reportEvent(
                            DyPayEventUtil.OUT_WALLET_CASHIER_FETCH_DEEPLINK_RESULT,
                            JSONObject().also {
                                it.put("result", "0")
                                it.put("is_prefetch", if(isJump) "0" else "1")  //0 时 点击触发的跳转，1时预拉取
                            }
                        )
                    }
                })

            }
        }
    }

    enum class AppStatus {
        AWEME_AVAILABLE,
        AWEME_LITE_AVAILABLE,
        UNAVAILABLE
    }
}
