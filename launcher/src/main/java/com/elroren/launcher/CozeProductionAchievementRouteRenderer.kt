/*
 * Renders the achievement route by wiring an AchievementScreen to the repositories, the platform
 * host actions and the file runtime. Route-open callbacks are resolved through
 * resolveAchievementActionRoute and navigated at once. Registered actions go through a remembered
 * registry that launches coroutines calling executeAchievementRegisteredAction. Both paths end in
 * reportAchievementActionResult, which always logs a UI event and, for any outcome other than
 * executed, also logs a diagnostic and shows a toast. Poster save and share return Result values
 * through resultPreservingCancellation, so ordinary failures become Result.failure while coroutine
 * cancellation still propagates.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.achievement.isSafeAchievementRoute
import com.elroren.feature.achievement.AchievementScreen
import com.elroren.feature.achievement.AchievementUiAction
import com.elroren.feature.achievement.reportSafely
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.platform.LocalCozePlatformHostActions
import java.util.concurrent.CancellationException
import kotlin.io.encoding.Base64
import kotlinx.coroutines.launch

/**
 * These two are the only keys executeAchievementRegisteredAction accepts, and the registry is
 * built with this same set as its keys.
 */
private const val AchievementClawInitAction = "claw.init"
private const val AchievementClawOpenAction = "claw.open"
internal val AchievementRegisteredActionKeys: Set<String> =
    setOf(AchievementClawInitAction, AchievementClawOpenAction)

@Composable
internal fun CozeProductionAchievementRouteRenderer(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Nullable: when it is null, saveAchievementPoster fails with an IllegalStateException inside
    // its Result instead of throwing.
    val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    val registeredActions = rememberAchievementRegisteredActionRegistry(repositories, navigate)
    // Keyed on repositories, so the reporter is rebuilt only when they change. The route context
    // is passed as a function reference, so the current route state is read when a report is made,
    // not when the reporter is created.
    val technicalReporter = remember(repositories) {
        createProductionAchievementTechnicalReporter(
            slardarReporter = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // canOpenAchievement and onOpenRoute both go through resolveAchievementActionRoute, so they
    // agree on which URLs are supported. focusAchievementId comes from the route's focus query
    // parameter, and initialRequestId is read from the session generation at composition time.
    AchievementScreen(
        achievementRepository = repositories.achievementRepository,
        appVersion = repositories.appVersionName,
        onBack = onBack,
        onOpenRoute = { achievementId, actionRoute ->
            reportAchievementActionResult(
                repositories = repositories,
                achievementId = achievementId,
                actionType = "route.open",
                actionKey = null,
                result = executeResolvedAchievementAction(
                    route = resolveAchievementActionRoute(actionRoute),
                    unsupportedReason = "unsupported_route",
                    navigate = navigate,
                ),
            )
        },
        onRunRegisteredAction = { achievementId, actionKey, _ ->
            registeredActions.execute(achievementId, actionKey)
        },
        onSavePoster = { png -> saveAchievementPoster(png, saveImageToAlbum) },
        onSharePoster = { png, achievementName ->
            shareAchievementPoster(
                png = png,
                achievementName = achievementName,
                runtime = runtime,
                currentTimeMillis = repositories.currentTimeMillisProvider,
            )
        },
        achievementIds = registeredActions.keys + "desktop.download.copy",
        canOpenAchievement = ::isAchievementActionRouteSupported,
        refreshRequests = repositories.achievementRuntimeCoordinator.refreshRequests,
        focusAchievementId = route.queryParameter("focus"),
        currentTimeMillis = repositories.currentTimeMillisProvider,
        formatNextAvailableAt = ::formatAchievementNextAvailableAt,
        uiReporter = repositories.achievementUiReporter,
        onAchievementTechnicalReport = technicalReporter,
        transitionObserver = repositories.transitionObserver,
        initialRequestId =
            repositories.authRepository.accountSessionState.value.generation,
    )
}

/**
 * Encodes the PNG as a base64 data URI and passes it to the host save action. An empty array, a
 * missing host action, or a false return each throw inside the block and come back as
 * Result.failure.
 */
private suspend fun saveAchievementPoster(
    png: ByteArray,
    saveImageToAlbum: (suspend (String) -> Boolean)?,
): Result<Unit> = resultPreservingCancellation {
    require(png.isNotEmpty()) { "Achievement poster PNG is empty" }
    val save = checkNotNull(saveImageToAlbum) { "当前平台不支持保存到相册" }
    val encodedImage = "data:image/png;base64," + Base64.encode(png)
    check(save(encodedImage)) { "成就海报保存失败" }
}

/**
 * Writes the PNG to the cache directory under a name stamped with the current millis, so 12345
 * gives coze_achievement_12345.png. It then shares the file with a title built from the
 * achievement name. listOfNotNull drops a null file result from writeBytes before the share
 * request is made.
 */
private suspend fun shareAchievementPoster(
    png: ByteArray,
    achievementName: String,
    runtime: CozeRuntimeDepend,
    currentTimeMillis: () -> Long,
): Result<Unit> = resultPreservingCancellation {
    require(png.isNotEmpty()) { "Achievement poster PNG is empty" }
    val posterFile = runtime.file.writeBytes(
        CozeWriteFileRequest(
            directory = CozeFileDirectory.Cache,
            name = "coze_achievement_${currentTimeMillis()}.png",
            mimeType = "image/png",
            bytes = png,
        ),
    )
    runtime.file.share(
        CozeShareRequest(
            files = listOfNotNull(posterFile),
            title = "分享「${achievementName}」成就",
        ),
    )
}

// Wraps failures in a Result but rethrows cancellation so it still propagates.
private suspend fun resultPreservingCancellation(
    block: suspend () -> Unit,
): Result<Unit> = try {
    block()
    Result.success(Unit)
} catch (throwable: CancellationException) {
    throw throwable
} catch (throwable: Throwable) {
    Result.failure(throwable)
}

/**
 * The registry is rebuilt only when repositories, navigate, the introduction opener or the
 * composition scope change. Each execute launches a coroutine in that remembered scope, so the
 * work is cancelled when the composable leaves composition. The result is reported only after the
 * action returns.
 */
@Composable
private fun rememberAchievementRegisteredActionRegistry(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
): AchievementRegisteredActionRegistry {
    val scope = rememberCoroutineScope()
    val openNewTaskUserIntroduction = rememberOpenNewTaskUserIntroduction(navigate)
    return remember(repositories, navigate, openNewTaskUserIntroduction, scope) {
        AchievementRegisteredActionRegistry(
            keys = AchievementRegisteredActionKeys,
            executeAction = { achievementId, actionKey ->
                scope.launch {
                    val result = executeAchievementRegisteredAction(
                        actionKey = actionKey,
                        repositories = repositories,
                        navigate = navigate,
                        openNewTaskUserIntroduction = openNewTaskUserIntroduction,
                    )
                    reportAchievementActionResult(
                        repositories = repositories,
                        achievementId = achievementId,
                        actionType = "registered",
                        actionKey = actionKey,
                        result = result,
                    )
                }
            },
        )
    }
}

/**
 * Checks run in order and return at the first failure. An unknown key gives unregistered_action, a
 * null or blank agent gives agent_unavailable, and a blank main session gives
 * main_session_unavailable. Exceptions from getOrThrow or from the action become failed with
 * registered_action_failed, except cancellation, which is rethrown.
 */
internal suspend fun executeAchievementRegisteredAction(
    actionKey: String,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    openNewTaskUserIntroduction: (String) -> Boolean,
): AchievementActionExecutionResult {
    if (actionKey !in AchievementRegisteredActionKeys) {
        return AchievementActionExecutionResult(
            outcome = "fail_closed",
            reason = "unregistered_action",
        )
    }
    return try {
        val agentId = repositories.deviceRepository.getCurrentAgentId().getOrThrow()
        if (agentId.isNullOrBlank()) {
            return AchievementActionExecutionResult(
                outcome = "fail_closed",
                reason = "agent_unavailable",
            )
        }
        val sessionId = repositories.conversationRepository.getMainSessionId(agentId).getOrThrow()
        if (sessionId.isBlank()) {
            return AchievementActionExecutionResult(
                outcome = "fail_closed",
                reason = "main_session_unavailable",
            )
        }
        // claw.init yields fail_closed when the introduction opener returns false. claw.open
        // navigates to the chat route for the session. Otherwise both keys fall through to
        // executed.
        if (actionKey == AchievementClawInitAction) {
            if (!openNewTaskUserIntroduction(sessionId)) {
                return AchievementActionExecutionResult(
                    outcome = "fail_closed",
                    reason = "introduction_unavailable",
                )
            }
        } else if (actionKey == AchievementClawOpenAction) {
            navigate(cozeChatRoute(sessionId))
        }
        AchievementActionExecutionResult(outcome = "executed", reason = "none")
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (failure: Throwable) {
        AchievementActionExecutionResult(
            outcome = "failed",
            reason = "registered_action_failed",
            error = failure,
        )
    }
}

/**
 * A null route means resolution rejected the URL, so it yields fail_closed with the caller's
 * reason and never calls navigate. A navigate call that throws yields failed with
 * navigation_failed.
 */
internal fun executeResolvedAchievementAction(
    route: String?,
    unsupportedReason: String,
    navigate: (String) -> Unit,
): AchievementActionExecutionResult {
    if (route == null) {
        return AchievementActionExecutionResult(
            outcome = "fail_closed",
            reason = unsupportedReason,
        )
    }
    return try {
        navigate(route)
        AchievementActionExecutionResult(outcome = "executed", reason = "none")
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (failure: Throwable) {
        AchievementActionExecutionResult(
            outcome = "failed",
            reason = "navigation_failed",
            error = failure,
        )
    }
}

/**
 * Every result is sent to the UI reporter. Only outcomes other than executed also go to the
 * runtime coordinator's diagnostics and show a toast, with one text for fail_closed and a
 * different one for failed.
 */
private fun reportAchievementActionResult(
    repositories: CozeProductionRepositories,
    achievementId: String,
    actionType: String,
    actionKey: String?,
    result: AchievementActionExecutionResult,
) {
    repositories.achievementUiReporter.reportSafely(
        AchievementUiAction.ActionResult,
        achievementActionResultProperties(
            achievementId = achievementId,
            actionType = actionType,
            actionKey = actionKey,
            result = result,
        ),
    )
    if (result.outcome != "executed") {
        repositories.achievementRuntimeCoordinator.reportActionDiagnostic(
            achievementId = achievementId,
            actionType = actionType,
            outcome = result.outcome,
            reason = result.reason,
            error = result.error,
        )
        CozeToastManager.showText(
            if (result.outcome == "fail_closed") {
                "当前版本暂不支持该成就入口"
            } else {
                "暂时无法打开，请稍后重试"
            },
        )
    }
}

/**
 * action_key is left out when null, so route opens produce four entries and registered actions
 * produce five. For example: achievement_id, action_type=registered, result=executed, reason=none,
 * action_key=claw.open.
 */
internal fun achievementActionResultProperties(
    achievementId: String,
    actionType: String,
    actionKey: String?,
    result: AchievementActionExecutionResult,
): Map<String, String> = buildMap {
    put("achievement_id", achievementId)
    put("action_type", actionType)
    put("result", result.outcome)
    put("reason", result.reason)
    if (actionKey != null) put("action_key", actionKey)
}

internal fun resolveAchievementActionRoute(url: String): String? {
    if (!isSafeAchievementRoute(url)) return null
    return (parseExternalLaunchRoute("coze-space://${url.removePrefix("/")}") as? ExternalLaunchRouteResolution.Route)
        ?.route
}

internal fun isAchievementActionRouteSupported(url: String): Boolean {
    return resolveAchievementActionRoute(url) != null
}

/**
 * Takes the text after the first '?', splits it on '&', and returns routeDecode of the value in
 * the first segment whose key matches. For example, x?focus=a&focus=b gives routeDecode of a. A
 * route with no '?' or without the key gives null, and a bare key with no '=' gives routeDecode of
 * an empty string.
 */
private fun String.queryParameter(name: String): String? =
    substringAfter('?', "").split('&').firstNotNullOfOrNull { segment ->
        if (segment.substringBefore('=') != name) null else segment.substringAfter('=', "").routeDecode()
    }
