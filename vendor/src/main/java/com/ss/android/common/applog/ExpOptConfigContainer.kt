/*
 * Holds a mutable corruption flag; isCorruptionFix returns true only for handler code 1.
 */
package com.ss.android.common.applog

object ExpOptConfigContainer {

    @JvmStatic
    var dbCorruptionFlag: Boolean = false

    @JvmStatic
    fun isCorruptionFix(errorHandler: Int): Boolean {
        return errorHandler == 1
    }
}
