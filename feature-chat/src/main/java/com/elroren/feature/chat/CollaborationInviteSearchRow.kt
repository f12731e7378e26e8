/*
 * Builds a 44 dp single-line search row with a tinted search icon, an 8 dp gap, then a text field.
 * The row keeps no state of its own. The caller passes in the current keyword and gets every edit
 * through onSearch, so the field shows new text only after the caller supplies the updated keyword
 * on recomposition. The decoration is rebuilt from that same keyword to decide whether its
 * placeholder shows.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class CollaborationInviteSearchRow(
    private val icons: ChatHeaderIcons,
    private val searchKeyword: String,
    private val onSearch: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The contentDescription is null, so accessibility services skip this icon.
            Icon(
                imageVector = icons.search,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = CozeTheme.colorScheme.text3,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Weight 1f gives the field all the width left after the 12 dp padding on each side,
            // the 18 dp icon and the 8 dp spacer.
            BasicTextField(
                value = searchKeyword,
                onValueChange = onSearch,
                modifier = Modifier.weight(1f),
                enabled = true,
                readOnly = false,
                textStyle = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text1),
                singleLine = true,
                cursorBrush = SolidColor(CozeTheme.colorScheme.text1),
                decorationBox = { innerTextField ->
                    CollaborationInviteSearchDecoration(searchKeyword = searchKeyword)(innerTextField)
                },
            )
        }
    }
}
