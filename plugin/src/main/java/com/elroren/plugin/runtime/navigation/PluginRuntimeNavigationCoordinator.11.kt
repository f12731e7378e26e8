package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginPanelPlacement
import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginRuntimePanel
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelHistoryMode
import com.elroren.plugin.runtime.contract.PluginPanelLocation
import com.elroren.plugin.runtime.contract.PluginPanelNavigateResult
import com.elroren.plugin.runtime.contract.PluginPanelNavigationDirection
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

// Upper-cases the text, replaces anything outside [A-Z0-9_] with '_' and caps it at 64 chars.
internal fun String.toSafeStableCode(): String =
    uppercase().map { char ->
        when {
            // Only ASCII letters survive, so 'é' becomes '_'. Since '_' is never blank, the
            // fallback code applies only to an empty receiver.
            char in 'A'..'Z' || char in '0'..'9' || char == '_' -> char
            else -> '_'
        }
    }.joinToString("").take(64).ifBlank { "SURFACE_START_FAILED" }

/**
 * A false result is reported as ABANDONED, not FAILURE. Use retryActionOutcome where false must
 * count as a failure.
 */
internal fun Boolean.booleanActionOutcome(): ActionExecutionOutcome =
    if (this) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.ABANDONED

/**
 * A false result is reported as FAILURE.
 */
internal fun Boolean.retryActionOutcome(): ActionExecutionOutcome =
    if (this) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE

/**
 * A navigation that did not move counts as ABANDONED and is never reported as FAILURE.
 */
internal fun PluginPanelNavigateResult.actionOutcome(): ActionExecutionOutcome =
    moved.booleanActionOutcome()

private fun PluginPanelRuntime.isSandbox(): Boolean = this == PluginPanelRuntime.SANDBOX

/**
 * Both conditions are required. A non-sandbox panel is never runnable, even when it has a
 * resource.
 */
internal fun PluginRuntimePanel.isRunnable(): Boolean = runtime.isSandbox() && resource != null

internal fun PluginRuntimePanelSelection.toLocation(): PluginPanelLocation =
    PluginPanelLocation(
        pluginId = packageValue.identity.pluginId,
        panelId = panel.id,
    )

private fun PluginPanelHistoryMode.toAction(): PluginNavigationAction =
    when (this) {
        PluginPanelHistoryMode.PUSH -> PluginNavigationAction.PUSH
        PluginPanelHistoryMode.REPLACE -> PluginNavigationAction.REPLACE
    }

private fun PluginPanelHistoryMode.toBeforeLeaveAction(): PluginBeforeLeaveAction =
    when (this) {
        PluginPanelHistoryMode.PUSH -> PluginBeforeLeaveAction.PUSH
        PluginPanelHistoryMode.REPLACE -> PluginBeforeLeaveAction.REPLACE
    }

private fun PluginPanelNavigationDirection.toAction(): PluginNavigationAction =
    when (this) {
        PluginPanelNavigationDirection.BACK -> PluginNavigationAction.BACK
        PluginPanelNavigationDirection.FORWARD -> PluginNavigationAction.FORWARD
    }

private fun PluginPanelNavigationDirection.toBeforeLeaveAction(): PluginBeforeLeaveAction =
    when (this) {
        PluginPanelNavigationDirection.BACK -> PluginBeforeLeaveAction.BACK
        PluginPanelNavigationDirection.FORWARD -> PluginBeforeLeaveAction.FORWARD
    }

internal fun initialSurfaceType(selection: PluginRuntimePanelSelection): PluginSurfaceType =
    when (selection.panel.placement) {
        PluginPanelPlacement.DEFAULT -> PluginSurfaceType.PAGE
        PluginPanelPlacement.MESSAGE -> PluginSurfaceType.MESSAGE
        PluginPanelPlacement.COMPOSER -> PluginSurfaceType.COMPOSER
        // DIALOG has no surface type of its own and starts on a PAGE surface, the same as DEFAULT.
        PluginPanelPlacement.DIALOG -> PluginSurfaceType.PAGE
    }
