/*
 * Renders the device-creation form as one padded column of sections: device kind, device name, an
 * optional usage-mode selector, and device spec. The caller owns the MutableState holders, and
 * clicks and text edits here write into them. Kind clicks go through chooseKind with the
 * selectability flags and the mode, spec and blocked-kind states. Mode clicks set the mode and
 * that mode's default spec id together. Spec clicks set only the spec id. The spec section shows
 * one of four bodies, checked in order: loading skeletons, error card, empty card, or the spec
 * list.
 */
package com.elroren.feature.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceMode
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

/**
 * selectedKind, modeGroups, activeSpecs and the preflight values are plain snapshots read during
 * composition. The MutableState fields are the only values this class writes back, so the form
 * changes only when the caller recomposes with new values derived from those states.
 */
internal class DeviceCreateScreenColumnContent(
    val showModeSelector: Boolean,
    val icons: DeviceIcons,
    val selectedKind: DeviceKind,
    val mobileSelectable: Boolean,
    val blockedKindState: MutableState<DeviceKind?>,
    val preflightState: DeviceCreatePreflightState,
    val selectedModeState: MutableState<DeviceMode?>,
    val selectedSpecIdState: MutableState<String>,
    val hideComputerTab: Boolean,
    val computerSelectable: Boolean,
    val deviceNameState: MutableState<String>,
    val modeGroups: List<DeviceCreateModeGroup>,
    val currentPreflightState: DeviceCreatePreflightSlot,
    val activeSpecs: List<DeviceExpansionSpec>,
) {
    @Suppress("CyclomaticComplexMethod")
    @Composable
    fun invoke(columnScope: ColumnScope) {
        // The outer column spaces sections by s5, while each section's inner column uses s2
        // between its title and its controls.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .padding(top = CozeTokens.Spacing.s1),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s5),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                DeviceCreateSectionTitle("设备类型", required = true)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The Mobile card is always shown. Its enabled flag is mobileSelectable, and a
                    // click passes both selectability flags and all three writable states to
                    // chooseKind. Only the kind argument differs from the Computer card's call.
                    DeviceTypeCard(
                        icons = icons,
                        modifier = Modifier.weight(1f),
                        kind = DeviceKind.Mobile,
                        selected = selectedKind == DeviceKind.Mobile,
                        enabled = mobileSelectable,
                        onClick = {
                            chooseKind(
                                mobileSelectable = mobileSelectable,
                                computerSelectable = computerSelectable,
                                preflightState = preflightState,
                                blockedKindState = blockedKindState,
                                selectedModeState = selectedModeState,
                                selectedSpecIdState = selectedSpecIdState,
                                kind = DeviceKind.Mobile,
                            )
                        },
                    )
                    // When hideComputerTab is true, the Computer card is not composed at all. The
                    // Mobile card's weight of 1f then gives it the whole row width.
                    if (!hideComputerTab) {
                        DeviceTypeCard(
                            icons = icons,
                            modifier = Modifier.weight(1f),
                            kind = DeviceKind.Computer,
                            selected = selectedKind == DeviceKind.Computer,
                            enabled = computerSelectable,
                            onClick = {
                                chooseKind(
                                    mobileSelectable = mobileSelectable,
                                    computerSelectable = computerSelectable,
                                    preflightState = preflightState,
                                    blockedKindState = blockedKindState,
                                    selectedModeState = selectedModeState,
                                    selectedSpecIdState = selectedSpecIdState,
                                    kind = DeviceKind.Computer,
                                )
                            },
                        )
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                DeviceCreateSectionTitle("设备名称", required = true)
                // Edits are cut to 64 characters before being stored: pasting 70 characters keeps
                // the first 64. maxLength is also passed, so the input can show the same limit.
                // The placeholder example depends on whether selectedKind is Computer.
                DeviceCreateNameInput(
                    icons = icons,
                    value = deviceNameState.value,
                    onValueChange = { deviceNameState.value = it.take(64) },
                    placeholder = if (selectedKind == DeviceKind.Computer) "例如:Cloud-PC 01" else "例如:Android-Test-02",
                    maxLength = 64,
                )
            }

            // The mode section exists only when showModeSelector is true. When it is hidden,
            // nothing here writes selectedModeState.
            if (showModeSelector) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        DeviceCreateSectionTitle("使用模式", required = true)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The alert icon has a null contentDescription, so accessibility
                            // services read only the warning text beside it.
                            Icon(
                                imageVector = icons.circleAlert,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = DeviceTertiaryText,
                            )
                            Text(
                                text = "创建后无法切换使用模式，请慎重选择",
                                color = DeviceTertiaryText,
                                style = CozeTokens.Typography.xs12,
                            )
                        }
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each group becomes one mode card, marked selected when selectedModeState
                        // equals its mode. A click stores the mode and replaces the spec id in the
                        // same handler. If the group has no defaultSpec, the id is set to an empty
                        // string, so a spec chosen under another mode does not stay selected.
                        modeGroups.forEach { group ->
                            DeviceCreateModeCard(
                                mode = group.mode,
                                selected = selectedModeState.value == group.mode,
                                onClick = {
                                    val updatedMode = group.mode
                                    val updatedSpecId = group.defaultSpec?.id.orEmpty()
                                    selectedModeState.value = updatedMode
                                    selectedSpecIdState.value = updatedSpecId
                                },
                            )
                        }
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                DeviceCreateSectionTitle("设备规格", required = true)
                // The branches are tested top to bottom, so loading wins over an error. With
                // loading true and a non-null error, the skeletons are shown. The error card
                // appears only once loading is false.
                when {
                    currentPreflightState.loading -> {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Two fixed skeleton boxes stand in for spec cards while loading, each
                            // full-width and 72dp tall, spaced by s2.
                            repeat(2) {
                                SkeletonBox(
                                    Modifier
                                        .fillMaxWidth()
                                        .height(72.dp),
                                )
                            }
                        }
                    }

                    currentPreflightState.error != null -> {
                        // The whole preflight slot is handed to the error content, which reads
                        // what it needs from it.
                        DeviceCreateCenterCard { DeviceCreateScreenErrorContent(currentPreflightState) }
                    }

                    // Reached only when not loading and with no error, so an empty activeSpecs
                    // list shows the shared empty card rather than a blank section.
                    activeSpecs.isEmpty() -> {
                        DeviceCreateCenterCard(content = emptyCenterCardContent)
                    }

                    else -> {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // A card is selected by id equality with selectedSpecIdState. If two
                            // specs shared an id, both would show as selected. A click writes only
                            // the spec id and leaves the mode unchanged.
                            activeSpecs.forEach { spec ->
                                DeviceCreateSpecCard(
                                    icons = icons,
                                    spec = spec,
                                    selected = selectedSpecIdState.value == spec.id,
                                    onClick = { selectedSpecIdState.value = spec.id },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
