package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp

/**
 * Equality includes these lambdas, which compare by reference, so passing fresh lambdas makes
 * otherwise identical instances unequal.
 */
internal data class ChatMessageListScrollState(
    val listState: LazyListState,
    val isAtBottom: Boolean,
    val hasUserReachedHistoryStart: Boolean,
    val bottomAvoidanceHeight: Dp,
    val messageListTranslationHeight: Dp,
    val bottomScrollIndex: Int,
    val locateMention: (ChatScrollPreparedAction.LocateMention) -> Unit,
    val recordUserScroll: () -> Unit,
    val suspendBottomFollow: () -> Unit,
    val prepareMainWindowBottom: () -> Unit,
)
