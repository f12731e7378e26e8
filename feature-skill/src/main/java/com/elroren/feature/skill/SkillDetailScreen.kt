package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPurchaseOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * An expired skill with a renewal product is bought through that product; every other purchase
 * goes to the skill's own product.
 */
internal fun getPurchaseTargetProductId(item: SkillDetail): String =
    if (item.expired) item.renewProductId.ifBlank { item.productId } else item.productId

/**
 * Shows a freshly loaded detail: the chosen purchase option stays when the new detail still
 * offers it (else the first option), and the user's rating follows the loaded one.
 */
internal fun applyDetailSnapshot(
    detail: MutableState<SkillDetail>,
    selectedPurchaseOption: MutableState<SkillPurchaseOption?>,
    userRating: MutableState<Int>,
    latestDetail: SkillDetail,
) {
    detail.value = latestDetail
    val selectedSkuId = selectedPurchaseOption.value?.skuId
    selectedPurchaseOption.value = latestDetail.purchaseOptions.firstOrNull { it.skuId == selectedSkuId }
        ?: latestDetail.purchaseOptions.firstOrNull()
    userRating.value = latestDetail.userRatingScore ?: 0
}

/**
 * Cancels the payment in flight, if any. Both holders are cleared before the cancel call
 * suspends, so a second cancel finds nothing to cancel.
 */
internal suspend fun cancelActivePayment(
    activeCancelRequest: Ref.ObjectRef<PaymentResultCancelRequest?>,
    paymentScopeController: CommercePaymentScopeController,
    activePaymentCancelRequest: MutableState<PaymentResultCancelRequest?>,
) {
    val request = activeCancelRequest.element ?: activePaymentCancelRequest.value ?: return
    activeCancelRequest.element = null
    activePaymentCancelRequest.value = null
    paymentScopeController.cancel(request)
}

/**
 * Runs [onAuthorized] once the detail's skill needs no further configuration. When the
 * authorization prompt has to be shown, the agent picker closes first, so the prompt is not
 * drawn under it.
 */
internal fun continueDetailAfterAuthorization(
    scope: CoroutineScope,
    authorizationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    agentPickerOpen: MutableState<Boolean>,
    pendingSubscriptionAgentSelection: MutableState<Boolean>,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    item: SkillDetail,
    mode: SkillAuthorizationMode,
    forceShow: Boolean = false,
    onAuthorized: () -> Unit,
) {
    scope.launch {
        val result = authorizationController.continueAfterAuthorization(
            skillId = item.entityId.ifBlank { item.productId },
            skillName = item.name,
            skillIcon = item.iconUrl,
            skillDescription = item.description,
            isPaid = item.isPaidForAuthorization(),
            mode = mode,
            forceShow = forceShow,
            cachedAuthorization = item.authorization,
            authorizationLoaded = item.hasResolvedAuthorization,
            refreshAuthorization = mode == SkillAuthorizationMode.Install && !item.isSkillPackage,
            productId = item.productId,
            continuation = onAuthorized,
        )
        when (result) {
            SkillAuthorizationContinuationResult.Continued,
            SkillAuthorizationContinuationResult.Ignored -> Unit

            is SkillAuthorizationContinuationResult.ShowPrompt -> {
                agentPickerOpen.value = false
                pendingSubscriptionAgentSelection.value = false
                authorizationPrompt.value = result.prompt
            }

            is SkillAuthorizationContinuationResult.Failed -> {
                if (!result.error.isSilentAuthorizationFailure()) {
                    onShowFeedback(SkillFeedbackKind.Error, result.error.message ?: "技能配置信息加载失败")
                }
            }
        }
    }
}

/** The agent picker's result callback: only a Dismiss result closes the picker. */
internal class SelectAgentResultCallback(
    private val onDismiss: () -> Unit,
) : (SkillAgentPickerActionResult) -> Unit {
    override fun invoke(result: SkillAgentPickerActionResult) {
        if (result.dismissPicker) onDismiss()
    }
}
