package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageStrip(
    items: List<ImageDetailItem>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    // The padding comes after horizontalScroll, so it sits inside the scrolled content and insets
    // only the first and last items.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Highlighting is by position, so a selectedIndex outside the list highlights no item.
        items.forEachIndexed { index, item ->
            val selected = index == selectedIndex
            Surface(
                modifier =
                    Modifier
                        .size(48.dp)
                        .cozeClickable { onSelect(index) },
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = settingsCardBackground,
                border =
                    BorderStroke(
                        width = if (selected) 2.dp else 0.5.dp,
                        color = if (selected) settingsPrimaryText else settingsBorderColor,
                    ),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Every thumbnail shows the same generic icon, so item.name as the content
                    // description is what tells items apart for accessibility.
                    Icon(CozeIcons.image, contentDescription = item.name, modifier = Modifier.size(20.dp), tint = settingsPrimaryText)
                }
            }
        }
    }
}

@Composable
private fun ImageTemplateList(
    templates: List<ImageEditTemplate>,
    loading: Boolean,
    disabled: Boolean,
    onOriginalClick: () -> Unit,
    onTemplateClick: (ImageEditTemplate) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // The original chip is always drawn as selected, whichever template is active, and it
        // stays tappable while templates load.
        ImageTemplateChip(text = "原图", selected = true, onClick = onOriginalClick)
        // While loading, the template list is not drawn even if it is non-empty; a single
        // placeholder chip stands in for it.
        if (loading) {
            ImageTemplateChip(text = "模板加载中", hasPreviewIcon = false)
        } else {
            // disabled only drops the preview icon; each chip still forwards taps to
            // onTemplateClick.
            templates.forEach { template ->
                ImageTemplateChip(
                    text = template.name,
                    hasPreviewIcon = !disabled,
                    onClick = { onTemplateClick(template) },
                )
            }
        }
    }
}

@Composable
private fun ImageTemplatePreviewActions(
    onCancel: () -> Unit,
    onApply: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "取消",
            modifier = Modifier.size(24.dp).cozeClickable { onCancel() },
            tint = settingsPrimaryText,
        )
        // weight(1f) takes all free width, pushing the two icons to the edges and centring the
        // title between them.
        Text(
            text = "预览模板效果",
            modifier = Modifier.weight(1f),
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16,
            textAlign = TextAlign.Center,
        )
        Icon(
            imageVector = CozeIcons.check,
            contentDescription = "应用",
            modifier = Modifier.size(24.dp).cozeClickable { onApply() },
            tint = settingsPrimaryText,
        )
    }
}
