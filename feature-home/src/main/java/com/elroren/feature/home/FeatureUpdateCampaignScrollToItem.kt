/*
 * Holds a list state and a target index, and animates that list to the index when invoked; the
 * scope argument is not used.
 */
package com.elroren.feature.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/** 캐러셀을 지정 인덱스 위치로 애니메이션과 함께 스크롤합니다. */
private class FeatureUpdateCampaignScrollToItem(
    private val listState: LazyListState,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(index)
    }
}
