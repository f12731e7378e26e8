/*
 * Renders one file entry as a full-width, tap-free row. The caller supplies the name, an already
 * formatted date text, an optional byte size and whether a divider follows. Only the secondary
 * line is computed here.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One file row of a files collection (the share-task files page): type icon, name, then the date
 * and size joined by " · " (each left out when unknown), with an optional divider below.
 */
@Composable
internal fun FilesCollectionRow(
    fileName: String,
    dateText: String,
    fileSizeBytes: Long?,
    needsDivider: Boolean,
) {
    // A blank date and a null size each drop out before the join, so " · " appears only between
    // two present parts. A blank date with 2048 bytes gives just the formatted size, and with both
    // missing meta is an empty string.
    val meta = listOfNotNull(dateText.takeIf { it.isNotBlank() }, fileSizeBytes?.let { driveFormatSize(it) })
        .joinToString(" · ")
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon URL is derived from the file name alone, and the icon is decorative, so it
            // has no content description.
            ProductFileIcon(url = driveProductFileIconUrl(fileName), contentDescription = null, modifier = Modifier.size(32.dp))
            Column(Modifier.padding(start = 12.dp)) {
                Text(fileName, color = FilesPrimaryText, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // An empty meta string skips the second line entirely, so the row shrinks to one
                // text line instead of showing a blank one.
                if (meta.isNotEmpty()) Text(meta, color = FilesTertiaryText, fontSize = 12.sp, maxLines = 1)
            }
        }
        if (needsDivider) Divider(color = FilesBorderColor, thickness = 0.5.dp)
    }
}
