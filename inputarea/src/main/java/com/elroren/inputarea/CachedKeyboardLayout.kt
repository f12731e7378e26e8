/*
 * Holds a keyboard height together with content avoidance and occlusion offsets.
 */
package com.elroren.inputarea

internal data class CachedKeyboardLayout(
    val keyboardHeight: Int,
    val contentAvoidanceOffset: Int,
    val contentOcclusionOffset: Int,
)
