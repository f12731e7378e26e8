package com.elroren.app

import com.elroren.data.coding.AndroidSandboxJsonRpcClient
import com.elroren.launcher.CozeProductionAuthPlatform
import com.elroren.platform.android.AndroidCozeRuntimeDepend
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.realtime.RealtimeGateway

/**
 * Groups the Android platform dependencies into one value. As a data class, its equality compares
 * all five members.
 */
data class AndroidProductionPlatform(
    val runtime: AndroidCozeRuntimeDepend,
    val auth: CozeProductionAuthPlatform,
    val sandboxJsonRpcClient: AndroidSandboxJsonRpcClient,
    val realtimeGateway: RealtimeGateway,
    val feedbackHttpClient: CozeNetworkService,
)
