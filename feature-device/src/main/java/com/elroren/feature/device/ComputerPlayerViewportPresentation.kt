/*
 * The two ways the computer player viewport can be presented.
 */
package com.elroren.feature.device

internal enum class ComputerPlayerViewportPresentation {
    VncOnly,
    ConnectionState,
}
