/*
 * Draws a vertical ellipsis icon, 20 dp in size and tinted SkillPrimaryText, centred in a Box that
 * takes no modifier from callers. The content description is null, so accessibility services treat
 * the icon as decorative.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

internal
@Composable
fun SkillCardMoreIcon() {
    Box(
        modifier =
            Modifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = CozeIcons.ellipsisVertical,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = SkillPrimaryText
        )
    }
}
