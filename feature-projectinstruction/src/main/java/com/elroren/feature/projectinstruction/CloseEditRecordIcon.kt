/*
 * Draws a 22 dp close icon tinted with the theme's text1 color, with a content description so
 * screen readers can announce it.
 */
package com.elroren.feature.projectinstruction

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
fun CloseEditRecordIcon() {
    Icon(
        imageVector = CozeIcons.x,
        contentDescription = "关闭修改记录",
        modifier = Modifier.size(22.dp),
        tint = CozeTheme.colorScheme.text1,
    )
}
