/*
 * Holds the state of the new-agent template flow as an immutable value. Every transition returns a
 * changed copy. The loading transitions reset selection, detail and expansion. Selecting or
 * opening a template is ignored unless loading ended Loaded, with the fixed blank id as the only
 * exception. canSubmit applies that same rule, plus configuration visibility.
 */
package com.elroren.feature.agent

data class NewAgentTemplateUiState(
    val selectedTemplateId: String = "",
    val detailTemplateId: String? = null,
    val nameDraft: String = "",
    val descriptionDraft: String = "",
    val templatesExpanded: Boolean = false,
    val coreFeaturesExpanded: Boolean = false,
    val loadState: NewAgentTemplateLoadState = NewAgentTemplateLoadState.Loading,
    val loadError: String? = null,
    val configurationVisible: Boolean = false,
) {
    /**
     * Since && binds tighter than ||, this accepts either the blank id or a Loaded state with a
     * listed id. For example, selected "a", Loaded, ids {"b"} gives false.
     */
    fun canSubmit(availableTemplateIds: Set<String>): Boolean =
        configurationVisible &&
            (
                selectedTemplateId == "coze-agent-blank" ||
                    loadState == NewAgentTemplateLoadState.Loaded &&
                    availableTemplateIds.contains(selectedTemplateId)
                )

    /**
     * Also hides configuration, so a reload returns to the landing view. Name and description
     * drafts are kept.
     */
    fun startLoading() =
        copy(
            selectedTemplateId = "",
            detailTemplateId = null,
            templatesExpanded = false,
            coreFeaturesExpanded = false,
            loadState = NewAgentTemplateLoadState.Loading,
            loadError = null,
            configurationVisible = false,
        )

    /**
     * Selects templateId but leaves configuration hidden until selectTemplate runs.
     */
    fun finishLoading(templateId: String) =
        copy(
            selectedTemplateId = templateId,
            detailTemplateId = null,
            templatesExpanded = false,
            coreFeaturesExpanded = false,
            loadState = NewAgentTemplateLoadState.Loaded,
            loadError = null,
            configurationVisible = false,
        )

    /**
     * Keeps the blank selection only when configuration is already showing, and leaves
     * configurationVisible unchanged, so an open blank-agent form survives an empty result.
     */
    fun finishEmpty() =
        copy(
            selectedTemplateId = if (configurationVisible && selectedTemplateId == "coze-agent-blank") selectedTemplateId else "",
            detailTemplateId = null,
            templatesExpanded = false,
            coreFeaturesExpanded = false,
            loadState = NewAgentTemplateLoadState.Empty,
            loadError = null,
        )

    /**
     * Uses the same retention rule as finishEmpty and stores message as loadError.
     */
    fun failLoading(message: String) =
        copy(
            selectedTemplateId = if (configurationVisible && selectedTemplateId == "coze-agent-blank") selectedTemplateId else "",
            detailTemplateId = null,
            templatesExpanded = false,
            coreFeaturesExpanded = false,
            loadState = NewAgentTemplateLoadState.Failed,
            loadError = message,
        )

    fun selectTemplate(templateId: String): NewAgentTemplateUiState {
        // Any other id is rejected until templates are Loaded, while the blank id is always
        // accepted.
        if (
            templateId != "coze-agent-blank" &&
            loadState != NewAgentTemplateLoadState.Loaded
        ) {
            return this
        }
        return copy(
            selectedTemplateId = templateId,
            detailTemplateId = null,
            configurationVisible = true,
        )
    }

    /**
     * Resets coreFeaturesExpanded so each detail opens collapsed. Does nothing unless Loaded.
     */
    fun openDetail(templateId: String): NewAgentTemplateUiState =
        if (loadState != NewAgentTemplateLoadState.Loaded) {
            this
        } else {
            copy(
                detailTemplateId = templateId,
                coreFeaturesExpanded = false,
            )
        }

    fun closeDetail() =
        copy(
            detailTemplateId = null,
            coreFeaturesExpanded = false,
        )

    fun updateName(name: String) = copy(nameDraft = name)

    fun updateDescription(description: String) = copy(descriptionDraft = description)

    fun setTemplatesExpanded(expanded: Boolean) = copy(templatesExpanded = expanded)

    fun setCoreFeaturesExpanded(expanded: Boolean) = copy(coreFeaturesExpanded = expanded)

    /**
     * Leaves selectedTemplateId and the drafts as they were, so reopening configuration restores
     * them.
     */
    fun showLanding() =
        copy(
            detailTemplateId = null,
            configurationVisible = false,
        )
}
