/*
 * Lifecycle phases of a web session, where a new session starts in Created by default.
 */
package com.elroren.web.session

public enum class WebSessionPhase {
    Created,
    AwaitingHost,
    Loading,
    Active,
    Closing,
    Completed,
}
