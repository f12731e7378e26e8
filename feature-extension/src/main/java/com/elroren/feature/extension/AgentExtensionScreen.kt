package com.elroren.feature.extension

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private const val AGENT_EXTENSION_LOADING_ROW_COUNT = 6
private val OperationButtonRadius = 8.dp
private val OperationButtonSize = 32.dp
private val OperationButtonBorder = 1.dp
private val OperationButtonGlyphSize = 16.dp
private val MenuWidth = 172.dp
private val MenuRadius = 10.dp
private val MenuBorder = 1.dp
private val MenuElevation = 8.dp

@Composable
private fun AgentExtensionOperationMenu(
    summary: ExtensionSummary,
    icons: ExtensionStoreIcons,
    operationEnabled: Boolean,
    removalVisuallyDisabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    onUpgrade: () -> Unit,
    onRemove: () -> Unit,
) {
    // Keyed on summary.id, so the menu starts closed again whenever this slot shows a different
    // extension, rather than carrying the open state over.
    var expanded by remember(summary.id) { mutableStateOf(false) }
    val density = LocalDensity.current
    // Pixel offsets used to place the popup next to the trigger button.
    val popupMarginPx = with(density) { 16.dp.roundToPx() }
    val popupTriggerSpacingPx = with(density) { 6.dp.roundToPx() }
    // Rebuilt only when the pixel values change, such as after a density change. Otherwise the
    // same provider instance is kept across recompositions.
    val popupPositionProvider = remember(popupMarginPx, popupTriggerSpacingPx) {
        AgentExtensionPopupPositionProvider(
            popupMarginPx,
            popupTriggerSpacingPx,
        )
    }

    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .size(OperationButtonSize)
                .clip(RoundedCornerShape(OperationButtonRadius))
                .background(
                    if (expanded) {
                        // The darker fill marks the button as active while its menu is open.
                        CozeTheme.colorScheme.alphaBlack95
                    } else {
                        CozeTheme.colorScheme.bg1
                    },
                )
                .border(
                    width = OperationButtonBorder,
                    color = CozeTheme.colorScheme.alphaBlack90,
                    shape = RoundedCornerShape(OperationButtonRadius),
                )
                .semantics {
                    // The tag includes summary.id so each row's operation button can be found
                    // separately in UI tests.
                    testTag = "agent_extension_operation_${summary.id}"
                }
                .cozeClickable(
                    enabled = operationEnabled,
                    rippleColor = CozeTheme.colorScheme.alphaBlack95,
                    onClick = {
                        expanded = !expanded
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icons.ellipsisVertical,
                contentDescription = null,
                tint = CozeTheme.colorScheme.text1,
                modifier = Modifier.size(OperationButtonGlyphSize),
            )
        }

        // The popup exists only while expanded is true. Every way out (back press, outside tap, or
        // an item's onDismiss) sets expanded to false, which removes it from composition.
        if (expanded) {
            // focusable is true because the popup only receives the back key when it holds focus.
            // Without it, dismissOnBackPress would have no effect.
            Popup(
                popupPositionProvider = popupPositionProvider,
                onDismissRequest = {
                    expanded = false
                },
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                ),
            ) {
                Surface(
                    modifier = Modifier.width(MenuWidth),
                    shape = RoundedCornerShape(MenuRadius),
                    color = CozeTheme.colorScheme.bg1,
                    border = BorderStroke(
                        width = MenuBorder,
                        color = CozeTheme.colorScheme.alphaBlack90,
                    ),
                    elevation = MenuElevation,
                ) {
                    // onDismiss lets an item close the menu after it runs its action. The action
                    // callbacks are passed through unchanged.
                    AgentExtensionOperationMenuItems(
                        summary = summary,
                        icons = icons,
                        operationEnabled = operationEnabled,
                        removalVisuallyDisabled = removalVisuallyDisabled,
                        onUpgrade = onUpgrade,
                        onRemove = onRemove,
                        onEnabledChange = onEnabledChange,
                        onDismiss = { expanded = false },
                    )
                }
            }
        }
    }
}

@Composable
private fun AgentExtensionDisposableEffect(
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    productBenefitGate: ExtensionProductBenefitGate,
    connectionCoordinator: AgentExtensionConnectionCoordinator,
    store: AgentExtensionStore,
) {
    // Keyed on all four objects. If any one is replaced, onDispose releases the previous set
    // before the effect restarts. It also runs once when this leaves composition.
    DisposableEffect(
        productBenefitClickGate,
        productBenefitGate,
        connectionCoordinator,
        store,
    ) {
        // Both gates are cancelled first, then the connection coordinator, and the store is
        // cleaned up last.
        onDispose {
            productBenefitClickGate.cancelAndRelease()
            productBenefitGate.cancelAndRelease()
            connectionCoordinator.cancelAllAndRelease()
            store.cleanUp()
        }
    }
}

@Composable
private fun AgentExtensionHeader(
    title: String,
    icons: ExtensionStoreIcons,
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .padding(horizontal = 8.dp),
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart),
        ) {
            // This text is the accessibility label announced for the back button.
            Icon(
                imageVector = icons.chevronLeft,
                contentDescription = "返回",
            )
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography
                .cssPx(fontSize = 17, lineHeight = 22)
                .copy(fontWeight = FontWeight.Medium),
        )
    }
}
