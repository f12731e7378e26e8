/*
 * Renders the footer of a skill detail screen from the currently loaded SkillDetail: an optional
 * payment-mode notice, an optional enterprise-account notice, and a row of equal-width action
 * buttons. The class does only layout. Its constructor collects the screen's shared MutableState
 * holders, callbacks, repositories and controllers, and each button click passes all of them, with
 * the clicked action and the current item, to handleFooterAction. Because the holders are passed
 * by reference, whatever handleFooterAction writes into them is the same state this slot reads.
 * Reading detailState and installing during composition makes the footer recompose when either
 * changes.
 */
package com.elroren.feature.skill

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope

/**
 * Of the constructor values, the footer reads only detailState, isEnterpriseAccount and installing
 * itself. Every other value is stored only to be forwarded unchanged to handleFooterAction. Adding
 * a parameter there means adding a field here and passing it through in the onClick below.
 */
internal class SkillDetailFooterSlot(
    private val detailState: MutableState<SkillDetail?>,
    private val isEnterpriseAccount: Boolean,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val currentProductTrackingReporter: State<SkillProductTrackingReporter>,
    private val fromPosition: String,
    private val initialSessionId: String,
    private val coroutineScope: CoroutineScope,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val pendingSubscriptionAgentSelection: MutableState<Boolean>,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    private val onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    private val conversationRepository: ConversationRepository,
    private val initialAgentId: String,
    private val technicalReporter: SkillTechnicalReporter,
    private val enableController: SkillEnableMutationController,
    private val skillRepository: SkillRepository,
    private val activationPrompt: MutableState<SkillActivationPrompt?>,
    private val selectedPurchaseOption: MutableState<SkillPurchaseOption?>,
    private val userRating: MutableState<Int?>,
    private val packageInstallConfirmItem: MutableState<SkillDetail?>,
    private val soleAgentId: String?,
    private val usageBasedSkillBenefitsInitialized: MutableState<Boolean>,
    private val usageBasedSkillHasPaidPoints: MutableState<Boolean>,
    private val usageBasedSkillUserLevel: MutableState<Int?>,
    private val canTopUpPoints: Boolean,
    private val usageBasedSkillBenefitsLoadFailed: MutableState<Boolean>,
    private val usageBasedSkillBenefitsReloadGeneration: MutableState<Int>,
    private val purchaseAgreementAccepted: MutableState<Boolean>,
    private val paymentPanel: MutableState<SkillPaymentPanelState?>,
    private val onOpenSubscription: (UpgradeDialogRequest) -> Unit,
    private val onOpenPointsTopUp: () -> Unit,
    private val installing: MutableState<Boolean>,
    private val agentPickerAction: MutableState<SkillAgentAction?>,
    private val agentPickerOpen: MutableState<Boolean>,
    private val agentConversations: MutableState<List<Conversation>>,
) {
    // The operator form lets the screen call an instance like a composable function, for example
    // footerSlot(). Because it is @Composable, it may only be called from within composition.
    @Composable
    operator fun invoke() {
        // With no detail loaded, nothing is emitted, not even the padded Column. Reading
        // detailState.value subscribes this composition, so the footer appears once a detail is
        // set.
        val item = detailState.value ?: return
        // Fills the width and adds navigationBarsPadding so the buttons sit above the system
        // navigation bar. The spacing tokens add padding on the sides and above and below.
        // Children stack from the top in the order written.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(
                    horizontal = CozeTokens.Spacing.dp(16),
                    vertical = CozeTokens.Spacing.dp(8),
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            // paymentModeNotice yields either text or null for this item, and null skips the line
            // entirely. This notice has no textAlign, so it is start-aligned, unlike the centered
            // enterprise notice below. It always comes first when both notices are shown.
            paymentModeNotice(item)?.let { notice ->
                Text(
                    text = notice,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = CozeTokens.Spacing.s2),
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.mini13,
                )
            }
            // This check takes the account flag as well as the item, so the same skill can show
            // this fixed notice for an enterprise account and not for another account. The check
            // is independent of paymentModeNotice, so both notices can appear at once.
            if (quotaUnavailableForEnterprise(item, isEnterpriseAccount)) {
                Text(
                    text = "企业用户暂不支持按次付费",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = CozeTokens.Spacing.s2),
                    color = SkillTertiaryText,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.mini13,
                )
            }
            // The buttons share the row through weight(1f) with a fixed s2 gap between them. For
            // example, two actions each take half of the row width minus the gap, and a single
            // action takes the full width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // footerActions decides which actions appear and, through secondary, how each is
                // styled for this item and account. While installing.value is true, every button
                // is disabled and shows the same fixed label instead of footerActionText, so no
                // action can be clicked until installing is cleared. onClick passes the item from
                // this composition as currentItem, and it also passes detailState, so the handler
                // can see both the item that was clicked and the latest state.
                footerActions(item, isEnterpriseAccount).forEach { renderedAction ->
                    SkillPrimaryButton(
                        text = if (installing.value) "处理中" else footerActionText(item, renderedAction.action),
                        enabled = !installing.value,
                        secondary = renderedAction.secondary,
                        modifier = Modifier.weight(1f),
                        onClick = {
                            handleFooterAction(
                                fromPosition = fromPosition,
                                initialAgentId = initialAgentId,
                                onShowFeedback = onShowFeedback,
                                currentProductTrackingReporter = currentProductTrackingReporter,
                                initialSessionId = initialSessionId,
                                agentPickerAction = agentPickerAction,
                                onOpenSkillConversation = onOpenSkillConversation,
                                coroutineScope = coroutineScope,
                                authorizationController = authorizationController,
                                agentPickerOpen = agentPickerOpen,
                                pendingSubscriptionAgentSelection = pendingSubscriptionAgentSelection,
                                authorizationPrompt = authorizationPrompt,
                                agentConversations = agentConversations,
                                conversationRepository = conversationRepository,
                                technicalReporter = technicalReporter,
                                installing = installing,
                                enableController = enableController,
                                skillRepository = skillRepository,
                                activationPrompt = activationPrompt,
                                detailState = detailState,
                                selectedPurchaseOption = selectedPurchaseOption,
                                userRating = userRating,
                                packageInstallConfirmItem = packageInstallConfirmItem,
                                soleAgentId = soleAgentId,
                                canTopUpPoints = canTopUpPoints,
                                onOpenSubscription = onOpenSubscription,
                                onOpenPointsTopUp = onOpenPointsTopUp,
                                usageBasedSkillBenefitsInitialized = usageBasedSkillBenefitsInitialized,
                                usageBasedSkillHasPaidPoints = usageBasedSkillHasPaidPoints,
                                usageBasedSkillUserLevel = usageBasedSkillUserLevel,
                                usageBasedSkillBenefitsLoadFailed = usageBasedSkillBenefitsLoadFailed,
                                usageBasedSkillBenefitsReloadGeneration = usageBasedSkillBenefitsReloadGeneration,
                                purchaseAgreementAccepted = purchaseAgreementAccepted,
                                paymentPanel = paymentPanel,
                                currentItem = item,
                                action = renderedAction.action,
                            )
                        },
                    )
                }
            }
        }
    }
}
