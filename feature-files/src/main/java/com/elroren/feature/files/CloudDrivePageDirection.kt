/*
 * Which way a page change moves through the location stack, if any.
 */
package com.elroren.feature.files

internal enum class CloudDrivePageDirection {
    Forward,
    Backward,
    None,
}
