/*
 * Picks and draws the voiceprint landing screen from the UI state, entry mode and optional
 * commerce presentation, and defines the pre-start screen used in the fallback case.
 * ListeningVoiceprintFlowLanding tests its branches in a fixed order: a load failure with no
 * profiles, then onboarding mode, then loading, then the settings-landing condition, and finally
 * the pre-start screen. Callbacks are handed straight to whichever screen is chosen. No state is
 * kept here; every decision is read from the given state and presentation on each recomposition.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.domain.listening.ListeningVoiceprintProfile
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.insets.cozeScaffoldContentWindowInsets
import com.elroren.ui.components.scaffold.CozeScreenScaffold
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ListeningVoiceprintFlowLanding(
    state: ListeningVoiceprintUiState,
    entryMode: ListeningVoiceprintEntryMode,
    presentation: ListeningVoiceprintCommercePresentation?,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onStartListening: () -> Unit,
    onRetry: () -> Unit,
    onOpen: (ListeningVoiceprintProfile) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (Modifier) -> Unit = {},
) {
    // Computed before any branch because the onboarding check comes ahead of the loading check, so
    // onboarding can render while profiles are still loading, with starting blocked instead.
    val landingMode = resolveListeningVoiceprintLandingMode(entryMode, state.profiles, state.showPlusMenuOnboarding)
    // The content marker is added only when not loading, so a screen drawn mid-load, such as
    // onboarding, does not report meaningful content yet.
    val contentModifier = modifier.then(
        if (state.loading) Modifier else Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT),
    )
    // The error page wins only when there is nothing else to show; if profiles exist, the failure
    // is ignored and the normal screens render with the profiles already held.
    if (state.loadFailure != null && state.profiles.isEmpty()) {
        // Uses the plain modifier rather than contentModifier, so the only marker on this page is
        // the ERROR one on PageErrorState.
        CozeScreenScaffold("声纹管理", onBack, modifier) {
            PageErrorState(
                error = state.loadFailure,
                scene = "listening_voiceprint",
                modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                onRetry = onRetry,
            )
        }
    } else if (landingMode == ListeningVoiceprintLandingMode.Onboarding) {
        // A null presentation gives no badge text, no upgrade badge and no blocking from its
        // loading flag, because each check compares against true.
        ListeningFirstOnboardingScreen(
            badgeText = presentation?.onboardingBadgeText,
            showVoiceprintUpgradeBadge = presentation?.requiresUpgrade == true,
            onBack = onBack,
            onStartDirectly = onStartListening,
            onAddVoiceprint = onAdd,
            isStartBlocked = state.loading || presentation?.loading == true,
            busy = state.busy,
            modifier = contentModifier,
            preview = content,
        )
    } else if (state.loading) {
        // An empty titled scaffold with a back action keeps the page frame visible until loading
        // ends, and carries no content marker.
        CozeScreenScaffold("声纹管理", onBack, modifier) {}
    } else if (shouldShowListeningVoiceprintSettingsLanding(state.loading, state.step, entryMode)) {
        // The button-busy flag is passed as loading, and the current profile count is passed as
        // busyCount against the gate's maximum.
        ListeningVoiceprintSettingsLandingScreen(
            loading = state.busy,
            commerce = presentation,
            profiles = state.profiles,
            busyCount = state.profiles.size,
            maxCount = state.gate.maxProfileCount,
            onBack = onBack,
            onAdd = onAdd,
            onOpen = onOpen,
            modifier = contentModifier,
        )
    } else {
        // Reached only when not loading, not in onboarding, and the settings-landing condition is
        // false.
        ListeningVoiceprintPreStartScreen(
            state = state,
            presentation = presentation,
            onBack = onBack,
            onAdd = onAdd,
            onStartListening = onStartListening,
            onOpen = onOpen,
            modifier = contentModifier,
        )
    }
}

/**
 * Lays out a scrollable column with an optional campaign label, the hero and the profile list,
 * with a row of two buttons pinned over its bottom edge inside the same Box.
 */
@Composable
private fun ListeningVoiceprintPreStartScreen(
    state: ListeningVoiceprintUiState,
    presentation: ListeningVoiceprintCommercePresentation?,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onStartListening: () -> Unit,
    onOpen: (ListeningVoiceprintProfile) -> Unit,
    modifier: Modifier,
) {
    val colors = CozeTheme.colorScheme
    Scaffold(
        modifier = modifier,
        contentWindowInsets = cozeScaffoldContentWindowInsets(),
        topBar = {
            VoiceprintSettingsLandingHeader(null, onBack)
        },
        backgroundColor = colors.bg2,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The large bottom padding lets the last profile scroll clear of the button row, which
            // is drawn over the column's lower part.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CozeTokens.Spacing.app(16))
                    .padding(top = CozeTokens.Spacing.app(16), bottom = CozeTokens.Spacing.app(74)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Shown only when a presentation exists and carries a campaign label; otherwise
                // the hero is the first item.
                presentation?.campaignLabel?.let { label ->
                    Text(
                        text = label,
                        modifier = Modifier
                            .background(colors.oatYellowLow, CircleShape)
                            .padding(horizontal = CozeTokens.Spacing.app(6), vertical = CozeTokens.Spacing.app(2)),
                        style = CozeTokens.Typography.sm14,
                        color = colors.orangeLow3,
                    )
                }
                VoiceprintSettingsLandingHero(true, true)
                Spacer(Modifier.height(CozeTokens.Spacing.app(16)))
                VoiceprintSettingsProfileList(profiles = state.profiles, onOpen = onOpen)
            }
            // Declared after the Column so it draws on top, and its bg2 background hides list
            // content scrolling underneath it.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(colors.bg2)
                    .padding(start = CozeTokens.Spacing.app(16), top = CozeTokens.Spacing.app(16), end = CozeTokens.Spacing.app(16), bottom = CozeTokens.Spacing.app(6)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons share one enable rule: not busy and presentation not loading, where
                // a null presentation counts as not loading.
                CozeButton(
                    onClick = onAdd,
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    modifier = Modifier.weight(1f),
                    enabled = !state.busy && presentation?.loading != true,
                ) {
                    // With 2 profiles and a gate maximum of 5 the label reads "继续添加 2/5"; while
                    // busy it switches to "录入中".
                    CozeButtonText(
                        if (state.busy) "录入中" else "继续添加 ${state.profiles.size}/${state.gate.maxProfileCount}",
                    )
                    // The diamond icon marks that adding requires an upgrade, and is hidden while
                    // busy so that it appears only next to the count label.
                    if (!state.busy && presentation?.requiresUpgrade == true) {
                        CozeCreditDiamondIcon(modifier = Modifier.padding(start = CozeTokens.Spacing.app(4)).size(CozeTokens.Spacing.app(16)))
                    }
                }
                // No variant is passed, so this button uses CozeButton's default style, unlike the
                // Secondary add button.
                CozeButton(
                    onClick = onStartListening,
                    size = ButtonSize.Large,
                    modifier = Modifier.weight(1f),
                    enabled = !state.busy && presentation?.loading != true,
                ) {
                    CozeButtonText("开始监听")
                }
            }
        }
    }
}
