/*
 * Production configuration helpers. Debug-only test switches are parsed from raw strings, realtime
 * protocol issues are logged as warnings, and CozeProductionEnvironment carries the endpoints,
 * identity, feature flags and providers the app reads. The environment builds web bridge
 * parameters from the current device settings on each call and resolves the realtime gateway
 * through its binding. Only a gateway that exposes connection events is wrapped in
 * ManagedRealtimeGateway, with recovery state, a login check, a clock and exponential backoff; any
 * other gateway is returned as it is.
 */
package com.elroren.launcher

import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.data.coding.SandboxJsonRpcClient
import com.elroren.data.settings.AppSettingsRequestParams
import com.elroren.domain.listening.ListeningCommerceCampaignPhase
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.realtime.ManagedRealtimeGateway
import com.elroren.runtime.realtime.NoopRealtimeGateway
import com.elroren.runtime.realtime.NoopRealtimeTelemetry
import com.elroren.runtime.realtime.RealtimeBackoffPolicy
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.realtime.RealtimeProtocolIssue
import com.elroren.runtime.realtime.RealtimeProtocolIssueReporter
import com.elroren.runtime.realtime.RealtimeTelemetry
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Upper bound for the test delay; the resolver turns any larger value into 0.
 */
private const val MAX_LISTENING_VOICEPRINT_PERMISSION_RESULT_DELAY_MILLIS = 10_000L

/**
 * Returns null when disabled, or for a null or unknown value; otherwise it returns a provider.
 * Input is trimmed and lowercased, so " Transcript_Failed " selects TranscriptFailed.
 */
fun listeningMinuteTestScenarioProvider(
    enabled: Boolean,
    rawValue: String?,
): (() -> ListeningMinuteTestScenario?)? {
    if (!enabled) return null
    // Each provider built this way returns the same scenario on every call.
    fun constant(scenario: ListeningMinuteTestScenario): () -> ListeningMinuteTestScenario = { scenario }
    return when (rawValue?.trim()?.lowercase()) {
        "nested_markdown" -> constant(ListeningMinuteTestScenario.NestedMarkdown)
        "load_failed_once" -> {
            // Only the first request reports a load failure.
            val pendingFailure = MutableStateFlow(true)
            // compareAndSet flips the flag atomically, so even with concurrent first calls exactly
            // one caller receives LoadFailed, and every later call gets null.
            val provider: () -> ListeningMinuteTestScenario? = {
                if (pendingFailure.compareAndSet(true, false)) ListeningMinuteTestScenario.LoadFailed else null
            }
            provider
        }
        "transcript_failed" -> constant(ListeningMinuteTestScenario.TranscriptFailed)
        "transcript_empty" -> constant(ListeningMinuteTestScenario.TranscriptEmpty)
        "speaker_fallback" -> constant(ListeningMinuteTestScenario.SpeakerFallback)
        "summary_failed" -> constant(ListeningMinuteTestScenario.SummaryFailed)
        "summary_empty" -> constant(ListeningMinuteTestScenario.SummaryEmpty)
        "not_ready" -> constant(ListeningMinuteTestScenario.NotReady)
        "production" -> constant(ListeningMinuteTestScenario.Production)
        else -> null
    }
}

/**
 * Both checks must pass: a build type of debug or inhouse, trimmed and compared without case, and
 * a raw value equal to true, ignoring case. Example: (" Debug", "TRUE") gives true, while
 * ("release", "true") and ("debug", null) give false.
 */
fun resolveListeningCommerceTestFailureEnabled(
    buildType: String,
    rawValue: String?,
) = buildType.trim().lowercase() in setOf("debug", "inhouse") && rawValue?.trim()?.equals("true", ignoreCase = true) == true

fun resolveListeningVoiceprintPermissionResultDelayMillis(
    buildType: String,
    rawValue: String?,
): Long {
    // Null or unparseable input returns 0 before the build type is checked.
    val delayMillis = rawValue?.trim()?.toLongOrNull() ?: return 0L
    // Example: ("inhouse", "2500") gives 2500, while ("debug", "0"), ("debug", "20000") and
    // ("release", "500") all give 0.
    val allowed = buildType.trim().lowercase() in setOf("debug", "inhouse") &&
        delayMillis in 1..MAX_LISTENING_VOICEPRINT_PERMISSION_RESULT_DELAY_MILLIS
    return if (allowed) delayMillis else 0L
}

/**
 * Each reported issue becomes one Warn log line under the RealtimeProtocol tag.
 */
fun createProductionRealtimeProtocolIssueReporter(
    logger: CozeLogger,
): RealtimeProtocolIssueReporter = RealtimeProtocolIssueReporter { issue ->
    logger.log(
        level = CozeLogLevel.Warn,
        tag = "RealtimeProtocol",
        message = issue.toProductionLogMessage(),
    )
}

/**
 * Kind, serviceId and event always appear. Each remaining field is appended, separated by a space,
 * only when it is non-null, so an issue with no optional fields ends right after the event.
 */
private fun RealtimeProtocolIssue.toProductionLogMessage(): String = buildString {
    append("realtime protocol issue kind=").append(kind)
    append(" serviceId=").append(serviceId)
    append(" event=").append(event)
    streamKey?.let { append(" streamKey=").append(it) }
    expectedSequence?.let { append(" expectedSequence=").append(it) }
    actualSequence?.let { append(" actualSequence=").append(it) }
    reason?.let { append(" reason=").append(it) }
}

/**
 * Most values have defaults. platform, xTtTokenProvider, isAccountLoggedInProvider,
 * appSettingsDeviceParamsProvider, realtimeBinding, isNetworkAllowedProvider,
 * currentTimeMillisProvider and slardarEnvironment must be supplied. Defaults are evaluated in
 * parameter order, so passing only appVersionCode carries that value into slardarRelease,
 * sourceVersion and appVersionName.
 */
internal class CozeProductionEnvironment(
    val platform: String,
    val pluginRuntimeLocalDevelopmentBuildEnabled: Boolean = false,
    val pluginRuntimeRolloutConfig: CozePluginRuntimeRolloutConfig = CozePluginRuntimeRolloutConfig(),
    val appApiBaseUrl: String = "https://space.service.example",
    val cozeWebBaseUrl: String = "https://www.service.example",
    val cozeCodingBaseUrl: String = "https://code.service.example",
    val appId: String = "YOUR_APP_ID",
    val appName: String = "coze",
    val appVersionCode: String = "305020100",
    val xTtTokenProvider: () -> String,
    val currentAccountWebCookiesProvider: (String) -> Map<String, String> = { emptyMap() },
    val fileViewerWebPreviewDiagnosticContextProvider: () -> Map<String, String> = { emptyMap() },
    val isAccountLoggedInProvider: () -> Boolean,
    val appSettingsDeviceParamsProvider: () -> AppSettingsRequestParams,
    val realtimeBinding: ProductionRealtimeBinding,
    val passportDouyinLoginEnabled: Boolean = true,
    val passportFeishuLoginEnabled: Boolean = true,
    val volcanoDouyinLoginEnabled: Boolean = true,
    val localDebugLoginConfig: AuthLocalDebugLoginConfig = AuthLocalDebugLoginConfig(false, { "" }),
    val listeningCommerceTestFailureEnabled: Boolean = false,
    val listeningCommerceTestFreeQuotaSeconds: Long? = null,
    val listeningCommerceTestMeetingLimitSeconds: Long? = null,
    val listeningCommerceTestCampaignPhase: ListeningCommerceCampaignPhase? = null,
    val listeningCommerceTestVoiceprintLimit: Int? = null,
    val listeningVoiceprintPermissionResultDelayMillisProvider: () -> Long = { 0L },
    val listeningMeetingTestPostStatusOverrideProvider: (() -> ListeningMeetingPostStatusTestOverride)? = null,
    val listeningMinuteTestScenarioProvider: (() -> ListeningMinuteTestScenario)? = null,
    val cozeWebAdditionalHeadersProvider: () -> Map<String, String> = { emptyMap() },
    val listeningWebAdditionalHeadersProvider: () -> Map<String, String> = { emptyMap() },
    val deploymentAdditionalHeadersProvider: () -> Map<String, String> = { emptyMap() },
    val panelGatewayWebSocketUrl: String? = null,
    val sandboxJsonRpcClient: SandboxJsonRpcClient? = null,
    val realtimeGateway: RealtimeGateway = NoopRealtimeGateway,
    val feedbackHttpClient: CozeNetworkService? = null,
    val feedbackEndpoint: String? = null,
    val isNetworkAllowedProvider: () -> Boolean,
    val privacyConsentChanges: Flow<Boolean> = emptyFlow(),
    val isCommerceEnabledProvider: () -> Boolean = { true },
    val isIapPrefetchEnabledProvider: () -> Boolean = { false },
    val currentTimeMillisProvider: () -> Long,
    internal val appStartupFmpProvider: () -> CozeAppStartupFmpMeasurement? = { null },
    // 默认与 currentTimeMillisProvider 共用同一时钟。
    val listeningCurrentTimeMillisProvider: () -> Long = currentTimeMillisProvider,
    val accountTokenHeadersProvider: suspend (String) -> Map<String, String> = { emptyMap() },
    val slardarBid: String = "coze_app_kmp",
    /** Slardar Crash 的 release。默认沿用 appVersionCode。 */
    val slardarRelease: String = appVersionCode,
    /** Slardar Crash 的 source_version。默认沿用 slardarRelease。 */
    val sourceVersion: String = slardarRelease,
    val slardarEnvironment: String,
    val appVersionName: String = appVersionCode,
    val stabilityDeviceIdProvider: (() -> String?)? = null,
    val stabilityDeviceIdentityRefreshes: Flow<Unit> = flowOf(Unit),
) {
    // Calls the device-params provider once per call, so each map reflects the current settings.
    // aid and app_name come from this environment, and the other five keys come from the params.
    internal fun webBridgeCommonParameters(): Map<String, String> =
        appSettingsDeviceParamsProvider().let { params ->
            mapOf(
                "aid" to appId,
                "app_name" to appName,
                "device_platform" to params.devicePlatform,
                "version_code" to params.versionCode,
                "channel" to params.channel,
                "device_id" to params.deviceId,
                "iid" to params.installId,
            )
        }

    // Resolves the plain gateway from the binding for this platform; no reconnect handling is
    // added here.
    internal fun resolveRealtimeGateway(logger: CozeLogger): RealtimeGateway =
        realtimeBinding.resolve(platform, logger)

    internal fun resolveProductionRealtimeGateway(
        logger: CozeLogger,
        ownerScope: CoroutineScope,
        telemetry: RealtimeTelemetry = NoopRealtimeTelemetry,
        recoveryState: StateFlow<CozeAppRecoveryState> = CozeAppRecoverySignals.state,
    ): RealtimeGateway {
        // The login check is passed as the provider itself, so the managed gateway reads login
        // status each time it calls it rather than once here. The owner scope and the recovery
        // state flow are handed over as given.
        val delegate = resolveRealtimeGateway(logger = logger)
        // 只有提供连接事件的网关才包装为带重连退避的托管网关。
        return if (delegate.connectionEvents == null) {
            // Returned unwrapped, so no reconnect backoff applies to this gateway.
            delegate
        } else {
            // Doubling from 500 ms gives 500, 1000, 2000, 4000, 8000, 16000. The next step, 32
            // 000, is above the 30 000 ms maximum. random uses Random.nextDouble(), which
            // yields values in [0, 1). delay uses coroutine delay, which suspends instead of
            // blocking a thread and stops on cancellation.
            ManagedRealtimeGateway(
                delegate = delegate,
                recoveryState = recoveryState,
                isAccountAvailable = isAccountLoggedInProvider,
                scope = ownerScope,
                currentTimeMillis = currentTimeMillisProvider,
                delay = { milliseconds -> delay(milliseconds) },
                random = { Random.nextDouble() },
                backoffPolicy = RealtimeBackoffPolicy(
                    initialDelayMillis = 500L,
                    maxDelayMillis = 30_000L,
                    multiplier = 2,
                    jitterRatio = 0.2,
                ),
                telemetry = telemetry,
            )
        }
    }
}
