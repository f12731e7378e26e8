/*
 * Lifecycle of a seat price fetch: idle, loading, loaded or failed.
 */
package com.elroren.feature.settings

enum class TeamSeatPriceLoadState {
    Idle,
    Loading,
    Loaded,
    Failed,
}
