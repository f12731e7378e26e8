/*
 * Toggles the favorite state, but a tap before the state has loaded only loads it, so that tap
 * never changes the favorite.
 */
package com.elroren.feature.files

import androidx.compose.runtime.State
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun toggleFavoriteFile(
    controller: ShareProductFavoriteController,
    favoriteState: State<ShareProductFavoriteState>
) {
    if (!favoriteState.value.isLoaded) {
        controller.load().onFailure { throwable ->
            CozeToastManager.showError(throwable.message ?: "收藏状态加载失败")
        }
        return
    }
    // Read before toggling so the failure message names the attempted action even if the state
    // changes.
    val previousFavorite = favoriteState.value.isFavorite
    controller.toggle().onSuccess { result ->
        CozeToastManager.showText(if (result.isFavorite) "已收藏" else "已取消收藏")
    }.onFailure { throwable ->
        CozeToastManager.showError(throwable.message ?: if (previousFavorite) "取消收藏失败" else "收藏失败")
    }
}
