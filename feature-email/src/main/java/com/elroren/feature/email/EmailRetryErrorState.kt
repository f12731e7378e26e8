/*
 * A full-size retry screen for email failures that hands off to PageErrorState with a fixed
 * heading, and with moduleTag as the scene. When an error is given, it is passed through for
 * PageErrorState to handle; without one, the kind is Unknown.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.error.PageFailureKind

@Composable
fun EmailRetryErrorState(
    text: String,
    error: Throwable? = null,
    moduleTag: String? = "email",
    onRetry: () -> Unit,
) {
    if (error != null) {
        PageErrorState(
            error = error,
            scene = moduleTag.orEmpty(),
            modifier = Modifier.fillMaxSize(),
            copy = PageFailureCopy("邮箱加载失败"),
            onRetry = onRetry,
        )
    } else {
        PageErrorState(
            kind = PageFailureKind.Unknown,
            scene = moduleTag.orEmpty(),
            modifier = Modifier.fillMaxSize(),
            copy = PageFailureCopy("邮箱加载失败"),
            onRetry = onRetry,
        )
    }
}
