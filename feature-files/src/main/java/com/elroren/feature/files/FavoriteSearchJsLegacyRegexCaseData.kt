package com.elroren.feature.files

import java.util.Locale

/**
 * Case tables for matching favorites as a JavaScript regex without the unicode flag does under
 * ignoreCase: each UTF-16 code unit canonicalizes to its one-unit upper case, except that a
 * non-ASCII unit never maps into ASCII. Built from the platform's case data: [ranges] holds
 * (first, last, step, delta) runs of units that share one delta, [singles] (codeUnit, mapped)
 * pairs for the rest, both sorted by code unit.
 */
internal object FavoriteSearchJsLegacyRegexCaseData {
    val ranges: IntArray
    val singles: IntArray

    init {
        val rangeList = ArrayList<Int>()
        val singleList = ArrayList<Int>()
        var runStart = -1
        var runEnd = -1
        var runDelta = 0
        fun closeRun() {
            if (runStart < 0) return
            if (runEnd > runStart) {
                rangeList += listOf(runStart, runEnd, 1, runDelta)
            } else {
                singleList += listOf(runStart, runStart + runDelta)
            }
            runStart = -1
        }
        for (unit in 0..0xFFFF) {
            val mapped = canonicalize(unit)
            if (mapped == unit) {
                closeRun()
                continue
            }
            val delta = mapped - unit
            if (runStart >= 0 && unit == runEnd + 1 && delta == runDelta) {
                runEnd = unit
            } else {
                closeRun()
                runStart = unit
                runEnd = unit
                runDelta = delta
            }
        }
        closeRun()
        ranges = rangeList.toIntArray()
        singles = singleList.toIntArray()
    }

    private fun canonicalize(unit: Int): Int {
        if (unit in 0xD800..0xDFFF) return unit
        val upper = unit.toChar().toString().uppercase(Locale.ROOT)
        if (upper.length != 1) return unit
        val mapped = upper[0].code
        return if (unit >= 128 && mapped < 128) unit else mapped
    }
}
