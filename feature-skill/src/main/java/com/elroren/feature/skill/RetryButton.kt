/*
 * Full-width button that increments the shared statusRetryVersion counter, the same one
 * AgentActionResultHandler raises after an install.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

private class RetryButton(private val statusRetryVersion: MutableState<Int>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TextButton(
            onClick = { statusRetryVersion.value += 1 },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("重新检查")
        }
    }
}
