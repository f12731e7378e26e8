/*
 * Lays out the top of the home page: a full-width column, padded below the status bar, that holds
 * HomeHeader. It reduces the raw UI state and flags to header inputs, such as the subscription
 * level, whether the badge shows and whether the reward entrance appears. Each create-menu action
 * is wrapped in a remembered lambda that closes the create sheet through setCreateSheetOpen and
 * then runs its own step. Sheet, panel, binding and bounds state belong to the caller and change
 * only through the setters passed in.
 */
package com.elroren.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.ui.components.insets.cozeStatusBarsPadding

@Composable
fun HomeScreenContent(
    pageBackground: Color,
    subscriptionLabel: String,
    isEnterpriseAccount: Boolean,
    effectiveRewardPopupVisible: Boolean,
    pageVisible: Boolean,
    campaignPopup: CampaignPlacement?,
    uiState: HomeUiState,
    homeViewModel: HomeViewModel,
    icons: HomeIcons,
    featureAccessState: HomeFeatureAccessState,
    showCreateOnboardingTooltip: Boolean,
    createOnboardingTooltipContent: String,
    pointBarPlacement: CampaignPlacement?,
    onSubscriptionClick: () -> Unit,
    onOpenSearch: () -> Unit,
    onDismissCreateOnboardingTooltip: () -> Unit,
    onCreateCodingProject: () -> Unit,
    onCreateAgent: () -> Unit,
    onCreateVideoProject: () -> Unit,
    productTrackingReporter: HomeProductTrackingReporter,
    createSheetOpen: Boolean,
    setCreateSheetOpen: (Boolean) -> Unit,
    setProjectDriveBinding: (DriveCreationBinding?) -> Unit,
    setProjectCreatePanelOpen: (Boolean) -> Unit,
    setCreateButtonBounds: (Rect?) -> Unit,
) {
    // The level is null until a subscription summary is present in the UI state.
    val displayedSubscriptionLevel = uiState.subscriptionSummary?.level
    // Enterprise accounts never get the subscription badge, but the subscription label is still
    // passed to the header.
    val showSubscriptionBadge = !isEnterpriseAccount
    val activityReward = uiState.activityReward
    val rewardEntranceStatus = uiState.rewardEntranceStatus
    // The reward entrance can show only while the page is visible and no campaign popup is
    // present. For example, pageVisible true with a non-null campaignPopup gives false.
    val rewardInteractionExpanded = pageVisible && campaignPopup == null
    val createSheetVisible = createSheetOpen
    // Opening the create sheet first dismisses the onboarding tooltip. The lambda is rebuilt only
    // when the dismiss callback changes.
    val handleOpenCreateSheet = remember(onDismissCreateOnboardingTooltip) {
        {
            onDismissCreateOnboardingTooltip()
            setCreateSheetOpen(true)
        }
    }
    val handleCloseSheet = remember {
        {
            setCreateSheetOpen(false)
        }
    }
    // Creating a plain project closes the sheet and clears any drive binding so the panel starts
    // unbound. It then opens the project create panel.
    val handleProjectCreate = remember {
        {
            setCreateSheetOpen(false)
            setProjectDriveBinding(null)
            setProjectCreatePanelOpen(true)
        }
    }
    // Each create action closes the sheet before it invokes its callback. The lambda is keyed on
    // that callback, so a new callback gives a new lambda.
    val handleCodingProjectCreate = remember(onCreateCodingProject) {
        {
            setCreateSheetOpen(false)
            onCreateCodingProject()
        }
    }
    val handleCreateAgent = remember(onCreateAgent) {
        {
            setCreateSheetOpen(false)
            onCreateAgent()
        }
    }
    val handleVideoCreate = remember(onCreateVideoProject) {
        {
            setCreateSheetOpen(false)
            onCreateVideoProject()
        }
    }
    // Passes each non-null bounds reported by the create button to the caller's nullable setter.
    val handleCreateButtonBoundsChange = remember {
        { bounds: Rect ->
            setCreateButtonBounds(bounds)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(pageBackground)
            .cozeStatusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Worked case for rewardEntranceVisible: a visible page with no campaign popup and
        // effectiveRewardPopupVisible false gives true. If the reward popup itself is showing, the
        // entrance is hidden.
        HomeHeader(
            subscriptionLabel = subscriptionLabel,
            subscriptionLevel = displayedSubscriptionLevel,
            subscriptionBadgeVisible = showSubscriptionBadge,
            rewardIcon = activityReward,
            rewardEntranceVisible = rewardInteractionExpanded && !effectiveRewardPopupVisible,
            rewardEntranceStatus = rewardEntranceStatus,
            icons = icons,
            createMenuOpen = createSheetVisible,
            featureAccessState = featureAccessState,
            createOnboardingVisible = showCreateOnboardingTooltip,
            createOnboardingText = createOnboardingTooltipContent,
            onSubscriptionClick = onSubscriptionClick,
            onSearchClick = onOpenSearch,
            onCreateClick = handleOpenCreateSheet,
            onDismissCreateOnboardingTooltip = onDismissCreateOnboardingTooltip,
            onCreateMenuDismiss = handleCloseSheet,
            onCreateProject = handleProjectCreate,
            onCreateCodingProject = handleCodingProjectCreate,
            onCreateAgent = handleCreateAgent,
            onCreateVideoProject = handleVideoCreate,
            onCreateButtonBoundsChanged = handleCreateButtonBoundsChange,
            productTrackingReporter = productTrackingReporter,
        )
    }
}
