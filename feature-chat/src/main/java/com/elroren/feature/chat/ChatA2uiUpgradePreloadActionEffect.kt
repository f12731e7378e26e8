package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Receives each upgrade-dialog action of an A2UI button while the button is composed (true) and
 * again when it leaves (false), so the screen can hand the set on to the host that preloads the
 * dialogs (onA2uiUpgradeDialogPreloadActionsChanged).
 */
val LocalChatA2uiUpgradePreloadActionRegistrar =
    staticCompositionLocalOf<((ChatA2uiOpenUpgradeDialogAction, Boolean) -> Unit)?> { null }

/** Registers the action for preloading while the button is shown; null actions register nothing. */
@Composable
internal fun ChatA2uiUpgradePreloadActionEffect(action: ChatA2uiOpenUpgradeDialogAction?) {
    val registrar = LocalChatA2uiUpgradePreloadActionRegistrar.current
    DisposableEffect(action, registrar) {
        if (action != null) registrar?.invoke(action, true)
        onDispose {
            if (action != null) registrar?.invoke(action, false)
        }
    }
}
