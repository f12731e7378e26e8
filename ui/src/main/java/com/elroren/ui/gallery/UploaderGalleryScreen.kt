/*
 * Builds a gallery screen for the uploader component, with Variant and State sections inside a
 * scaffold whose back button calls onBackClick. Each row shows its label on the left and an
 * uploader on the right, and picks the uploader's settings by matching that same label string. An
 * 8dp gap follows every row.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.uploader.CozeUploader
import com.elroren.ui.components.uploader.UploaderFile
import com.elroren.ui.components.uploader.UploaderFileType
import com.elroren.ui.components.uploader.UploaderHintType
import com.elroren.ui.components.uploader.UploaderShape
import com.elroren.ui.components.uploader.UploaderSize
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Shows the screen in the IDE preview, wrapped in the app theme, with a back handler that does
 * nothing.
 */
@Preview
@Composable
private fun UploaderGalleryScreenPreview() {
    KotlinAndroidUITheme {
        UploaderGalleryScreen(onBackClick = {})
    }
}

@Composable
fun UploaderGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "Uploader 上传", onBackClick = onBackClick) {
        Column {
            GallerySection("Variant") {
                // No branch in VariantRow matches Icon, so this row takes the else case: an icon
                // hint at the default size and shape.
                VariantRow("Icon")
                VariantRow("Small Icon")
                VariantRow("Text")
                VariantRow("Small Text")
                VariantRow("Circle Icon")
            }

            GallerySection("State") {
                // Default also matches no branch and falls to the else case, an uploader built
                // with no arguments.
                StateRow("Default")
                StateRow("Disabled")
                StateRow("Uploading")
                StateRow("Uploaded File")
                StateRow("Uploaded Image")
                StateRow("Tagged")
            }
        }
    }
}

@Composable
private fun StateRow(label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 80dp width lines the labels up in one column, and SpaceBetween pushes the
        // uploader to the row's right edge.
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        // Labels must equal these strings exactly, and any other label, including a typo, quietly
        // shows the default uploader. For example, Uploading shows document.pdf as a PDF file with
        // progress 42.
        when (label) {
            "Disabled" -> CozeUploader(enabled = false)
            "Uploading" -> CozeUploader(file = UploaderFile("1", "document.pdf", UploaderFileType.Pdf, progress = 42))
            "Uploaded File" -> CozeUploader(file = UploaderFile("2", "proposal.docx", UploaderFileType.Docx))
            "Uploaded Image" -> CozeUploader(file = UploaderFile("3", "cover.png", UploaderFileType.Image))
            "Tagged" -> CozeUploader(file = UploaderFile("4", "source.ts", UploaderFileType.Code), tagText = "Main")
            else -> CozeUploader()
        }
    }
    // The spacer sits outside the Row, so it goes into the caller's Column below the row and
    // separates it from the next one.
    Spacer(Modifier.height(8.dp))
}

@Composable
private fun VariantRow(label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        // The same exact-match rule holds here: Text rows pass the hint text, Small rows add
        // UploaderSize.Small, and labels that match nothing get a plain icon hint.
        when (label) {
            "Text" -> CozeUploader(type = UploaderHintType.Text, text = "上传")
            "Small Icon" -> CozeUploader(type = UploaderHintType.Icon, size = UploaderSize.Small)
            "Small Text" -> CozeUploader(type = UploaderHintType.Text, size = UploaderSize.Small, text = "上传")
            "Circle Icon" -> CozeUploader(type = UploaderHintType.Icon, shape = UploaderShape.Circle)
            else -> CozeUploader(type = UploaderHintType.Icon)
        }
    }
    Spacer(Modifier.height(8.dp))
}
