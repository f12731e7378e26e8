/*
 * Result of a blank-screen analysis: the detected tone and its ratio.
 */
package com.elroren.launcher

data class BlankScreenVisualSample(
    val tone: BlankScreenTone,
    val toneRatio: Double,
)
