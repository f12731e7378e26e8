/*
 * Top-level composable lambdas held as single values: one draws an avatar with a fallback, one
 * draws nothing, and two each show a toast host.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.toast.CozeToastHost

/**
 * The first String argument is ignored; only the URL and size reach CozeAvatarImage, which fills
 * its parent and runs the fallback in its trailing slot.
 */
internal val avatarImageContent: @Composable (String, String, Dp, @Composable () -> Unit) -> Unit = { _: String, avatarUrl: String, size: Dp, fallback: @Composable () -> Unit ->
    CozeAvatarImage(avatarUrl, size, null, Modifier.fillMaxSize()) {
        fallback()
    }
}

internal val emptyContent: @Composable () -> Unit = {
}

internal val toastHostContentFirst: @Composable () -> Unit = {
    CozeToastHost()
}

internal val toastHostContentSecond: @Composable () -> Unit = {
    CozeToastHost()
}
