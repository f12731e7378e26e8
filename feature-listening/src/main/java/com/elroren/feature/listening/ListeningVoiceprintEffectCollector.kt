/*
 * Turns one-shot voiceprint effects into user feedback: four success effects show a success toast
 * each, and OpenUpgrade goes to the optional upgrade action. The upgrade action's resolution
 * decides the next step. It may end onboarding through onCancelOnboarding, or copy the latest
 * commerce presentation into the limit dialog state. The collector writes that state but never
 * clears it.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal class ListeningVoiceprintEffectCollector(
    private val onUpgrade: ListeningVoiceprintUpgradeAction?,
    private val routeArgs: ListeningVoiceprintRouteArgs,
    private val onCancelOnboarding: () -> Unit,
    private val latestVoiceprintCommerce: State<ListeningVoiceprintCommercePresentation>,
    private val voiceprintLimitDialogPresentation: MutableState<ListeningVoiceprintCommercePresentation?>
) : FlowCollector<ListeningVoiceprintEffect> {
    override suspend fun emit(value: ListeningVoiceprintEffect) {
        when (value) {
            ListeningVoiceprintEffect.OpenUpgrade -> {
                val action = onUpgrade
                // With no upgrade action supplied, the effect ends after an error toast. No
                // resolution is requested, so onboarding and the dialog state stay unchanged.
                if (action == null) {
                    CozeToastManager.showText("暂时无法打开订阅页面，请稍后重试")
                    return
                }
                // The flag is true only when the route was entered as PlusMenuOnboarding; every
                // other entry mode passes false.
                when (action.request(routeArgs.entryMode == ListeningVoiceprintEntryMode.PlusMenuOnboarding)) {
                    ListeningVoiceprintUpgradeResolution.ReturnToOnboarding -> onCancelOnboarding()
                    ListeningVoiceprintUpgradeResolution.LimitReached -> {
                        // This copies the commerce value current at this moment. Later changes to
                        // latestVoiceprintCommerce do not reach the dialog state until another
                        // resolution writes it again.
                        voiceprintLimitDialogPresentation.value = latestVoiceprintCommerce.value
                    }

                    ListeningVoiceprintUpgradeResolution.EnterpriseWebUpgrade -> {
                        voiceprintLimitDialogPresentation.value = latestVoiceprintCommerce.value
                    }

                    // This resolution needs no follow-up here.
                    ListeningVoiceprintUpgradeResolution.OpenUpgrade -> Unit
                }
            }

            ListeningVoiceprintEffect.ShowSaveSuccess -> CozeToastManager.showSuccess("声纹保存成功")
            ListeningVoiceprintEffect.ShowNameUpdated -> CozeToastManager.showSuccess("名称已更新")
            ListeningVoiceprintEffect.ShowAvatarUpdated -> CozeToastManager.showSuccess("头像已更新")
            ListeningVoiceprintEffect.ShowDeleteSuccess -> CozeToastManager.showSuccess("声纹已删除")
        }
    }
}
