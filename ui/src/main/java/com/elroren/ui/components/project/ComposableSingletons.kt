package com.elroren.ui.components.project

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

/**
 * Cached composable lambdas used by the project create panel.
 */
internal object ProjectCreatePanelComposables {
    /** Text content of the panel's "完成" button. */
    internal val doneButtonText: @Composable () -> Unit = {
        CozeButtonText(text = "完成")
    }
}
