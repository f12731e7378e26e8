/*
 * Carries the scope, space, project type, dependencies and change callback a model selector needs,
 * plus optional display and paywall settings.
 */
package com.elroren.inputarea

import com.elroren.api.ide_api.ProjectVibeProjectType

/**
 * Only the first five values are required; the optional callbacks and the refresh key default to
 * null.
 */
data class ChatSelectModelsProps(
    val scope: ChatSelectModelsScope,
    val spaceId: String,
    val projectType: ProjectVibeProjectType,
    val dependencies: ChatSelectModelsDependencies,
    val onModelChange: (ChatSelectedModel) -> Unit,
    val projectId: String? = null,
    val selectedModel: String? = null,
    val disabled: Boolean = false,
    val disabledTip: String? = null,
    val onAddCustomModel: (() -> Unit)? = null,
    val onCustomModelSettings: (() -> Unit)? = null,
    val modelListRefreshKey: Int? = null,
    val customModelPaywallPosition: String = "code_chatbox_codesite",
    val beforeOpenUpgradePaywall: (() -> Boolean)? = null,
)
