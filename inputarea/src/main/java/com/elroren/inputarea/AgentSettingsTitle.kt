/*
 * Renders the fixed Agent settings heading as a singleton of the no-argument composable function
 * type, so it fits wherever such a lambda is expected.
 */
package com.elroren.inputarea

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTheme

internal object AgentSettingsTitle : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "Agent 设置",
            color = CozeTheme.colorScheme.text1,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 26.sp
        )
    }
}
