/*
 * Draws one content-preference option as centred, medium-weight text inside a box padded 20 dp on
 * each side.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.settings.ContentPreferenceOption

private class ContentPreferenceOptionContent(
    private val option: ContentPreferenceOption,
) {
    @Composable
    operator fun invoke() {
        // The box centres the text block, while textAlign centres each line when the option text
        // wraps.
        Box(
            modifier = Modifier.padding(horizontal = 20.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = option.text,
                color = SettingsPrimaryText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }
}
