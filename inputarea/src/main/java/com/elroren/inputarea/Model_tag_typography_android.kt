package com.elroren.inputarea

/**
 * Android actual of the shared expect declaration; other platforms supply their own value.
 */
actual val modelTagBaselineOffsetEm: Float = 0.275f
