/*
 * Three states of a preview server, visible only inside this module.
 */
package com.elroren.feature.coding

internal enum class PreviewServerStatus {
    Loading,
    Ready,
    Error,
}
