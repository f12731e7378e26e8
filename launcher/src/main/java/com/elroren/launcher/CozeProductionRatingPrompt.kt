/*
 * Builds the production rating prompt coordinator by wiring its HTTP adapter, KV-backed
 * repository, user id flow, foreground gate and recovery signal. Both StateFlows start eagerly in
 * ownerScope and keep collecting until that scope is cancelled. The coordinator builds each
 * request context on demand from the user id and the current device info.
 */
package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.claw_rating.ClawRatingApiAdapter
import com.elroren.data.auth.LoginRepository
import com.elroren.data.rating.CozeRatingPromptRepository
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.rating.RatingPromptRequestContext
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.feature.ratingprompt.ComposeRatingPromptGate
import com.elroren.feature.ratingprompt.RatingPromptCoordinator
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.stability.CozeSlardarReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn

/**
 * 构建生产环境的评分弹窗协调器。
 *
 * @param bamExecutor 按基础 URL 和请求头创建 BAM HTTP 执行器
 * @param defaultHeaders 默认请求头
 * @param runtime 运行时依赖，提供 KV、设备信息和日志能力
 * @param environment 生产环境配置
 * @param ownerScope 协调器及其状态 Flow 所在的协程作用域
 * @param fileTransferRepository 文件传输仓库
 * @param slardarReporter 评分弹窗链路失败上报器
 */
internal fun createProductionRatingPromptCoordinator(
    bamExecutor: (String, () -> Map<String, String>) -> BamHttpExecutor,
    defaultHeaders: () -> Map<String, String>,
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    ownerScope: CoroutineScope,
    fileTransferRepository: FileTransferRepository,
    slardarReporter: CozeSlardarReporter,
): RatingPromptCoordinator {
    // 在默认请求头之外追加 Agw-Js-Conv 头。
    val bamHttpExecutor = bamExecutor(environment.cozeWebBaseUrl) { defaultHeaders() + ("Agw-Js-Conv" to "str") }
    // The header lambda calls defaultHeaders() each time it runs instead of capturing one
    // snapshot. Every rating API call goes through bamHttpExecutor.execute against the web base
    // URL.
    val apiAdapter = ClawRatingApiAdapter(bamHttpExecutor::execute)
    // 账号 Flow：从账号会话状态投影当前已登录用户 id，初始值取缓存的用户信息。
    val userIdFlow: StateFlow<String?> =
        LoginRepository.accountSessionState
            .map { snapshot ->
                snapshot.identity
                    ?.userId
                    ?.takeIf {
                        // A user id comes through only when the phase is Authenticated and the id
                        // is not blank. A missing identity, another phase or a blank id becomes
                        // null. For example, id "42" in a non-authenticated phase yields null.
                        // Equal consecutive values are conflated by the StateFlow.
                        snapshot.phase == AccountSessionPhase.Authenticated && it.isNotBlank()
                    }
            }
            .stateIn(ownerScope, SharingStarted.Eagerly, LoginRepository.cachedUserInfo?.userId)
    // 宿主处于活跃且在前台时为 true。
    val foregroundFlow: StateFlow<Boolean> =
        CozeAppRecoverySignals.state
            .map { state -> state.isHostActive && state.isForeground }
            .distinctUntilChanged()
            .stateIn(
                ownerScope,
                SharingStarted.Eagerly,
                CozeAppRecoverySignals.state.value.let { state -> state.isHostActive && state.isForeground },
            )
    // Prompt state is kept in runtime.kv, so it lives in the same store as other runtime data.
    val repository = CozeRatingPromptRepository(apiAdapter, runtime.kv)
    // The arguments are positional, so their order must match the coordinator's constructor. In
    // the recovery signal, every session emission fires, while recoveryWave fires only when it
    // changes.
    return RatingPromptCoordinator(
        ownerScope,
        repository,
        userIdFlow,
        { cozeUserId: String ->
            val deviceInfo = runtime.device.deviceInfo()
            // The version is the device's name when it is not blank, otherwise the environment's.
            // If both are blank it is null. With null device info and an environment version of
            // "1.2", the version is "1.2" and the device id is null.
            RatingPromptRequestContext(
                cozeUserId,
                deviceInfo?.appVersionName.orEmpty().ifBlank { environment.appVersionName }.takeIf(
                    String::isNotBlank,
                ),
                deviceInfo?.deviceId?.takeIf(String::isNotBlank),
            )
        },
        ComposeRatingPromptGate(foregroundFlow),
        // 账号会话变化或恢复批次变化时发出恢复信号。
        merge(
            LoginRepository.accountSessionState.map { Unit },
            CozeAppRecoverySignals.state
                .map { it.recoveryWave }
                .distinctUntilChanged()
                .map { Unit },
        ),
        fileTransferRepository,
        environment.currentTimeMillisProvider,
        { message: String -> runtime.logger.log(CozeLogLevel.Warn, "RatingPrompt", message) },
        createCozeProductionRatingPromptFailureReporter(slardarReporter),
    )
}
