/*
 * Phases of the debug local catalog; IDLE is the snapshot's default status.
 */
package com.elroren.launcher

enum class PluginRuntimeDebugLocalCatalogStatus {
    IDLE,
    LOADING,
    READY,
    FAILED
}
