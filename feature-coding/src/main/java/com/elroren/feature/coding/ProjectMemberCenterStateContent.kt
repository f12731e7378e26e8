/*
 * Shows the member screen's error message and a retry action inside a column. The message comes
 * from the current UI state. Tapping the retry text dispatches RetryLoad to the member store.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

internal class ProjectMemberCenterStateContent(
    private val store: CodingProjectMemberStore,
    private val state: State<CodingProjectMemberUiState>,
) {
        /**
         * This is declared as a ColumnScope extension operator, so callers invoke it with a
         * ColumnScope receiver in place.
         */
        @Composable
        operator fun ColumnScope.invoke() {
            // A null errorText renders as an empty Text instead of omitting it.
            Text(
                state.value.errorText.orEmpty(),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
            Text(
                "重试",
                modifier =
                    Modifier.cozeClickable {
                        // Each tap dispatches a separate RetryLoad intent.
                        store.dispatch(CodingProjectMemberIntent.RetryLoad)
                    },
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
}
