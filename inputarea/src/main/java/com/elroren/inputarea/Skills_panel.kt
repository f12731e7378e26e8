package com.elroren.inputarea

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fixed padding item before the first skill row; the bottom spacer is taller at 40dp.
 */
private val skillsListTopSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

private val skillsListBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(40.dp))
}

/**
 * Draws nothing; fills a composable slot that must show no content.
 */
private val emptyContent: @Composable () -> Unit = {
}
