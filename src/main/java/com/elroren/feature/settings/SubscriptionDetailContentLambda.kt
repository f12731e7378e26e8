/*
 * Renders the body of the subscription detail screen as a ColumnScope receiver lambda. Every piece
 * of state is handed in through the constructor and read only when invoke runs, so a recomposition
 * sees the latest values. The body shows a loading view, an error view, or a plan view built from
 * the current detail. In the plan view, the version tab selects the plans, which are filtered and
 * reordered by benefit, and then shown as level tabs and a swipe pager. Selecting a tab or a page
 * sends the plan through updateCurrentSelection, which rewrites the per-tab selection state and
 * receives the generation counter.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.icons.CozeIcons

import kotlinx.coroutines.CoroutineScope

/**
 * The campaign report sets are handed to every plan page as the same instances, so all pages
 * record into one shared set for each kind of report.
 */
internal class SubscriptionDetailContentLambda(
    private val args: SubscriptionDetailScreenArgs,
    private val selectedPlan: SubscriptionPlanOption?,
    private val loading: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val detail: MutableState<SubscriptionDetail?>,
    private val selectedVersionTab: MutableState<SubscriptionVersionTab>,
    private val benefitsPanelOpen: MutableState<Boolean>,
    private val currentSelection: SubscriptionInitialState,
    private val selectionByTab: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    private val commercePlatform: SettingsCommercePlatform,
    private val selectionGeneration: MutableState<Long>,
    private val selectedBindSeatCount: Int?,
    private val selectedType: SubscriptionPlanType,
    private val coroutineScope: CoroutineScope,
    private val reportedCampaignActions: MutableSet<PaywallCampaignReportKey>,
    private val reportedCampaignProductEvents: MutableSet<PaywallCampaignProductReportKey>,
    private val campaignPresentationByTab: MutableState<Map<SubscriptionVersionTab, PaywallCampaignPresentation>>,
    private val selectedPlanTop: MutableState<Float?>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope): Unit = with(columnScope) {
                    // Branch order matters. Loading is checked first, so a pending error is hidden
                    // while loading is true. The error view appears only when there is no detail
                    // at all, so a failed refresh over existing detail still shows the old plans.
                    when {
                        loading.value -> SettingsEmptyState(CozeIcons.refreshCcw, "加载中", "正在读取会员信息")
                        // The error box is tagged as ERROR content for page diagnostics, and the
                        // message falls back to an empty string when the text is null.
                        errorText.value != null && detail.value == null -> Box(
                            modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            SettingsEmptyState(CozeIcons.circleAlert, "加载失败", errorText.value.orEmpty())
                        }
                        else -> {
                            // If nothing is loading, no error is set and there is no detail, the
                            // lambda returns early and nothing is drawn.
                            val currentDetail = detail.value ?: return@with
                            // Plans depend on the selected version tab, so switching tabs swaps
                            // the whole plan list.
                            val rawPlans = subscriptionPlans(
                                detail = currentDetail,
                                versionTab = selectedVersionTab.value,
                            )
                            // Only plans with a positive level can be bought. For example, with
                            // levels 0, 1 and 2, only 1 and 2 remain.
                            val purchasablePlans = rawPlans.filter { it.level > 0 }
                            // Plans are reordered so that the benefit code derived from the launch
                            // parameters is favoured.
                            val plans = prioritizeSubscriptionPlanRights(
                                plans = purchasablePlans,
                                preferredBenefitCode = effectiveBenefitCode(args.launchParams),
                            )
                            // An explicit selected plan wins. Otherwise the level comes from the
                            // detail for the current tab, and that level drives highlighting in
                            // the benefits matrix.
                            val currentLevel = selectedPlan?.level
                                ?: currentLevelForTab(currentDetail, selectedVersionTab.value)
                            val benefitsPresentation = subscriptionBenefitsMatrixPresentation(
                                plans = plans,
                                selectedLevel = currentLevel,
                                userLevelTextSimple = currentDetail.userLevelTextSimple,
                            )
                            // When the matrix is empty, the plan pages get a null opener, so they
                            // have no way to open the benefits panel.
                            val openBenefits: (() -> Unit)? = if (benefitsPresentation.isEmpty) {
                                null
                            } else {
                                // The remembered lambda keeps the same identity across
                                // recompositions. It captures the state object rather than a
                                // value, so it always writes to the live flag.
                                remember { { benefitsPanelOpen.value = true } }
                            }
                            // The column is tagged EMPTY or CONTENT according to whether any
                            // purchasable plans survived filtering.
                            Column(
                                modifier = Modifier.pageMeaningfulContent(
                                    if (plans.isEmpty()) {
                                        PageMeaningfulContentType.EMPTY
                                    } else {
                                        PageMeaningfulContentType.CONTENT
                                    },
                                ),
                            ) {
                                // The callback is rebuilt only when one of its keyed inputs
                                // changes. The selection generation is captured but not used as a
                                // key, which is harmless because it is a state holder whose
                                // reference stays stable. The resolver receives the tab's previous
                                // selection and returns the new one for the chosen plan.
                                val onLevelSelected: (SubscriptionPlanOption) -> Unit = remember(
                                    currentSelection,
                                    selectionByTab,
                                    selectedVersionTab,
                                    args,
                                    commercePlatform,
                                ) {
                                    { plan ->
                                        updateCurrentSelection(
                                            currentSelection = currentSelection,
                                            selectionByTab = selectionByTab,
                                            selectedVersionTab = selectedVersionTab,
                                            selectionGeneration = selectionGeneration,
                                        ) { old ->
                                            resolveSubscriptionSelectionForPlan(
                                                current = old,
                                                plan = plan,
                                                launchParams = args.launchParams,
                                                selectedTab = selectedVersionTab.value,
                                                settingsCommercePlatform = commercePlatform,
                                            )
                                        }
                                    }
                                }
                                // The level tabs are drawn even when the plan list is empty. The
                                // selected level comes from selectedPlan alone, not from the
                                // fallback level computed above, and the launch parameters set a
                                // minimum level.
                                SubscriptionLevelTabsV35(
                                    plans,
                                    selectedPlan?.level,
                                    args.launchParams.effectiveMinLevel(),
                                    onLevelSelected,
                                )
                                // With no purchasable plans, an empty-state message replaces the
                                // pager, but the tabs above it stay visible.
                                if (plans.isEmpty()) {
                                    SettingsEmptyState(CozeIcons.crown, "暂无套餐", "当前没有可购买的订阅套餐")
                                } else {
                                    // This has the same selection logic as the tab callback, so a
                                    // swipe and a tab tap resolve a plan in the same way.
                                    val onPlanSelected: (SubscriptionPlanOption) -> Unit = remember(
                                        currentSelection,
                                        selectionByTab,
                                        selectedVersionTab,
                                        args,
                                        commercePlatform,
                                    ) {
                                        { plan ->
                                            updateCurrentSelection(
                                                currentSelection = currentSelection,
                                                selectionByTab = selectionByTab,
                                                selectedVersionTab = selectedVersionTab,
                                                selectionGeneration = selectionGeneration,
                                            ) { old ->
                                                resolveSubscriptionSelectionForPlan(
                                                    current = old,
                                                    plan = plan,
                                                    launchParams = args.launchParams,
                                                    selectedTab = selectedVersionTab.value,
                                                    settingsCommercePlatform = commercePlatform,
                                                )
                                            }
                                        }
                                    }
                                    // Each page reports its vertical position through the trailing
                                    // callback into selectedPlanTop. The pager decides isSelected
                                    // for each plan using the same selected level and minimum
                                    // level that the tabs use.
                                    SubscriptionPlanSwipePager(
                                        plans,
                                        selectedPlan?.level,
                                        args.launchParams.effectiveMinLevel(),
                                        onPlanSelected,
                                    ) { plan, isSelected ->
                                        SubscriptionPlanPage(
                                            plan = plan,
                                            isSelected = isSelected,
                                            bindSeatCount = selectedBindSeatCount,
                                            selectedBusinessType = selectedType,
                                            onOpenBenefits = openBenefits,
                                            commercePlatform = commercePlatform,
                                            effectiveBenefitCode = effectiveBenefitCode(args.launchParams),
                                            selectedVersionTab = selectedVersionTab.value,
                                            coroutineScope = coroutineScope,
                                            reportedCampaignActions = reportedCampaignActions,
                                            reportedCampaignProductEvents = reportedCampaignProductEvents,
                                            campaignPresentationsByTab = campaignPresentationByTab.value,
                                            onSelectedPlanTopChange = { top -> selectedPlanTop.value = top },
                                        )
                                    }
                                }
                            }
                        }
                    }
    }
}
