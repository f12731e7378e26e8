/*
 * Two composables show a caller-drawn trigger inside a Box and keep a local open flag; while the
 * flag is set, an AuthorizationModeMenu is shown in a CozePopup placed by an
 * AuthorizationModePopupPositionProvider. The trigger's click toggles the flag. The popup's
 * dismiss request and any menu selection clear it. The two variants differ only in the flag passed
 * to the provider and in the popup's focus and dismissal properties.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.PopupProperties

import com.elroren.ui.components.foundation.CozePopup

/**
 * Non-focusable variant: the popup is dismissed by back press or an outside tap, and its provider
 * is built with true.
 */
@Composable
fun NoBlurMenuTrigger(
    family: LocalAgentAuthorizationFamily,
    items: List<AuthorizationModeMenuItem>,
    onSelect: (LocalAgentAuthorizationMode) -> Unit,
    modifier: Modifier = Modifier,
    trigger: @Composable (onClick: () -> Unit) -> Unit,
) {
    // Lives only while this composable stays in composition; the menu starts closed.
    var open by remember { mutableStateOf(false) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The trigger gets a toggle rather than an opener, so a second click closes an open menu.
        trigger { open = !open }
        if (open) {
            // Because it is remembered inside the if, the provider is dropped on close and rebuilt
            // each time the menu reopens.
            val provider = remember { AuthorizationModePopupPositionProvider(true) }
            CozePopup(
                provider,
                onDismissRequest = { open = false },
                properties = PopupProperties(
                    focusable = false,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                ),
            ) {
                // The wrapper clears the open flag before forwarding the mode, so a selection
                // always closes the menu.
                AuthorizationModeMenu(
                    family = family,
                    items = items,
                    onSelect = { mode ->
                        open = false
                        onSelect(mode)
                    },
                )
            }
        }
    }
}

/**
 * Same flow as NoBlurMenuTrigger, but the popup is focusable, leaves the other PopupProperties at
 * their defaults, and its provider is built with false.
 */
@Composable
fun AuthorizationModeInlineMenuTrigger(
    family: LocalAgentAuthorizationFamily,
    items: List<AuthorizationModeMenuItem>,
    onSelect: (LocalAgentAuthorizationMode) -> Unit,
    modifier: Modifier = Modifier,
    trigger: @Composable (onClick: () -> Unit) -> Unit,
) {
    var open by remember { mutableStateOf(false) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        trigger { open = !open }
        if (open) {
            val provider = remember { AuthorizationModePopupPositionProvider(false) }
            CozePopup(
                provider,
                onDismissRequest = { open = false },
                properties = PopupProperties(
                    focusable = true,
                ),
            ) {
                AuthorizationModeMenu(
                    family = family,
                    items = items,
                    onSelect = { mode ->
                        open = false
                        onSelect(mode)
                    },
                )
            }
        }
    }
}
