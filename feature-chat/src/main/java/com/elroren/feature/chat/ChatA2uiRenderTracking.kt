/*
 * Turns fallback kinds and node failure kinds into a fixed set of string reason codes, wrapped in
 * render results. chatA2uiInitialRenderResult picks an outcome from a fallback kind.
 * renderFailureReason converts a per-node failure kind.
 */
package com.elroren.feature.chat

const val ChatA2uiRenderFailureReasonEmpty = "empty"
const val ChatA2uiRenderFailureReasonUpgradeRequired = "upgrade_required"
const val ChatA2uiRenderFailureReasonParseFailed = "parse_failed"
const val ChatA2uiRenderFailureReasonRenderBoundary = "render_boundary"
const val ChatA2uiRenderFailureReasonMissingComponent = "missing_component"
const val ChatA2uiRenderFailureReasonInvalidComponent = "invalid_component"

fun chatA2uiRenderSuccess(): ChatA2uiRenderResult =
    ChatA2uiRenderResult(rendered = true)

fun chatA2uiRenderFailure(reason: String): ChatA2uiRenderResult =
    ChatA2uiRenderResult(rendered = false, failureReason = reason)

/**
 * The when has no else branch, so adding a fallback case forces a decision here. The return type
 * is nullable, but every branch shown returns a result.
 */
fun chatA2uiInitialRenderResult(
    fallback: ChatA2uiFallbackKind,
    hasNativeModel: Boolean,
): ChatA2uiRenderResult? =
    when (fallback) {
        ChatA2uiFallbackKind.Empty -> chatA2uiRenderFailure(ChatA2uiRenderFailureReasonEmpty)
        ChatA2uiFallbackKind.RenderError -> chatA2uiRenderFailure(ChatA2uiRenderFailureReasonParseFailed)
        // Only this kind depends on hasNativeModel. With a native model it counts as success;
        // without one it is reported as parse_failed, like RenderError.
        ChatA2uiFallbackKind.NativeRendererMissing ->
            if (hasNativeModel) {
                chatA2uiRenderSuccess()
            } else {
                chatA2uiRenderFailure(ChatA2uiRenderFailureReasonParseFailed)
            }
        ChatA2uiFallbackKind.UpgradeRequired ->
            chatA2uiRenderFailure(ChatA2uiRenderFailureReasonUpgradeRequired)
    }

/**
 * A node-level RenderError maps to render_boundary, not parse_failed, which keeps it distinct from
 * the fallback RenderError.
 */
fun ChatA2uiNodeFailureKind.renderFailureReason(): String =
    when (this) {
        ChatA2uiNodeFailureKind.MissingComponent -> ChatA2uiRenderFailureReasonMissingComponent
        ChatA2uiNodeFailureKind.InvalidComponent -> ChatA2uiRenderFailureReasonInvalidComponent
        ChatA2uiNodeFailureKind.RenderError -> ChatA2uiRenderFailureReasonRenderBoundary
    }
