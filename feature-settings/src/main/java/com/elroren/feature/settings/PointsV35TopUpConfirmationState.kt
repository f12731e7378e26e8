/*
 * Tracks confirmation progress of a top-up: none, awaiting, or delayed.
 */
package com.elroren.feature.settings

enum class PointsV35TopUpConfirmationState {
    None,
    AwaitingConfirmation,
    Delayed,
}
