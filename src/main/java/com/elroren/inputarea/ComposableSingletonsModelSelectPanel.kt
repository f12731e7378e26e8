/*
 * Holds fixed composable blocks for the model select panel: lazy-list spacers of several heights,
 * a box icon 20 spacing units wide tinted with the theme's text1 colour, and aliases to other
 * panel lambdas. Because they are top-level values, each lambda is created once and then reused.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal val lambda821116823: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(CozeTokens.Spacing.app(10))
    )
}

internal val lambda1896061180: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(CozeTokens.Spacing.app(40))
    )
}

/**
 * These four values only point at lambdas defined elsewhere, so changes to what they render belong
 * in those lambdas.
 */
internal val lambda_1874105635: @Composable LazyItemScope.() -> Unit = modelSelectPanelLambda4

internal val lambda_1493172908: @Composable LazyItemScope.() -> Unit = modelSelectPanelLambda2

internal val lambda_1261504397: @Composable LazyItemScope.() -> Unit = modelSelectPanelLambda1

internal val lambda_186342266: @Composable LazyItemScope.() -> Unit = modelSelectPanelLambda3

/**
 * The null contentDescription makes accessibility services treat the icon as decorative.
 */
internal val lambda1358575273: @Composable BoxScope.() -> Unit = {
    Icon(
        imageVector = CozeIcons.box,
        contentDescription = null,
        modifier = Modifier.size(CozeTokens.Spacing.app(20)),
        tint = CozeTheme.colorScheme.text1
    )
}

internal val lambda1849753777: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier.height(CozeTokens.Spacing.app(8))
    )
}
