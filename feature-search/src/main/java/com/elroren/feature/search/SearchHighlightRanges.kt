/*
 * Finds keyword occurrences in text and styles them. A case-insensitive literal scan splits the
 * text into matched and unmatched parts. Each part whose full lowercase form equals the lowercased
 * keyword becomes a highlight range. Matching compares UTF-16 units through canonical tables,
 * while lowercasing works on decoded code points with single and multi-unit mappings plus a
 * final-sigma rule. All JsCaseMappingData tables are binary-searched, so they must stay sorted.
 */
package com.elroren.feature.search

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * Returns ascending, non-overlapping ranges. With the usual ASCII case mapping, text "xAby" and
 * keyword "ab" give the parts "x", "Ab" and "y", and only "Ab" qualifies, so the result is [1..2].
 */
fun searchHighlightRanges(
    text: String,
    keyword: String
): List<IntRange> {
    if (keyword.isEmpty()) {
        return emptyList()
    }

    val lowercaseKeyword = keyword.jsDefaultLowercase()
    val ranges = mutableListOf<IntRange>()
    var start = 0

    // Only parts whose JS lowercase form equals the lowercased keyword are highlighted.
    fun appendPart(partStart: Int, endExclusive: Int) {
        if (partStart == endExclusive) {
            return
        }

        val part = text.substring(partStart, endExclusive)
        if (part.jsDefaultLowercase() == lowercaseKeyword) {
            ranges += partStart until endExclusive
        }
    }

    // Emits the gap before a match and then the match as separate parts; a gap is highlighted too
    // if its lowercase form equals the keyword's.
    fun appendMatch(match: IntRange) {
        appendPart(start, match.first)
        appendPart(match.first, match.last + 1)
        start = match.last + 1
    }

    jsRegexIgnoreCaseLiteralMatches(text, keyword).forEach(::appendMatch)
    // Covers the text after the last match; for empty text this part is empty and is skipped.
    appendPart(start, text.length)
    return ranges
}

/**
 * Scans one UTF-16 unit at a time and resumes after each match, so matches never overlap: "aaa"
 * with "aa" yields only 0..1.
 */
private fun jsRegexIgnoreCaseLiteralMatches(text: String, keyword: String): List<IntRange> {
    val ranges = mutableListOf<IntRange>()
    var searchFrom = 0
    // Stops once fewer units remain than the keyword has, which keeps the matcher's indexing in
    // bounds.
    while (searchFrom <= text.length - keyword.length) {
        if (text.matchesJsRegexIgnoreCaseAt(keyword, searchFrom)) {
            val endExclusive = searchFrom + keyword.length
            ranges += searchFrom until endExclusive
            searchFrom = endExclusive
        } else {
            searchFrom += 1
        }
    }
    return ranges
}

private fun String.matchesJsRegexIgnoreCaseAt(
    keyword: String,
    start: Int
): Boolean {
    repeat(keyword.length) { index ->
        val textUnit = jsLegacyRegexCanonicalCodeUnit(this[start + index].code)
        val keywordUnit = jsLegacyRegexCanonicalCodeUnit(keyword[index].code)
        if (textUnit != keywordUnit) {
            return false
        }
    }
    return true
}

/**
 * Two units match when both map to the same value through the canonical tables; surrogates are
 * mapped one unit at a time.
 */
private fun jsLegacyRegexCanonicalCodeUnit(codePoint: Int): Int = codePoint.mappedCodePoint(
    ranges = JsCaseMappingData.legacyRegexCanonicalRanges,
    singles = JsCaseMappingData.legacyRegexCanonicalSingles
)

/**
 * The capacity is only a starting size, because expansion entries can make the result longer than
 * the input.
 */
private fun String.jsDefaultLowercase(): String {
    val codePoints = jsCodePoints()
    return buildString(capacity = length) {
        codePoints.forEachIndexed { index, codePoint ->
            if (codePoint == GREEK_CAPITAL_SIGMA && codePoints.isFinalSigma(index)) {
                appendJsCodePoint(GREEK_SMALL_FINAL_SIGMA)
            } else {
                appendJsLowercaseMapping(codePoint)
            }
        }
    }
}

/**
 * Decodes surrogate pairs: 0xD83D followed by 0xDE00 gives 0x10000 + (0x3D shl 10) + 0x200 =
 * 0x1F600. An unpaired surrogate is kept as its own value, and the worst-case-sized array is
 * trimmed to the decoded count.
 */
private fun String.jsCodePoints(): IntArray {
    val codePoints = IntArray(length)
    var source = 0
    var target = 0
    while (source < length) {
        val first = this[source].code
        if (first in HIGH_SURROGATE_START..HIGH_SURROGATE_END &&
            source + 1 < length &&
            this[source + 1].code in LOW_SURROGATE_START..LOW_SURROGATE_END
        ) {
            val second = this[source + 1].code
            codePoints[target] = SUPPLEMENTARY_CODE_POINT_START +
                ((first - HIGH_SURROGATE_START) shl SURROGATE_SHIFT) +
                (second - LOW_SURROGATE_START)
            source += 2
        } else {
            codePoints[target] = first
            source += 1
        }
        target += 1
    }
    return codePoints.copyOf(target)
}

/**
 * A sigma is final when, after skipping case-ignorable code points, a cased code point precedes it
 * and none follows; a lone sigma is not final.
 */
private fun IntArray.isFinalSigma(sigmaIndex: Int): Boolean {
    var before = sigmaIndex - 1
    while (before >= 0 && this[before].isCaseIgnorable()) {
        before -= 1
    }
    if (before < 0 || !this[before].isCased()) {
        return false
    }

    var after = sigmaIndex + 1
    while (after < size && this[after].isCaseIgnorable()) {
        after += 1
    }
    return after >= size || !this[after].isCased()
}

private fun Int.isCased(): Boolean = isInCodePointRanges(JsCaseMappingData.casedRanges)

private fun Int.isCaseIgnorable(): Boolean = isInCodePointRanges(JsCaseMappingData.caseIgnorableRanges)

private fun StringBuilder.appendJsLowercaseMapping(codePoint: Int) {
    val specialIndex = JsCaseMappingData.lowercaseExpansionSources.binarySearchPairs(codePoint, pairWidth = 1)
    if (specialIndex >= 0) {
        // Offsets has one more entry than sources, and the values for entry i run from offsets[i]
        // up to offsets[i + 1], exclusive.
        var valueStart = JsCaseMappingData.lowercaseExpansionOffsets[specialIndex]
        val valueEnd = JsCaseMappingData.lowercaseExpansionOffsets[specialIndex + 1]
        while (valueStart < valueEnd) {
            appendJsCodePoint(JsCaseMappingData.lowercaseExpansionValues[valueStart])
            valueStart += 1
        }
        return
    }

    appendJsCodePoint(
        codePoint.mappedCodePoint(
            ranges = JsCaseMappingData.lowercaseRanges,
            singles = JsCaseMappingData.lowercaseSingles
        )
    )
}

/**
 * Re-encodes as UTF-16; values below 0x10000, including lone surrogates, are written as a single
 * char.
 */
private fun StringBuilder.appendJsCodePoint(codePoint: Int) {
    if (codePoint < SUPPLEMENTARY_CODE_POINT_START) {
        append(codePoint.toChar())
        return
    }

    val value = codePoint - SUPPLEMENTARY_CODE_POINT_START
    append((HIGH_SURROGATE_START + (value shr SURROGATE_SHIFT)).toChar())
    append((LOW_SURROGATE_START + (value and SURROGATE_MASK)).toChar())
}

/**
 * Ranges are sorted (start, endInclusive, step, delta) quadruples. A code point inside a range and
 * on its step gets delta added; one off the step is returned unchanged, without checking singles.
 * For example, an entry (0x100, 0x12F, 2, 1) maps 0x102 to 0x103 and leaves 0x103 as is. Singles
 * are consulted only outside all ranges.
 */
private fun Int.mappedCodePoint(
    ranges: IntArray,
    singles: IntArray
): Int {
    var low = 0
    var high = ranges.size / MAPPING_RANGE_WIDTH - 1
    while (low <= high) {
        val middle = (low + high) ushr 1
        val offset = middle * MAPPING_RANGE_WIDTH
        val start = ranges[offset]
        val endInclusive = ranges[offset + 1]
        when {
            this < start -> high = middle - 1
            this > endInclusive -> low = middle + 1
            (this - start) % ranges[offset + 2] == 0 -> return this + ranges[offset + 3]
            else -> return this
        }
    }

    val singleIndex = singles.binarySearchPairs(this, MAPPING_SINGLE_WIDTH)
    return if (singleIndex >= 0) {
        singles[singleIndex * MAPPING_SINGLE_WIDTH + 1]
    } else {
        this
    }
}

private fun Int.isInCodePointRanges(ranges: IntArray): Boolean {
    var low = 0
    var high = ranges.size / CODE_POINT_RANGE_WIDTH - 1
    while (low <= high) {
        val middle = (low + high) ushr 1
        val offset = middle * CODE_POINT_RANGE_WIDTH
        when {
            this < ranges[offset] -> high = middle - 1
            this > ranges[offset + 1] -> low = middle + 1
            else -> return true
        }
    }
    return false
}

/**
 * Returns the entry index, not the array offset, or -1 if absent; callers multiply the index by
 * pairWidth.
 */
private fun IntArray.binarySearchPairs(key: Int, pairWidth: Int): Int {
    var low = 0
    var high = size / pairWidth - 1
    while (low <= high) {
        val middle = (low + high) ushr 1
        val value = this[middle * pairWidth]
        when {
            key < value -> high = middle - 1
            key > value -> low = middle + 1
            else -> return middle
        }
    }
    return -1
}

/**
 * The ranges from searchHighlightRanges are ascending and disjoint, so no gap substring gets a
 * negative length.
 */
fun highlightedSearchText(
    text: String,
    keyword: String,
    highlightStyle: SpanStyle
): AnnotatedString = buildAnnotatedString {
    var start = 0
    searchHighlightRanges(text, keyword).forEach { range ->
        append(text.substring(start, range.first))
        withStyle(highlightStyle) {
            append(text.substring(range))
        }
        start = range.last + 1
    }
    append(text.substring(start))
}

private const val HIGH_SURROGATE_START = 0xD800
private const val HIGH_SURROGATE_END = 0xDBFF
private const val LOW_SURROGATE_START = 0xDC00
private const val LOW_SURROGATE_END = 0xDFFF
private const val SUPPLEMENTARY_CODE_POINT_START = 0x10000
private const val GREEK_CAPITAL_SIGMA = 0x03A3
private const val GREEK_SMALL_FINAL_SIGMA = 0x03C2
private const val SURROGATE_SHIFT = 10
private const val SURROGATE_MASK = 0x03FF
/**
 * Gives the number of ints per table entry: four for mapping ranges, and two each for singles and
 * code-point ranges.
 */
private const val MAPPING_RANGE_WIDTH = 4
private const val MAPPING_SINGLE_WIDTH = 2
private const val CODE_POINT_RANGE_WIDTH = 2
