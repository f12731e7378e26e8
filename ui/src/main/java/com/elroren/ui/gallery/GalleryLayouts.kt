package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/** A titled block of a gallery page, with an optional line of description under the title. */
@Composable
fun GallerySection(
    title: String,
    description: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SectionTitle(title)
        if (description != null) {
            Text(text = description, fontSize = 13.sp, color = CozeTheme.colorScheme.text3)
        }
        content()
    }
}

/**
 * A bordered card of samples, headed by its [label]; a fixture card also names what it checks
 * ([summary]) and the state it is in ([state]).
 */
@Composable
fun GalleryCard(
    label: String,
    summary: String? = null,
    state: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .border(0.5.dp, CozeTheme.colorScheme.border2, shape)
            .background(CozeTheme.colorScheme.bg1, shape)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = label, fontSize = 14.sp, fontWeight = FontWeight.Medium, color = CozeTheme.colorScheme.text1)
        if (summary != null) Text(text = summary, fontSize = 12.sp, color = CozeTheme.colorScheme.text3)
        if (state != null) Text(text = "state: $state", fontSize = 12.sp, color = CozeTheme.colorScheme.text3)
        content()
    }
}

/** Samples one under another. */
@Composable
fun GalleryColumnLayout(content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
}

/** Samples side by side, centred on one line. */
@Composable
fun GalleryRowLayout(content: @Composable RowScope.() -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
