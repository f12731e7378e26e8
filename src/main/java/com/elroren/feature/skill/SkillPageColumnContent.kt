/*
 * Renders the body of the skill page for one tab as the content lambda of a column. It draws the
 * Mine filters first, then shows the first state that applies: loading skeleton, error, the rich
 * Featured layout, an empty state, the Mine card list with its paging footer, or a grouped card
 * list. Every MutableState it reads or writes is handed in by the caller, so the lambdas here
 * change page state the caller owns and observes. Clicks go through the tracking reporter before
 * they open a detail page or run a skill action. Impressions are sent only when the exposure
 * tracker allows the key.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

private class SkillPageColumnContent(
    private val renderedTab: SkillTab,
    private val icons: SkillIcons,
    private val renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val renderedPageScrollState: ScrollState,
    private val isEnterpriseAccount: Boolean,
    private val skillCategoryLoadStates: MutableState<Map<String, SkillCategoryLoadState>>,
    private val skillCategoryLoadJobs: MutableMap<String, Job>,
    private val skillCategoryRequestGeneration: MutableState<Long>,
    private val soleAgent: SkillAgentBinding?,
    private val categoryLoadDiagnostics: SkillCategoryLoadDiagnostics,
    private val coroutineScope: CoroutineScope,
    private val skillRepository: SkillRepository,
    private val currentProductTrackingReporter: State<SkillProductTrackingReporter>,
    private val onOpenDetail: (String) -> Unit,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val enableController: SkillEnableMutationController,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    private val conversationRepository: ConversationRepository,
    private val onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    private val technicalReporter: SkillTechnicalReporter,
    private val skillStoreExposureTracker: SkillStoreExposureTracker,
    private val agentConversations: MutableState<List<Conversation>>,
    private val sourceOptions: MutableState<List<SkillSourceOption>>,
    private val selectedMineAgentId: MutableState<String?>,
    private val selectedMineSource: MutableState<SkillSource?>,
    private val openMineFilterMenu: MutableState<MineSkillFilterMenu?>,
    private val mineFilterMenuWindowTopPx: MutableState<Float>,
    private val deviceRepository: DeviceRepository,
    private val mySkillsRefreshToken: MutableState<Int>,
    private val loading: MutableState<Boolean>,
    private val myAgentSkillsLoading: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val myAgentSkillsError: MutableState<String?>,
    private val pageData: MutableState<SkillPageData?>,
    private val skillContentWindowTopPx: MutableState<Float>,
    private val skillContentWindowBottomPx: MutableState<Float>,
    private val activeTab: MutableState<SkillTab>,
    private val agentPaging: MutableState<SkillAgentPagingState>,
    private val operationSkill: MutableState<SkillSummary?>,
    private val mySkills: MutableState<MySkillPagingState>,
    private val activatingProductId: MutableState<String?>,
    private val activationPrompt: MutableState<SkillActivationPrompt?>,
    private val selectedAction: MutableState<SkillAgentAction>,
    private val selectedSkill: MutableState<SkillSummary>,
    private val managedSkill: MutableState<SkillSummary?>,
    private val bindingController: SkillBindingMutationController,
    private val agentPagingLoading: MutableState<Boolean>,
    private val bindingLoadingKey: MutableState<String?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The filters are drawn before the loading and error checks, so on the Mine tab they stay
        // visible while the list below is loading or has failed.
        if (renderedTab == SkillTab.Mine) {
            MineSkillFilters(
                options = agentConversations.value,
                sourceOptions = sourceOptions.value,
                selectedAgentId = selectedMineAgentId.value,
                selectedSource = selectedMineSource.value,
                openMenu = openMineFilterMenu.value,
                onOpenMenuChange = { openMineFilterMenu.value = it },
                onMenuWindowTopChange = { mineFilterMenuWindowTopPx.value = it },
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4)
            )
            // The sync header appears only when an agent filter is selected. Its onSynced bumps
            // mySkillsRefreshToken by one so that anything keyed on the token sees a new value.
            selectedMineAgentId.value?.let { agentId ->
                MySkillThirdPartySyncHeader(
                    agentId = agentId,
                    skillRepository = skillRepository,
                    deviceRepository = deviceRepository,
                    renderSkillImage = renderSkillImage,
                    onSynced = { mySkillsRefreshToken.value += 1 },
                    onShowFeedback = onShowFeedback
                )
            }
        }
        // Page-wide loading wins over every other state and shows a skeleton that matches the tab.
        if (loading.value) {
            when (renderedTab) {
                SkillTab.Featured -> SkillStoreSkeleton()
                SkillTab.Enterprise -> SkillEnterpriseListSkeleton()
                SkillTab.Mine -> SkillMineListSkeleton()
            }
            return@invoke
        }
        // Mine has its own loading flag for the agent's skill list, checked only after the
        // page-wide flag.
        if (renderedTab == SkillTab.Mine && myAgentSkillsLoading.value) {
            SkillMineListSkeleton()
            return@invoke
        }
        // The page-wide error is checked before the Mine-specific error, so when both are set only
        // the page-wide message is shown.
        errorText.value?.let {
            Box(modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR)) { SkillEmptyState(
                icons.circleAlert,
                "加载失败",
                errorText.value.orEmpty()
            ) }
            return@invoke
        }
        // This error applies only to the Mine tab. On Featured and Enterprise it is ignored even
        // when it is set.
        if (renderedTab == SkillTab.Mine) {
            myAgentSkillsError.value?.let {
                Box(modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR)) { SkillEmptyState(
                    icons.circleAlert,
                    "加载失败",
                    myAgentSkillsError.value.orEmpty()
                ) }
                return@invoke
            }
        }
        // Featured with loaded page data always ends in this branch. Featured without data falls
        // through to an empty featured list below.
        if (renderedTab == SkillTab.Featured && pageData.value != null) {
            // All three category callbacks share the same job map, load states, request generation
            // and diagnostics. The first load uses the defaults, load-more asks for 50 items with
            // appendOnly, and retry passes force.
            SkillFeaturedContent(
                icons = icons,
                renderSkillImage = renderSkillImage,
                data = pageData.value ?: return@invoke,
                pageScrollState = renderedPageScrollState,
                isEnterpriseAccount = isEnterpriseAccount,
                categoryLoadStates = skillCategoryLoadStates.value,
                skillContentWindowTopPx = skillContentWindowTopPx.value,
                skillContentWindowBottomPx = skillContentWindowBottomPx.value,
                onLoadIndustryCategory = { categoryId ->
                    loadSkillIndustryCategory(
                        loadJobs = skillCategoryLoadJobs,
                        soleAgent = soleAgent,
                        diagnostics = categoryLoadDiagnostics,
                        scope = coroutineScope,
                        pageData = pageData,
                        loadStates = skillCategoryLoadStates,
                        generation = skillCategoryRequestGeneration,
                        skillRepository = skillRepository,
                        categoryId = categoryId
                    )
                },
                onLoadMoreIndustryCategory = { categoryId ->
                    loadSkillIndustryCategory(
                        loadJobs = skillCategoryLoadJobs,
                        soleAgent = soleAgent,
                        diagnostics = categoryLoadDiagnostics,
                        scope = coroutineScope,
                        pageData = pageData,
                        loadStates = skillCategoryLoadStates,
                        generation = skillCategoryRequestGeneration,
                        skillRepository = skillRepository,
                        categoryId = categoryId,
                        pageSize = 50,
                        appendOnly = true
                    )
                },
                onRetryIndustryCategory = { categoryId ->
                    loadSkillIndustryCategory(
                        loadJobs = skillCategoryLoadJobs,
                        soleAgent = soleAgent,
                        diagnostics = categoryLoadDiagnostics,
                        scope = coroutineScope,
                        pageData = pageData,
                        loadStates = skillCategoryLoadStates,
                        generation = skillCategoryRequestGeneration,
                        skillRepository = skillRepository,
                        categoryId = categoryId,
                        force = true
                    )
                },
                onOpenFeaturedDetail = { skill ->
                    reportSkillCardClick(skill)
                    if (skill.productId.isNotBlank()) {
                        // Here a card click is first tracked, then opens the product detail when a
                        // product id exists. The same rule lives in openSkillCard.
                        onOpenDetail(skill.productId)
                    } else {
                        // With a blank product id the click runs the skill action instead. An
                        // agent click skips the click report and always runs the action.
                        runSkillAction(skill)
                    }
                },
                onAgentClick = { skill -> runSkillAction(skill) },
                onImpression = { skill -> reportSkillExposure(skill) }
            )
            // Returning here keeps the generic list below from also drawing featured skills.
            return@invoke
        }
        // Featured and Enterprise read from pageData and fall back to an empty list when it is
        // null. Mine reads its separately paged items.
        val skills = when (renderedTab) {
            SkillTab.Featured -> pageData.value?.featured.orEmpty()
            SkillTab.Enterprise -> pageData.value?.enterprise.orEmpty()
            SkillTab.Mine -> mySkills.value.items
        }
        // Since loaded Featured data has already returned, Featured reaches this point only with
        // null pageData, and so always shows the empty state.
        if (skills.isEmpty()) {
            // Mine uses its own empty layout rather than the generic icon-and-title state.
            if (renderedTab == SkillTab.Mine) {
                Box(
                    modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.EMPTY),
                    contentAlignment = Alignment.TopStart
                ) { SkillExtensionMineEmptyState("暂无技能") }
            } else {
                // The title depends on the tab, while the message text is the same for every tab.
                Box(modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.EMPTY), contentAlignment = Alignment.TopStart) { SkillEmptyState(
                    icon = icons.wandSparkles,
                    title = when (renderedTab) {
                        SkillTab.Featured -> "暂无精选技能"
                        SkillTab.Enterprise -> "暂无企业技能"
                        SkillTab.Mine -> "暂无已启用技能"
                    },
                    message = "技能会展示在这里"
                ) }
            }
            // Nothing more is drawn after an empty state.
            return@invoke
        } else if (renderedTab == SkillTab.Mine) {
            // Mine renders cards straight into a padded column with a paging footer, rather than
            // inside the grouped Surface used for other tabs.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start
            ) {
                // All per-card values are derived again on each recomposition from the current
                // soleAgent, sourceOptions and skill fields.
                skills.forEach { skill ->
                    // First-party skills count as installed on every agent.
                    val installed = soleAgent != null &&
                        (skill.source == SkillSource.FirstParty ||
                            skill.installedAgents.any { it.id == soleAgent.id })
                    // A route id exists only when detailRouteOptions yields at least one option.
                    // Otherwise both the card click and detail interactions are disabled.
                    val routeProductId = skill.detailRouteOptions().firstOrNull()?.productId
                    // A label from the loaded source options takes priority over the skill's own
                    // source label. If the source is null, the tag is null.
                    val installedSource = sourceOptions.value.find { it.source == skill.source }?.label
                        ?: skill.source?.label
                    // For example, with soleAgent "a1", a skill that is not first-party, lists
                    // "a1" among installedAgents and has enabled false becomes Reenable. With
                    // enabled true it becomes Use. Without "a1" it becomes Add. With no sole agent
                    // there is no action.
                    val primaryAction = when {
                        // Without a single bound agent, installed is false and no primary action
                        // is offered.
                        soleAgent == null -> null
                        installed && !skill.enabled -> SkillPrimaryAction(SkillPrimaryActionKind.Reenable, "重新启用")
                        installed -> SkillPrimaryAction(SkillPrimaryActionKind.Use, "使用")
                        else -> SkillPrimaryAction(SkillPrimaryActionKind.Add, "添加")
                    }
                    // The button title in onAction repeats the same conditions as primaryAction,
                    // so the tracked title matches the label shown.
                    MyAccountSkillCard(
                        skill = skill,
                        icons = icons,
                        renderSkillImage = renderSkillImage,
                        sourceTag = installedSource,
                        action = primaryAction,
                        onClick = {
                            reportMySkillClick(skill)
                            routeProductId?.let(onOpenDetail)
                        },
                        onAction = {
                            currentProductTrackingReporter.value.reportSafely(
                                skill.skillStoreTrackingEvent(
                                    action = "click",
                                    component = "skill_card",
                                    fromPosition = "my_skill",
                                    buttonTitle = if (installed && !skill.enabled) {
                                        "重新启用"
                                    } else if (installed) {
                                        "使用"
                                    } else {
                                        "添加"
                                    }
                                )
                            )
                            soleAgent?.let { agent ->
                                when {
                                    // Each branch mirrors the primary action chosen above, and
                                    // none of them runs when soleAgent is null.
                                    installed && !skill.enabled -> {
                                        // Re-enabling goes through the enable controller and
                                        // updates mySkills, the activation id and prompt, and
                                        // pageData, all for the bound agent's id.
                                        enableInstalledSkill(
                                            coroutineScope,
                                            enableController,
                                            onShowFeedback,
                                            mySkills,
                                            activatingProductId,
                                            activationPrompt,
                                            pageData,
                                            skill,
                                            agent.id
                                        )
                                    }

                                    installed -> {
                                        // Use looks up or creates a conversation for the agent and
                                        // may raise an authorization prompt before it opens one.
                                        useSkillWithAgent(
                                            coroutineScope,
                                            conversationRepository,
                                            agentConversations,
                                            onOpenCreateSkillConversation,
                                            managedSkill,
                                            onShowFeedback,
                                            authorizationController,
                                            selectedSkill,
                                            authorizationPrompt,
                                            skill,
                                            agent
                                        )
                                    }

                                    else -> {
                                        // Adding binds the skill to the agent through the binding
                                        // controller, with bindingLoadingKey shown as in progress
                                        // while it runs.
                                        mutateSkillBinding(
                                            authorizationController,
                                            coroutineScope,
                                            bindingLoadingKey,
                                            bindingController,
                                            onShowFeedback,
                                            mySkills,
                                            managedSkill,
                                            selectedSkill,
                                            authorizationPrompt,
                                            skill,
                                            agent,
                                            true
                                        )
                                    }
                                }
                            }
                        },
                        onManageAgents = {
                            currentProductTrackingReporter.value.reportSafely(
                                skill.skillStoreTrackingEvent(
                                    action = "click",
                                    component = "skill_card",
                                    fromPosition = "my_skill",
                                    buttonTitle = "管理 Agent"
                                )
                            )
                            managedSkill.value = skill
                        },
                        onMore = if (skill.source != SkillSource.FirstParty) {
                            { operationSkill.value = skill }
                        } else {
                            // First-party skills get no more-menu handler, so operationSkill is
                            // set only for the other sources.
                            null
                        },
                        detailInteractionsEnabled = routeProductId != null,
                        manageAgentsEnabled = soleAgent == null && !agentPagingLoading.value,
                        onVisible = { reportMySkillExposure(skill) }
                    )
                }
                // Retry reloads the Mine page with the currently selected agent id as owner key
                // and the selected source, so the filters apply again.
                MySkillPagingFooter(
                    state = mySkills.value,
                    onRetry = {
                        loadMySkillsPage(
                            scope = coroutineScope,
                            state = mySkills,
                            skillRepository = skillRepository,
                            selectedOwnerKey = selectedMineAgentId,
                            selectedSource = selectedMineSource
                        )
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        } else {
            // Only Enterprise items reach this grouped list, because Featured always ends in one
            // of the earlier branches. The test tag names it the enterprise group.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .testTag("skill-enterprise-group"),
                shape = RoundedCornerShape(12.dp),
                color = SkillCardBackground
            ) {
                Column {
                    // Each card tracks its click through openSkillCard and its impression through
                    // reportSkillExposure.
                    skills.forEach { skill ->
                        SkillListCard(
                            icons = icons,
                            renderSkillImage = renderSkillImage,
                            skill = skill,
                            onClick = { openSkillCard(skill) },
                            onImpression = { reportSkillExposure(skill) }
                        )
                    }
                }
            }
        }
    }

    // Tracks the click before navigating, so the event goes out whichever path is taken. A
    // non-blank product id opens the detail page, and a blank one falls back to runSkillAction.
    private fun openSkillCard(skill: SkillSummary) {
        reportSkillCardClick(skill)
        if (skill.productId.isNotBlank()) {
            onOpenDetail(skill.productId)
        } else {
            runSkillAction(skill)
        }
    }

    // Forwards every relevant state holder and controller to handleSkillAction with the current
    // soleAgent, which decides what the skill's action does.
    private fun runSkillAction(skill: SkillSummary) {
        handleSkillAction(
            onShowFeedback,
            technicalReporter,
            onOpenDetail,
            currentProductTrackingReporter,
            activeTab,
            agentPaging,
            selectedMineAgentId,
            operationSkill,
            coroutineScope,
            enableController,
            mySkills,
            activatingProductId,
            activationPrompt,
            pageData,
            agentConversations,
            selectedAction,
            selectedSkill,
            conversationRepository,
            onOpenCreateSkillConversation,
            managedSkill,
            authorizationController,
            authorizationPrompt,
            skillRepository,
            soleAgent,
            skill
        )
    }

    // fromPosition comes from the rendered tab's search scope, so the same skill is tracked
    // differently on Featured and Enterprise.
    private fun reportSkillCardClick(skill: SkillSummary) {
        currentProductTrackingReporter.value.reportSafely(
            skill.skillStoreTrackingEvent(
                action = "click",
                component = "skill_card",
                fromPosition = renderedTab.searchScope.skillTrackingFromPosition()
            )
        )
    }

    // Reports a card impression only when the exposure tracker accepts the key built from the tab
    // position and the skill.
    private fun reportSkillExposure(skill: SkillSummary) {
        val fromPosition = renderedTab.searchScope.skillTrackingFromPosition()
        // A blank skill id falls back to the product id. For example, position "x" with id "" and
        // productId "p9" gives "x:p9".
        val impressionKey = "${fromPosition}:${skill.id.ifBlank { skill.productId }}"
        // Nothing is reported when the tracker turns down the key, so a repeated impression with
        // the same key depends on the tracker's answer.
        if (!skillStoreExposureTracker.shouldReport(impressionKey, trackingEnabled = true)) return
        // The button title sent with the impression comes from editorChoiceActionText, unlike the
        // click event, which sends none.
        currentProductTrackingReporter.value.reportSafely(
            skill.skillStoreTrackingEvent(
                action = "show",
                component = "skill_card",
                fromPosition = fromPosition,
                buttonTitle = skill.editorChoiceActionText()
            )
        )
    }

    // Mine clicks always use the "my_skill" position, whatever the tab's search scope is.
    private fun reportMySkillClick(skill: SkillSummary) {
        currentProductTrackingReporter.value.reportSafely(
            skill.skillStoreTrackingEvent(
                action = "click",
                component = "skill_card",
                fromPosition = "my_skill"
            )
        )
    }

    // Mine impressions are keyed as "my_skill:" plus the skill id alone, with no product-id
    // fallback.
    private fun reportMySkillExposure(skill: SkillSummary) {
        // A blank skill id gives the key "my_skill:", so every skill without an id shares one
        // exposure key.
        if (!skillStoreExposureTracker.shouldReport("my_skill:${skill.id}", trackingEnabled = true)) return
        currentProductTrackingReporter.value.reportSafely(
            skill.skillStoreTrackingEvent(
                action = "show",
                component = "skill_card",
                fromPosition = "my_skill"
            )
        )
    }
}
