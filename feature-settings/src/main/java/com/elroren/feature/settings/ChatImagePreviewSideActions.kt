/*
 * Renders the vertical strip of action buttons beside a chat image preview. Each button appears
 * only when its flag allows it: quote, share, a clarify/erase pair, and favorite. Clicks hand the
 * current image item to caller-supplied callbacks. The favorite button is the exception: it calls
 * the repository in the caller's coroutine scope and reports loading and result back through
 * callbacks. The caller owns the favorite status and busy flag and passes them back in, so this
 * composable keeps no state of its own.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Vertical gap placed between every pair of adjacent actions in the column below.
 */
private val CozeImagePreviewActionSpacing = 26.dp

/**
 * 聊天图片预览侧边操作区。
 */
@Composable
fun ChatImagePreviewSideActions(
    modifier: Modifier,
    current: ClawImageRouteItem,
    currentUrl: String,
    actionPolicy: ClawImageEffectiveActionPolicy,
    showClarify: Boolean,
    favoriteStatus: FavoriteFileStatus?,
    isFavoriteBusy: Boolean,
    sessionId: String,
    trackingFrom: String,
    productTrackingReporter: ImageProductTrackingReporter,
    favoriteRepository: FavoriteRepository,
    scope: CoroutineScope,
    shareText: (String, String) -> Boolean,
    onFavoriteStatusChanged: (FavoriteFileStatus?) -> Unit,
    onFavoriteLoadingChanged: (Boolean) -> Unit,
    onQuote: (ClawImageRouteItem) -> Unit,
    onEdit: (ClawImageRouteItem, String) -> Unit
) {
    // Actions stack top to bottom in source order: quote, share, the clarify pair, then favorite.
    // Hidden actions leave no gap because spacedBy only spaces the children that are emitted.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CozeImagePreviewActionSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (actionPolicy.canQuote) {
            // remember is keyed on onQuote and current, so the click lambda keeps the same
            // identity across recompositions until either key changes. It then passes the item as
            // it was at that time.
            ChatImagePreviewAction(
                icon = CozeIcons.messageSquareQuote,
                label = "引用",
                onClick = remember(onQuote, current) { { onQuote(current) } }
            )
        }

        if (actionPolicy.canShare) {
            ChatImagePreviewAction(
                icon = CozeIcons.forward,
                label = "分享",
                onClick = remember(shareText, currentUrl, current) {
                    {
                        // The blank check short-circuits, so shareText is never called with an
                        // empty URL. A blank file name falls back to a default title. A blank URL
                        // and a false return from shareText both end in the same error toast.
                        if (currentUrl.isBlank() ||
                            !shareText(current.fileName.ifBlank { "图片" }, currentUrl)
                        ) {
                            CozeToastManager.showError("未找到可用的分享应用")
                        }
                    }
                }
            )
        }

        // This gate comes from a separate parameter, not from actionPolicy, and it shows or hides
        // the clarify and erase buttons together.
        if (showClarify) {
            ChatImagePreviewTextAction(
                "HD",
                "变清晰",
                remember(
                    productTrackingReporter,
                    sessionId,
                    current,
                    trackingFrom,
                    onEdit
                ) {
                    {
                        // Tracking is reported before onEdit runs, so the event is recorded even
                        // if the edit flow fails. The tracked action name "clarify" differs from
                        // the mode "sharpen" that is passed to onEdit.
                        productTrackingReporter.reportSpaceFileAction(
                            sessionId,
                            current.fileName,
                            current.fileUri,
                            "clarify",
                            trackingFrom,
                            "click",
                            false
                        )
                        onEdit(current, "sharpen")
                    }
                }
            )
            // Mirrors the clarify action but reports "clear" and passes the mode "erase".
            ChatImagePreviewAction(
                icon = CozeIcons.eraser,
                label = "擦除",
                onClick = remember(productTrackingReporter, sessionId, current, trackingFrom, onEdit) {
                    {
                        productTrackingReporter.reportSpaceFileAction(
                            sessionId,
                            current.fileName,
                            current.fileUri,
                            "clear",
                            trackingFrom,
                            "click",
                            false
                        )
                        onEdit(current, "erase")
                    }
                }
            )
        }

        if (actionPolicy.canFavorite) {
            // The favorite calls identify the file by fileUri, so the button is not shown at all
            // when the URI is blank.
            val isValidFile = current.fileUri.isNotBlank()
            if (isValidFile) {
                ChatImagePreviewAction(
                    icon = if (favoriteStatus?.isFavorite == true) {
                        CozeIcons.starFilled
                    } else {
                        CozeIcons.star
                    },
                    label = "收藏",
                    enabled = !isFavoriteBusy,
                    onClick = remember(
                        productTrackingReporter,
                        sessionId,
                        current,
                        trackingFrom,
                        scope,
                        onFavoriteLoadingChanged,
                        favoriteStatus,
                        favoriteRepository,
                        onFavoriteStatusChanged
                    ) {
                        {
                            // Reported on every click, before the request starts and whatever its
                            // outcome.
                            productTrackingReporter.reportSpaceFileAction(
                                sessionId,
                                current.fileName,
                                current.fileUri,
                                "collect",
                                trackingFrom
                            )
                            // The work runs in the caller's scope, so it lasts as long as that
                            // scope does. Only the busy flag the caller passes back disables the
                            // button while a request is running.
                            scope.launch {
                                onFavoriteLoadingChanged(true)
                                // The branch uses the favoriteStatus captured when the lambda was
                                // remembered. Because favoriteStatus is a remember key, a new
                                // status rebuilds the lambda. Example: isFavorite true calls
                                // deleteFavoriteByUri; false or null calls addTaskFileFavorite.
                                val result = if (favoriteStatus?.isFavorite == true) {
                                    favoriteRepository.deleteFavoriteByUri(
                                        fileUri = current.fileUri,
                                        title = current.fileName,
                                        taskId = sessionId
                                    )
                                } else {
                                    favoriteRepository.addTaskFileFavorite(
                                        title = current.fileName,
                                        fileUri = current.fileUri,
                                        taskId = sessionId
                                    )
                                }
                                // On success the repository's returned status goes up to the
                                // caller. On failure the exception message is toasted, or a
                                // default text when the message is null.
                                result
                                    .onSuccess { onFavoriteStatusChanged(it) }
                                    .onFailure {
                                        CozeToastManager.showError(it.message ?: "收藏失败")
                                    }
                                // Clears the busy flag after both the success and the failure
                                // path.
                                onFavoriteLoadingChanged(false)
                            }
                        }
                    }
                )
            }
        }
    }
}
