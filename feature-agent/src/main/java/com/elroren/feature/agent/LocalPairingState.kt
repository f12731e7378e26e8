package com.elroren.feature.agent

import com.elroren.domain.device.LocalPairDevice
import com.elroren.domain.device.NewAgentFramework

/**
 * Current state of the local pairing flow.
 */
sealed interface LocalPairingState {
    /** Waiting for a device. */
    data object Waiting : LocalPairingState

    /** A device was found and is being recognized. */
    data class Recognizing(val device: LocalPairDevice) : LocalPairingState

    /** Device recognized, frameworks available. */
    data class Success(
        val frameworks: List<NewAgentFramework>,
        val device: LocalPairDevice,
    ) : LocalPairingState

    /** No device found within timeout. */
    data object TimedOut : LocalPairingState

    /** Pairing failed with the given message. */
    data class Error(val message: String, val triggeredManually: Boolean) : LocalPairingState

    /** Connection in progress. */
    data object Connecting : LocalPairingState
}
