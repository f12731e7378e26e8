/*
 * Shows one scrollable text block for the invite-link dialog: an error message, a loading hint or
 * the share content. All three values are fixed at construction, so showing a changed state needs
 * a new instance.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

class ProjectInviteShareLinkBody(
    private val loading: Boolean,
    private val errorMessage: String?,
    private val shareContent: String,
) {
    @Composable
    operator fun invoke() {
        // Scrolling lets long content exceed the box's height. Padding comes after verticalScroll,
        // so it sits inside the scrolled content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(CozeTokens.Spacing.s3),
            contentAlignment = Alignment.TopStart,
        ) {
            // An error takes precedence over the loading hint and the link itself.
            val content = when {
                errorMessage != null -> errorMessage
                loading -> "邀请链接生成中"
                else -> shareContent
            }
            Text(
                text = content,
                color = if (errorMessage != null) {
                    SettingsDangerText
                } else {
                    SettingsSecondaryText
                },
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}
