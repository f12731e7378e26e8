/*
 * Plain mutable record of a page layer's recorded size, theme and first-frame generation.
 */
package com.elroren.launcher

internal class CozeRetainedPageLayerState {
    var recorded: Boolean = false
    var recordedWidth: Int = 0
    var recordedHeight: Int = 0
    var recordedDarkTheme: Boolean? = null
    var recordedFirstFrameGeneration: Int = 0
}
