/*
 * Enumerates two connection purposes, ConnectAndBind and Reauthorize, as constants.
 */
package com.elroren.feature.extension

internal enum class ExtensionConnectionPurpose {
    ConnectAndBind,
    Reauthorize,
}
