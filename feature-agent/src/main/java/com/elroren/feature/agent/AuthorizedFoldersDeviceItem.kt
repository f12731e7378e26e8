/*
 * Turns one device row of a lazy list into an AuthorizedDeviceCard. Device and path expansion live
 * in shared snapshot maps owned by the caller, so they survive recomposition. Scope choices go to
 * the store as UpdateScope intents.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.elroren.domain.device.AuthorizedFolderDevice

@Composable
internal fun LazyItemScope.AuthorizedFoldersDeviceItem(
    icons: AuthorizedFoldersIcons,
    device: AuthorizedFolderDevice,
    deviceExpanded: Boolean,
    deviceIndex: Int,
    readOnly: Boolean,
    store: AuthorizedFoldersStore,
    expandedPaths: SnapshotStateMap<String, Boolean>,
    expandedDevices: SnapshotStateMap<String, Boolean>,
) {
    AuthorizedDeviceCard(
        icons = icons,
        device = device,
        expanded = deviceExpanded,
        pathExpanded = { pathIndex -> expandedPaths.getOrPut("${device.id}-$pathIndex") { deviceIndex == 0 && pathIndex == 0 } },
        readOnly = readOnly,
        onToggleDevice = { expandedDevices[device.id] = !(expandedDevices[device.id] ?: false) },
        onTogglePath = { pathIndex -> expandedPaths["${device.id}-$pathIndex"] = !(expandedPaths["${device.id}-$pathIndex"] ?: false) },
        onAgentScopeSelect = { agent, scope -> store.dispatch(AuthorizedFoldersIntent.UpdateScope(agent, scope)) },
    )
}
