package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTheme

@Composable
internal fun AddPanelActionTile(
    props: AddPanelActionTileProps,
    modifier: Modifier = Modifier
) {
    // Clip precedes background so the fill and press ripple keep the rounded corners. Padding
    // follows clickable so the whole 84dp tile takes touches. Without onClick the tile ignores
    // clicks.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(84.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(CozeTheme.colorScheme.outline)
            .clickable(enabled = props.onClick != null) { props.onClick?.invoke() }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        props.icon()
        // A supplied labelContent fully replaces the default label. The default stays on one
        // unwrapped line, so long labels are cut.
        if (props.labelContent != null) {
            props.labelContent.invoke()
        } else {
            Text(
                text = props.label,
                color = CozeTheme.colorScheme.text2,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                softWrap = false,
                maxLines = 1,
                lineHeight = 20.sp
            )
        }
    }
}
