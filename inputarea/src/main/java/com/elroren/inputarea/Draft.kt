/*
 * Stores a draft as a list of text and plugin segments and converts it to and from two string
 * forms. The editor value writes each plugin as a short marker built from the plugin's position
 * among plugins. The editor text drops plugins entirely. Changes from the editor come back either
 * by parsing markers or by diffing old and new strings on their common prefix and suffix, and
 * caret offsets are mapped between the forms. Markers depend only on position, so the segment list
 * used to build an editor value must be the same one passed when parsing it back or measuring
 * offsets in it. Plain-text rendering and a character-limit check are built on the same segments.
 */
package com.elroren.inputarea

import kotlin.random.Random

/**
 * In the editor value a plugin is this prefix followed by one or more digit chars, each equal to
 * the digit base code plus a value from 0 up to but not including the radix. Every function below
 * that measures a plugin uses this length.
 */
private const val SegmentEditorMarkerPrefix: Char = '\uE000'
private const val SegmentEditorMarkerDigitBaseCode = 0xE001
private const val SegmentEditorMarkerDigitRadix = 16

/**
 * Module-wide counter appended to every text segment id after a random part, so ids made in one
 * run differ even when the random parts match.
 */
private var textSegmentId = 0L

/**
 * Each call makes a new id, so text that is split or re-parsed gets new ids unless a caller uses
 * copy instead.
 */
fun createTextSegment(text: String): InputSegment.Text {
    return InputSegment.Text(
        id = "text-${Random.nextLong()}-${textSegmentId++}",
        text = text
    )
}

/**
 * Only text segments count, so [Text "ab", Plugin, Text "c"] gives "abc" and plugin positions are
 * lost here; createPluginAnchors recovers them from text offsets.
 */
fun segmentsToEditorText(segments: List<InputSegment>): String {
    return segments
        .filterIsInstance<InputSegment.Text>()
        .joinToString("") { it.text }
}

// A marker is the prefix char followed by the plugin index written as private-use digits, least significant first.
fun createSegmentEditorMarker(
    segment: InputSegment,
    pluginSegmentIndex: Int = 0
): String {
    // Text segments have no marker, so in the editor value their length equals their text length.
    if (segment is InputSegment.Text) return ""

    var marker = java.lang.StringBuilder().append(SegmentEditorMarkerPrefix)
    // A negative index is treated as 0. The do-while writes at least one digit: index 0 gives the
    // prefix plus the base char (length 2), and 17 gives digits 1 then 1 (length 3). Length grows
    // by one for each power of 16.
    var remaining = pluginSegmentIndex.coerceAtLeast(0)

    do {
        marker.append((SegmentEditorMarkerDigitBaseCode + remaining % SegmentEditorMarkerDigitRadix).toChar())
        remaining /= SegmentEditorMarkerDigitRadix
    } while (remaining > 0)

    return marker.toString()
}

/**
 * Plugins are numbered by their order among plugins only, starting at 0, so a plugin's marker
 * changes when a plugin before it is added or removed. The offset functions below repeat this
 * numbering to stay in step with this output.
 */
fun segmentsToEditorValue(segments: List<InputSegment>): String {
    var editorValue = java.lang.StringBuilder()
    var pluginSegmentIndex = 0

    for (segment in segments) {
        when (segment) {
            is InputSegment.Text -> editorValue.append(segment.text)
            is InputSegment.Plugin -> {
                editorValue.append(createSegmentEditorMarker(segment, pluginSegmentIndex))
                pluginSegmentIndex++
            }
        }
    }

    return editorValue.toString()
}

/**
 * Rebuilds segments after the editor text (the form without markers) changed, keeping each plugin
 * at its old text position moved through the prefix/suffix diff.
 */
fun replaceTextSegment(segments: List<InputSegment>, text: String): List<InputSegment> {
    val hasPluginSegment = segments.any { it !is InputSegment.Text }
    // Visibly blank text clears the draft only when there are no plugins; with plugins the text is
    // kept as typed.
    val nextText = if (isVisibleInputTextBlank(text) && !hasPluginSegment) "" else text

    // Empty text with plugins returns just the plugins in their order, since every anchor maps to
    // 0 and there is nothing to split.
    if (nextText.isEmpty()) {
        if (!hasPluginSegment) return emptyList()
        return createPluginAnchors(segments = segments, nextText = text).map { it.segment }
    }

    val anchors = createPluginAnchors(segments = segments, nextText = nextText)
    if (anchors.isEmpty()) return listOf(createTextSegment(nextText))

    val result = mutableListOf<InputSegment>()
    var cursor = 0

    // Anchor offsets never decrease because mapTextOffset is monotone, so each substring runs
    // forward. Example: [Text "ab", P, Text "cd"] with new text "abXcd" gives the change 2..2 →
    // 2..3. P's offset 2 sits at the change start and stays 2, so the result is "ab", P, "Xcd":
    // text typed at a plugin's position lands after it. Plugins with equal offsets end up
    // adjacent.
    anchors.forEach { anchor ->
        nextText.substring(startIndex = cursor, endIndex = anchor.offset)
            .takeIf { it.isNotEmpty() }
            ?.let { result.add(createTextSegment(it)) }
        result.add(anchor.segment)
        cursor = anchor.offset
    }

    nextText.substring(startIndex = cursor)
        .takeIf { it.isNotEmpty() }
        ?.let { result.add(createTextSegment(it)) }

    return result
}

/**
 * Parses an editor value back into segments, turning each marker into the plugin that had that
 * index in segments.
 */
fun replaceSegmentsByEditorValue(
    segments: List<InputSegment>,
    editorValue: String
): List<InputSegment> {
    // A key depends only on the index, so index 1 gives the same string whichever plugin holds it.
    val pluginSegments = mutableMapOf<String, InputSegment>()
    segments.filterIsInstance<InputSegment.Plugin>().forEachIndexed { index, segment ->
        val marker = createSegmentEditorMarker(segment, index)
        pluginSegments[marker] = segment
    }

    val result = mutableListOf<InputSegment>()
    var cursor = 0

    // Every text piece becomes a new segment with a new id. Pieces split by a dropped prefix stay
    // as separate adjacent text segments.
    fun pushTextSegment(text: String) {
        removeEditorMarkers(text).takeIf { it.isNotEmpty() }?.let {
            result.add(createTextSegment(it))
        }
    }

    while (cursor < editorValue.length) {
        val markerStart = editorValue.indexOf(SegmentEditorMarkerPrefix, cursor)
        if (markerStart < 0) {
            pushTextSegment(editorValue.substring(cursor))
            break
        }

        if (markerStart > cursor) {
            pushTextSegment(editorValue.substring(cursor, markerStart))
        }

        // A prefix with no digit after it is not a marker. The pushed prefix is stripped by
        // removeEditorMarkers and yields no text, and scanning resumes one char later.
        val marker = readSegmentEditorMarker(editorValue, markerStart)
        if (marker == null) {
            pushTextSegment(SegmentEditorMarkerPrefix.toString())
            cursor = markerStart + 1
            continue
        }

        // A well-formed marker with no matching plugin, such as an index past the plugin count, is
        // dropped. A marker that appears twice yields the same plugin twice.
        val segment = pluginSegments[marker.marker]
        if (segment != null) {
            result.add(segment)
        }

        cursor = marker.to
    }

    return result
}

// When a deletion touches a plugin marker, the whole marker is removed.
fun normalizeInputSegmentDeletion(
    segments: List<InputSegment>,
    nextValue: String
): String {
    // Works in editor value coordinates, where each plugin spans its marker.
    val previousValue = segmentsToEditorValue(segments)
    // Only edits that shorten the value are adjusted; an edit that keeps or grows the length is
    // returned as is.
    if (nextValue.length >= previousValue.length) return nextValue

    val changeRange = getTextChangeRange(previousValue, nextValue)
    var deleteStart = changeRange.previousStart
    var deleteEnd = changeRange.previousEnd
    var cursor = 0
    var pluginSegmentIndex = 0

    segments.forEach { segment ->
        val segmentLength = when (segment) {
            is InputSegment.Text -> segment.text.length
            is InputSegment.Plugin -> {
                val length = createSegmentEditorMarker(segment, pluginSegmentIndex).length
                pluginSegmentIndex++
                length
            }
        }

        // A plugin whose marker overlaps the deleted span widens the delete to the whole marker.
        // Example: "a" + 2-char marker + "b" is "aPDb". Deleting the digit gives "aPb", whose
        // change is 2..3 in the old value. That overlaps the marker at 1..3, so the span becomes
        // 1..3.
        if (
            segment is InputSegment.Plugin &&
            changeRange.previousStart < cursor + segmentLength &&
            changeRange.previousEnd > cursor
        ) {
            deleteStart = minOf(deleteStart, cursor)
            deleteEnd = maxOf(deleteEnd, cursor + segmentLength)
        }

        cursor += segmentLength
    }

    // Keeps the old value outside the widened span and puts back what the edit inserted (next from
    // previousStart to nextEnd, which is empty for a pure delete). The example above yields "ab".
    return previousValue.take(deleteStart) +
        nextValue.substring(startIndex = changeRange.previousStart, endIndex = changeRange.nextEnd) +
        previousValue.drop(deleteEnd)
}

/**
 * Moves a caret from previousValue into nextValue. Offsets before the change stay put, offsets
 * after it shift by the length change, and offsets inside it land at the end of the inserted text.
 */
fun mapInputEditorOffsetAfterNormalization(
    offset: Int,
    previousValue: String,
    nextValue: String
): Int {
    val changeRange = getTextChangeRange(previousValue, nextValue)
    return mapTextOffset(offset = offset, changeRange = changeRange).coerceIn(0, nextValue.length)
}

/**
 * Converts an editor value offset, where markers have length, into an editor text offset, where
 * plugins have none.
 */
fun editorOffsetToTextOffset(
    segments: List<InputSegment>,
    editorOffset: Int
): Int {
    val safeEditorOffset = editorOffset.coerceAtLeast(0)
    var textOffset = 0
    var editorCursor = 0
    var pluginSegmentIndex = 0

    segments.forEach { segment ->
        when (segment) {
            is InputSegment.Text -> {
                val segmentLength = segment.text.length
                // The segment end is inclusive, so an offset at a boundary with a following plugin
                // resolves here. Example: for [Text "ab", P0, Text "c"], offset 5 passes "ab" (2)
                // and the 2-char marker (4), then gives 2 + 1 = 3.
                if (safeEditorOffset <= editorCursor + segmentLength) {
                    return textOffset + (safeEditorOffset - editorCursor).coerceIn(0, segmentLength)
                }
                textOffset += segmentLength
                editorCursor += segmentLength
            }

            is InputSegment.Plugin -> {
                val segmentLength = createSegmentEditorMarker(segment, pluginSegmentIndex).length
                editorCursor += segmentLength
                // An offset inside or at the end of a marker maps to the plugin's text position;
                // in the example, offset 3 or 4 gives 2.
                if (safeEditorOffset <= editorCursor) {
                    return textOffset
                }
                pluginSegmentIndex++
            }
        }
    }

    // Offsets past the end give the total text length.
    return textOffset
}

/**
 * Inverse of editorOffsetToTextOffset. A text segment claims offsets up to its end, so a text
 * offset at a plugin's position maps before the marker when text comes first: for [Text "ab", P0,
 * Text "c"], 2 gives 2 and 3 gives 5. A leading plugin is passed over first, so offset 0 then
 * lands after its marker.
 */
fun textOffsetToEditorOffset(
    segments: List<InputSegment>,
    textOffset: Int
): Int {
    val safeTextOffset = textOffset.coerceAtLeast(0)
    var editorOffset = 0
    var textCursor = 0
    var pluginSegmentIndex = 0

    segments.forEach { segment ->
        when (segment) {
            is InputSegment.Text -> {
                val segmentLength = segment.text.length
                if (safeTextOffset <= textCursor + segmentLength) {
                    return editorOffset + (safeTextOffset - textCursor).coerceIn(0, segmentLength)
                }
                editorOffset += segmentLength
                textCursor += segmentLength
            }

            is InputSegment.Plugin -> {
                editorOffset += createSegmentEditorMarker(segment, pluginSegmentIndex).length
                pluginSegmentIndex++
            }
        }
    }

    // Past the end, the result is the total editor value length including markers.
    return editorOffset
}

/**
 * Inserts one segment at an editor value offset, splitting text where needed; an offset past the
 * end appends it.
 */
fun insertSegmentAtEditorOffset(
    segments: List<InputSegment>,
    insertedSegment: InputSegment,
    offset: Int
): List<InputSegment> {
    val result = mutableListOf<InputSegment>()
    var cursor = 0
    var inserted = false
    var pluginSegmentIndex = 0

    fun ensureInserted() {
        if (!inserted) {
            result.add(insertedSegment)
            inserted = true
        }
    }

    segments.forEach { segment ->
        val segmentLength = when (segment) {
            is InputSegment.Text -> segment.text.length
            is InputSegment.Plugin -> {
                val length = createSegmentEditorMarker(segment, pluginSegmentIndex).length
                pluginSegmentIndex++
                length
            }
        }

        if (inserted) {
            result.add(segment)
            cursor += segmentLength
            return@forEach
        }

        // An offset at or before the marker start inserts before the plugin, and one inside or at
        // its end inserts after it, so an insertion never splits a marker.
        if (segment is InputSegment.Plugin) {
            val nextCursor = cursor + segmentLength
            val insertBefore = offset <= cursor
            val insertAfter = offset <= nextCursor
            if (insertBefore) {
                ensureInserted()
            }
            result.add(segment)
            if (!inserted && insertAfter) {
                ensureInserted()
            }
            cursor = nextCursor
            return@forEach
        }

        val text = segment as InputSegment.Text
        val nextCursor = cursor + text.text.length
        // The range is inclusive at both ends, so an offset between two text segments goes at the
        // end of the first. Example: "abc" starting at cursor 0 with offset 1 gives "a", the
        // inserted segment, then "bc".
        val cursorInSegment = offset in cursor..nextCursor

        if (cursorInSegment) {
            // The left part keeps the original id through copy; the right part gets a new id.
            val splitIndex = (offset - cursor).coerceIn(0, text.text.length)
            text.text.substring(0, splitIndex)
                .takeIf { it.isNotEmpty() }
                ?.let { result.add(text.copy(text = it)) }
            result.add(insertedSegment)
            text.text.substring(splitIndex)
                .takeIf { it.isNotEmpty() }
                ?.let { result.add(createTextSegment(it)) }
            inserted = true
            cursor = nextCursor
            return@forEach
        }

        result.add(segment)
        cursor = nextCursor
    }

    if (!inserted) {
        result.add(insertedSegment)
    }

    return result
}

/**
 * Returns the editor value offset just after the segment with this id, counting markers; an
 * unknown id gives the total length.
 */
fun getEditorOffsetAfterSegment(
    segments: List<InputSegment>,
    segmentId: String
): Int {
    var editorOffset = 0
    var pluginSegmentIndex = 0

    segments.forEach { segment ->
        editorOffset += when (segment) {
            is InputSegment.Text -> segment.text.length
            is InputSegment.Plugin -> {
                val segmentLength = createSegmentEditorMarker(segment, pluginSegmentIndex).length
                pluginSegmentIndex++
                segmentLength
            }
        }

        if (segment.id == segmentId) {
            return editorOffset
        }
    }

    return editorOffset
}

/**
 * Finds the plugin a delete key would hit from a caret offset in the body's editor value;
 * keyboardRemovable is false for fixed plugins.
 */
fun findAdjacentInputSegment(
    leadingSegments: List<InputSegment>,
    bodySegments: List<InputSegment>,
    offset: Int,
    direction: EditorDeleteDirection
): AdjacentInputSegment? {
    val candidates = mutableListOf<AdjacentInputSegment>()

    // Leading plugins sit before the body and take no offset. They are candidates only at offset
    // 0, all with startOffset 0, and are added before any body plugin.
    leadingSegments
        .filterIsInstance<InputSegment.Plugin>()
        .forEach { segment ->
            if (offset == 0) {
                candidates.add(
                    AdjacentInputSegment(
                        segment = segment,
                        startOffset = 0,
                        keyboardRemovable = !segment.fixed
                    )
                )
            }
        }

    var editorOffset = 0
    var pluginSegmentIndex = 0
    bodySegments.forEach { segment ->
        if (segment is InputSegment.Text) {
            editorOffset += segment.text.length
            return@forEach
        }

        if (segment !is InputSegment.Plugin) return@forEach
        val segmentLength = createSegmentEditorMarker(segment, pluginSegmentIndex).length
        pluginSegmentIndex++
        val from = editorOffset
        val to = editorOffset + segmentLength
        // A caret inside a marker always matches. Otherwise Backward needs the marker to end at
        // the caret and Forward needs it to start there. Example: [Text "ab", P0] puts P0 at 2..4,
        // so Backward at 4 or Forward at 2 finds it.
        val shouldAdd = if (offset > from && offset < to) {
            true
        } else {
            when (direction) {
                EditorDeleteDirection.Backward -> to == offset
                EditorDeleteDirection.Forward -> from == offset
            }
        }

        if (shouldAdd) {
            candidates.add(
                AdjacentInputSegment(
                    segment = segment,
                    startOffset = from,
                    keyboardRemovable = !segment.fixed
                )
            )
        }

        editorOffset = to
    }

    // Backward takes the last candidate, the one nearest before the caret. Forward takes the
    // first, so at offset 0 a leading plugin wins over a body plugin that starts at 0.
    return when (direction) {
        EditorDeleteDirection.Backward -> candidates.lastOrNull()
        EditorDeleteDirection.Forward -> candidates.firstOrNull()
    }
}

/**
 * Puts each range's ends in order, clamps them to 0 and documentLength, drops empty ranges and
 * sorts by start. Overlapping ranges are left as they are.
 */
fun normalizeEditorRanges(
    documentLength: Int,
    ranges: List<EditorRange>
): List<EditorRange> {
    return ranges
        .map {
            EditorRange(
                from = minOf(it.from, it.to).coerceAtLeast(0),
                to = maxOf(it.from, it.to).coerceAtMost(documentLength)
            )
        }
        .filter { it.from != it.to }
        .sortedBy { it.from }
}

fun getSelectedSegments(
    documentLength: Int,
    ranges: List<EditorRange>,
    segments: List<InputSegment>
): List<InputSegment> {
    val normalizedRanges = normalizeEditorRanges(
        documentLength = documentLength,
        ranges = ranges
    )

    // With no non-empty range in an empty document, every non-text segment is returned.
    if (normalizedRanges.isEmpty() && documentLength == 0) {
        return segments.filterNot { it is InputSegment.Text }
    }

    return normalizedRanges.flatMapIndexed { index, range ->
        val slicedSegments = sliceSegmentsByEditorRange(
            segments = segments,
            from = range.from,
            to = range.to
        )

        // Each later range that yields segments is preceded by a new "\n" text segment, even when
        // the first range yielded nothing.
        if (index != 0 && slicedSegments.isNotEmpty()) {
            listOf(createTextSegment("\n")) + slicedSegments
        } else {
            slicedSegments
        }
    }
}

/**
 * Cuts segments to the editor value range from..to, with the end excluded.
 */
fun sliceSegmentsByEditorRange(
    from: Int,
    to: Int,
    segments: List<InputSegment>
): List<InputSegment> {
    val result = mutableListOf<InputSegment>()
    var cursor = 0
    var pluginSegmentIndex = 0

    segments.forEach { segment ->
        val segmentLength = when (segment) {
            is InputSegment.Text -> segment.text.length
            is InputSegment.Plugin -> {
                val length = createSegmentEditorMarker(segment, pluginSegmentIndex).length
                pluginSegmentIndex++
                length
            }
        }
        val segmentFrom = cursor
        val segmentTo = cursor + segmentLength

        when (segment) {
            is InputSegment.Plugin -> {
                // A plugin whose marker overlaps the range at all is taken whole. Example: [Text
                // "abc", P0 at 3..5, Text "d"] with 2..4 gives "c" and P0.
                if (segmentFrom < to && segmentTo > from) {
                    result.add(segment)
                }
            }

            is InputSegment.Text -> {
                // Text is cut to its overlap with the range and becomes a new segment with a new
                // id.
                val sliceFrom = maxOf(from, segmentFrom)
                val sliceTo = minOf(to, segmentTo)
                if (sliceFrom < sliceTo) {
                    result.add(
                        createTextSegment(
                            segment.text.substring(
                                startIndex = sliceFrom - segmentFrom,
                                endIndex = sliceTo - segmentFrom
                            )
                        )
                    )
                }
            }
        }

        cursor += segmentLength
    }

    return result
}

/**
 * Replaces the editor value range with insertedSegments, which are added exactly once, where the
 * range starts.
 */
fun replaceSegmentsInEditorRange(
    documentLength: Int,
    from: Int,
    to: Int,
    insertedSegments: List<InputSegment>,
    segments: List<InputSegment>
): List<InputSegment> {
    val result = mutableListOf<InputSegment>()
    val rangeFrom = minOf(from, to).coerceAtLeast(0)
    val rangeTo = maxOf(from, to).coerceAtMost(documentLength)
    var inserted = false
    var cursor = 0
    var pluginSegmentIndex = 0

    fun insertOnce() {
        if (!inserted) {
            result.addAll(insertedSegments)
            inserted = true
        }
    }

    segments.forEach { segment ->
        val segmentLength = when (segment) {
            is InputSegment.Text -> segment.text.length
            is InputSegment.Plugin -> {
                val length = createSegmentEditorMarker(segment, pluginSegmentIndex).length
                pluginSegmentIndex++
                length
            }
        }
        val segmentFrom = cursor
        val segmentTo = cursor + segmentLength

        when (segment) {
            is InputSegment.Plugin -> {
                // Only a non-empty range removes plugins, and it removes any plugin it overlaps,
                // even partly. A collapsed range inside a marker keeps the plugin and inserts
                // after it.
                val replacedByDelete = rangeFrom != rangeTo && segmentFrom < rangeTo && segmentTo > rangeFrom

                // The first segment starting at or after the range end marks the insertion point
                // when no text segment spanned the range.
                if (segmentFrom >= rangeTo) {
                    insertOnce()
                }

                if (!replacedByDelete) {
                    result.add(segment)
                }
            }

            is InputSegment.Text -> {
                when {
                    segmentTo <= rangeFrom -> {
                        result.add(segment)
                    }

                    segmentFrom >= rangeTo -> {
                        insertOnce()
                        result.add(segment)
                    }

                    else -> {
                        // Text overlapping the range keeps its head before rangeFrom and its tail
                        // after rangeTo as new segments, with the insertion between them. Example:
                        // [Text "ab", P0 at 2..4, Text "c"] with range 1..3 keeps "a", inserts,
                        // drops P0 and keeps "c".
                        val tail = segment.text.substring(
                            startIndex = (rangeTo - segmentFrom).coerceIn(0, segment.text.length)
                        )
                        segment.text
                            .substring(0, (rangeFrom - segmentFrom).coerceIn(0, segment.text.length))
                            .takeIf { it.isNotEmpty() }
                            ?.let { result.add(createTextSegment(it)) }

                        insertOnce()

                        tail.takeIf { it.isNotEmpty() }
                            ?.let { result.add(createTextSegment(it)) }
                    }
                }
            }
        }

        cursor = segmentTo
    }

    // Handles a range at or past the document end, where no later segment triggered the insertion.
    insertOnce()
    return result
}

/**
 * For each plugin, takes its offset in the old editor text (the text length before it) and maps it
 * into nextText.
 */
private fun createPluginAnchors(
    segments: List<InputSegment>,
    nextText: String
): List<PluginAnchor> {
    val previousText = segmentsToEditorText(segments)
    val changeRange = getTextChangeRange(previousText, nextText)

    var cursor = 0
    return segments.mapNotNull { segment ->
        when (segment) {
            is InputSegment.Text -> {
                cursor += segment.text.length
                null
            }

            is InputSegment.Plugin -> PluginAnchor(
                offset = mapTextOffset(offset = cursor, changeRange = changeRange),
                segment = segment
            )
        }
    }
}

// Finds the changed span by trimming the common prefix and the common suffix.
private fun getTextChangeRange(previousText: String, nextText: String): TextChangeRange {
    val previousLength = previousText.length
    val nextLength = nextText.length
    var prefixLength = 0
    val maxPrefixLength = minOf(previousLength, nextLength)

    // The prefix is taken first and greedily, so among repeated chars the change is placed as late
    // as possible: "aa" to "a" gives change 1..2 → 1..1.
    while (prefixLength < maxPrefixLength && previousText[prefixLength] == nextText[prefixLength]) {
        prefixLength += 1
    }

    var suffixLength = 0
    // The suffix is limited to what the prefix left in both strings, so prefix and suffix never
    // overlap, and previousStart ≤ previousEnd and previousStart ≤ nextEnd. Example: "abc" to
    // "abXc" gives prefix 2 and suffix 1, so the change is 2..2 → 2..3.
    val maxSuffixLength = minOf(
        previousLength - prefixLength,
        nextLength - prefixLength
    )

    while (
        suffixLength < maxSuffixLength &&
        previousText[previousLength - suffixLength - 1] == nextText[nextLength - suffixLength - 1]
    ) {
        suffixLength += 1
    }

    return TextChangeRange(
        previousStart = prefixLength,
        previousEnd = previousLength - suffixLength,
        nextEnd = nextLength - suffixLength
    )
}

/**
 * Maps an old offset into the new string; the mapping is monotone because nextEnd is never below
 * previousStart.
 */
private fun mapTextOffset(
    offset: Int,
    changeRange: TextChangeRange
): Int {
    return when {
        offset <= changeRange.previousStart -> offset
        offset >= changeRange.previousEnd -> offset + changeRange.nextEnd - changeRange.previousEnd
        else -> changeRange.nextEnd
    }
}

/**
 * Reads the prefix and then every digit after it greedily. Returns the marker string and the index
 * just after it, or null when there is no prefix or no digit.
 */
private fun readSegmentEditorMarker(value: String, from: Int): MarkerRange? {
    if (value.getOrNull(from) != SegmentEditorMarkerPrefix) return null

    var cursor = from + 1
    while (isSegmentEditorMarkerDigit(value.getOrNull(cursor)?.code)) {
        cursor += 1
    }

    if (cursor == from + 1) return null

    return MarkerRange(
        marker = value.substring(from, cursor),
        to = cursor
    )
}

/**
 * Removes full markers and bare prefix chars; digit chars that do not follow a prefix are kept.
 */
private fun removeEditorMarkers(value: String): String {
    val result = StringBuilder()
    var index = 0

    while (index < value.length) {
        val marker = readSegmentEditorMarker(value, index)
        if (marker != null) {
            index = marker.to
            continue
        }

        if (value[index] != SegmentEditorMarkerPrefix) {
            result.append(value[index])
        }
        index += 1
    }

    return result.toString()
}

/**
 * True for codes from the base code up to but not including the base code plus the radix; null,
 * meaning past the end, is false.
 */
private fun isSegmentEditorMarkerDigit(charCode: Int?): Boolean {
    return charCode != null && charCode in SegmentEditorMarkerDigitBaseCode until (
        SegmentEditorMarkerDigitBaseCode + SegmentEditorMarkerDigitRadix
    )
}

// Counts a surrogate pair as one character.
fun getPlainTextCharacterCount(text: String): Int {
    var index = 0
    var count = 0

    while (index < text.length) {
        val char = text[index]
        // A high surrogate followed by a low surrogate counts once, and an unpaired surrogate
        // counts as one on its own. A letter plus one surrogate pair has length 3 and counts as 2.
        index += if (char.isHighSurrogate() && index + 1 < text.length && text[index + 1].isLowSurrogate()) {
            2
        } else {
            1
        }
        count += 1
    }

    return count
}

/**
 * Fixed user-facing message with the limit inserted.
 */
fun getTextLimitExceededMessage(textLimit: Int): String {
    return "发送消息不得超过${textLimit}字"
}

/**
 * A null limit turns the check off.
 */
fun getDraftTextLimitValidationIssue(
    draft: InputDraft,
    definitions: List<InputAreaSegmentDefinition> = emptyList(),
    textLimit: Int?
): ValidationIssue? {
    if (textLimit == null) return null
    // Counts the body's plain text, where plugins are rendered through definitions and pieces are
    // joined with spaces, so those spaces count too. A count equal to the limit passes.
    if (getPlainTextCharacterCount(draft.toPlainText(definitions)) <= textLimit) return null

    return ValidationIssue(
        code = "text-limit-exceeded",
        message = getTextLimitExceededMessage(textLimit),
        path = "draft.bodySegments"
    )
}

/**
 * Covers body segments only; leading segments are left out.
 */
fun InputDraft.toPlainText(
    definitions: List<InputAreaSegmentDefinition>
): String = segmentsToPlainText(bodySegments, definitions)

/**
 * Returns the body's text segments joined without plugins, the form replaceTextSegment takes.
 */
fun InputDraft.bodyEditorText(definitions: List<InputAreaSegmentDefinition>): String {
    return segmentsToEditorText(bodySegments)
}

/**
 * Returns the body with markers, the form replaceSegmentsByEditorValue and the offset functions
 * work on.
 */
fun InputDraft.bodyEditorValue(): String = segmentsToEditorValue(bodySegments)

fun InputDraft.bodyPluginTextRanges(
    definitions: List<InputAreaSegmentDefinition>
): List<InputSegmentTextRange> {
    val definitionMap = definitions.associateBy { it.type }
    var cursor = 0

    return bodySegments.mapNotNull { segment ->
        val display = when (segment) {
            is InputSegment.Plugin -> segment.editorDisplayText(definitionMap[segment.type])
            is InputSegment.Text -> segment.text
        }
        val from = cursor
        val to = cursor + display.length
        cursor = to

        (segment as? InputSegment.Plugin)?.let {
            InputSegmentTextRange(segment = it, start = from, end = to)
        }
    }
}

fun segmentsToPlainText(
    segments: List<InputSegment>,
    definitions: List<InputAreaSegmentDefinition> = emptyList()
): String {
    val definitionMap = definitions.associateBy { it.type }

    return segments
        .map { segment ->
            when (segment) {
                is InputSegment.Plugin -> definitionMap[segment.type]?.toPlainText?.invoke(segment).orEmpty()
                is InputSegment.Text -> segment.text
            }
        }
        .filter { it.isNotEmpty() }
        .joinToString(" ")
}

fun createEmptyDraft(): InputDraft = InputDraft()

/**
 * Leading segments come first, then body segments.
 */
fun draftToSegments(draft: InputDraft): List<InputSegment> {
    return draft.leadingSegments + draft.bodySegments
}

/**
 * Same as toPlainText, so only body segments are included.
 */
fun draftToPlainText(
    draft: InputDraft,
    definitions: List<InputAreaSegmentDefinition> = emptyList()
): String = draft.toPlainText(definitions)

/**
 * Uses the definition's displayText when there is one, otherwise the segment's own text, otherwise
 * an empty string.
 */
fun InputSegment.Plugin.editorDisplayText(
    definition: InputAreaSegmentDefinition?
): String = definition?.displayText?.invoke(this) ?: text.orEmpty()
