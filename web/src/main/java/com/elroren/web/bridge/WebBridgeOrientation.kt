/*
 * Maps each orientation to the lowercase string stored in wireValue.
 */
package com.elroren.web.bridge

enum class WebBridgeOrientation(val wireValue: String) {
    Portrait(wireValue = "portrait"),
    Landscape(wireValue = "landscape"),
}
