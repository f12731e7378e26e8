/*
 * Shows project files as a scrolling list whose height stays between 160 and 520 dp, and passes a
 * tapped row's file to onSelect.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.video.VideoProjectFileItem

@Composable
private fun VideoProjectFileSheet(
    files: List<VideoProjectFileItem>,
    onSelect: (VideoProjectFileItem) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxWidth(0.9f)
            .heightIn(min = 160.dp, max = 520.dp)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Items are keyed by file id, so ids must be unique within files or LazyColumn throws.
        items(
            count = files.size,
            key = { index -> files[index].id }
        ) { index ->
            val file = files[index]
            // remember keyed on onSelect and file hands the row the same click lambda across
            // recompositions until either of them changes.
            val onRowClick: () -> Unit = remember(onSelect, file) {
                { onSelect(file) }
            }
            VideoProjectFileRow(file, onRowClick)
        }
    }
}
