/*
 * Hosts one root tab: a full-size Box that layers, hides and shields the tab by selection and
 * route visibility, wrapped around CozeRootTabContent, which receives almost every constructor
 * value as is. The pane keeps no state of its own and only reads its fields when composed. The
 * caller shares three MutableState flags with it. The content reports whether the bottom
 * navigation is shown, and the pane writes the inverse into the flag that belongs to its tab.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex

import com.elroren.domain.commerce.CampaignRepository
import com.elroren.feature.home.HomeFeatureAccessState
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.settings.SettingsFeatureAccessState
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.settings.CozeAppearance

import kotlinx.coroutines.CoroutineScope

/**
 * One root tab's content. The selected tab is drawn above the others; an
 * unselected tab is removed from the semantics tree.
 */
internal class CozeRootTabPane(
    private val selected: Boolean,
    private val routeVisible: Boolean,
    private val route: String,
    private val routeHistory: CozeProductionRouteHistory,
    private val tab: CozeRootTab,
    private val repositories: CozeProductionRepositories,
    private val runtime: CozeRuntimeDepend,
    private val appearance: CozeAppearance,
    private val featureFlags: CozeFeatureFlagProvider,
    private val storageExpansionController: StorageExpansionPurchaseHostController,
    private val campaignRepository: CampaignRepository,
    private val homeCampaignState: HomeCampaignPlacementState,
    private val dismissHomeCampaignPopup: () -> Unit,
    private val resolvedCampaignActionScope: CoroutineScope,
    private val isEnterpriseAccount: Boolean,
    private val homeViewModel: HomeViewModel,
    private val homeFeatureAccessState: HomeFeatureAccessState,
    private val settingsFeatureAccessState: SettingsFeatureAccessState,
    private val openInputRequestToken: Int,
    private val unreadCount: Int,
    private val onRootBack: () -> Unit,
    private val bottomNavigationContentInset: Dp,
    private val bottomNavigationGlassState: CozeBottomNavigationGlassState,
    private val onOpenAppRoute: (AppRoute) -> Unit,
    private val homeNavigationHidden: MutableState<Boolean>,
    private val skillNavigationHidden: MutableState<Boolean>,
    private val filesNavigationHidden: MutableState<Boolean>,
    private val navigate: (String) -> Unit,
) {
    /**
     * Declared as the invoke operator so a caller can compose the pane by calling the instance
     * directly, as in pane(). Each call rebuilds the Box from the values captured at construction.
     */
    @Composable
    operator fun invoke() {
        // The modifier order sets the size first, then stacking, then visibility and the
        // interaction shield, and finally the semantics. The shield takes true only when the tab
        // is selected and its route is also visible. For example, selected = true with
        // routeVisible = false passes false. zIndex is 1 or 0, so it only orders this pane against
        // its siblings in the same parent.
        Box(modifier =
            Modifier
                .fillMaxSize()
                .zIndex(if (selected) 1f else 0f)
                .cozeRootTabVisibility(selected)
                .cozeRootTabInteractionShield(selected && routeVisible)
                .then(if (!selected) Modifier.clearAndSetSemantics { } else Modifier),
        ) {
            // Read once per composition and forwarded as bottomNavigationContentUnderlayEnabled,
            // so the content follows the glass state of the bottom navigation.
            val glassContentUnderlayEnabled =
                bottomNavigationGlassState.contentUnderlayEnabled
            // Every tab has an explicit branch. Conversation, Extensions and Drive each own one
            // hidden flag, and Calendar and More ignore the value. A tab that starts writing a
            // flag here must use its own flag, because the flags are shared with the caller.
            val onHomeActionPanelVisibleChange: (Boolean) -> Unit = { visible ->
                when (tab) {
                    // The flag is written only when the value arrives from
                    // onBottomNavigationShown, which negates it. If the Conversation content
                    // reports shown = false, then visible = true, and homeNavigationHidden becomes
                    // true.
                    CozeRootTab.Conversation -> homeNavigationHidden.value = visible
                    CozeRootTab.Calendar -> Unit
                    CozeRootTab.Extensions -> skillNavigationHidden.value = visible
                    CozeRootTab.Drive -> filesNavigationHidden.value = visible
                    CozeRootTab.More -> Unit
                }
            }
            // routeVisible is passed as isRootVisible and isCurrentRoute, and the content inset as
            // bottomNavigationContentInset. selected is passed separately, so the content receives
            // both values.
            CozeRootTabContent(
                route = route,
                history = routeHistory,
                tab = tab,
                selected = selected,
                repositories = repositories,
                runtime = runtime,
                appearance = appearance,
                featureFlags = featureFlags,
                storageExpansionController = storageExpansionController,
                campaignRepository = campaignRepository,
                campaignPlacementState = homeCampaignState,
                dismissHomeCampaignPopup = dismissHomeCampaignPopup,
                onRootBack = onRootBack,
                coroutineScope = resolvedCampaignActionScope,
                isEnterpriseAccount = isEnterpriseAccount,
                homeViewModel = homeViewModel,
                homeFeatureAccessState = homeFeatureAccessState,
                settingsFeatureAccessState = settingsFeatureAccessState,
                openInputRequestToken = openInputRequestToken,
                isRootVisible = routeVisible,
                unreadCount = unreadCount,
                isCurrentRoute = routeVisible,
                bottomNavigationContentInset = bottomNavigationContentInset,
                bottomNavigationContentUnderlayEnabled = glassContentUnderlayEnabled,
                onOpenAppRoute = onOpenAppRoute,
                onBottomNavigationShown = { shown -> onHomeActionPanelVisibleChange(!shown) },
                navigate = navigate,
            )
        }
    }
}
