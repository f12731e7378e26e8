/*
 * Enumerates two image source paths: custom network and platform.
 */
package com.elroren.ui.components.avatar

internal enum class CozeImageSourcePath {
    CUSTOM_NETWORK,
    PLATFORM,
}
