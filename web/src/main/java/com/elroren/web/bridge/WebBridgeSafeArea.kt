/*
 * Holds one integer margin per edge, each defaulting to zero.
 */
package com.elroren.web.bridge

data class WebBridgeSafeArea(
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
    val marginLeft: Int = 0,
    val marginRight: Int = 0,
)
