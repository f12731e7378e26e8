package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One row in the workspace agent profile resources section.
 *
 * @property icon Vector icon shown on the leading side of the row.
 * @property title Localized row title.
 * @property description Localized row description.
 * @property onClick Optional click callback.
 * @property testTag Test tag for UI tests.
 * @property trailingText Optional localized status text.
 * @property disabled Whether the row is rendered in a disabled/unsupported state.
 * @property showChevron Whether the row should render a trailing right-arrow affordance.
 * @property trailingIcon Optional trailing icon.
 */
data class AgentProfileResourceItem(
    val icon: ImageVector,
    val title: String,
    val description: String,
    val onClick: (() -> Unit)?,
    val testTag: String,
    val trailingText: String? = null,
    val disabled: Boolean = false,
    val showChevron: Boolean = agentProfileResourceItemChevronVisible(
        trailingText,
        disabled,
    ),
    val trailingIcon: ImageVector? = null,
)
