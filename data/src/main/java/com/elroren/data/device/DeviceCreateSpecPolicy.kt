package com.elroren.data.device

import com.elroren.api.claw.DeviceDeviceMode
import com.elroren.api.claw.DeviceDeviceSpec
import com.elroren.api.claw.DevicePreflightSpecItem
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceMode
import com.elroren.domain.device.DevicePurpose
import com.elroren.api.claw.DevicePurpose as ApiDevicePurpose

private val LegacyAgentComputerSpecs = setOf(
    DeviceDeviceSpec.PC2C4G,
    DeviceDeviceSpec.PC4C8G,
    DeviceDeviceSpec.PC8C16G,
)

/**
 * Select create-page spec cards. Agent flows hide DeployTarget cards; the
 * DeployTarget flow prefers the separately supplied specs when present.
 */
fun deviceCreatePreflightSpecs(
    kind: DeviceKind,
    purpose: DevicePurpose,
    specs: List<DevicePreflightSpecItem>,
    deployTargetSpecs: List<DevicePreflightSpecItem>?,
): List<DevicePreflightSpecItem> =
    if (kind != DeviceKind.Computer) specs else when (purpose) {
        // On the create page, an item with no purpose is kept only when it is one of the legacy
        // agent computer specs.
        DevicePurpose.Agent -> specs.filter { item ->
            when {
                item.purpose == ApiDevicePurpose.AGENT -> true
                // Items without a purpose are kept only for the legacy agent
                // computer specs.
                item.purpose == null -> item.spec?.spec in LegacyAgentComputerSpecs
                else -> false
            }
        }
        // A non-null deployTargetSpecs is used as given, even when it is empty. The filter runs
        // only when it is null.
        DevicePurpose.DeployTarget -> deployTargetSpecs
            ?: specs.filter { item -> item.purpose == ApiDevicePurpose.DEPLOYTARGET }
        // Unknown purpose, like any non-computer kind, returns the specs unfiltered.
        DevicePurpose.Unknown -> specs
    }

/**
 * Select expansion-page spec cards: Agent flows keep specs without a purpose as
 * well as agent specs, DeployTarget prefers the separately supplied specs, and
 * mobile specs are filtered by storage mode.
 */
fun deviceExpansionPreflightSpecs(
    kind: DeviceKind,
    purpose: DevicePurpose,
    mode: DeviceMode?,
    specs: List<DevicePreflightSpecItem>,
    deployTargetSpecs: List<DevicePreflightSpecItem>?,
): List<DevicePreflightSpecItem> =
    when (kind) {
        DeviceKind.Computer -> when (purpose) {
            // Unlike the create page, every item with no purpose is kept here.
            DevicePurpose.Agent -> specs.filter { item ->
                item.purpose == null || item.purpose == ApiDevicePurpose.AGENT
            }
            DevicePurpose.DeployTarget -> deployTargetSpecs
                ?: specs.filter { item -> item.purpose == ApiDevicePurpose.DEPLOYTARGET }
            DevicePurpose.Unknown -> specs
        }
        // A null mode skips filtering entirely.
        DeviceKind.Mobile -> if (mode == null) specs else {
            val wireMode = when (mode) {
                DeviceMode.LocalStorage -> DeviceDeviceMode.LOCALSTORAGE
                DeviceMode.CloudStorage -> DeviceDeviceMode.CLOUDSTORAGE
            }
            specs.filter { item ->
                item.spec?.mode == wireMode ||
                    // Specs without a mode count as local storage.
                    (mode == DeviceMode.LocalStorage && item.spec?.mode == null)
            }
        }
        // Personal devices never get spec cards.
        DeviceKind.Personal -> emptyList()
    }
