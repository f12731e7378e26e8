/*
 * Runs a Compose effect that, once the template view is showing and its templates have loaded,
 * builds the template-card style diagnostics and passes each line to the callback in list order.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun NewAgentTemplateVisualDiagnosticsEffect(
    view: NewAgentView,
    templateUiState: NewAgentTemplateUiState,
    templates: List<AgentTemplateOption>,
    onTemplateVisualDiagnostics: (String) -> Unit,
) {
    // The effect is keyed on the list size, not its contents, so renaming templates without
    // changing the count does not emit the lines again.
    LaunchedEffect(
        view,
        templateUiState.loadState,
        templates.size,
        templateUiState.selectedTemplateId,
    ) {
        if (
            view != NewAgentView.Template ||
            templateUiState.loadState != NewAgentTemplateLoadState.Loaded
        ) {
            return@LaunchedEffect
        }

        // An empty list still emits, with an empty first_template_name.
        newAgentTemplateVisualDiagnosticMessages(
            templateCount = templates.size,
            selectedTemplateId = templateUiState.selectedTemplateId,
            firstTemplateName = templates.firstOrNull()?.name.orEmpty(),
        ).forEach(onTemplateVisualDiagnostics)
    }
}
