/*
 * Contract for a composable that renders a sandbox preview by id, optionally read-only.
 */
package com.elroren.feature.task

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface TaskSandboxPreviewCapability {
    @Composable
    fun Render(
        sandboxId: String,
        readOnly: Boolean,
        modifier: Modifier,
    )
}
