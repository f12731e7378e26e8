/*
 * Draws the Compose dialogs and the bottom panel used to restore a frozen subscription or change a
 * plan. SubscriptionChangeConfirmDialog shows one of four views, checked in order: an App Store
 * guide when the preview forbids the change and the channel is ApplePay, an unavailable dialog for
 * other forbidden changes, a downgrade retention dialog until the user chooses to continue, and
 * then the purchase dialog. A LaunchedEffect repeats that same choice to report "show" events
 * through onTrack, while button handlers report "click" events. The agreement panel builds one
 * annotated string in which each agreement label is a clickable link that passes that agreement to
 * onOpenAgreement.
 */
package com.elroren.feature.settings

import com.elroren.ui.components.button.CozeButtonText
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionManagementChannel
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Each agreement link tag is this prefix plus ":" and the agreement's index, so the first link is
 * tagged "frozen_restore_agreement:0".
 */
private const val FrozenRestoreAgreementAnnotationTag = "frozen_restore_agreement"
private const val MaximumLostBenefitCount = 4

/**
 * Both the Cancel button and the frame's dismiss call onDismiss, so only the primary button
 * reaches onConfirm.
 */
@Composable
fun FrozenCreditRestoreConfirmationDialog(
    request: FrozenCreditRestoreRequest,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    SubscriptionDialogFrame(onDismiss = onDismiss) {
        // The subtitle prefers currentPriceCents and falls back to priceCents. For example, with
        // currentPriceCents null and priceCents 1999, the subtitle is formatted from 1999. When
        // both values are null, the header gets a null subtitle.
        SubscriptionDialogHeader(
            icon = {},
            title = "恢复订阅${request.planName}",
            subtitle = request.preview.currentPriceCents?.toLong()?.let(::subscriptionDialogPriceText)
                ?: request.preview.priceCents?.toLong()?.let(::subscriptionDialogPriceText),
        )
        SubscriptionNotificationList(
            notifications = listOf("恢复订阅立享 ${request.planName} 权益，活动积分立即可用"),
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(16)),
            backgroundColor = frozenCreditRestoreNotificationCardColor(),
        )
        // The renewal line is left out when renewalText is empty or contains only whitespace.
        request.renewalText.takeIf { it.isNotBlank() }?.let { renewalText ->
            Text(
                text = renewalText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(8)),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
        }
        SubscriptionDialogButtons(
            primaryText = "恢复订阅",
            secondaryText = "取消",
            onPrimary = onConfirm,
            onSecondary = onDismiss,
        )
    }
}

/**
 * Derives the agreement list from the version tab and the same copy the panel uses, so link labels
 * and panel wording come from one copy object.
 */
@Composable
fun FrozenCreditRestoreAgreementPanel(
    visible: Boolean,
    versionTab: SubscriptionVersionTab,
    onDismiss: () -> Unit,
    onOpenAgreement: (SubscriptionAgreement) -> Unit,
    onConfirm: () -> Unit,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
) {
    SubscriptionAgreementPanel(
        visible = visible,
        agreements = subscriptionAgreements(tab = versionTab, copy = copy),
        onDismiss = onDismiss,
        onOpenAgreement = onOpenAgreement,
        onConfirm = onConfirm,
        copy = copy,
    )
}

/**
 * Because the dismissible lambda returns false for every role, the ghost button is the visible way
 * this panel calls onDismiss.
 */
@Composable
fun SubscriptionAgreementPanel(
    visible: Boolean,
    agreements: List<SubscriptionAgreement>,
    onDismiss: () -> Unit,
    onOpenAgreement: (SubscriptionAgreement) -> Unit,
    onConfirm: () -> Unit,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
    modifier: Modifier = Modifier,
    confirmButtonModifier: Modifier = Modifier,
) {
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        panelColor = BasicPanelColor.White,
        showIndicator = false,
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(16),
            top = CozeTokens.Spacing.app(16),
            end = CozeTokens.Spacing.app(16),
            bottom = CozeTokens.Spacing.app(16),
        ),
        // Rejects every dismiss role
        dismissible = { _: BasicPanelDismissRole -> false },
    ) {
        // The brand color is read inside the panel content so the link spans follow the current
        // theme.
        val brandColor = CozeTheme.colorScheme.brand3
        val agreementText = frozenCreditRestoreAgreementText(
            agreements = agreements,
            prefix = copy.agreementPanelDescription,
            separator = copy.agreementSeparator,
            linkColor = brandColor,
            onOpenAgreement = onOpenAgreement,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = copy.agreementPanelTitle,
                modifier = Modifier.fillMaxWidth(),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium.copy(lineHeight = 28.sp),
                textAlign = TextAlign.Center,
            )
            Text(
                text = agreementText,
                modifier = Modifier.fillMaxWidth(),
                style = CozeTokens.Typography.sm14.copy(color = SettingsPrimaryText),
            )
            // confirmButtonModifier comes first in the chain, so a caller's modifiers run before
            // fillMaxWidth and the top padding. The dismiss button takes no caller modifier.
            CozeButton(
                onClick = onConfirm,
                modifier = confirmButtonModifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(8)),
                size = ButtonSize.Large,
            ) {
                SubscriptionAgreementPanelConfirmLabel(copy = copy)
            }
            CozeButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Ghost,
                size = ButtonSize.Large,
            ) {
                SubscriptionAgreementPanelDismissLabel(copy = copy)
            }
        }
    }
}

@Composable
private fun SubscriptionAgreementPanelConfirmLabel(copy: SubscriptionPurchaseCopy) {
    CozeButtonText(copy.agreeAndPurchase)
}

@Composable
private fun SubscriptionAgreementPanelDismissLabel(copy: SubscriptionPurchaseCopy) {
    CozeButtonText(copy.cancel)
}

/**
 * Appends the prefix, then each agreement label wrapped in its own clickable link. With agreements
 * A and B and the default separator, the text is the prefix followed by "A、B", with links tagged
 * ":0" and ":1". An empty list yields only the prefix.
 */
private fun frozenCreditRestoreAgreementText(
    agreements: List<SubscriptionAgreement>,
    prefix: String = "为保障您的合法权益，请同意",
    separator: String = "、",
    linkColor: Color,
    onOpenAgreement: (SubscriptionAgreement) -> Unit,
): AnnotatedString = buildAnnotatedString {
    append(prefix)
    agreements.forEachIndexed { index, agreement ->
        if (index > 0) append(separator)
        // pushLink and the pop below bracket only the label. Without the pop, every later
        // separator and label would fall inside the first link. Each listener captures its own
        // agreement.
        pushLink(
            LinkAnnotation.Clickable(
                tag = "${FrozenRestoreAgreementAnnotationTag}:$index",
                styles = TextLinkStyles(
                    style = SpanStyle(color = linkColor),
                ),
                linkInteractionListener = { onOpenAgreement(agreement) },
            ),
        )
        append(agreement.label)
        pop()
    }
}

/**
 * A change can be confirmed unless the preview says the user may not make it; a preview that does
 * not say (null) leaves the change confirmable.
 */
internal fun canConfirmSubscriptionChange(preview: SubscriptionChangePreview): Boolean =
    preview.canUserChange != false

/**
 * Chooses which dialog to show from the preview's canUserChange, the root channel and the local
 * retention state, and reports tracking through onTrack.
 */
@Composable
fun SubscriptionChangeConfirmDialog(
    action: SubscriptionChangeAction,
    previewInfo: SubscriptionChangePreview,
    currentMemberInfo: SubscriptionPlanOption?,
    memberInfo: SubscriptionPlanOption?,
    rootChannel: SubscriptionManagementChannel,
    currentPlanType: SubscriptionPlanType? = null,
    targetPlanType: SubscriptionPlanType? = null,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
    onTrack: (String, String, String) -> Unit = { _, _, _ -> },
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Starts false only for Downgrade, so other actions skip the retention step. The state is
    // keyed on action and previewInfo, so a new action or preview resets it, and a downgrade asks
    // again.
    var retentionConfirmed by remember(action, previewInfo) {
        mutableStateOf(action != SubscriptionChangeAction.Downgrade)
    }
    when {
        // This ApplePay branch must come before the general forbidden branch, or ApplePay users
        // would get the unavailable dialog. Both forbidden checks come before retention, so a
        // forbidden downgrade never shows the retention dialog.
        !canConfirmSubscriptionChange(previewInfo) &&
            rootChannel == SubscriptionManagementChannel.ApplePay ->
            SubscriptionAppStoreGuidePanel(
                copy = resolvePurchaseAppStoreGuideCopy(copy = copy),
                onDismiss = onDismiss,
                onAcknowledge = {
                    onTrack(
                        "click",
                        "ios_cancel_subscription_button",
                        copy.know,
                    )
                    onDismiss()
                },
            )

        !canConfirmSubscriptionChange(previewInfo) ->
            SubscriptionChangeUnavailableDialog(
                previewInfo = previewInfo,
                onDismiss = onDismiss,
                onAcknowledge = {
                    onTrack(
                        "click",
                        "jump_cozeapp_change_package_button",
                        copy.know,
                    )
                    onDismiss()
                },
                acknowledgeText = copy.know,
            )

        // Continue sets retentionConfirmed to true, and recomposition then falls through to the
        // purchase dialog. Reconsider closes everything. The lost benefits are the current plan's
        // rights that memberInfo lacks.
        !retentionConfirmed ->
            SubscriptionDowngradeRetentionDialog(
                title = previewInfo.notificationTitle.ifBlank { copy.downgradeDialogTitle },
                lostBenefitSummary = subscriptionLostBenefitSummary(
                    currentMemberInfo,
                    subscriptionUpgradeBenefits(
                        memberInfo,
                        currentMemberInfo,
                    ),
                ),
                onContinue = {
                    onTrack(
                        "click",
                        "confirm_downgrade_package_button",
                        copy.continueDowngrade,
                    )
                    retentionConfirmed = true
                },
                onReconsider = {
                    onTrack(
                        "click",
                        "abandon_downgrade_package_button",
                        copy.reconsider,
                    )
                    onDismiss()
                },
                copy = copy,
            )

        else ->
            SubscriptionPurchaseDialog(
                action = action,
                previewInfo = previewInfo,
                currentPlanType = currentPlanType,
                targetPlanType = targetPlanType,
                copy = copy,
                onDismiss = onDismiss,
                onConfirm = {
                    onTrack(
                        "click",
                        "payment_button",
                        subscriptionPurchaseDialogPresentation(
                            action = action,
                            previewInfo = previewInfo,
                            currentPlanType = currentPlanType,
                            targetPlanType = targetPlanType,
                            copy = copy,
                        ).confirmText,
                    )
                    onConfirm()
                },
            )
    }
    // The branches mirror the when above and must stay in the same order, or show events would
    // name a different button than the one on screen. retentionConfirmed is a key, so after
    // Continue the effect restarts and reports the payment button. confirmText is computed from
    // the same inputs as the click handler, so show and click report the same label.
    LaunchedEffect(
        action,
        previewInfo,
        rootChannel,
        retentionConfirmed,
        currentPlanType,
        targetPlanType,
        copy,
    ) {
        when {
            !canConfirmSubscriptionChange(previewInfo) &&
                rootChannel == SubscriptionManagementChannel.ApplePay ->
                onTrack(
                    "show",
                    "ios_cancel_subscription_button",
                    copy.know,
                )

            !canConfirmSubscriptionChange(previewInfo) ->
                onTrack(
                    "show",
                    "jump_cozeapp_change_package_button",
                    copy.know,
                )

            // The retention dialog displays two buttons, so both get a show event.
            !retentionConfirmed -> {
                onTrack(
                    "show",
                    "confirm_downgrade_package_button",
                    copy.continueDowngrade,
                )
                onTrack(
                    "show",
                    "abandon_downgrade_package_button",
                    copy.reconsider,
                )
            }

            else ->
                onTrack(
                    "show",
                    "payment_button",
                    subscriptionPurchaseDialogPresentation(
                        action = action,
                        previewInfo = previewInfo,
                        currentPlanType = currentPlanType,
                        targetPlanType = targetPlanType,
                        copy = copy,
                    ).confirmText,
                )
        }
    }
}

/**
 * Reconsider is the primary button and continuing is the secondary one. The frame's dismiss is
 * routed to onReconsider, so closing the dialog is tracked as abandoning the downgrade before
 * onDismiss runs.
 */
@Composable
private fun SubscriptionDowngradeRetentionDialog(
    title: String,
    lostBenefitSummary: SubscriptionLostBenefitSummary?,
    onContinue: () -> Unit,
    onReconsider: () -> Unit,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
) {
    SubscriptionDialogFrame(onDismiss = onReconsider) {
        SubscriptionDialogHeader(icon = {}, title = title)
        // When there is no summary, the dialog shows only the title and the buttons.
        lostBenefitSummary?.let { summary ->
            SubscriptionLostBenefitCard(
                summary = summary,
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
            )
        }
        SubscriptionDialogButtons(
            primaryText = copy.reconsider,
            secondaryText = copy.continueDowngrade,
            onPrimary = onReconsider,
            onSecondary = onContinue,
        )
    }
}

/**
 * Only acknowledge is set from copy.know. Every other field of the guide copy keeps its default.
 */
private fun resolvePurchaseAppStoreGuideCopy(
    copy: SubscriptionPurchaseCopy,
): UpgradeRefundDecisionCopy =
    UpgradeRefundDecisionCopy(
        acknowledge = copy.know,
    )

/**
 * What the current plan gives beyond the target plan: the current plan's rights whose code the
 * target lacks, by their overview. Either plan missing gives no benefits.
 */
internal fun subscriptionUpgradeBenefits(
    targetPlan: SubscriptionPlanOption?,
    currentPlan: SubscriptionPlanOption?,
): List<String> {
    // With no target plan or no current plan there is nothing to compare, so the result is empty.
    if (targetPlan == null || currentPlan == null) return emptyList()
    // Target codes go into a set so each current right is checked by membership.
    val targetCodes = targetPlan.rights.map { it.code }.toSet()
    // Keeps the current rights whose code is absent from the target and whose overview is not
    // blank, preserving their order. For example, current rights a "A", b "B", c "" against target
    // code b give ["A"]: b is shared and c has a blank overview. Repeated codes in the current
    // list are each kept.
    return currentPlan.rights
        .filter { it.code !in targetCodes && it.overview.isNotBlank() }
        .map { it.overview }
}
