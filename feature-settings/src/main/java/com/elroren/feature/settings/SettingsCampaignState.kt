/*
 * Loads campaign placements for the "profile.top_banner" scene into Compose state and builds the
 * callbacks the banner uses to report what happens to them. rememberSettingsCampaignUiState holds
 * the slide list and a report gate, both tied to repository, user and organization, and fetches
 * only while background work is allowed. settingsCampaignCallbacks takes a gate and repository to
 * report placement exposure and dispatch. It also turns slide shows and button clicks into
 * tracking events sent through actionReporter.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CampaignRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberSettingsCampaignUiState(
    repository: CampaignRepository?,
    userId: String,
    organizationId: String,
    pageActive: Boolean,
    recoveryState: SettingsRecoveryState,
): SettingsCampaignUiState {
    // Keyed to repository, user and organization, so switching account starts from an empty list
    // instead of the previous account's slides; changes to pageActive or recovery flags keep the
    // list.
    val slides = remember(repository, userId, organizationId) {
        mutableStateOf<List<SettingsCampaignSlide>>(emptyList())
    }
    // Keyed the same way as slides, so each account gets a fresh gate.
    val reportGate = remember(repository, userId, organizationId) {
        SettingsCampaignReportGate()
    }
    // The effect restarts, and a running fetch is cancelled, whenever any key changes, so a fetch
    // is retried when the page, foreground or network flag turns back on.
    LaunchedEffect(
        repository,
        pageActive,
        recoveryState.isHostActive,
        recoveryState.isForeground,
        recoveryState.isNetworkAvailable,
        userId,
        organizationId,
    ) {
        // Skipping here leaves the current slides untouched, so the banner keeps what it last
        // loaded while work is paused.
        if (repository == null || userId.isBlank() || !shouldRunSettingsBackgroundWork(pageActive, recoveryState)) return@LaunchedEffect

        // Only the success branch writes slides; a failed call keeps the previous list.
        repository.getPlacements(
            userId = userId,
            organizationId = organizationId,
            scenes = listOf("profile.top_banner"),
        ).onSuccess { result ->
            slides.value = result.toSettingsCampaignSlides()
        }
    }
    // Reading slides.value here makes the caller recompose when a fetch lands.
    return SettingsCampaignUiState(
        slides = slides.value,
        reportGate = reportGate,
    )
}

fun settingsCampaignCallbacks(
    scope: CoroutineScope,
    reportGate: SettingsCampaignReportGate,
    repository: CampaignRepository?,
    dispatchAction: (CampaignPlacement, CampaignAction) -> Unit,
    reportExposure: (CampaignPlacement) -> Unit,
    actionReporter: SettingsCampaignActionReporter,
    enterprise: Boolean,
    fullUrl: String,
): SettingsCampaignCallbacks {
    // For example, enterprise = true tags every show and click event with "enterprise", otherwise
    // "person".
    val audience = if (enterprise) "enterprise" else "person"
    return SettingsCampaignCallbacks(
        // Placement exposed
        { placement ->
            repository?.let {
                // The gated exposure report runs only when a repository exists, but reportExposure
                // below is called either way.
                scope.launch {
                    reportGate.report(
                        repository = it,
                        placement = placement,
                        action = CampaignPlacementAction.Exposure,
                    )
                }
            }
            reportExposure(placement)
        },
        // Slide shown
        { slide ->
            settingsCampaignTrackingEvents(
                kind = SettingsCampaignActionKind.Show,
                placement = slide.placement,
                item = slide.item,
                componentTitle = slide.item.title,
                subscriptionType = audience,
                fullUrl = fullUrl,
            ).forEach { event ->
                actionReporter.reportSafely(event)
            }
        },
        // Campaign action dispatched
        { placement, action ->
            dispatchSettingsCampaignAction(scope, reportGate, repository, placement, action) {
                dispatchAction(placement, action)
            }
        },
        // Slide button clicked
        { slide, button ->
            settingsCampaignTrackingEvents(
                kind = SettingsCampaignActionKind.Click,
                placement = slide.placement,
                item = slide.item,
                componentTitle = button?.text.orEmpty(),
                subscriptionType = audience,
                fullUrl = fullUrl,
                action = button?.action,
            ).forEach { event ->
                actionReporter.reportSafely(event)
            }
        },
    )
}
