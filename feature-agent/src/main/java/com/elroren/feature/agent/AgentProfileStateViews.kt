/*
 * Renders the agent profile's loading and failure states by handing off to shared skeleton and
 * page-error components. Each state carries a fixed test tag so UI tests can find it.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy

@Composable
fun AgentProfileLoadingState() {
    // Uses the Profile surface variant and passes agentProfileLoadingDescription's text as the
    // skeleton's accessibility label.
    AgentPageLoadingSkeleton(
        surface = AgentPageLoadingSurface.Profile,
        modifier = Modifier.testTag("agent-profile-loading-indicator"),
        accessibilityLabel = agentProfileLoadingDescription(),
    )
}

@Composable
fun AgentProfileErrorState(
    throwable: Throwable?,
    onRetry: () -> Unit,
) {
    // A throwable is passed to PageErrorState only when one exists; the else branch leaves out
    // error and keeps the same scene, copy and retry.
    if (throwable != null) {
        PageErrorState(
            error = throwable,
            scene = "agent_profile",
            modifier = Modifier.testTag("agent-profile-error-message")
                .pageMeaningfulContent(PageMeaningfulContentType.ERROR),
            copy = PageFailureCopy("Agent 暂时不可用"),
            onRetry = onRetry,
        )
    } else {
        // Reuses the same test tag and ERROR meaningful-content marker, so test selectors and
        // diagnostics match whichever branch runs.
        PageErrorState(
            scene = "agent_profile",
            modifier = Modifier.testTag("agent-profile-error-message")
                .pageMeaningfulContent(PageMeaningfulContentType.ERROR),
            copy = PageFailureCopy("Agent 暂时不可用"),
            onRetry = onRetry,
        )
    }
}
