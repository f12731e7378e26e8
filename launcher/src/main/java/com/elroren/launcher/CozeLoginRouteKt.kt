/*
 * Builds the launcher's login route and a few helpers around it. CozeLoginRouteContent swaps null
 * route arguments for defaults and passes everything to LoginScreen. Its system-browser callback
 * launches a coroutine that tries the runtime's system web service and falls back to
 * openExternalUrl. Failures of that service are reported to the runtime's stability reporter as
 * handled, non-critical errors, and cancellation is rethrown rather than reported. The helpers
 * read and percent-decode callback query parameters, walk an error's cause chain to a fixed depth,
 * and assemble the login screen's icon set.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.auth.AuthLoginIcons
import com.elroren.feature.auth.AuthLoginTracker
import com.elroren.feature.auth.AuthPhoneFlow
import com.elroren.feature.auth.AuthStep
import com.elroren.feature.auth.AuthUiEffect
import com.elroren.feature.auth.LoginScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Used as the StabilityError name when the system web service fails to open a login URL.
 */
private const val LoginSystemBrowserOpenFailureEventName = "login_system_browser_open_failed"
/**
 * Caps authErrorCauseSequence at four throwables: the error itself plus up to three causes.
 */
private const val MaxAuthErrorCauseDepth = 4

/**
 * Returns the first non-blank, decoded value of the query parameter [name],
 * ignoring any fragment after '#'.
 */
fun String.webCallbackQueryValue(name: String): String? =
    substringAfter('?', "")
        .substringBefore('#')
        .split('&')
        .firstNotNullOfOrNull { part ->
            part.substringAfter('=', "")
                .takeIf { part.substringBefore('=') == name && it.isNotBlank() }
                ?.decodeWebQueryComponent()
        }

// Percent-decodes a query component as UTF-8 and turns '+' into a space.
private fun String.decodeWebQueryComponent(): String {
    // Consecutive %XX escapes collect here so a multi-byte UTF-8 character is decoded as one unit;
    // for example "caf%C3%A9" yields "café" because C3 and A9 are decoded together.
    val bytes = ArrayList<Byte>()
    val builder = StringBuilder()

    // Pending bytes are decoded before any literal character is appended and once more at the end,
    // which keeps escaped and literal text in their original order.
    fun flushBytes() {
        if (bytes.isNotEmpty()) {
            builder.append(bytes.toByteArray().decodeToString())
            bytes.clear()
        }
    }

    var index = 0
    while (index < length) {
        val char = this[index]
        // index + 2 < length ensures two characters follow the '%'. A trailing '%', or one
        // followed by non-hex characters, falls through and is appended unchanged.
        if (char == '%' && index + 2 < length) {
            val value = substring(index + 1, index + 3).toIntOrNull(16)
            if (value != null) {
                bytes.add(value.toByte())
                index += 3
                continue
            }
        }
        // A literal character ends the current run of escaped bytes.
        flushBytes()
        // Only a literal '+' becomes a space; an escaped %2B goes through the byte path and stays
        // '+'.
        builder.append(if (char == '+') ' ' else char)
        index++
    }
    flushBytes()
    return builder.toString()
}

@Composable
fun CozeLoginRouteContent(
    authRepository: AuthRepository,
    appSettingsRepository: AppSettingsRepository,
    runtime: CozeRuntimeDepend? = null,
    loginTracker: AuthLoginTracker,
    authorizeThirdParty: suspend (ThirdPartyLoginType) -> Result<String>,
    isPrivacyConsentAgreed: () -> Boolean,
    agreePrivacyConsent: () -> Unit,
    disagreePrivacyConsent: () -> Unit,
    openExternalUrl: (String) -> Unit,
    launchEnterpriseOAuth: (String, (String) -> Unit) -> Unit,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    initializeLogin: suspend () -> Result<Unit>,
    step: AuthStep? = AuthStep.Landing,
    flow: AuthPhoneFlow? = AuthPhoneFlow.Passport,
    showThirdPartyLogin: Boolean = true,
    showEnterpriseLogin: Boolean = true,
    showPhoneLogin: Boolean = false,
    onSuccess: (() -> Unit)? = {},
    onCancel: (() -> Unit)? = {},
    onBack: (() -> Unit)? = {},
    onLoginFailure: ((AuthUiEffect.LoginFailure) -> Unit)? = { },
    onRetry: (() -> Unit)? = {},
    agreeAndInitialize: (suspend () -> Result<Unit>)? = remember(agreePrivacyConsent) {
        {
            // This default only records consent and reports success; it does not call
            // initializeLogin.
            agreePrivacyConsent()
            Result.success(Unit)
        }
    },
) {
    // The scope is tied to this composition, so browser-open jobs still running are cancelled when
    // the route leaves composition.
    val loginScope = rememberCoroutineScope()
    val errorCodeResolver = RuntimeAuthErrorCodeResolver
    val loginIcons = cozeAuthLoginIcons()
    // Remembered on its three inputs so LoginScreen keeps the same callback across recompositions.
    // The trailing Unit makes the lambda return Unit instead of the launched Job.
    val openLoginUrl =
        remember(loginScope, runtime, openExternalUrl) {
            { url: String ->
                loginScope.launch {
                    openLoginProtectionInSystemBrowser(runtime, url, openExternalUrl)
                }
                Unit
            }
        }
    // Null step, flow and callbacks are replaced by defaults here. showThirdPartyLogin drives the
    // Passport Douyin button, showEnterpriseLogin the Passport Lark button, and showPhoneLogin the
    // Volcano Douyin button.
    LoginScreen(
        authRepository = authRepository,
        appSettingsRepository = appSettingsRepository,
        errorCodeResolver = errorCodeResolver,
        initialStep = step ?: AuthStep.Landing,
        initialPhoneFlow = flow ?: AuthPhoneFlow.Passport,
        loginTracker = loginTracker,
        authorizeThirdParty = authorizeThirdParty,
        isPrivacyConsentAgreed = isPrivacyConsentAgreed,
        agreePrivacyConsent = agreePrivacyConsent,
        disagreePrivacyConsent = disagreePrivacyConsent,
        openExternalUrl = openExternalUrl,
        openInSystemBrowser = openLoginUrl,
        launchEnterpriseOAuth = launchEnterpriseOAuth,
        showFeedback = showFeedback,
        feedbackHost = feedbackHost,
        showPassportDouyinLogin = showThirdPartyLogin,
        showPassportLarkLogin = showEnterpriseLogin,
        showVolcanoDouyinLogin = showPhoneLogin,
        icons = loginIcons,
        initializeLogin = initializeLogin,
        onLoginSuccess = onSuccess ?: {},
        onLoginCancelled = onCancel ?: {},
        onLoginFailure = onLoginFailure ?: {},
        preparePrivacyConsent = agreeAndInitialize ?: {
            // The same consent-only fallback is used when a caller passes null explicitly, because
            // the parameter default applies only when the argument is omitted.
            agreePrivacyConsent()
            Result.success(Unit)
        },
    )
}

/**
 * Opens [url] through the runtime's system browser service, falling back to
 * [openExternalUrl] when the service is missing or fails.
 */
suspend fun openLoginProtectionInSystemBrowser(
    runtime: CozeRuntimeDepend?,
    url: String,
    openExternalUrl: (String) -> Unit,
) {
    // With no runtime or no systemWeb service, the URL goes straight to openExternalUrl and
    // nothing is reported.
    val systemWeb = runtime?.systemWeb
    if (runtime == null || systemWeb == null) {
        openExternalUrl(url)
        return
    }

    try {
        systemWeb.openExternal(url, false)
    } catch (cause: CancellationException) {
        throw cause
    } catch (error: Throwable) {
        // The failure is reported before the fallback runs. reportLoginSystemBrowserOpenFailure
        // swallows its own non-cancellation errors, so the fallback still runs if reporting fails.
        runtime.reportLoginSystemBrowserOpenFailure(error)
        openExternalUrl(url)
    }
}

private fun CozeRuntimeDepend.reportLoginSystemBrowserOpenFailure(error: Throwable) {
    if (error is CancellationException) throw error
    // Reporting is best-effort; any failure other than cancellation is ignored.
    try {
        // When the runtime has no stability reporter, the safe call skips reporting.
        stability?.reportError(
            error = StabilityError(
                name = LoginSystemBrowserOpenFailureEventName,
                message = "Login protection system browser open failed",
                stack = error.stackTraceToString(),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "auth",
                    "scene" to "login_protection",
                    "phase" to "open_system_browser",
                    "recovery_state" to "fallback_external_url",
                ),
                source = StabilityErrorSource(type = "handled"),
                critical = false,
                issueType = StabilityIssueType.EXCEPTION,
            ),
        )
    } catch (cause: CancellationException) {
        throw cause
    } catch (ignored: Throwable) {
    }
}

/**
 * generateSequence stops at the first null cause, and take bounds the walk even if causes form a
 * cycle. For example, the chain A→B→C→D→E yields A, B, C, D.
 */
internal fun Throwable.authErrorCauseSequence(): Sequence<Throwable> =
    generateSequence(this) { it.cause }
        .take(MaxAuthErrorCauseDepth)

/**
 * The arguments are positional, so their order must match the AuthLoginIcons constructor's
 * parameter order.
 */
private fun cozeAuthLoginIcons(): AuthLoginIcons =
    AuthLoginIcons(
        CozeIcons.ellipsis,
        CozeIcons.arrowUpRight,
        CozeIcons.users,
        CozeIcons.FileCodeCorner,
        CozeIcons.FilePlay,
        CozeIcons.brain,
        CozeIcons.library,
        CozeIcons.monitorSmartphone,
        CozeIcons.alarmClockCheck,
        CozeIcons.userRound,
        CozeIcons.chevronLeft,
        CozeIcons.eye,
        CozeIcons.eyeOff,
        CozeIcons.x,
        CozeIcons.check,
        CozeProductIcons.Douyin,
        CozeProductIcons.DouyinDark,
        CozeProductIcons.Lark,
        CozeProductIcons.Volcano,
        CozeProductIcons.VolcanoBrandColor,
        CozeProductIcons.VolcanoBrandText,
        CozeProductIcons.CozeBrandColor,
        CozeProductIcons.CozeBrandText,
        CozeProductIcons.ExpertDemoFilled,
        CozeProductIcons.GroupFilled,
        CozeProductIcons.GroupExitFilled,
    )
