package com.elroren.feature.skill

import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Installation flow for a store skill: validates the product, activates the
// skill in a coroutine, and then either asks for confirmation or continues
// through authorization and marks the skill as installed.
private fun installStoreSkill(
    authorizationContinuationController: SkillAuthorizationContinuationController,
    technicalReporter: SkillTechnicalReporter,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    scope: CoroutineScope,
    installingProductId: androidx.compose.runtime.MutableState<String?>,
    repository: SkillRepository,
    agentId: String?,
    activationPrompt: androidx.compose.runtime.MutableState<SkillActivationPrompt?>,
    onInstallSuccess: () -> Unit,
    installedIds: androidx.compose.runtime.MutableState<Set<String>>,
    pageData: androidx.compose.runtime.MutableState<SkillPageData>,
    storePaging: androidx.compose.runtime.MutableState<SkillSearchPagingState>,
    enterprisePaging: androidx.compose.runtime.MutableState<SkillSearchPagingState>,
    datasetPaging: androidx.compose.runtime.MutableState<SkillSearchPagingState>,
    mySkills: androidx.compose.runtime.MutableState<com.elroren.feature.skill.MySkillPagingState>,
    searchScope: androidx.compose.runtime.MutableState<SkillSearchScope>,
    searchResults: androidx.compose.runtime.MutableState<List<SkillSummary>?>,
    detailEntry: androidx.compose.runtime.MutableState<SkillSelectionDetailEntry?>,
    currentProductTrackingReporter: State<SkillProductTrackingReporter?>,
    activeTab: androidx.compose.runtime.MutableState<SkillSelectionTab>,
    authorizationPrompt: androidx.compose.runtime.MutableState<SkillAuthorizationPrompt?>,
    skill: SkillSummary,
    continuation: SkillActivationContinuation? = null,
) {
    // Only one install runs at a time. While a product id is recorded or authorization is busy,
    // further taps are dropped silently.
    if (installingProductId.value != null || authorizationContinuationController.isBusy()) return
    // A blank product id cannot be activated. It is reported and shown as a state error instead.
    if (skill.productId.isBlank()) {
        reportMissingSkillProductId(technicalReporter, "skill_selection_install")
        onShowFeedback(SkillFeedbackKind.Text, "技能状态异常")
        return
    }
    // Set before launching so that a second call made before the coroutine runs already sees it
    // and returns at the guard.
    installingProductId.value = skill.productId
    scope.launch {
        repository.activateSkill(
            request = SkillActivationRequest(
                skill.productId,
                skill.id,
                agentId,
            ),
            continuation = continuation,
        ).onSuccess { result ->
            if (result.requiresConfirmation) {
                // When confirmation is required, nothing is marked here. Continuing re-enters this
                // function with the same arguments plus the continuation the prompt supplies,
                // which is passed on to activateSkill.
                activationPrompt.value = SkillActivationPrompt(
                    result = result,
                    context = SkillActivationContext.Install,
                    onContinue = { nextContinuation ->
                        installStoreSkill(
                            authorizationContinuationController = authorizationContinuationController,
                            technicalReporter = technicalReporter,
                            onShowFeedback = onShowFeedback,
                            scope = scope,
                            installingProductId = installingProductId,
                            repository = repository,
                            agentId = agentId,
                            activationPrompt = activationPrompt,
                            onInstallSuccess = onInstallSuccess,
                            installedIds = installedIds,
                            pageData = pageData,
                            storePaging = storePaging,
                            enterprisePaging = enterprisePaging,
                            datasetPaging = datasetPaging,
                            mySkills = mySkills,
                            searchScope = searchScope,
                            searchResults = searchResults,
                            detailEntry = detailEntry,
                            currentProductTrackingReporter = currentProductTrackingReporter,
                            activeTab = activeTab,
                            authorizationPrompt = authorizationPrompt,
                            skill = skill,
                            continuation = nextContinuation,
                        )
                    },
                )
            } else {
                // Marking, tracking, feedback and the success callback happen only inside this
                // block, once authorization lets the install continue.
                continueAfterAuthorization(
                    authorizationContinuationController = authorizationContinuationController,
                    onShowFeedback = onShowFeedback,
                    authorizationPrompt = authorizationPrompt,
                    skill = skill,
                    mode = SkillAuthorizationMode.Install,
                ) {
                    // Lists and the detail entry are updated before feedback and onInstallSuccess,
                    // so both see the skill already marked installed.
                    markInstalled(
                        installedIds = installedIds,
                        pageData = pageData,
                        storePaging = storePaging,
                        enterprisePaging = enterprisePaging,
                        datasetPaging = datasetPaging,
                        mySkills = mySkills,
                        searchScope = searchScope,
                        searchResults = searchResults,
                        detailEntry = detailEntry,
                        skill = skill,
                    )
                    // The tracking reporter is read when this block runs, not when the install
                    // started, so it may have changed or be null.
                    reportSafely(
                        currentProductTrackingReporter.value,
                        skill.skillStoreTrackingEvent(
                            eventName = "install_success",
                            panelName = "install_popup",
                            tab = activeTab.value.toTrackingFromPosition(),
                            resultMessage = "添加成功",
                        ),
                    )
                    onShowFeedback(SkillFeedbackKind.Text, "添加成功")
                    onInstallSuccess()
                }
            }
        }.onFailure { error ->
            onShowFeedback(SkillFeedbackKind.Error, error.message ?: "添加失败")
        }
        // Cleared once the activation result has been handled, on success and on failure alike.
        // This lets the guard above admit the next install, including the re-entry from a
        // confirmation prompt.
        installingProductId.value = null
    }
}
