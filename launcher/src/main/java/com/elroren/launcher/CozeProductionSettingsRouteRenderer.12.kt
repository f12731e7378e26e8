package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.UserJobOption
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayMode
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.settings.AppUpdate
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.settings.SystemSettingsTarget
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.settings.SettingsAppearance
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.commerce.CozeIapPaymentRequest
import com.elroren.runtime.commerce.CozeNativePayMode
import com.elroren.runtime.commerce.CozeNativePayRequest
import com.elroren.runtime.debug.CozeAnyDoorToggleResult
import com.elroren.runtime.debug.toggleCozeAnyDoor
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.runtime.settings.CozeSystemSettingsTarget
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CozeSettingsRoute_XFD2ZOI_lambda_145_lambda_144(
    teamSeatRenewalLaunchInfo: MutableState<TeamSeatRenewalLaunchInfo?>,
) {
    CozeSettingsRoute_XFD2ZOI_lambda_30(teamSeatRenewalLaunchInfo, null)
}

private fun CozeSettingsRoute_XFD2ZOI_lambda_147_lambda_146(
    openWebUrl: (title: String, url: String) -> Unit,
) {
    openWebUrl(
        "扣子支付服务协议",
        "https://cdn.example/policy/team-subscription-terms.html",
    )
}

internal fun cozeSettingsInternalRoute(url: String): String? {
    val normalized = url.trim()
    // Both the "//" and "///" forms of the points scheme map to "points". The trimmed value is
    // used only for this match; the fallback parser gets the url as passed in.
    return when (normalized) {
        "coze-space://points",
        "coze-space:///points" -> "points"
        else -> parseExternalOpenUrlRoute(url)?.toLauncherRoute()
    }
}

private fun CozeAppearanceSettingsRoute_lambda_156_lambda_155(
    save: (CozeAppearance) -> Unit,
    value: SettingsAppearance,
) {
    save(value.toRuntimeAppearance())
}

/**
 * This mapping and toRuntimeAppearance must stay inverses. The when has no else, so a new enum
 * value stops compilation until both are updated.
 */
private fun CozeAppearance.toSettingsAppearance(): SettingsAppearance = when (this) {
    CozeAppearance.System -> SettingsAppearance.System
    CozeAppearance.Light -> SettingsAppearance.Light
    CozeAppearance.Dark -> SettingsAppearance.Dark
}

private fun SettingsAppearance.toRuntimeAppearance(): CozeAppearance = when (this) {
    SettingsAppearance.System -> CozeAppearance.System
    SettingsAppearance.Light -> CozeAppearance.Light
    SettingsAppearance.Dark -> CozeAppearance.Dark
}

private fun CozeUserInfoRoute_lambda_172_lambda_171(
    broker: CozeProductionRouteResultBroker,
    depend: CozeRuntimeDepend,
    refreshGeneration: Int,
    shouldRefreshFromParentResult: Boolean,
) {
    // The log is written only when the broker reports that this refresh generation was consumed.
    if (broker.consumeUserInfoJobRefresh(refreshGeneration)) {
        depend.logger.log(
            CozeLogLevel.Info,
            "UserInfoRefresh",
            "event=job_save_parent_refresh " +
                "code_ref=UserInfoScreen.kt:LaunchedEffect " +
                "refresh_generation=$refreshGeneration " +
                "local_matches_cache=$shouldRefreshFromParentResult",
        )
    }
}

private fun CozeUserInfoRoute_lambda_168_lambda_167(
    depend: CozeRuntimeDepend,
    kind: AuthFeedbackKind,
    message: String,
) {
    showAuthFeedback(depend, kind, message)
}

private fun CozeUserInfoRoute_lambda_170_lambda_169(
    scope: CoroutineScope,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
    uid: String,
) {
    // This returns at once; the refresh runs in the given scope and ends if that scope is
    // cancelled.
    scope.launch {
        com.elroren.launcher.userInfoRouteRefresh(
            uid = uid,
            repositories = repositories,
            depend = depend,
        )
    }
}

private fun CozeUserInfoRoute_lambda_174_lambda_173(
    navigate: (String) -> Unit,
    field: String,
) {
    navigate(cozeUserInfoEditRoute(field))
}

private fun CozeUserInfoRoute_lambda_176_lambda_175(
    navigate: (String) -> Unit,
) {
    navigate(cozeBindPhoneRoute())
}

private fun CozeUserInfoRoute_lambda_178_lambda_177(
    navigate: (String) -> Unit,
) {
    navigate("points?from=setting_page")
}

private fun CozeUserInfoRoute_lambda_180_lambda_179(
    navigate: (String) -> Unit,
) {
    navigate("settings/skill-order")
}

private fun CozeUserInfoRoute_lambda_182_lambda_181(
    navigate: (String) -> Unit,
) {
    navigate("settings/account-security")
}

private fun CozeUserInfoRoute_lambda_166_lambda_165(
    depend: CozeRuntimeDepend,
) {
    // Each toggle outcome shows its own toast, and failure uses the error style.
    when (toggleCozeAnyDoor(depend.anyDoor)) {
        CozeAnyDoorToggleResult.Opened -> CozeToastManager.showSuccess("任意门已开启")
        CozeAnyDoorToggleResult.Closed -> CozeToastManager.showSuccess("任意门已关闭")
        CozeAnyDoorToggleResult.Failed -> CozeToastManager.showError("任意门切换失败")
    }
}

private fun CreditBalanceSummary?.toUserInfoPointsBalanceText(): String? {
    // totalRemain wins over totalBalance, and a blank value counts as missing. A null summary, or
    // both fields blank, gives null rather than an empty string.
    return (this?.totalRemain?.takeIf { it.isNotBlank() } ?: this?.totalBalance?.takeIf { it.isNotBlank() })
        ?.let { formatUserInfoPointsBalanceText(it) }
}

private fun formatUserInfoPointsBalanceText(value: String): String {
    // Commas are stripped before parsing, so "1,234.50" parses as 1234.5. Text that still fails to
    // parse is returned exactly as received.
    val numeric = value.replace(",", "").trim().toDoubleOrNull()
    return numeric?.let { formatUserInfoPointsNumber(it) } ?: value
}

private fun formatUserInfoPointsNumber(value: Double): String {
    val raw = value.toUserInfoPlainDecimalString()
    // Zeros are trimmed only when there is a dot; otherwise "1200" would lose real digits.
    // "1200.00" becomes "1200." and then "1200"; "3.50" becomes "3.5".
    val formatted = if (raw.contains(".")) raw.trimEnd('0').trimEnd('.') else raw
    return formatted.withUserInfoThousandsSeparators()
}

private fun String.withUserInfoThousandsSeparators(): String {
    // The sign is taken off first so "-" is never counted in a group of three digits.
    val sign = if (startsWith("-")) "-" else ""
    val unsigned = removePrefix("-")
    val whole = unsigned.substringBefore(".")
    // The default of "" means a value with no dot has no fraction part.
    val fraction = unsigned.substringAfter(".", "")
    // Grouping runs on the reversed digits so the short group ends up on the left. For example,
    // "1234567" reverses to "7654321", chunks to "765,432,1", and reverses back to "1,234,567".
    val grouped = whole.reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()
    // A negative with a fraction keeps both, so "-1234.5" becomes "-1,234.5".
    return if (fraction.isBlank()) "$sign$grouped" else "$sign$grouped.$fraction"
}

private fun CozeUserInfoEditRoute_lambda_190_lambda_189(
    depend: CozeRuntimeDepend,
    kind: AuthFeedbackKind,
    message: String,
) {
    showAuthFeedback(depend, kind, message)
}

private fun CozeUserInfoEditRoute_lambda_192_lambda_191(
    broker: CozeProductionRouteResultBroker,
    depend: CozeRuntimeDepend,
    job: UserJobOption,
) {
    // The generation returned here is logged as refresh_generation. The parent's
    // job_save_parent_refresh line logs the same key, so the two can be matched.
    val refreshGeneration = broker.markUserInfoJobSaved(job.jobName)
    depend.logger.log(
        CozeLogLevel.Info,
        "UserInfoRefresh",
        "event=job_save_refresh_requested " +
            "code_ref=UserInfoScreen.kt:UserInfoJobEditScreen.onSuccess " +
            "refresh_generation=$refreshGeneration",
    )
}

private fun CozeCommonSettingsRoute_lambda_201_lambda_200(
    scope: CoroutineScope,
    depend: CozeRuntimeDepend,
    target: SystemSettingsTarget,
) {
    scope.launch {
        commonSettingsRouteSystemTarget(target, depend)
    }
}

private fun CozeCommonSettingsRoute_lambda_203_lambda_202(
    scope: CoroutineScope,
    clipboardCoordinator: HomeClipboardCoordinator,
    ownerId: String,
    enabled: Boolean,
) {
    scope.launch {
        commonSettingsRouteClipboard(clipboardCoordinator, ownerId, enabled)
    }
}

private fun CozeCommonSettingsRoute_lambda_205_lambda_204(
    navigate: (String) -> Unit,
) {
    navigate("settings/debug-panel")
}

private fun CozeCommonSettingsRoute_lambda_207_lambda_206(
    navigate: (String) -> Unit,
) {
    navigate("settings/coding-default-space")
}

private fun CozeCommonSettingsRoute_lambda_209_lambda_208(
    openWebUrl: (title: String, url: String) -> Unit,
    url: String,
) {
    openWebUrl("", url)
}

internal suspend fun refreshProductionAppUpdate(
    repository: CommonSettingsRepository,
    appVersionName: String,
    appCommitVersion: String,
): Result<AppUpdate> {
    // When the caller has no version name, one derived from a fixed version code is sent instead,
    // so the request never carries a blank name.
    val resolvedAppVersionName = appVersionName.ifBlank {
        appVersionNameFromCode("305020100")
    }
    return repository.refreshAppUpdate(
        resolvedAppVersionName,
        appCommitVersion,
    )
}

/**
 * The scope user id is preferred, then the identity user id, then the account id, skipping any
 * that are blank. Sessions with none of these all share the owner id "anonymous".
 */
internal fun AccountSessionSnapshot.clipboardOwnerId(): String {
    return scope?.userId?.takeIf { it.isNotBlank() }
        ?: identity?.userId?.takeIf { it.isNotBlank() }
        ?: identity?.accountId?.takeIf { it.isNotBlank() }
        ?: "anonymous"
}

internal fun CozeProductionPlatform.supportsClipboardRecognition(): Boolean {
    return this != CozeProductionPlatform.Ohos
}

/**
 * A null platform means the guide is not shown.
 */
internal fun shouldShowOhosConversationHistoryGuide(platform: CozeProductionPlatform?): Boolean {
    return platform == CozeProductionPlatform.Ohos
}

/**
 * This when has no else, so a new SystemSettingsTarget value fails to compile until it is mapped
 * here.
 */
internal fun SystemSettingsTarget.toRuntimeSettingsTarget(): CozeSystemSettingsTarget = when (this) {
    SystemSettingsTarget.App -> CozeSystemSettingsTarget.App
    SystemSettingsTarget.Notification -> CozeSystemSettingsTarget.Notification
    SystemSettingsTarget.Permission -> CozeSystemSettingsTarget.Permission
    SystemSettingsTarget.Network -> CozeSystemSettingsTarget.Network
}

private fun CozePrivateSettingsRoute_lambda_217_lambda_216(
    navigate: (String) -> Unit,
) {
    navigate("settings/info-collection")
}

private fun CozeInfoCollectionRoute_lambda_220_lambda_219(
    navigate: (String) -> Unit,
) {
    navigate("settings/personal-profile")
}

private fun CozeInfoCollectionRoute_lambda_222_lambda_221(
    navigate: (String) -> Unit,
) {
    navigate("settings/device-info")
}

private fun CozeInfoCollectionRoute_lambda_224_lambda_223(
    navigate: (String) -> Unit,
) {
    navigate("settings/app-info")
}

private fun CozePersonalProfileRoute_lambda_227_lambda_226(
    navigate: (String) -> Unit,
) {
    navigate("settings/user-info")
}

private fun CozeAboutRoute_lambda_259_lambda_258(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    repositories: CozeProductionRepositories,
    updateState: MutableState<AppUpdate?>,
    errorState: MutableState<String?>,
) {
    // The loading flag is set before the coroutine is launched. A second tap that arrives before
    // the load starts therefore sees it set and does not start another load.
    if (!CozeAboutRoute_lambda_252(loading)) {
        CozeAboutRoute_lambda_253(loading, true)
        scope.launch {
            com.elroren.launcher.aboutRouteLoad(
                repositories = repositories,
                updateState = updateState,
                errorState = errorState,
                loading = loading,
            )
        }
    }
}

private fun CozeAboutRoute_lambda_261_lambda_260(
    update: MutableState<AppUpdate?>,
) {
    CozeAboutRoute_lambda_256(update, null)
}

private fun CozeAboutRoute_lambda_263_lambda_262(
    navigate: (String) -> Unit,
) {
    navigate("settings/about/icp")
}

private fun CozeAccountSecurityRoute_lambda_266_lambda_265(
    navigate: (String) -> Unit,
) {
    navigate("settings/unregister")
}

private fun CozeAccountSecurityRoute_lambda_268_lambda_267(
    depend: CozeRuntimeDepend,
    message: String,
) {
    // The message is logged before the toast is shown.
    depend.logInfo(message)
    CozeToastManager.showText(message)
}

private fun CozeBindPhoneRoute_lambda_272_lambda_271(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logInfo(message)
    CozeToastManager.showSuccess(message)
}

private fun CozeBindPhoneRoute_lambda_274_lambda_273(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logWarn(message)
    CozeToastManager.showError(message)
}

private fun CozeBindPhoneRoute_lambda_276_lambda_275(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logger.log(CozeLogLevel.Debug, "CozeProductionRoute", message)
}

internal fun NativePayRequest.toRuntimeRequest(): CozeNativePayRequest = CozeNativePayRequest(
    payParams = payParams,
    appId = appId,
    merchantId = merchantId,
    orderId = orderId,
    mode = when (mode) {
        // This mapping has no else, so a new NativePayMode fails to compile until it is given a
        // runtime mode.
        NativePayMode.Pay -> CozeNativePayMode.Pay
        NativePayMode.AgreementSign -> CozeNativePayMode.AgreementSign
    },
    diagnosticIdentity = diagnosticIdentity.toRuntimeIdentity(),
)

internal fun IapPaymentRequest.toRuntimeRequest(): CozeIapPaymentRequest = CozeIapPaymentRequest(
    paramsJson = paramsJson,
    expectedProductId = expectedProductId,
    diagnosticIdentity = diagnosticIdentity.toRuntimeIdentity(),
)
