package com.elroren.feature.enterprise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.feature.settings.settingsSubtleBackground
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground

@Composable
private fun OrganizationSearchField(value: String, onValueChange: (String) -> Unit) {
    // Order matters: the outer padding comes before clip and background, so the 18/4 dp gap stays
    // outside the rounded surface. The 14 dp padding comes after, so it insets the content inside
    // it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 4.dp)
            .height(40.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.rounded2xl))
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(CozeIcons.search, null, Modifier.size(20.dp), MaterialTheme.colors.onSurface)
        // weight(1f) gives the field all width left after the icon. singleLine keeps it within the
        // 40 dp row.
        BasicTextField(
            value = value, onValueChange = onValueChange, modifier = Modifier.weight(1f),
            textStyle = CozeTokens.Typography.base16.copy(color = MaterialTheme.colors.onSurface),
            singleLine = true,
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Placeholder shown while the query is empty
                    if (value.isEmpty()) Text("搜索组织名称", color = CozeTheme.colorScheme.baseMutedForeground, style = CozeTokens.Typography.base16)
                    // The inner field is drawn after the placeholder in the same Box, so the
                    // cursor and typed text sit on top of the hint.
                    inner()
                }
            },
        )
    }
}

@Composable
private fun OrganizationTabs(selected: Boolean, onChange: (Boolean) -> Unit) {
    // The 2 dp padding after the background leaves a visible track around both tabs.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .background(settingsSubtleBackground)
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // selected == true means the joined-organizations tab. Equal weights split the track in
        // half.
        OrganizationTabItem("全部组织", !selected, { onChange(false) }, Modifier.weight(1f))
        OrganizationTabItem("我加入的组织", selected, { onChange(true) }, Modifier.weight(1f))
    }
}
