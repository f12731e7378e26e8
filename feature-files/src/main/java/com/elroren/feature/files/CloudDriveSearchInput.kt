package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens


// The drive's search field and its entry row, written from the chat files panel and the drive's
// search item that show them.

/**
 * The inline search field: every edit goes to onKeywordChange, a clear button empties it, a
 * spinner shows while a search runs, and autoFocus asks for the keyboard when it appears.
 */
@Composable
internal fun CloudDriveSearchInput(
    keyword: String,
    placeholder: String,
    onKeywordChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    autoFocus: Boolean = false,
) {
    val focusRequester = remember { FocusRequester() }
    if (autoFocus) {
        LaunchedEffect(focusRequester) { focusRequester.requestFocus() }
    }
    CozeInput(
        modifier = modifier.fillMaxWidth(),
        value = keyword,
        onValueChange = onKeywordChange,
        variant = InputVariant.Filled,
        placeholder = placeholder,
        clearable = true,
        prefix = {
            Icon(CozeIcons.search, contentDescription = null, modifier = Modifier.size(16.dp), tint = FilesTertiaryText)
        },
        suffix = if (loading) {
            { CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 1.5.dp, color = FilesTertiaryText) }
        } else {
            null
        },
        backgroundColor = CozeTheme.colorScheme.bg1,
        focusRequester = focusRequester,
    )
}

/** A field-shaped row that opens the search page instead of taking input. */
@Composable
internal fun CloudDriveSearchEntry(placeholder: String, onOpen: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(CozeTheme.colorScheme.bg1, RoundedCornerShape(CozeTokens.Spacing.app(10)))
            .cozeClickable(onClick = onOpen)
            .padding(horizontal = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(CozeIcons.search, contentDescription = null, modifier = Modifier.size(16.dp), tint = FilesTertiaryText)
        Text(
            text = placeholder,
            modifier = Modifier.padding(start = CozeTokens.Spacing.s2),
            color = FilesTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}
