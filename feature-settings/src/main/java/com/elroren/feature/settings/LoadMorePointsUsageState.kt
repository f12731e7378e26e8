package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CommerceRepository

/**
 * Each transform reads the state's value when it is applied, so successive updates build on one
 * another instead of replacing earlier results.
 */
internal suspend fun loadMorePointsUsageState(
    repository: CommerceRepository,
    request: PointsUsageRecordRequest,
    usageRequestState: MutableState<PointsUsageState>,
) {
    // The loader hands over a transform that is applied to the current state
    loadMorePointsUsage(
        commerceRepository = repository,
        request = request,
    ) { transform -> usageRequestState.value = transform(usageRequestState.value) }
}
