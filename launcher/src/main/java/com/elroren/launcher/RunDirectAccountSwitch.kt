/*
 * Carries out a direct account switch through the auth repository and turns its outcome into one
 * final AccountSwitchResult. On success, the new account scope is initialized and the app
 * navigates home. A Volcano phone login request navigates to that route for the same
 * switchGeneration. Any failure is passed to the auth route failure handler. Finally, complete
 * receives the final result.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.auth.AuthUiEffect
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun runDirectAccountSwitch(
    context: CozeProductionSettingsRouteRenderContext,
    plan: AccountSwitchPlan.Direct,
    switchGeneration: Long,
    loginRootReplacementReasons: LoginRootReplacementReasonStore?,
    complete: (AccountSwitchResult) -> Unit,
) {
    val result = when (val executed = context.repositories.authRepository.executeAccountSwitch(plan)) {
        AccountSwitchResult.Succeeded -> {
            val followUpResult = completeDirectAccountSwitch(
                context.accountScopeLifecycle,
                context.repositories.accountScopeInitializationTracker,
                switchGeneration,
                { context.navigate("home") },
            )
            // A switch that succeeded but whose follow-up initialization failed becomes Failed
            // with identityChanged = true, carrying the exception message or the fallback text.
            followUpResult.exceptionOrNull()
                ?.let {
                    AccountSwitchResult.Failed(
                        message = it.message ?: "账号已切换，但新账号初始化失败，请重试",
                        identityChanged = true,
                    )
                }
                ?: AccountSwitchResult.Succeeded
        }

        is AccountSwitchResult.Failed -> executed
        is AccountSwitchResult.RequireVolcanoPhoneLogin -> {
            executed.feedbackMessage?.let {
                showAuthFeedback(context.runtime, AuthFeedbackKind.Error, it)
            }
            context.navigate(volcanoPhoneAccountRoute(switchGeneration))
            executed
        }
    }
    if (result is AccountSwitchResult.Failed) {
        // The failure handler gets the parsed Volcano phone route for this switchGeneration as its
        // contract. Its callback hands the current account scope, if there is one, to the agent
        // creation view model.
        val contract = parseCozeAuthRoute(volcanoPhoneAccountRoute(switchGeneration))
        handleCozeAuthRouteFailure(
            contract,
            context.accountScopeLifecycle,
            AuthUiEffect.LoginFailure(
                result.message,
                result.identityChanged,
            ),
            {
                context.accountScopeLifecycle.scope?.let { context.agentCreationViewModel.updateScope(it) }
            },
        )
        // When a failure changed identity, the AccountSwitchFailed replacement reason stays
        // recorded; otherwise it is cleared, as it is on every non-failed result.
        if (!result.identityChanged) {
            loginRootReplacementReasons?.clearIf(LoginRootReplacementReason.AccountSwitchFailed)
        }
    } else {
        loginRootReplacementReasons?.clearIf(LoginRootReplacementReason.AccountSwitchFailed)
    }
    complete(result)
}

/** Shows an auth flow's feedback as the toast of its kind; the runtime is the caller's. */
@Suppress("UNUSED_PARAMETER")
internal fun showAuthFeedback(runtime: CozeRuntimeDepend, kind: AuthFeedbackKind, message: String) {
    when (kind) {
        AuthFeedbackKind.Text -> CozeToastManager.showText(message)
        AuthFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AuthFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}
