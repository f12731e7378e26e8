/*
 * Turns the favorite toggle for the currently shown image into a no-argument callback that
 * forwards its captured values to toggleCurrentFavorite.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import kotlinx.coroutines.CoroutineScope

/**
 * favoriteLoading and favoriteStatus are MutableState holders shared with the caller, passed on as
 * favoriteLoadingState and favoriteStatusState. favoriteStatus may hold null.
 */
private class ClawImageToggleFavorite(
    private val effectiveActionPolicy: ClawImageEffectiveActionPolicy,
    private val currentImage: ClawImageItem,
    private val scope: CoroutineScope,
    private val favoriteLoading: MutableState<Boolean>,
    private val favoriteRepository: FavoriteRepository,
    private val sessionId: String,
    private val favoriteStatus: MutableState<FavoriteFileStatus?>,
    private val productTrackingReporter: ImageProductTrackingReporter,
) : () -> Unit {
    override fun invoke() {
        toggleCurrentFavorite(
            policy = effectiveActionPolicy,
            item = currentImage,
            scope = scope,
            favoriteLoadingState = favoriteLoading,
            favoriteRepository = favoriteRepository,
            sessionId = sessionId,
            favoriteStatusState = favoriteStatus,
            productTrackingReporter = productTrackingReporter,
        )
    }
}
