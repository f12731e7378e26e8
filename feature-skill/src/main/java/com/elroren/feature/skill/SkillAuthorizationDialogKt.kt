/*
 * Keeps two composable lambdas for the skill authorization dialog as vals on an object. One draws
 * a close "x" icon tinted text1 with the description "关闭". The other draws the button label
 * "刷新状态". Each call site gets the same lambda instance.
 */
package com.elroren.feature.skill

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

object ComposableSingletonsSkillAuthorizationDialogKt {
    internal val closeIcon: @Composable () -> Unit =
        {
            Icon(
                tint = CozeTheme.colorScheme.text1,
                imageVector = CozeIcons.x,
                contentDescription = "关闭"
            )
        }

    internal val refreshStatusText: @Composable () -> Unit =
        {
            CozeButtonText(
                text = "刷新状态"
            )
        }
}
