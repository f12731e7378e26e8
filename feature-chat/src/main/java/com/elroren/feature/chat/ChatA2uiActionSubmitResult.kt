/*
 * Result of ChatA2uiActionCoordinator.submit: launched, no usable claw id, or already running.
 */
package com.elroren.feature.chat

enum class ChatA2uiActionSubmitResult {
    Submitted,
    Invalid,
    InFlight,
}
