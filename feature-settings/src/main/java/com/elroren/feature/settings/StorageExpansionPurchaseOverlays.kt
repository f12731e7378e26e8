/*
 * Renders the states and overlays of a storage expansion purchase flow: agreement consent, a
 * progress panel while a result is awaited, and loading, capacity-limit and load-error content.
 * None of these composables hold state. Visibility, closability and messages come from the caller,
 * and each user action is reported back through a callback. Most views share one centered column
 * layout with a 28dp indicator or icon, and each button is drawn by the shared
 * StorageExpansionActionButton.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.DriveCommerceText
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccentForeground

/**
 * Wraps SubscriptionAgreementPanel, always passing the fixed subscriptionAgreements list, and
 * turns the agreement the user taps into its title and url strings for onOpenAgreement.
 */
@Composable
internal fun StorageExpansionAgreementPanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    onOpenAgreement: (String, String) -> Unit,
    onConfirm: () -> Unit,
) {
    SubscriptionAgreementPanel(
        visible = visible,
        agreements = subscriptionAgreements,
        onDismiss = onDismiss,
        onOpenAgreement = { agreement -> onOpenAgreement(agreement.title, agreement.url) },
        onConfirm = onConfirm,
    )
}

/**
 * Progress panel that the user cannot leave while canClose is false: dismiss, the close action and
 * the button are all suppressed until the caller sets canClose to true.
 */
@Composable
internal fun StorageExpansionPollingPanel(
    visible: Boolean,
    processingText: String,
    canClose: Boolean,
    onClose: () -> Unit,
) {
    CozeBasicPanel(
        visible = visible,
        onDismiss = { if (canClose) onClose() },
        title = processingText,
        // Any dismiss attempt is only allowed while closing is permitted
        dismissible = { canClose },
        onCloseAction = { if (canClose) onClose() },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                strokeWidth = 2.dp,
            )
            // The close button appears only once closing is allowed, and it uses the secondary
            // style so the orange spinner stays the main element.
            if (canClose) {
                StorageExpansionActionButton(
                    text = "关闭",
                    enabled = true,
                    onClick = onClose,
                    primary = false,
                )
            }
        }
    }
}

@Composable
internal fun StorageExpansionLoading() {
    // The box has a fixed 404dp height, and the spinner is centered inside it whatever the
    // surrounding content is.
    Box(
        modifier = Modifier.fillMaxWidth().height(404.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = CozeTheme.colorScheme.text3,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * Shows text.capacityLimitDescription under an orange alert icon, and its only button calls
 * onDismiss in the default primary style.
 */
@Composable
internal fun StorageExpansionCapacityLimit(
    text: DriveCommerceText,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = CozeIcons.circleAlert,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
        )
        Text(
            text = text.capacityLimitDescription,
            color = CozeTheme.colorScheme.text1,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        StorageExpansionActionButton(
            text = "我知道了",
            enabled = true,
            onClick = onDismiss,
        )
    }
}

@Composable
internal fun StorageExpansionLoadError(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = CozeIcons.circleAlert,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = CozeTheme.colorScheme.text3,
        )
        // The caller's message is shown unchanged in the muted text3 color, the same color as the
        // icon above it.
        Text(
            text = message,
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        // The positional arguments are the label, enabled = true and onClick = onRetry, with the
        // button in the secondary style.
        StorageExpansionActionButton("重试", true, onRetry, primary = false)
    }
}

/**
 * Full-width action button that is 44 app units tall with 8-unit rounded corners, used by every
 * button in these views.
 */
@Composable
internal fun StorageExpansionActionButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    primary: Boolean = true,
) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(8))
    // The branches are checked in order, so being disabled outranks being primary: enabled = false
    // with primary = true gives a bg3 fill and text3 label, not the accent colors.
    val containerColor = when {
        !enabled -> CozeTheme.colorScheme.bg3
        primary -> CozeTheme.colorScheme.baseAccentForeground
        else -> CozeTheme.colorScheme.bg1
    }
    // Only a secondary button gets a 0.5dp border2 outline; a primary button, even when disabled,
    // has no border.
    val borderStroke = if (primary) null else BorderStroke(0.5.dp, CozeTheme.colorScheme.border2)
    // The enabled flag goes to cozeClickable as well as into the color choices, so the look and
    // the click handling are driven by the same value.
    Surface(
        modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(44)).cozeClickable(enabled = enabled, onClick = onClick),
        shape = shape,
        color = containerColor,
        border = borderStroke,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = when {
                    !enabled -> CozeTheme.colorScheme.text3
                    // The primary label color comes from MaterialTheme, while the fill comes from
                    // CozeTheme, so its contrast depends on the MaterialTheme colors in effect
                    // here.
                    primary -> MaterialTheme.colors.onPrimary
                    else -> CozeTheme.colorScheme.text1
                },
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}
