/*
 * Builds a gallery page that shows the CozeRate star-rating component in three star sizes and in
 * read-only versus editable states, inside a scaffold that takes a back callback.
 * RateGalleryScreen lays out two sections. SizeRow maps each label to a star size. StateRow keeps
 * its own rating so the editable row reflects changes the component reports.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.rate.CozeRate
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Rate 组件 Gallery
 */
@Composable
fun RateGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold("Rate 评分", onBackClick) {
        GallerySection(title = "Sizes (尺寸)") {
            SizeRow("Small")
            SizeRow("Medium")
            SizeRow("Large")
        }

        GallerySection(title = "States (状态)") {
            StateRow("Read Only")
            StateRow("Editable")
        }
    }
}

@Composable
private fun SizeRow(size: String) {
    // Unknown labels fall back to 24.dp, the same as "Medium", so an unmatched label still renders
    // a normal-sized row.
    val iconSize = when (size) {
        "Small" -> 16.dp
        "Medium" -> 24.dp
        "Large" -> 32.dp
        else -> 24.dp
    }
    
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(size, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        // Every size row shows the same read-only value of 3, so star size is the only visible
        // difference between rows.
        CozeRate(
            value = 3f,
            readOnly = true,
            starSize = iconSize
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun StateRow(state: String) {
    // The rating is remembered per StateRow call, so each row keeps its own value across
    // recomposition, but only the "Editable" branch reads or writes it.
    var rating by remember { mutableFloatStateOf(3f) }
    
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(state, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        // Any label other than the two known ones shows a read-only value of 3.5.
        when (state) {
            "Read Only" -> CozeRate(value = 3f, readOnly = true)
            "Editable" -> CozeRate(
                value = rating, 
                onValueChange = { rating = it }
            )
            else -> CozeRate(value = 3.5f, readOnly = true)
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun RateGalleryScreenPreview() {
    // The theme wrapper supplies the MaterialTheme colors the rows read, and the empty lambda
    // makes back clicks do nothing in the preview.
    KotlinAndroidUITheme {
        RateGalleryScreen(onBackClick = {})
    }
}
