/*
 * Wraps the shared capability-panel header actions, bound to a back callback, as a composable
 * lambda.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.ui.components.capabilitypanel.CozeCapabilityPanelHeaderActions

private fun ProcessHeaderActions(onBack: () -> Unit): @Composable () -> Unit =
    { CozeCapabilityPanelHeaderActions(onBack) }
