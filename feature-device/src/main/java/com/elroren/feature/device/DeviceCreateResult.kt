/*
 * Makes the repository's createDevice call from the chosen kind, trimmed name and expansion spec,
 * and returns whatever that call returns.
 */
package com.elroren.feature.device

import androidx.compose.runtime.MutableState

import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceMode
import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceRepository

/**
 * Mode is sent only for Mobile. It uses the spec's own mode first and falls back to the user's
 * selected mode, which may itself be null. All other kinds send a null mode.
 */
internal suspend fun createDeviceResult(
    repository: DeviceRepository,
    kind: DeviceKind,
    trimmedName: String,
    spec: DeviceExpansionSpec,
    purpose: DevicePurpose,
    sourceMessageId: String?,
    selectedMode: MutableState<DeviceMode?>,
) = repository.createDevice(
    kind = kind,
    name = trimmedName,
    specId = spec.id,
    // Only computers carry a purpose; every other kind is sent as Unknown.
    purpose = (if (kind == DeviceKind.Computer) purpose else null) ?: DevicePurpose.Unknown,
    mode = if (kind == DeviceKind.Mobile) spec.mode ?: selectedMode.value else null,
    sourceMessageId = sourceMessageId,
)
