package com.elroren.feature.listening

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.ui.architecture.FeatureStoreOwner

private const val LISTENING_NOTIFICATION_MAX_ROUTE_QUERY_LENGTH = 2048
private const val ListeningBackdropBlurRadiusPx = 12f
private const val ListeningBackdropCloseDelayMillis = 150
private const val ListeningBackdropCloseDurationMillis = 390
private const val ListeningBackdropOpenDurationMillis = 540

private val ListeningBackdropOpenEasing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)
private val ListeningBackdropCloseEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

private val LocalListeningStoreOwner = staticCompositionLocalOf<FeatureStoreOwner<ListeningStore>?> { null }
private val LocalListeningVoiceprintCompletion = staticCompositionLocalOf<(() -> Unit)?> { null }
private val LocalListeningVoiceprintCancellation = staticCompositionLocalOf<(() -> Unit)?> { null }
private val LocalListeningVoiceprintDismissal = staticCompositionLocalOf<(() -> Unit)?> { null }
/**
 * The default is a provider that returns null, so callers can always invoke it without a null
 * check.
 */
private val LocalListeningAccountIdentityProvider =
    staticCompositionLocalOf<() -> ListeningAccountIdentity?> { { null } }
private val LocalListeningCommerceUpgradeAction = staticCompositionLocalOf<(() -> Unit)?> { null }
private val LocalListeningCommercePurchasePointsAction = staticCompositionLocalOf<(() -> Unit)?> { null }
/**
 * Reading this without a provider throws during composition, so a host must always supply it.
 */
private val LocalListeningVoiceprintUpgradeAction = staticCompositionLocalOf<ListeningVoiceprintUpgradeAction> {
    error("No ListeningVoiceprintUpgradeAction provided")
}
private val LocalListeningUpgradePolicy = staticCompositionLocalOf<ListeningUpgradePolicy> {
    error("No ListeningUpgradePolicy provided")
}
private val LocalListeningTelemetryReporter = staticCompositionLocalOf<ListeningTelemetryReporter> {
    error("No ListeningTelemetryReporter provided")
}

private val LISTENING_NOTIFICATION_QUERY_FIELDS = setOf(
    "source",
    "owner_account_key",
    "session_id",
    "recording_id",
    "generation",
    "action",
    "action_token",
)

fun resolveListeningFloatingOffset(
    placement: ListeningFloatingPlacement,
    bounds: ListeningFloatingBounds,
): Offset {
    // Snaps to the right edge at maxX, or to x = 0 otherwise.
    val x = if (placement.attachedRight) bounds.maxX else 0f
    val defaultY = bounds.minY + (bounds.maxY - bounds.minY) * 0.28f
    // A null offset falls back to 28% down the bounds, and any stored offset is clamped back
    // inside them. For example, minY 100 and maxY 500 give a default y of 212, and a stored 620
    // becomes 500.
    val y = (placement.verticalOffsetPx ?: defaultY).coerceIn(bounds.minY, bounds.maxY)
    return Offset(x, y)
}

@Composable
fun ListeningVoiceprintCommerceRefreshEffect() {
    val owner = LocalListeningStoreOwner.current ?: return
    // Keyed on the owner, so the refresh runs once per owner rather than on every recomposition.
    LaunchedEffect(owner) {
        owner.store.dispatch(ListeningIntent.RefreshCommerce)
    }
}

@Composable
fun currentListeningPostMeeting(): ListeningMeeting? {
    val ownerStore = LocalListeningStoreOwner.current?.store ?: return null
    val uiState by ownerStore.state.collectAsState()
    return uiState.postMeeting
}

@Composable
fun currentListeningVoiceprintCompletion(): (() -> Unit)? =
    LocalListeningVoiceprintCompletion.current

@Composable
fun currentListeningVoiceprintCancellation(): (() -> Unit)? =
    LocalListeningVoiceprintCancellation.current

@Composable
fun currentListeningVoiceprintDismissal(): (() -> Unit)? =
    LocalListeningVoiceprintDismissal.current

@Composable
fun currentListeningAccountIdentityProvider(): () -> ListeningAccountIdentity? =
    LocalListeningAccountIdentityProvider.current

@Composable
fun currentListeningCommerceUpgradeAction(): () -> Unit =
    LocalListeningCommerceUpgradeAction.current ?: remember { {} }

@Composable
fun currentListeningCommercePurchasePointsAction(): () -> Unit =
    LocalListeningCommercePurchasePointsAction.current ?: remember { {} }

@Composable
fun currentListeningTelemetryReporter(): ListeningTelemetryReporter =
    LocalListeningTelemetryReporter.current

@Composable
fun currentListeningVoiceprintCommercePresentation(
    defaultPointsRequired: Int,
): ListeningVoiceprintCommercePresentation? {
    // Returns null outside a listening store owner, so no commerce state is collected there.
    val ownerStore = LocalListeningStoreOwner.current?.store ?: return null
    val uiState by ownerStore.state.collectAsState()
    return resolveListeningVoiceprintCommercePresentation(
        uiState.commerceSnapshot,
        uiState.commerceLoadStatus,
        defaultPointsRequired,
        LocalListeningUpgradePolicy.current,
    )
}
