/*
 * Defines the contract a host app implements to give the SDK its identity, Application, channel,
 * debug flag and version numbers, and to run SSO auth. Methods with bodies are optional defaults
 * that hosts may override. Those defaults return an empty iid, report no grey channel and keep no
 * repo data. They also offer no network-environment helper.
 */
package com.bytedance.caijing.sdk.infra.base.api.env

import android.app.Application
import android.content.Context
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc
import com.bytedance.caijing.sdk.infra.base.core.di.ICJService

@BdpService(
    category = "宿主核心信息",
    title = "宿主核心信息定义",
    since = "1.0.0",
    desc = "这是一个获取宿主主要信息接口",
    owner = "janedoe",
)
interface CJHostService : ICJService {
    //  ***** Interface for return Host Application, Context, AppName  *****

    @MethodDoc(desc = "获取设备Did")
    fun getDeviceId(): String

    @MethodDoc(desc = "获取iid")
    fun getIID(): String {
        return ""
    }

    @MethodDoc(desc = "获取宿主Aid")
    fun getHostAid(): String

    @MethodDoc(desc = "获取宿主App名称")
    fun getHostAppName(): String

    @MethodDoc(desc = "获取宿主上下文")
    fun getHostApplication(): Application

    @MethodDoc(desc = "获取宿主渠道")
    fun getHostChannel(): String

    @MethodDoc(desc = "宿主是否为灰度测试渠道,宿主可选实现,默认false")
    fun isGreyChannel(): Boolean {
        return false
    }

    @MethodDoc(desc = "获取宿主是否Debug模式")
    fun hostIsDebug(): Boolean

    /**
     * The long version code is a separate value from the short code below, and the host must
     * supply each one.
     */
    @MethodDoc(desc = "获取宿主长版本号，eg:22609900")
    fun getHostUpdateVersionCode(): Int

    @MethodDoc(desc = "获取宿主短版本号，eg:2260")
    fun getHostVersionCode(): Int

    @MethodDoc(desc = "获取宿主版本名称，eg:22.6.0")
    fun getHostVersionName(): String

    @MethodDoc(desc = "宿主是否为本地测试渠道,可选实现")
    fun isLocalTestChannel():Boolean {
        // The match ignores case, so a channel such as LOCAL_TEST also counts, and a host that
        // overrides getHostChannel changes this result too.
        return getHostChannel().equals("local_test", true)
    }

    @MethodDoc(desc = "通知宿主结束性能监控，宿主可选实现")
    fun stopApmStartUpMonitor() {}

    @MethodDoc(desc = "存储String数据到宿主库中，抖音系是keva，兜底使用sp")
    fun storeStringInHostRepo(key: String, value: String) {
        // not support now
    }

    /**
     * By default the key is ignored and defaultValue is always returned, so values passed to
     * storeStringInHostRepo are never read back unless the host overrides both methods.
     */
    @MethodDoc(desc = "从宿主库中读取指定String，抖音系是keva，兜底使用sp")
    fun getStringFromHostRepo(key: String, defaultValue: String): String {
        // not support now
        return defaultValue
    }

    @MethodDoc(desc = "调用飞书授权")
    fun goLarkSSOAuth(context: Context, callback: ILarkSSOAuthCallback)

    @MethodDoc(desc = "网络环境助手，boe\\ppe\\net channel")
    fun getNetEnvHelper(): INetEnv?{
        return null
    }

}
