/*
 * Shows the skill detail screen's content once loading has ended and a detail is present. The
 * class is built with the screen's state holders, callbacks, repositories and controllers, and it
 * is called like a function inside composition. On each call it reads the loading and detail
 * states. If both allow it, it draws a full-width surface in the page background color with
 * SkillDetailBody inside, passing every field through unchanged. The class keeps no state of its
 * own: the MutableState holders belong to the caller and are shared with the body, so writes made
 * there are seen by everyone holding them.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope

/**
 * The plain Boolean and String fields, such as isEnterpriseAccount, fromPosition and soleAgentId,
 * are fixed for the life of an instance. The State and MutableState fields carry values that
 * change, so a new value shows up here without building a new instance.
 */
internal class SkillDetailContentLambda(
    private val loading: MutableState<Boolean>,
    private val detail: MutableState<SkillDetail?>,
    private val isEnterpriseAccount: Boolean,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val currentProductTrackingReporter: State<SkillProductTrackingReporter>,
    private val fromPosition: String,
    private val initialSessionId: String,
    private val coroutineScope: CoroutineScope,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val pendingSubscriptionAgentSelection: MutableState<Boolean>,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    private val onOpenSkillConversation: (agentId: String, input: SkillConversationInput) -> Unit,
    private val conversationRepository: ConversationRepository,
    private val initialAgentId: String,
    private val technicalReporter: SkillTechnicalReporter,
    private val enableController: SkillEnableMutationController,
    private val skillRepository: SkillRepository,
    private val activationPrompt: MutableState<SkillActivationPrompt?>,
    private val selectedPurchaseOption: MutableState<SkillPurchaseOption?>,
    private val userRating: MutableState<Int>,
    private val packageInstallConfirmItem: MutableState<SkillDetail?>,
    private val soleAgentId: String?,
    private val usageBasedSkillBenefitsInitialized: MutableState<Boolean>,
    private val usageBasedSkillHasPaidPoints: MutableState<Boolean>,
    private val usageBasedSkillUserLevel: MutableState<Int>,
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
    // As an operator invoke, an instance can be called as content() wherever a composable function
    // type is expected.
    @Composable
    operator fun invoke() {
        // Reading .value during composition subscribes this call to both states, so any later
        // change to loading or detail recomposes it.
        val isLoading = loading.value
        // Reading into locals means the check below tests one snapshot of each value instead of
        // reading the states twice.
        val currentDetail = detail.value
        // If either condition fails, nothing is emitted. For example, loading=false with
        // detail=null gives an empty result, and so does loading=true while an older detail is
        // still held.
        if (!isLoading && currentDetail != null) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = SkillPageBackground,
            ) {
                // The body gets the detail holder itself rather than the checked currentDetail, so
                // it reads the latest value and can write to it. The null check above covers only
                // the value read during this composition.
                SkillDetailBody(
                detail = detail,
                isEnterpriseAccount = isEnterpriseAccount,
                onShowFeedback = onShowFeedback,
                currentProductTrackingReporter = currentProductTrackingReporter,
                fromPosition = fromPosition,
                initialSessionId = initialSessionId,
                coroutineScope = coroutineScope,
                authorizationController = authorizationController,
                pendingSubscriptionAgentSelection = pendingSubscriptionAgentSelection,
                authorizationPrompt = authorizationPrompt,
                onOpenSkillConversation = onOpenSkillConversation,
                conversationRepository = conversationRepository,
                initialAgentId = initialAgentId,
                technicalReporter = technicalReporter,
                enableController = enableController,
                skillRepository = skillRepository,
                activationPrompt = activationPrompt,
                selectedPurchaseOption = selectedPurchaseOption,
                userRating = userRating,
                packageInstallConfirmItem = packageInstallConfirmItem,
                soleAgentId = soleAgentId,
                usageBasedSkillBenefitsInitialized = usageBasedSkillBenefitsInitialized,
                usageBasedSkillHasPaidPoints = usageBasedSkillHasPaidPoints,
                usageBasedSkillUserLevel = usageBasedSkillUserLevel,
                canTopUpPoints = canTopUpPoints,
                usageBasedSkillBenefitsLoadFailed = usageBasedSkillBenefitsLoadFailed,
                usageBasedSkillBenefitsReloadGeneration = usageBasedSkillBenefitsReloadGeneration,
                purchaseAgreementAccepted = purchaseAgreementAccepted,
                paymentPanel = paymentPanel,
                onOpenSubscription = onOpenSubscription,
                onOpenPointsTopUp = onOpenPointsTopUp,
                installing = installing,
                agentPickerAction = agentPickerAction,
                agentPickerOpen = agentPickerOpen,
                agentConversations = agentConversations,
            )
            }
        }
    }
}
