/*
 * Renders a horizontally scrolling breadcrumb for a stack of drive locations, where the first
 * entry is the root and the last is the current location. DriveBreadcrumb walks the stack and
 * emits a separator before every entry after the first, then one crumb per entry labelled by
 * driveBreadcrumbLabel. Tapping an ancestor crumb reports its stack index through onNavigate, so
 * the caller decides how far to pop. driveBreadcrumbDescription summarises depth and the current
 * label for the whole row's accessibility.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.file.DriveLocation
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun DriveBreadcrumb(
    locationStack: List<DriveLocation>,
    onNavigate: (Int) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = CozeTokens.Spacing.s2, top = CozeTokens.Spacing.s2, end = CozeTokens.Spacing.s2)
            .testTag("drive-breadcrumb")
            .semantics { contentDescription = driveBreadcrumbDescription(locationStack) },
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        locationStack.forEachIndexed { index, location ->
            if (index > 0) {
                // A separator's key uses the index of the crumb it precedes, and its prefix
                // differs from crumb keys, so the two never clash.
                item(key = "separator-$index") {
                    DriveBreadcrumbSeparator()
                }
            }
            // Including the folder path means a different folder at the same depth gets a new key,
            // so the lazy row treats it as a new item.
            item(key = "location-$index-${location.folderPath}") {
                DriveBreadcrumbCrumb(
                    index = index,
                    text = driveBreadcrumbLabel(index, location),
                    isCurrent = index == locationStack.lastIndex,
                    onNavigate = onNavigate,
                )
            }
        }
    }
}

@Composable
private fun DriveBreadcrumbCrumb(
    index: Int,
    text: String,
    isCurrent: Boolean,
    onNavigate: (Int) -> Unit,
) {
    // Capping the width makes a long folder name end in an ellipsis instead of taking the whole
    // row.
    val baseModifier = Modifier
        .widthIn(max = CozeTokens.Spacing.app(200))
        .testTag(DriveBreadcrumbTestTags.crumb(index))
        .semantics { contentDescription = if (isCurrent) "当前位置：$text" else "返回$text" }
    // Only ancestor crumbs navigate; the current location is not clickable.
    val crumbModifier = if (isCurrent) {
        baseModifier
    } else {
        baseModifier.cozeClickable(role = Role.Button) { onNavigate(index) }
    }

    Text(
        text = text,
        modifier = crumbModifier,
        color = if (isCurrent) FilesPrimaryText else FilesTertiaryText,
        style = CozeTokens.Typography.base16Medium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun DriveBreadcrumbSeparator() {
    Icon(
        imageVector = CozeIcons.Slash,
        contentDescription = null,
        modifier = Modifier.size(
            width = CozeTokens.Spacing.app(3),
            height = CozeTokens.Spacing.app(9),
        ),
        tint = FilesTertiaryText.copy(alpha = 0.5f),
    )
}

private fun driveBreadcrumbLabel(index: Int, location: DriveLocation): String {
    // Index 0 always shows the fixed root label and ignores its folderName, while deeper entries
    // fall back to a generic label when folderName is null.
    return if (index == 0) "全部文件" else location.folderName ?: "文件"
}

fun driveBreadcrumbDescription(locationStack: List<DriveLocation>): String {
    // For an empty stack, lastIndex is -1 and is clamped to 0, so getOrNull returns null, the root
    // label is used and the level count reads 1. Three entries give currentIndex 2 and a count of
    // 3.
    val currentIndex = locationStack.lastIndex.coerceAtLeast(0)
    val current = locationStack.getOrNull(currentIndex)
        ?.let { driveBreadcrumbLabel(currentIndex, it) }
        ?: "全部文件"
    return "云盘路径，${locationStack.size.coerceAtLeast(1)} 级，当前位置：$current"
}
