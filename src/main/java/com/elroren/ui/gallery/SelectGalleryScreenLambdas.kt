/*
 * Holds ready-made composable lambdas for the select gallery demo blocks. Each lambda renders one
 * fixed select variant. They are vals in an object, so callers reuse the same lambda instance.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.select.CozeSelect

/**
 * SelectGalleryScreen 中各演示块使用的可组合 Lambda。
 */
internal object SelectGalleryScreenLambdas {

    /**
     * Renders SelectAvatar with its default arguments.
     */
    val avatarSelect: @Composable () -> Unit = {
        SelectAvatar()
    }

    /**
     * Shows the icon wrapper while the select is disabled.
     */
    val disabledSelect: @Composable () -> Unit = {
        CozeSelect(title = "来自扣子空间", showIconWrapper = true, disabled = true)
    }

    /**
     * Enables the hover background on top of the icon wrapper.
     */
    val hoverBackgroundSelect: @Composable () -> Unit = {
        CozeSelect(title = "来自扣子空间", showIconWrapper = true, hoverBackground = true)
    }

    /**
     * Same content as avatarSelect, exposed as a separate lambda.
     */
    val secondAvatarSelect: @Composable () -> Unit = {
        SelectAvatar()
    }

    /**
     * Sets noIcon together with showIconWrapper.
     */
    val noIconSelect: @Composable () -> Unit = {
        CozeSelect(title = "来自扣子空间", showIconWrapper = true, noIcon = true)
    }
}
