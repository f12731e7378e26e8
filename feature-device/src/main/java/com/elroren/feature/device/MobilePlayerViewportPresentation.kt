/*
 * The five states in which the mobile player viewport is presented.
 */
package com.elroren.feature.device

enum class MobilePlayerViewportPresentation {
    Loading,
    Starting,
    Realtime,
    Snapshot,
    Unavailable
}
