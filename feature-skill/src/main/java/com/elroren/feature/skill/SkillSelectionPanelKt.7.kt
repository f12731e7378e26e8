package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillProductStatus
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Handles a skill action from a selection card and opens the selection detail view.

internal fun handleSkillAction(
    summary: SkillSummary,
    isMySkill: Boolean,
    source: String,
    scope: CoroutineScope,
    repository: SkillRepository,
    agentId: String,
    mySkills: MutableState<MySkillPagingState>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    datasetPaging: MutableState<SkillSearchPagingState>,
    pageData: MutableState<SkillPageData?>,
    searchResults: MutableState<List<SkillSummary>?>,
    searchOpen: MutableState<Boolean>,
    searchScope: MutableState<SkillSearchScope>,
    searchQuery: MutableState<String>,
    selectedTab: MutableState<SkillSelectionTab>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    skillDetail: MutableState<SkillDetail?>,
    detailProductId: MutableState<String?>,
    installingProductId: MutableState<String?>,
    enableMutationController: SkillEnableMutationController,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    authorizationController: SkillAuthorizationContinuationController,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    onInstallSuccess: () -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    reporter: SkillTechnicalReporter,
    onOpenProduct: (String) -> Unit,
    productTrackingReporter: State<SkillProductTrackingReporter>,
    onUseSkill: (SkillSummary) -> Unit,
    installedIds: MutableState<Set<String>>,
) {
    // A click while an authorization flow is in progress is dropped before any tracking, so it
    // produces no event and no state change.
    if (authorizationController.isBusy) return

    // An open search takes precedence over the "my_skill" origin, so a my-skill card clicked
    // inside search results is attributed to the search scope.
    val from =
        when {
            searchOpen.readSearchOpen() -> skillTrackingFromPosition(searchScope.readSearchScope())
            isMySkill -> "my_skill"
            else -> selectedTab.readSelectedTab().toTrackingFromPosition()
        }

    val trackingReporter = productTrackingReporter.readProductTrackingReporter()

    // The my-skill label follows the same installed-but-disabled test as the re-enable branch
    // below, so the tracked button text matches the action that runs.
    val actionText =
        if (isMySkill) {
            if (summary.installed && !summary.enabled) {
                "\u91cd\u65b0\u542f\u7528"
            } else {
                "\u4f7f\u7528"
            }
        } else {
            summary.editorChoiceActionText()
        }

    // Tracking fires before branching, so clicks that are later ignored (for example, while an
    // install is running) are still reported.
    trackingReporter.reportSafely(
        summary.skillStoreTrackingEvent(
            eventType = "click",
            source = source,
            from = from,
            buttonText = actionText,
            extra =
                if (searchOpen.readSearchOpen()) {
                    skillSearchTrackingExtra(searchQuery.readSearchQuery().trim())
                } else {
                    emptyMap()
                },
        ),
    )

    // 过期优先。
    if (summary.expired) {
        // Unlisted never yields a renewal id. Otherwise a blank renewProductId falls back to
        // productId, so renewProductId "" with productId "p1" gives "p1", and both blank give
        // null.
        val renewalProductId =
            if (summary.renewProductStatus == SkillProductStatus.Unlisted) {
                null
            } else {
                summary.renewProductId.ifBlank { summary.productId }.takeIf { it.isNotBlank() }
            }
        // Unlisted is tested first below because renewalProductId is also null for it; swapping
        // the cases would show the missing-info message instead.
        val unlistedRenewal = summary.renewProductStatus == SkillProductStatus.Unlisted

        when {
            // 下架：无导购入口，只提示错误。
            unlistedRenewal -> onShowFeedback(SkillFeedbackKind.Error, "\u6280\u80fd\u5df2\u88ab\u4e0b\u67b6\uff0c\u65e0\u6cd5\u7eed\u8d39")

            // 商品信息缺失：无法跳转导购。
            renewalProductId == null -> onShowFeedback(SkillFeedbackKind.Error, "\u65e0\u6cd5\u83b7\u53d6\u5230\u6280\u80fd\u4fe1\u606f")

            // 可导购：renewProductId 缺失时按 productId 兜底。
            else -> onOpenProduct(renewalProductId)
        }
    } else if (summary.installed && !summary.enabled) {
        // This must precede the plain installed branch, since a disabled skill is also installed.
        scope.enableInstalledSkill(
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
            skillDetail = skillDetail,
            summary = summary,
        )
    } else if (summary.installed) {
        // UNDISPATCHED runs the authorization check in the caller's frame up to its first
        // suspension, before this function returns.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            continueAfterAuthorization(
                controller = authorizationController,
                onShowFeedback = onShowFeedback,
                authorizationPrompt = authorizationPrompt,
                summary = summary,
                mode = SkillAuthorizationMode.Use,
            ) {
                onUseSkill(summary)
            }
        }
    } else if (!summary.free && summary.paymentMode == null) {
        // 付费预览：按 product_id 跳转导购页。
        summary.productId.takeIf { it.isNotBlank() }?.let(onOpenProduct)
    } else if (installingProductId.readInstallingProductId() != null) {
        // 安装中时忽略后续动作。
    } else if (isMySkill && summary.id.isNotBlank()) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Written before the first suspension, so a second click in the same frame sees a
            // non-null marker and is ignored by the branch above. A blank productId falls back to
            // the skill id.
            installingProductId.writeInstallingProductId(summary.productId.ifBlank { summary.id })
            repository
                .installUserSkillToAgent(summary.id, agentId)
                .onSuccess {
                    scope.completeMineInstallation(
                        onShowFeedback = onShowFeedback,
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
                        productTrackingReporter = productTrackingReporter,
                        searchOpen = searchOpen,
                        searchQuery = searchQuery,
                        authorizationController = authorizationController,
                        authorizationPrompt = authorizationPrompt,
                        summary = summary,
                    )
                }.onFailure {
                    // An exception without a message falls back to a fixed error text.
                    onShowFeedback(SkillFeedbackKind.Error, it.message ?: "\u6dfb\u52a0\u5931\u8d25")
                }
            // Reset after both success and failure, so later clicks are accepted again.
            installingProductId.writeInstallingProductId(null)
        }
    } else if (summary.productId.isNotBlank()) {
        scope.installStoreSkill(
            reporter = reporter,
            repository = repository,
            agentId = agentId,
            onShowFeedback = onShowFeedback,
            installedIds = installedIds,
            pageData = pageData,
            storePaging = storePaging,
            enterprisePaging = enterprisePaging,
            datasetPaging = datasetPaging,
            mySkills = mySkills,
            searchScope = searchScope,
            searchResults = searchResults,
            detailEntry = detailEntry,
            productTrackingReporter = productTrackingReporter,
            selectedTab = selectedTab,
            authorizationController = authorizationController,
            authorizationPrompt = authorizationPrompt,
            summary = summary,
            installingProductId = installingProductId,
            onInstallSuccess = onInstallSuccess,
            activationPrompt = activationPrompt,
        )
    } else {
        // This is reached only when the skill is not expired, not installed, and has no usable id
        // for its path.
        reportMissingSkillProductId(
            reporter = reporter,
            component = "skill_selection_card",
        )
        onShowFeedback(SkillFeedbackKind.Text, "\u6280\u80fd\u72b6\u6001\u5f02\u5e38")
    }
}

/**
 * The detail view is opened only for a skill with a non-blank productId; otherwise the missing id
 * is reported and feedback is shown.
 */
private fun openSelectionDetail(
    summary: SkillSummary,
    isMySkill: Boolean,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    skillDetail: MutableState<SkillDetail?>,
    detailProductId: MutableState<String?>,
    searchOpen: MutableState<Boolean>,
    searchScope: MutableState<SkillSearchScope>,
    searchQuery: MutableState<String>,
    selectedTab: MutableState<SkillSelectionTab>,
    productTrackingReporter: State<SkillProductTrackingReporter>,
    reporter: SkillTechnicalReporter,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) {
    if (summary.productId.isBlank()) {
        reportMissingSkillProductId(
            reporter = reporter,
            component = "skill_selection_detail",
        )
        onShowFeedback(SkillFeedbackKind.Text, "\u6280\u80fd\u72b6\u6001\u5f02\u5e38")
        return
    }
    val from =
        when {
            searchOpen.readSearchOpen() -> skillTrackingFromPosition(searchScope.readSearchScope())
            isMySkill -> "my_skill"
            else -> selectedTab.readSelectedTab().toTrackingFromPosition()
        }
    // Detail clicks are tracked with the fixed source "skill_card" and no button text.
    productTrackingReporter.readProductTrackingReporter().reportSafely(
        summary.skillStoreTrackingEvent(
            eventType = "click",
            source = "skill_card",
            from = from,
            extra =
                if (searchOpen.readSearchOpen()) {
                    skillSearchTrackingExtra(searchQuery.readSearchQuery().trim())
                } else {
                    emptyMap()
                },
        ),
    )
    // Earlier detail data is cleared before the new entry is set, so the view never shows data
    // from a previously opened skill.
    skillDetail.writeSkillDetail(null)
    detailProductId.writeDetailProductId(null)
    detailEntry.writeDetailEntry(
        SkillSelectionDetailEntry(
            summary = summary,
            isMySkill = isMySkill,
        ),
    )
}
