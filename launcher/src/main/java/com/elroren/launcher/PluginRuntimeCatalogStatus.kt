/*
 * Phases of the plugin catalog; SIGNED_OUT is the snapshot's default status.
 */
package com.elroren.launcher

enum class PluginRuntimeCatalogStatus {
    SIGNED_OUT,
    PREPARING,
    LOADING,
    READY,
    FAILED
}
