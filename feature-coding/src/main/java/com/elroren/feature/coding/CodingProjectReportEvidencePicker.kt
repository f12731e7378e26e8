/*
 * Bundles the picker's loading and optional error state with a composable opener and a retry
 * action.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable

data class CodingProjectReportEvidencePicker(
    val loading: Boolean = false,
    val error: String? = null,
    val hasMessages: Boolean,
    val open: @Composable (List<String>, onDismiss: () -> Unit, onConfirm: (List<String>) -> Unit) -> Unit,
    val retry: () -> Unit = {},
)
