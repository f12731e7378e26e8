/*
 * Renders a full-width column, padded 12 dp, with two left-aligned text lines spaced 8 dp apart: a
 * heading in text1 with sm14 and a body line in text5 with xs12. It takes no parameters and holds
 * no state; colors come from CozeTheme.colorScheme and type styles from CozeTokens.Typography.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun TeamSeatAutoRenewalContent() {
    // Read once, so both Text calls take their colors from the same scheme.
    val colors = CozeTheme.colorScheme
    val typography = CozeTokens.Typography
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "\u24D8 \u4E3A\u4EC0\u4E48\u9700\u8981\u73B0\u5728\u786E\u8BA4",
            modifier = Modifier.fillMaxWidth(),
            color = colors.text1,
            style = typography.sm14,
        )
        // With no modifier, this Text sizes to its content and wraps within the column width.
        Text(
            text = "\u82E5\u6682\u4E0D\u786E\u8BA4\uFF0C\u589E\u8D2D\u5E2D\u4F4D\u5230\u671F\u540E\u5C06\u505C\u6B62\u81EA\u52A8\u7EED\u8D39\uFF0C\u76F8\u5173\u6210\u5458\u53EF\u80FD\u65E0\u6CD5\u7EE7\u7EED\u4F7F\u7528\u56E2\u961F\u6743\u76CA\u3002",
            color = colors.text5,
            style = typography.xs12,
        )
    }
}
