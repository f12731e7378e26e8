/*
 * Shows the confirmation step before auto-renewal is switched off: a centered title, a description
 * with the expiry text filled in, an optional card of benefits that end, and a reconsider/continue
 * button pair. The submitting flag locks the whole dialog, so callers set it while the
 * cancellation request runs.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.theme.CozeTokens

@Composable
fun SubscriptionCancellationDialog(
    expiryText: String,
    benefitSummary: SubscriptionLostBenefitSummary?,
    copy: UpgradeRefundDecisionCopy,
    submitting: Boolean = false,
    onDismiss: () -> Unit,
    onReconsider: (() -> Unit)? = onDismiss,
    onConfirm: () -> Unit,
) {
    // Outside dismissal is ignored while submitting, so the dialog cannot close mid-request.
    SubscriptionDialogFrame(onDismiss = { if (!submitting) onDismiss() }) {
        Text(copy.confirmCloseAutoRenewalTitle, style = CozeTokens.Typography.lg18Medium, color = SettingsPrimaryText, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = CozeTokens.Spacing.app(8)),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
            horizontalAlignment = Alignment.Start,
        ) {
            // The template's expiry placeholder is filled with expiryText through
            // formatUpgradeRefundTemplate.
            Text(
                copy.closeAutoRenewalDescriptionTemplate.formatUpgradeRefundTemplate(mapOf("expiry" to expiryText)),
                style = CozeTokens.Typography.sm14,
                color = SettingsSecondaryText,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            // With no summary, the column holds only the description.
            if (benefitSummary != null) {
                SubscriptionLostBenefitCard(summary = benefitSummary, subtitle = copy.benefitsEndAfterExpiry)
            }
        }
        // A null onReconsider falls back to onDismiss, as the default does; while submitting, both
        // buttons are disabled and the primary one shows loading.
        SubscriptionDialogButtons(
            secondaryText = copy.reconsider,
            primaryText = copy.continueDowngrade,
            onSecondary = onReconsider ?: onDismiss,
            onPrimary = onConfirm,
            secondaryEnabled = !submitting,
            primaryEnabled = !submitting,
            primaryLoading = submitting,
        )
    }
}
