/*
 * Renders the expansion page body in a column: either a fixed card for one preselected device or a
 * selectable device list, then the mode and spec sections for the selected device. The shared
 * MutableState holders are read for display and written by the selection callbacks, so device and
 * spec picks flow back to whoever owns those states.
 */
package com.elroren.feature.device

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceExpansionPreflight
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary

internal class DeviceExpansionPageContent(
    private val fixedMode: Boolean,
    private val selectedDevice: DeviceSummary?,
    private val icons: DeviceIcons,
    private val selectedDeviceId: MutableState<String?>,
    private val presentation: DeviceExpansionPresentation,
    private val selectedSpecId: MutableState<String?>,
    private val deviceStorageTotals: MutableState<Map<String, String>>,
    private val devices: MutableState<List<DeviceSummary>>,
    private val preflight: MutableState<DeviceExpansionPreflight?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // In fixed mode the device cannot be changed: the card gets an empty click handler, and
        // its storage total falls back to an empty string when none is stored for that id.
        if (fixedMode) {
            selectedDevice?.let { device ->
                DeviceExpansionCard(
                    icons,
                    device,
                    deviceStorageTotals.value[device.id].orEmpty(),
                    true,
                ) {}
            }
        } else {
            // A null selected id is passed on as an empty string, and tapping a device writes its
            // id back into selectedDeviceId.
            DeviceSelectionSection(
                icons,
                devices.value,
                deviceStorageTotals.value,
                selectedDeviceId.value.orEmpty(),
            ) { selectedDeviceId.value = it }
        }
        // Nothing below the picker appears until selectedDevice is non-null, even when a device id
        // has been chosen.
        selectedDevice?.let { device ->
            // The mode section is only shown for mobile devices.
            device.mode?.takeIf { device.kind == DeviceKind.Mobile }?.let { mode ->
                DeviceExpansionModeSection(mode = mode)
            }
            // The label switches between two texts depending on fixedMode, and choosing a spec
            // stores its id in selectedSpecId.
            SpecSelectionSection(
                icons = icons,
                label = if (fixedMode) "扩容为" else "扩容规格",
                preflight = preflight.value,
                presentation = presentation.specSelection,
                selectedSpecId = selectedSpecId.value,
                onSelect = { specId -> selectedSpecId.value = specId },
            )
        }
    }
}
