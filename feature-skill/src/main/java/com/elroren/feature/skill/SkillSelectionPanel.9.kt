package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Enables an installed skill. While another enable is in flight, only a resumed confirmation
// (non-null continuation) may proceed; a required confirmation re-enters here with its continuation.
private fun enableInstalledSkill(
    scope: CoroutineScope,
    installingProductId: MutableState<String?>,
    enableMutationController: SkillEnableMutationController,
    agentId: String,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    mySkills: MutableState<MySkillPagingState>,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    pageData: MutableState<SkillPageData?>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    datasetPaging: MutableState<SkillSearchPagingState>,
    searchResults: MutableState<List<SkillSummary>>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    detail: MutableState<SkillDetail?>,
    skill: SkillSummary,
    continuation: SkillActivationContinuation? = null,
) {
    // A fresh tap is dropped while any enable is in flight. A call carrying a continuation always
    // proceeds, even when another enable holds the marker.
    if (continuation == null && installingProductId.value != null) return
    // Marks the in-flight enable, falling back to skill.id when productId is blank.
    installingProductId.value = skill.productId.ifBlank { skill.id }
    scope.launch {
        // mutate receives the mySkills value read when this coroutine runs, not when the tap
        // happened.
        when (val result = enableMutationController.mutate(
            current = mySkills.value,
            request = SkillEnableRequest(productId = skill.id, identityAgentId = agentId),
            continuation = continuation,
            resultMapper = enableInstalledSkillResult(skill, mySkills),
        )) {
            is SkillEnableMutationResult.Success -> {
                // Assigned before markEnabled so that anything markEnabled writes to mySkills
                // lands on top of the returned state instead of being overwritten by it.
                mySkills.value = result.state
                markEnabled(
                    pageData = pageData,
                    storePaging = storePaging,
                    enterprisePaging = enterprisePaging,
                    datasetPaging = datasetPaging,
                    mySkills = mySkills,
                    searchResults = searchResults,
                    detailEntry = detailEntry,
                    detail = detail,
                    skill = skill,
                )
                onShowFeedback(SkillFeedbackKind.Text, "启用成功")
            }
            is SkillEnableMutationResult.RequiresConfirmation -> {
                // Resuming calls this function again with identical arguments plus the new
                // continuation, so it passes the in-flight guard and runs a new launch.
                activationPrompt.value = SkillActivationPrompt(
                    result = result.result,
                    context = SkillActivationContext.Enable,
                    resume = { nextContinuation ->
                        enableInstalledSkill(
                            scope = scope,
                            installingProductId = installingProductId,
                            enableMutationController = enableMutationController,
                            agentId = agentId,
                            onShowFeedback = onShowFeedback,
                            mySkills = mySkills,
                            activationPrompt = activationPrompt,
                            pageData = pageData,
                            storePaging = storePaging,
                            enterprisePaging = enterprisePaging,
                            datasetPaging = datasetPaging,
                            searchResults = searchResults,
                            detailEntry = detailEntry,
                            detail = detail,
                            skill = skill,
                            continuation = nextContinuation,
                        )
                    },
                )
            }
            is SkillEnableMutationResult.Failure -> {
                // A failure leaves mySkills and every list untouched and only shows the message.
                onShowFeedback(SkillFeedbackKind.Error, result.errorMessage)
            }
            is SkillEnableMutationResult.Ignored -> Unit
        }
        // Cleared after every outcome, including RequiresConfirmation and Ignored, so other
        // enables are not blocked while the prompt is showing. The resumed call sets it again at
        // its own start.
        installingProductId.value = null
    }
}

// Handles a skill action with the action source defaulting to "skill_card".
internal fun handleSkillAction(
    authorizationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    firstCallback: Function1<*, *>,
    scope: CoroutineScope,
    technicalReporter: SkillTechnicalReporter,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
    derivedState: State<*>,
    fourthState: MutableState<*>,
    installingProductId: MutableState<String?>,
    enableMutationController: SkillEnableMutationController,
    agentId: String,
    mySkills: MutableState<MySkillPagingState>,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    pageData: MutableState<SkillPageData?>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    datasetPaging: MutableState<SkillSearchPagingState>,
    searchResults: MutableState<List<SkillSummary>>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    detail: MutableState<SkillDetail?>,
    secondCallback: Function1<*, *>,
    fifthState: MutableState<*>,
    repository: SkillRepository,
    thirdCallback: Function0<*>,
    sixthState: MutableState<*>,
    skill: SkillSummary,
    flag: Boolean,
) {
    // Passes every argument through in the same order and appends "skill_card" as the action
    // source.
    handleSkillAction(
        authorizationController,
        onShowFeedback,
        firstCallback,
        scope,
        technicalReporter,
        firstState,
        secondState,
        thirdState,
        derivedState,
        fourthState,
        installingProductId,
        enableMutationController,
        agentId,
        mySkills,
        activationPrompt,
        pageData,
        storePaging,
        enterprisePaging,
        datasetPaging,
        searchResults,
        detailEntry,
        detail,
        secondCallback,
        fifthState,
        repository,
        thirdCallback,
        sixthState,
        skill,
        flag,
        "skill_card",
    )
}
