/*
 * Draws a 48dp circular elevated button with a white plus icon and calls onClick when tapped. The
 * test tag, content description and click role all sit on the Surface, so tests and accessibility
 * services see one node.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable

@Composable
internal fun CloudDriveUploadActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its layout modifiers apply before the fixed 48dp size,
    // the tag, the semantics and the click handling.
    Surface(
        modifier = modifier
            .size(48.dp)
            .testTag(CloudDriveUploadActionButtonTestTags.Root)
            .semantics {
                contentDescription = "新建或上传"
            }
            .cozeClickable(
                role = Role.Button,
                onClick = onClick,
            ),
        shape = CircleShape,
        color = FilesPrimaryText,
        elevation = 8.dp,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The description is null because the Surface already carries one, so screen readers
            // do not announce the button twice.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(24.dp),
            )
        }
    }
}
