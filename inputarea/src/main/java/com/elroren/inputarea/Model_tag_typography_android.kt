package com.elroren.inputarea

/**
 * Android value of the baseline offset; other platforms supply their own value.
 */
val modelTagBaselineOffsetEm: Float = 0.275f
