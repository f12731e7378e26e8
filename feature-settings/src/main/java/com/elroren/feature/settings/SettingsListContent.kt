/*
 * Wraps column-scoped content in a Column, giving an unscoped composable lambda.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal fun settingsListContent(
    content: @Composable ColumnScope.() -> Unit
): @Composable () -> Unit = {
    Column {
        content()
    }
}
