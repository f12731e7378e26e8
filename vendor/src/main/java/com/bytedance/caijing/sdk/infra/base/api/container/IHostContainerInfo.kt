/*
 * Service contract through which the host supplies container helpers: a Polaris helper that may be
 * null, opening a schema, adding a source btm token to a schema, and reading the host user agent.
 */
package com.bytedance.caijing.sdk.infra.base.api.container

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.caijing.sdk.infra.base.api.container.bean.BtmInfo
import com.bytedance.caijing.sdk.infra.base.core.di.ICJService

@BdpService(
    category = "容器相关能力",
    title = "容器相关能力",
    desc = "容器相关能力",
    owner = "owner.beta",
    since = "1.0.0"
)
interface IHostContainerInfo: ICJService {

    /**
     * 获取polaris的帮助类
     */
    fun getPolarisHelper(): IPolarisHelper?

    /**
     * 打开schema
     */
    fun openSchema(schema: String, context: Context? = null): Boolean

    /**
     * 将来源btm token拼接到schema
     */
    fun appendSourceBtmTokenToSchema(activity: Activity, schema: String, btmInfo: BtmInfo): String

    /**
     * Returns the host's user agent string for the given WebView.
     */
    fun getHostUA(context: Context, webView: WebView): String
}
