/*
 * Two modes for an agent surface: Picker and Management.
 */
package com.elroren.feature.extension

enum class ExtensionAgentSurfaceMode {
    Picker,

    Management,
}
