/*
 * Bundles evidence-picker state (loading flag, error text, whether messages exist) with a
 * composable that opens the picker and a retry callback.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable

data class ProjectReportEvidencePicker(
    val loading: Boolean = false,
    val error: String? = null,
    val hasMessages: Boolean,
    val open: @Composable (
        selectedMessageIds: List<String>,
        onDismiss: () -> Unit,
        onSelectionChanged: (List<String>) -> Unit,
    ) -> Unit,
    val retry: () -> Unit = {},
)
