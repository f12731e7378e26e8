/*
 * Renders the info card for one template in a lazy list, with a heading row carrying the type
 * label and then the description when there is one. The template is fixed when the object is
 * built, so the card drawn does not depend on which list slot it occupies.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class PptTemplateInfoItem(private val template: PptTemplate) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.bg1, RoundedCornerShape(12.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("模版简介", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14)
                // The type label always shows, and a fixed suffix is added only when pptType
                // equals "svg" exactly, case included.
                Text("${template.typeLabel}${if (template.pptType == "svg") " · 页面可编辑" else ""}", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
            }
            // A blank or whitespace-only description is skipped entirely, so the column holds just
            // the heading row and no extra 12dp gap.
            if (template.description.isNotBlank()) {
                Text(template.description, color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.sm14)
            }
        }
    }
}
