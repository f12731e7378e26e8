/*
 * Loads the agent tool list for the current project type and derives the chat's collaboration
 * mode, run mode and change handlers from the caller's options. Tools reload whenever the project
 * type changes, with optional hooks called before the fetch and after a successful match. A second
 * effect, active only when enablePlanModeFG is set, pushes a batch setting change that moves Plan
 * back to Agent and turns off the design wizard for unsupported project types. A remembered
 * reference keeps the last Agent run mode so that switching back to Agent restores it. Every mode
 * change leaves through onBatchSettingChange.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.AgentToolItem
import com.elroren.api.ide_api.ProjectProjectMode
import com.elroren.api.ide_api.ProjectVibeProjectType

@Composable
fun useChatAgentTools(options: UseChatAgentToolsOptions): ChatAgentToolsState {
    var tools by remember { mutableStateOf<List<AgentToolItem>>(emptyList()) }
    val agentProjectModeRef = remember { ChatModeReference(getRunMode(options.mode)) }
    // Wrapping callbacks in rememberUpdatedState lets the effects and handler lambdas call the
    // newest callback without restarting the effects when the caller passes new lambdas.
    val latestOnBatchSettingChange = rememberUpdatedState(options.onBatchSettingChange)
    val latestBeforeGetToolsChange = rememberUpdatedState(options.onBeforeGetToolsChange)
    val latestAfterGetToolsChange = rememberUpdatedState(options.onAfterGetToolsChange)

    LaunchedEffect(options.projectType) {
        val beforeHook = latestBeforeGetToolsChange.value
        beforeHook?.invoke()

        // A throwing getTools becomes null, so the previous list stays and the after-hook is
        // skipped, though the before-hook has already run.
        val rawConfig = runCatching { options.getTools() }.getOrNull()
        val nextTools = rawConfig
            ?.projectTypes
            ?.firstOrNull { entry ->
                entry.projectType == options.projectType.numericWireValue()
            }
            ?.tools

        if (nextTools != null) {
            tools = nextTools
            latestAfterGetToolsChange.value?.invoke(nextTools)
        }
    }

    val projectSupportsPlanMode = supportsPlanMode(options.projectType)
    val projectSupportsDesignWizard = supportsDesignWizard(options.projectType)

    LaunchedEffect(
        options.mode,
        options.enablePlanModeFG,
        projectSupportsPlanMode,
        projectSupportsDesignWizard,
    ) {
        if (!options.enablePlanModeFG) {
            return@LaunchedEffect
        }

        // For example, mode Plan on a project type outside the supported list sends mode Agent
        // with the design wizard set to false; a supported type in Plan sends nothing.
        val shouldFallbackMode = options.mode == ProjectProjectMode.Plan && !projectSupportsPlanMode
        val shouldFallbackDesignWizard = !projectSupportsDesignWizard

        if (shouldFallbackMode || shouldFallbackDesignWizard) {
            latestOnBatchSettingChange.value(
                BatchSettingChange(
                    mode = if (shouldFallbackMode) ProjectProjectMode.Agent else null,
                    wizards = if (shouldFallbackDesignWizard) {
                        mapOf("design" to false)
                    } else {
                        null
                    },
                ),
            )
        }
    }

    val collaborationMode = getCollaborationMode(options.mode)
    val runMode = getRunMode(options.mode)
    // Remember the last run mode chosen while in Agent mode
    if (collaborationMode == CollaborationMode.Agent) {
        agentProjectModeRef.value = runMode
    }

    val handleCollaborationModeChange = { nextMode: CollaborationMode ->
        val nextProjectMode = when (nextMode) {
            CollaborationMode.Ask -> ProjectProjectMode.Ask
            CollaborationMode.Plan -> ProjectProjectMode.Plan
            // Agent restores the remembered run mode instead of a fixed value.
            CollaborationMode.Agent -> agentProjectModeRef.value
        }

        latestOnBatchSettingChange.value(
            BatchSettingChange(
                mode = nextProjectMode,
                wizards = mapOf("design" to (nextMode == CollaborationMode.Plan)),
            ),
        )
    }

    val handleExecutionModeChange = { nextExecutionMode: ProjectProjectMode ->
        agentProjectModeRef.value = nextExecutionMode
        latestOnBatchSettingChange.value(
            BatchSettingChange(mode = nextExecutionMode),
        )
    }

    return ChatAgentToolsState(
        toolList = tools,
        enablePlanModeFG = options.enablePlanModeFG,
        supportsPlanMode = projectSupportsPlanMode,
        supportsDesignWizard = projectSupportsDesignWizard,
        collabMode = collaborationMode,
        runMode = runMode,
        handleCollabChange = handleCollaborationModeChange,
        handleRunModeChange = handleExecutionModeChange,
    )
}

private fun ProjectVibeProjectType.numericWireValue(): Double? {
    return (wireValue as? BamValue.NumberValue)?.value
}

/**
 * Only these four project types allow Plan mode; every other type falls back.
 */
private fun supportsPlanMode(projectType: ProjectVibeProjectType): Boolean {
    return when (projectType) {
        ProjectVibeProjectType.General,
        ProjectVibeProjectType.GeneralWeb,
        ProjectVibeProjectType.App,
        ProjectVibeProjectType.WechatMiniProgram,
        -> true
        else -> false
    }
}

private fun supportsDesignWizard(projectType: ProjectVibeProjectType): Boolean {
    // Design wizard support follows the plan mode list exactly.
    return supportsPlanMode(projectType)
}
