package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Records the tracking event and an optimistic score, then submits in the background. A tap while
 * a submission is running is ignored, so one rating is in flight at most.
 */
internal fun submitDetailRating(
    scope: CoroutineScope,
    ratingSubmitting: MutableState<Boolean>,
    reporter: State<SkillProductTrackingReporter>,
    userRating: MutableState<Int?>,
    skillRepository: SkillRepository,
    onShowFeedback: (kind: SkillFeedbackKind, message: String) -> Unit,
    detail: MutableState<SkillDetail?>,
    item: SkillDetail,
    score: Int,
) {
    if (ratingSubmitting.value) {
        return
    }
    val currentReporter = reporter.value
    // The tracking id is entityId, or productId when entityId is blank. The repository call always
    // uses productId.
    reportSafely(
        currentReporter,
        skillRatingSubmitTrackingEvent(
            item.entityId.ifBlank { item.productId },
            score,
        ),
    )
    // Shows the chosen score at once, before the server answers.
    userRating.value = score
    ratingSubmitting.value = true
    // ratingSubmitting is cleared after either outcome, so the user can rate again.
    scope.launch {
        skillRepository.submitSkillRating(item.productId, score)
            .onSuccess { result ->
                detail.value = item.copy(
                    ratingScore = result.score,
                    ratingCount = result.count,
                    ratingBreakdown = result.breakdown,
                    userRatingScore = result.userScore,
                )
                // Keeps the submitted score when the server returns no user score.
                userRating.value = result.userScore ?: score
                onShowFeedback(SkillFeedbackKind.Success, "感谢你的评价")
            }
            .onFailure { error ->
                userRating.value = item.userRatingScore
                // A null or blank error message falls back to the generic failure text.
                onShowFeedback(SkillFeedbackKind.Error, error.message?.takeIf(String::isNotBlank) ?: "评分失败")
            }
        ratingSubmitting.value = false
    }
}

/**
 * Every skill found in the mine search is marked installed, whatever its previous flag.
 */
fun List<SkillSummary>.asMineSearchResults(): List<SkillSummary> =
    map { skill -> skill.copy(installed = true) }

/**
 * Unlike withInstalledSkills, this recomputes installed from installedIds alone, so a skill
 * missing from the set becomes uninstalled. A skill counts if either its id or its productId is in
 * the set.
 */
private fun List<SkillSummary>.withCurrentAgentInstallState(
    installedIds: Set<String>,
): List<SkillSummary> =
    map { skill ->
        val installedInCurrentAgent =
            skill.id in installedIds || skill.productId in installedIds
        skill.copy(
            installed = installedInCurrentAgent,
            enabled = installedInCurrentAgent || skill.enabled,
        )
    }

/**
 * Applies the change to every list on the page, so a skill shown in several sections stays
 * consistent everywhere.
 */
private fun SkillPageData.withEnabledSkill(skill: SkillSummary): SkillPageData =
    copy(
        featured = featured.withEnabledSkill(skill),
        enterprise = enterprise.withEnabledSkill(skill),
        installed = installed.withEnabledSkill(skill),
        categorySections = categorySections.map { section ->
            section.copy(skills = section.skills.withEnabledSkill(skill))
        },
    )

private fun List<SkillSummary>.withEnabledSkill(target: SkillSummary): List<SkillSummary> =
    map { skill ->
        if (skill.matches(target)) {
            skill.copy(installed = true, enabled = true)
        } else {
            skill
        }
    }

private fun SkillPageData.withInstalledSkills(installedIds: Set<String>): SkillPageData =
    copy(
        featured = featured.withInstalledSkills(installedIds),
        enterprise = enterprise.withInstalledSkills(installedIds),
        installed = installed.withInstalledSkills(installedIds),
        categorySections = categorySections.map { section ->
            section.copy(skills = section.skills.withInstalledSkills(installedIds))
        },
    )

/**
 * Only adds installed flags and never removes one. Installing also forces enabled.
 */
private fun List<SkillSummary>.withInstalledSkills(installedIds: Set<String>): List<SkillSummary> =
    map { skill ->
        val installed = skill.installed || skill.id in installedIds || skill.productId in installedIds
        skill.copy(installed = installed, enabled = installed || skill.enabled)
    }

/**
 * Only installed is cleared. The enabled flag stays as it was.
 */
private fun List<SkillSummary>.withoutInstalledSkill(skill: SkillSummary): List<SkillSummary> =
    map { item ->
        if (item.matches(skill)) item.copy(installed = false) else item
    }

/**
 * First-party skills always count as installed. Otherwise the skill counts if its id or productId
 * is in the set, or if it lists the agent among its installed agents.
 */
fun SkillSummary.isInstalledForAgent(
    agentId: String,
    installedIds: Set<String>,
): Boolean =
    source == SkillSource.FirstParty ||
        id in installedIds ||
        productId in installedIds ||
        installedAgents.any { agent -> agent.id == agentId }

private fun MutableState<SkillSummary?>.clearSelectedSkillOnDismiss() {
    value = null
}

/**
 * Closes the selected skill before acting. The skill is passed on marked installed, so
 * handleSkillAction treats it as already added.
 */
private fun enableSkillAndHandle(
    skill: SkillSummary,
    selectedSummary: MutableState<SkillSummary?>,
    authorizationContinuationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onShowMessage: (String) -> Unit,
    onLoginRequest: () -> Unit,
    authorizationContinuationScope: CoroutineScope,
    handledAuthorizationContinuationToken: MutableState<Long?>,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    reporter: SkillTechnicalReporter,
    requestInProgress: MutableState<Boolean>,
    productTrackingReporter: State<SkillProductTrackingReporter>,
    enableRequestSequence: SkillEnableMutationController,
    selectedAgentId: String,
    installedAgentList: MutableState<List<SkillSummary>>,
    installedSkillIds: MutableState<Set<String>>,
    installedAgentListStale: MutableState<Boolean>,
    snapshotRefreshGeneration: MutableState<Int>,
    selectedTab: MutableState<SkillPanelTab>,
    isSearchMode: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    activeBrowseSkills: MutableState<List<SkillSummary>>,
    searchBrowseSkills: MutableState<List<SkillSummary>>,
    searchEnterpriseSkills: MutableState<List<SkillSummary>>,
    onFeedbackIntent: (SkillFeedbackIntent) -> Unit,
    lastFailedAction: MutableState<SkillFailedAction?>,
    repository: SkillRepository,
    loadRequestId: MutableState<Int>,
    skillPage: MutableState<SkillPageState>,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    handleSkillAction(
        authorizationContinuationController,
        onShowFeedback,
        onShowMessage,
        authorizationContinuationScope,
        reporter,
        handledAuthorizationContinuationToken,
        activationPrompt,
        requestInProgress,
        productTrackingReporter,
        installedAgentList,
        installedSkillIds,
        enableRequestSequence,
        selectedAgentId,
        installedAgentListStale,
        snapshotRefreshGeneration,
        selectedTab,
        isSearchMode,
        searchQuery,
        activeBrowseSkills,
        searchBrowseSkills,
        searchEnterpriseSkills,
        loadRequestId,
        onFeedbackIntent,
        lastFailedAction,
        repository,
        onLoginRequest,
        skillPage,
        skill.copy(installed = true),
        true,
    )
}

/**
 * The detail opens for the given productId, which replaces the one on the summary.
 */
private fun openSelectionDetailFromProduct(
    summary: SkillSummary,
    selectedSummary: MutableState<SkillSummary?>,
    reporter: SkillTechnicalReporter,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    loadRequestId: MutableState<Int>,
    selectedDetail: MutableState<SkillDetail?>,
    detailPurchase: MutableState<SkillPurchaseNavigation?>,
    productTrackingReporter: State<SkillProductTrackingReporter>,
    detailLoading: MutableState<Boolean>,
    detailError: MutableState<String?>,
    detailLoadFailedProductId: MutableState<String?>,
    userRating: MutableState<Int?>,
    productId: String,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    openSelectionDetail(
        reporter,
        onShowFeedback,
        loadRequestId,
        selectedDetail,
        detailPurchase,
        productTrackingReporter,
        detailLoading,
        detailError,
        detailLoadFailedProductId,
        userRating,
        summary.copy(productId = productId),
        true,
    )
}

/**
 * Same as enableSkillAndHandle, except the card's skill is passed unchanged, with its own
 * installed flag.
 */
private fun enableSkillFromCard(
    skill: SkillSummary,
    selectedSummary: MutableState<SkillSummary?>,
    authorizationContinuationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onShowMessage: (String) -> Unit,
    onLoginRequest: () -> Unit,
    authorizationContinuationScope: CoroutineScope,
    handledAuthorizationContinuationToken: MutableState<Long?>,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    reporter: SkillTechnicalReporter,
    requestInProgress: MutableState<Boolean>,
    productTrackingReporter: State<SkillProductTrackingReporter>,
    enableRequestSequence: SkillEnableMutationController,
    selectedAgentId: String,
    installedAgentList: MutableState<List<SkillSummary>>,
    installedSkillIds: MutableState<Set<String>>,
    installedAgentListStale: MutableState<Boolean>,
    snapshotRefreshGeneration: MutableState<Int>,
    selectedTab: MutableState<SkillPanelTab>,
    isSearchMode: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    activeBrowseSkills: MutableState<List<SkillSummary>>,
    searchBrowseSkills: MutableState<List<SkillSummary>>,
    searchEnterpriseSkills: MutableState<List<SkillSummary>>,
    onFeedbackIntent: (SkillFeedbackIntent) -> Unit,
    lastFailedAction: MutableState<SkillFailedAction?>,
    repository: SkillRepository,
    loadRequestId: MutableState<Int>,
    skillPage: MutableState<SkillPageState>,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    handleSkillAction(
        authorizationContinuationController,
        onShowFeedback,
        onShowMessage,
        authorizationContinuationScope,
        reporter,
        handledAuthorizationContinuationToken,
        activationPrompt,
        requestInProgress,
        productTrackingReporter,
        installedAgentList,
        installedSkillIds,
        enableRequestSequence,
        selectedAgentId,
        installedAgentListStale,
        snapshotRefreshGeneration,
        selectedTab,
        isSearchMode,
        searchQuery,
        activeBrowseSkills,
        searchBrowseSkills,
        searchEnterpriseSkills,
        loadRequestId,
        onFeedbackIntent,
        lastFailedAction,
        repository,
        onLoginRequest,
        skillPage,
        skill,
        true,
    )
}

private fun launchAuthorizationFlow(
    authorizationContinuationScope: CoroutineScope,
    selectedSummary: MutableState<SkillSummary?>,
    skill: SkillSummary,
    authorizationContinuationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    // UNDISPATCHED runs the controller on the calling thread up to its first suspension. The flow
    // therefore starts in the same frame as the dismissal, not after a dispatch.
    authorizationContinuationScope.launch(start = CoroutineStart.UNDISPATCHED) {
        authorizationContinuationController.launch(skill, onShowFeedback) { prompt ->
            authorizationPrompt.value = prompt
        }
    }
}

private fun reportDeleteClick(
    skill: SkillSummary,
    reporter: State<SkillProductTrackingReporter>,
    selectedSummary: MutableState<SkillSummary?>,
    pendingDeleteSummary: MutableState<SkillSummary?>,
) {
    reportSafely(
        reporter.value,
        skillStoreTrackingEvent(
            skill,
            "click",
            "skill_card",
            "my_skill",
            "删除",
        ),
    )
    // Clearing the selection before setting the pending delete replaces the detail view with the
    // delete confirmation.
    selectedSummary.value = null
    pendingDeleteSummary.value = skill
}

/**
 * While a delete is running, pendingDeleteSkillId is set and the summary is kept. Only an idle
 * confirmation is cleared on dismiss.
 */
private fun clearPendingDeleteIfUnset(
    pendingDeleteSkillId: MutableState<String?>,
    pendingDeleteSummary: MutableState<SkillSummary?>,
) {
    if (pendingDeleteSkillId.value == null) {
        pendingDeleteSummary.value = null
    }
}

private fun confirmDeleteClick(
    skill: SkillSummary,
    reporter: State<SkillProductTrackingReporter>,
    scope: CoroutineScope,
    pendingDeleteSkillId: MutableState<String?>,
    repository: SkillRepository,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    skillPage: MutableState<SkillPageState>,
    searchBrowseSkills: MutableState<List<SkillSummary>>,
    repositoryState: MutableState<SkillRepositoryState>,
    mineSearchError: MutableState<String?>,
    activeBrowseSkills: MutableState<List<SkillSummary>>,
    installedSkillIds: MutableState<Set<String>>,
    installedAgentList: MutableState<List<SkillSummary>>,
    selectedSummary: MutableState<SkillSummary?>,
    pendingDeleteSummary: MutableState<SkillSummary?>,
) {
    reportSafely(
        reporter.value,
        skillStoreTrackingEvent(
            skill,
            "click",
            "skill_card",
            "my_skill",
            "确认删除",
        ),
    )
    // Tracking is reported before the delete starts, so the confirmation is recorded even if the
    // delete fails.
    deleteMySkill(
        scope,
        pendingDeleteSkillId,
        repository,
        onShowFeedback,
        skillPage,
        searchBrowseSkills,
        repositoryState,
        mineSearchError,
        activeBrowseSkills,
        installedSkillIds,
        installedAgentList,
        selectedSummary,
        pendingDeleteSummary,
        skill,
    )
}

private fun dismissActivationPrompt(activationPrompt: MutableState<SkillActivationPrompt?>) {
    activationPrompt.value = null
}

private fun dismissAuthorizationPrompt(
    authorizationContinuationController: SkillAuthorizationContinuationController,
    prompt: SkillAuthorizationPrompt,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) {
    // The controller is told first so it can drop the pending continuation for this prompt. Only
    // then is the UI state cleared.
    authorizationContinuationController.dismiss(prompt)
    authorizationPrompt.value = null
}
