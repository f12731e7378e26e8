package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * A tag of the read-only prompt: its leading icon, then its content, in a row 20dp high and at most 180dp wide. The
 * tag is clickable only when onClick is given; index is its place in the prompt and names it for tests.
 */
@Composable
internal fun TagWrapper(
    leading: @Composable () -> Unit,
    index: Int,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .testTag("prompt-tag-$index")
            .height(20.dp)
            .widthIn(max = 180.dp)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
            .padding(horizontal = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        content()
    }
}
