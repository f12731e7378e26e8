/*
 * Turns deployment store values into short snake_case labels for diagnostics, and advances a
 * wrapping sequence counter. Each labelling function is an expression `when` with no else branch,
 * so the compiler requires every case to be covered. Adding an overlay, content state, intent or
 * action therefore fails to compile until it gets a label here. The private messages at the end
 * are user-facing Chinese retry texts, one for each failing operation.
 */
package com.elroren.feature.deployment

/**
 * Returns current + 1, except that Long.MAX_VALUE wraps to 1 instead of overflowing to
 * Long.MIN_VALUE. For example, 41 gives 42 and Long.MAX_VALUE gives 1.
 */
internal fun nextSequence(current: Long): Long {
    return if (current == Long.MAX_VALUE) 1L else current + 1L
}

/**
 * Gives one label for each overlay kind. Subtypes matched with `is` carry data, but only their
 * type decides the label.
 */
internal fun DeploymentOverlay.diagnosticName(): String = when (this) {
    DeploymentOverlay.Create -> "create"
    is DeploymentOverlay.More -> "more"
    is DeploymentOverlay.QrCode -> "qr_code"
    is DeploymentOverlay.StopConfirmation -> "stop_confirmation"
    is DeploymentOverlay.ResumeConfirmation -> "resume_confirmation"
    is DeploymentOverlay.DeleteConfirmation -> "delete_confirmation"
}

/**
 * Gives one fixed label for each content state, whatever data Loaded or Error holds.
 */
internal fun DeploymentContent.diagnosticName(): String = when (this) {
    DeploymentContent.Loading -> "loading"
    is DeploymentContent.Loaded -> "loaded"
    DeploymentContent.Empty -> "empty"
    is DeploymentContent.Error -> "error"
}

/**
 * Matches in two steps: first on the event wrapper, then on the intent or action inside it. The
 * label therefore names the inner intent or action, never the wrapper.
 */
internal fun DeploymentStoreEvent.diagnosticName(): String {
    return when (this) {
        is DeploymentStoreEvent.IntentReceived -> when (intent) {
            DeploymentIntent.ScreenVisible -> "screen_visible"
            DeploymentIntent.Refresh -> "refresh"
            DeploymentIntent.Retry -> "retry"
            DeploymentIntent.LoadMore -> "load_more"
            DeploymentIntent.Back -> "back"
            DeploymentIntent.CreateRequested -> "create_requested"
            DeploymentIntent.CreateDeploymentRequested -> "create_deployment_requested"
            DeploymentIntent.CreatePageRequested -> "create_page_requested"
            is DeploymentIntent.CardRequested -> "card_requested"
            is DeploymentIntent.MoreRequested -> "more_requested"
            DeploymentIntent.ContinueRequested -> "continue_requested"
            DeploymentIntent.CopyLinkRequested -> "copy_link_requested"
            DeploymentIntent.SaveQrCodeRequested -> "save_qr_code_requested"
            DeploymentIntent.RetryQrCodeRequested -> "retry_qr_code_requested"
            DeploymentIntent.QrCodeSaveSucceeded -> "qr_code_save_succeeded"
            DeploymentIntent.QrCodeSaveFailed -> "qr_code_save_failed"
            DeploymentIntent.StopRequested -> "stop_requested"
            DeploymentIntent.StopConfirmed -> "stop_confirmed"
            DeploymentIntent.ResumeRequested -> "resume_requested"
            DeploymentIntent.ResumeConfirmed -> "resume_confirmed"
            DeploymentIntent.DeleteRequested -> "delete_requested"
            DeploymentIntent.DeleteConfirmed -> "delete_confirmed"
            DeploymentIntent.OverlayDismissed -> "overlay_dismissed"
            DeploymentIntent.StopConfirmationDismissed -> "stop_confirmation_dismissed"
            DeploymentIntent.ResumeConfirmationDismissed -> "resume_confirmation_dismissed"
            DeploymentIntent.DeleteConfirmationDismissed -> "delete_confirmation_dismissed"
        }
        is DeploymentStoreEvent.ActionReceived -> when (action) {
            is DeploymentAction.LoadStarted -> "load_started"
            is DeploymentAction.LoadSucceeded -> "load_succeeded"
            is DeploymentAction.LoadFailed -> "load_failed"
            is DeploymentAction.QrCodeResolved -> "qr_code_resolved"
            is DeploymentAction.QrCodeUnavailable -> "qr_code_unavailable"
            is DeploymentAction.QrCodeFailed -> "qr_code_failed"
            is DeploymentAction.DomainResolved -> "domain_resolved"
            is DeploymentAction.DomainFailed -> "domain_failed"
            is DeploymentAction.DomainUnavailable -> "domain_unavailable"
            is DeploymentAction.StopSucceeded -> "stop_succeeded"
            is DeploymentAction.StopFailed -> "stop_failed"
            is DeploymentAction.ResumeSucceeded -> "resume_succeeded"
            is DeploymentAction.ResumeFailed -> "resume_failed"
            is DeploymentAction.DeleteSucceeded -> "delete_succeeded"
            is DeploymentAction.DeleteFailed -> "delete_failed"
        }
    }
}

/**
 * These are visible only within this file, and each message asks the user to retry later.
 */
private const val LoadErrorMessage = "部署数据暂时无法读取，请稍后重试"
private const val LoadMoreErrorMessage = "加载更多失败，请稍后重试"
private const val StopErrorMessage = "暂停服务失败，请稍后重试"
private const val ResumeErrorMessage = "恢复服务失败，请稍后重试"
private const val DeleteErrorMessage = "删除失败，请稍后重试"
private const val QrCodeLoadErrorMessage = "二维码加载失败，请稍后重试"
private const val DomainLoadErrorMessage = "加载访问地址失败，请稍后重试"
