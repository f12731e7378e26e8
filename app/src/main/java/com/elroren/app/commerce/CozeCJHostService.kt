/*
 * Supplies the host environment that CJHostService asks for: the application, channel, device and
 * install ids, version data and environment flags. Device id, install id and channel come from the
 * three provider lambdas, called afresh on every query; the other answers are fixed values or do
 * nothing. Every channel-based answer goes through getHostChannel, so each one follows
 * channelProvider.
 */
package com.elroren.app.commerce

import android.app.Application
import android.content.Context

import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService
import com.bytedance.caijing.sdk.infra.base.api.env.ILarkSSOAuthCallback
import com.bytedance.caijing.sdk.infra.base.api.env.INetEnv
import com.elroren.core.platform.account.AppLogHelper

@BdpServiceImpl(
    desc = "Coze CJPay host service",
    owner = "coze",
    priority = 10_000,
    services = [CJHostService::class],
    title = "CozeCJHostService",
)
/**
 * The providers are function references rather than stored values, so the next call picks up any
 * change in what they return. Callers may pass other lambdas in place of the AppLogHelper
 * defaults.
 */
class CozeCJHostService(
    private val application: Application,
    private val deviceIdProvider: () -> String = AppLogHelper::getDid,
    private val installIdProvider: () -> String = AppLogHelper::getIid,
    private val channelProvider: () -> String = AppLogHelper::getChannel,
) : CJHostService {
    override fun getHostApplication(): Application = application

    override fun goLarkSSOAuth(
        context: Context,
        callback: ILarkSSOAuthCallback,
    ) = Unit

    override fun isGreyChannel(): Boolean = false

    override fun getHostChannel(): String = channelProvider()

    /**
     * Builds a new INetEnv on every call. It reports false for isBoe and isPpe, and reads its env
     * channel live through getHostChannel.
     */
    override fun getNetEnvHelper(): INetEnv =
        object : INetEnv {
            override fun isBoe(): Boolean = false

            override fun isPpe(): Boolean = false

            override fun getEnvChannel(): String = getHostChannel()
        }

    override fun getHostVersionName(): String = "3.5.2"

    override fun getHostVersionCode(): Int = 305020100

    override fun getHostAid(): String = "YOUR_HOST_AID"

    override fun getDeviceId(): String = deviceIdProvider()

    override fun getIID(): String = installIdProvider()

    override fun hostIsDebug(): Boolean = false

    /**
     * The match ignores case, so a channel of "LOCAL_TEST" also counts.
     */
    override fun isLocalTestChannel(): Boolean = getHostChannel().equals("local_test", ignoreCase = true)

    override fun stopApmStartUpMonitor() = Unit

    override fun getHostUpdateVersionCode(): Int = 1001

    override fun getStringFromHostRepo(
        key: String,
        defaultValue: String,
    ): String = ""

    override fun storeStringInHostRepo(
        key: String,
        value: String,
    ) = Unit

    override fun getHostAppName(): String = "扣子"
}
