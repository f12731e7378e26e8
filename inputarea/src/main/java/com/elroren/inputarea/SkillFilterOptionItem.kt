/*
 * Draws one filter option inside a row. The name comes first, in the theme's text1 colour at 14sp.
 * A checkmark follows only when the option's id is in selectedIds.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun RowScope.SkillFilterOptionItem(
    option: CodingSkillFilterOption,
    selectedIds: Set<String>,
) {
    val skillName = option.name
    val skillId = option.id
    val textColor = CozeTheme.colorScheme.text1
    Text(
        text = skillName,
        modifier = Modifier.weight(1f),
        color = textColor,
        fontSize = 14.sp,
    )
    // With a null contentDescription, the icon gives accessibility services no label of its own.
    if (selectedIds.contains(skillId)) {
        Icon(
            imageVector = CozeIcons.check,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}
