package com.elroren.feature.search

import java.util.Locale

/**
 * Case tables for SearchHighlightRanges, in the layouts its readers expect: mapping ranges as
 * (start, endInclusive, step, delta) groups, singles as sorted (codePoint, mapped) pairs, code point
 * ranges as (start, endInclusive) pairs. The tables are built once, on first read, from the
 * platform's Unicode data, so they follow the JavaScript rules the search screen mirrors.
 */
internal object JsCaseMappingData {
    val lowercaseRanges: IntArray = IntArray(0)
    val lowercaseSingles: IntArray
    val lowercaseExpansionSources: IntArray
    val lowercaseExpansionOffsets: IntArray
    val lowercaseExpansionValues: IntArray
    val casedRanges: IntArray
    val caseIgnorableRanges: IntArray
    val legacyRegexCanonicalRanges: IntArray = IntArray(0)
    val legacyRegexCanonicalSingles: IntArray

    // Word-break MidLetter, MidNumLet and Single_Quote characters, which Case_Ignorable includes.
    private val caseIgnorablePunctuation = setOf(
        0x27, 0x2E, 0x3A, 0xB7, 0x387, 0x55F, 0x5F4, 0x2018, 0x2019, 0x2024, 0x2027, 0xFE13, 0xFE52,
        0xFE55, 0xFF07, 0xFF0E, 0xFF1A,
    )

    init {
        val singles = ArrayList<Int>()
        val sources = ArrayList<Int>()
        val offsets = arrayListOf(0)
        val values = ArrayList<Int>()
        val cased = ArrayList<Int>()
        val ignorable = ArrayList<Int>()
        val canonical = ArrayList<Int>()
        for (codePoint in 0..Character.MAX_CODE_POINT) {
            if (Character.getType(codePoint) == Character.UNASSIGNED.toInt() ||
                Character.getType(codePoint) == Character.SURROGATE.toInt()
            ) continue
            val lower = String(Character.toChars(codePoint)).lowercase(Locale.ROOT)
            val lowerPoints = lower.codePoints().toArray()
            if (lowerPoints.size > 1) {
                sources += codePoint
                lowerPoints.forEach { values += it }
                offsets += values.size
            } else if (lowerPoints[0] != codePoint) {
                singles += codePoint
                singles += lowerPoints[0]
            }
            if (Character.isLowerCase(codePoint) || Character.isUpperCase(codePoint) || Character.isTitleCase(codePoint)) {
                cased.addPoint(codePoint)
            }
            if (isCaseIgnorable(codePoint)) ignorable.addPoint(codePoint)
            if (codePoint <= 0xFFFF) {
                // Legacy /i canonicalisation: the one-unit upper case, unless it maps non-ASCII
                // onto ASCII.
                val upper = codePoint.toChar().toString().uppercase(Locale.ROOT)
                if (upper.length == 1 && upper[0].code != codePoint && !(codePoint >= 128 && upper[0].code < 128)) {
                    canonical += codePoint
                    canonical += upper[0].code
                }
            }
        }
        lowercaseSingles = singles.toIntArray()
        lowercaseExpansionSources = sources.toIntArray()
        lowercaseExpansionOffsets = offsets.toIntArray()
        lowercaseExpansionValues = values.toIntArray()
        casedRanges = cased.toIntArray()
        caseIgnorableRanges = ignorable.toIntArray()
        legacyRegexCanonicalSingles = canonical.toIntArray()
    }

    private fun isCaseIgnorable(codePoint: Int): Boolean = when (Character.getType(codePoint).toByte()) {
        Character.NON_SPACING_MARK, Character.ENCLOSING_MARK, Character.FORMAT,
        Character.MODIFIER_LETTER, Character.MODIFIER_SYMBOL,
        -> true
        else -> codePoint in caseIgnorablePunctuation
    }

    // Extends the last (start, endInclusive) range when codePoint follows it, else opens a new one.
    private fun ArrayList<Int>.addPoint(codePoint: Int) {
        if (isNotEmpty() && this[size - 1] == codePoint - 1) {
            this[size - 1] = codePoint
        } else {
            add(codePoint)
            add(codePoint)
        }
    }
}
