/*
 * The composables here hold no state: what they show is driven entirely by their parameters.
 * FileViewerState adds a button for each callback that is not null, and FilePreviewReferencePanel
 * is visible exactly while its list is non-empty, so callers hide it by clearing the list.
 * fileViewerErrorMessage maps each web preview error to a fixed user message.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.web.presentation.EmbeddedWebContentError

// The file viewer's state view, its web error texts and the reference picker, written from the
// embedded web viewer that shows them.

/** A centred viewer state: icon, title and text, with retry and open-elsewhere actions when given. */
@Composable
internal fun FileViewerState(
    icon: ImageVector,
    title: String,
    text: String,
    onRetry: (() -> Unit)?,
    onOpenExternal: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative and has no content description, because the title beside it
        // carries the meaning.
        Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = FilesMutedText)
        Spacer(Modifier.height(12.dp))
        Text(title, color = FilesPrimaryText, textAlign = TextAlign.Center)
        Spacer(Modifier.height(4.dp))
        Text(text, color = FilesTertiaryText, textAlign = TextAlign.Center)
        // The spacer and button row are added only when at least one callback exists, so a state
        // with no actions leaves no empty gap.
        if (onRetry != null || onOpenExternal != null) {
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                if (onRetry != null) {
                    // Retry is the primary button and opening elsewhere is the secondary one; when
                    // both are given they sit side by side.
                    CozeButton(onClick = onRetry, variant = ButtonVariant.Primary, size = ButtonSize.Small) { CozeButtonText("重试") }
                }
                if (onOpenExternal != null) {
                    CozeButton(onClick = onOpenExternal, variant = ButtonVariant.Secondary, size = ButtonSize.Small) { CozeButtonText("用其他应用打开") }
                }
            }
        }
    }
}

/** The text a web preview failure shows; only a load failure names its category. */
internal fun EmbeddedWebContentError.fileViewerErrorMessage(): String = when (this) {
    is EmbeddedWebContentError.LoadFailed -> "预览页面加载失败：$category"
    // InvalidEntry and Unsupported are matched as single objects, while LoadFailed and
    // PolicyDenied are matched by type; any other error gets the generic load-failed text.
    EmbeddedWebContentError.InvalidEntry -> "预览地址不可用"
    is EmbeddedWebContentError.PolicyDenied -> "预览地址不在允许范围"
    EmbeddedWebContentError.Unsupported -> "当前平台不支持内嵌预览"
    else -> "预览页面加载失败"
}

/** Lets the user pick one of a page's references; shown while the list is not empty. */
@Composable
internal fun FilePreviewReferencePanel(
    references: List<FilePreviewReference>,
    onSelect: (FilePreviewReference) -> Unit,
    onDismiss: () -> Unit,
) {
    // The panel's visibility comes from the list, so passing an empty list hides it.
    CozeBasicPanel(
        visible = references.isNotEmpty(),
        onDismiss = onDismiss,
        title = "引用来源",
        showClose = true,
        closeContentDescription = "关闭",
    ) {
        Column(Modifier.fillMaxWidth()) {
            // A reference with a blank title shows its href instead, cut off after two lines;
            // tapping a row passes that reference to onSelect.
            references.forEach { reference ->
                Text(
                    text = reference.title.ifBlank { reference.href },
                    modifier = Modifier
                        .fillMaxWidth()
                        .cozeClickable { onSelect(reference) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    color = FilesPrimaryText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
