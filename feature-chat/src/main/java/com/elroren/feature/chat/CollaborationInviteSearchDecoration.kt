/*
 * Draws the search field's decoration in a start-aligned box. It shows a fixed placeholder text
 * behind the field only while the keyword is blank.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class CollaborationInviteSearchDecoration(
    private val searchKeyword: String,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.CenterStart,
        ) {
            // Placeholder shown while the search field is empty
            if (searchKeyword.isBlank()) {
                Text(
                    text = "搜索用户",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
            // This is always called, and after the placeholder, so the editable field stays
            // present and draws on top of the placeholder.
            innerTextField()
        }
    }
}
