/*
 * Shows two dialogs for a subscription change preview: one to confirm a purchase or change, and
 * one to tell the user a change is not available. The confirm dialog gets its title, confirm label
 * and icon variant from subscriptionPurchaseDialogPresentation. That function is plain code with
 * no Compose state, so it can be called and tested outside composition. Both dialogs drop blank
 * notification texts and remove duplicates before listing them. They share the same frame, header
 * and notification list, and differ only in their buttons and icon.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun SubscriptionPurchaseDialog(
    action: SubscriptionChangeAction,
    previewInfo: SubscriptionChangePreview,
    currentPlanType: SubscriptionPlanType?,
    targetPlanType: SubscriptionPlanType?,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The presentation is keyed on all five inputs, which are compared by equality. A change to
    // any of them, including a new copy object with other text, rebuilds the title, label and
    // variant.
    val presentation = remember(
        action,
        previewInfo,
        currentPlanType,
        targetPlanType,
        copy,
    ) {
        subscriptionPurchaseDialogPresentation(
            action = action,
            previewInfo = previewInfo,
            currentPlanType = currentPlanType,
            targetPlanType = targetPlanType,
            copy = copy,
        )
    }
    // The single notification is added after the list, then blanks are dropped and duplicates
    // removed, keeping the first occurrence in order. For example, ["A", ""] plus "A" gives ["A"].
    val notifications = remember(previewInfo) {
        (previewInfo.notifications + previewInfo.notification).filter(String::isNotBlank).distinct()
    }

    SubscriptionDialogFrame(onDismiss = onDismiss) {
        // currentPriceCents is used when it is non-null, and priceCents otherwise. If both are
        // null, the header gets no subtitle.
        val displayedAmount = previewInfo.currentPriceCents ?: previewInfo.priceCents
        SubscriptionDialogHeader(
            icon = {
                Icon(
                    imageVector = presentation.variant.icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app(28))
                        .testTag(presentation.variant.iconTestTag),
                    tint = SettingsPrimaryText,
                )
            },
            title = presentation.title,
            subtitle = displayedAmount?.let { subscriptionDialogPriceText(it.toLong()) },
        )
        SubscriptionNotificationList(
            notifications = notifications,
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
        )
        SubscriptionDialogButtons(
            primaryText = presentation.confirmText,
            secondaryText = copy.cancel,
            onPrimary = onConfirm,
            onSecondary = onDismiss,
        )
    }
}

@Composable
internal fun SubscriptionChangeUnavailableDialog(
    previewInfo: SubscriptionChangePreview,
    onDismiss: () -> Unit,
    onAcknowledge: () -> Unit = onDismiss,
    acknowledgeText: String = "我知道了",
) {
    // Only the notification list is shown here. Unlike the confirm dialog, the single notification
    // field is not added.
    val notifications = remember(previewInfo) {
        previewInfo.notifications.filter(String::isNotBlank).distinct()
    }

    SubscriptionDialogFrame(onDismiss = onDismiss) {
        SubscriptionDialogHeader(
            icon = {
                Icon(
                    imageVector = Icons.Outlined.ErrorOutline,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(28)),
                    tint = SettingsPrimaryText,
                )
            },
            title = previewInfo.notificationTitle,
        )
        SubscriptionNotificationList(
            notifications = notifications,
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(16)),
        )
        SubscriptionAcknowledgeButton(
            text = acknowledgeText,
            onClick = onAcknowledge,
        )
    }
}

/**
 * Maps the action and plan types to display choices without reading any Compose state. For
 * example, Modify with a target of Single and a current plan of Single gives the SingleRepurchase
 * variant with the subscribeImmediately label.
 */
internal fun subscriptionPurchaseDialogPresentation(
    action: SubscriptionChangeAction,
    previewInfo: SubscriptionChangePreview,
    currentPlanType: SubscriptionPlanType?,
    targetPlanType: SubscriptionPlanType?,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
): SubscriptionPurchaseDialogPresentation {
    val target = targetPlanType
    // A move to Single counts as a single change only under the Modify action. New, Upgrade and
    // Downgrade to Single stay Default.
    val isSingleChange = action == SubscriptionChangeAction.Modify &&
        target == SubscriptionPlanType.Single
    val isSingleRepurchase = isSingleChange &&
        currentPlanType == SubscriptionPlanType.Single
    // When the preview title is blank, the target text is used. That text can itself be empty if
    // the plan name is blank and the target is null.
    val title = previewInfo.notificationTitle.ifBlank {
        subscriptionChangeTargetText(previewInfo, target)
    }
    // Repurchase is checked first, so it wins over the action-based labels. Modify in every other
    // case falls through to confirmChange.
    val confirmText = when {
        isSingleRepurchase -> copy.subscribeImmediately
        action == SubscriptionChangeAction.New -> copy.confirmPurchase
        action == SubscriptionChangeAction.Upgrade -> copy.confirmUpgrade
        action == SubscriptionChangeAction.Downgrade -> copy.confirmDowngrade
        else -> copy.confirmChange
    }
    // SingleChange covers Modify to Single from any current plan other than Single, including a
    // null current plan.
    val variant = when {
        isSingleRepurchase -> SubscriptionPurchaseDialogVariant.SingleRepurchase
        isSingleChange -> SubscriptionPurchaseDialogVariant.SingleChange
        else -> SubscriptionPurchaseDialogVariant.Default
    }
    return SubscriptionPurchaseDialogPresentation(
        title = title,
        confirmText = confirmText,
        variant = variant,
    )
}

/** The dialog title built from the target: its plan name and plan type, e.g. "专业版 连续包月". */
internal fun subscriptionChangeTargetText(
    previewInfo: SubscriptionChangePreview,
    targetPlanType: SubscriptionPlanType?,
): String =
    listOfNotNull(previewInfo.targetPlanName.ifBlank { null }, targetPlanType?.label).joinToString(" ")
