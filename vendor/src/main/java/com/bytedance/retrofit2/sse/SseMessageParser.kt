/*
 * Turns server-sent-event lines, fed one per call in stream order, into SseEvent values.
 * LineType.fromLine classifies each line, and parseSseEvent either folds it into the instance's
 * fields or returns an event labelled by getMessageType.
 */
package com.bytedance.retrofit2.sse

class SseMessageParser {
    enum class LineType(val value: String) {
        DATA("data:"), EVENT("event:"),
        ID("id:"), RETRY("retry:"), COMMENT(":"), EMPTY("");

        companion object {
            /**
             * Needs an exact match with a prefix; any other string gives EMPTY.
             */
            fun from(string: String): LineType {
                for (type in values()) {
                    if (string == type.value) {
                        return type
                    }
                }
                return EMPTY
            }

            /**
             * Tests prefixes in declaration order, and EMPTY's prefix matches every string, so any
             * line none of the others match, such as "foo", is classed EMPTY.
             */
            fun fromLine(string: String): LineType {
                for (type in values()) {
                    if (string.startsWith(type.value)) {
                        return type
                    }
                }
                return EMPTY
            }
        }
    }
    data class SseEvent(val messageType: String, val eventName: String?, val lastEventId: String?,
                        val data: String?, val retryTime: String?)

    var lastEventId = ""
    var eventName = ""
    /**
     * Data lines are appended with no separator, so "data: a" then "data: b" yields "ab".
     */
    var data = StringBuilder()

    fun parseSseEvent(line: String): SseEvent? {
        val lineType = LineType.fromLine(line)
        // trim strips whitespace on both sides, so "data:  x " gives "x".
        val value = line.removePrefix(lineType.value).trim()
        when (lineType) {
            LineType.DATA -> {
                data.append(value)
            }
            LineType.ID -> {
                lastEventId = value
            }
            LineType.EVENT -> {
                eventName = value
            }
            // An empty line dispatches the accumulated event and resets its state
            LineType.EMPTY -> {
                // lastEventId is kept for later events, unlike eventName and data.
                val res = SseEvent(getMessageType(lineType), eventName,
                        lastEventId, data.toString(), "")
                eventName = ""
                data.clear()
                return res
            }
            // Comment and retry lines return at once and leave the accumulated fields untouched.
            LineType.COMMENT -> {
                return SseEvent(getMessageType(lineType), "",
                        lastEventId, value, "")
            }
            LineType.RETRY -> {
                return SseEvent(getMessageType(lineType), "",
                        lastEventId, "", value)
            }
        }
        return null
    }

    /**
     * EMPTY maps to "data", COMMENT to "comment", and other types drop the colon, so RETRY gives
     * "retry".
     */
    private fun getMessageType(lineType: LineType): String {
        return when (lineType) {
            LineType.EMPTY -> {
                LineType.DATA.value.removeSuffix(":")
            }
            LineType.COMMENT -> {
                MESSAGE_TYPE_COMMENT
            }
            else -> {
                lineType.value.removeSuffix(":")
            }
        }
    }

    companion object {
        const val MESSAGE_TYPE_COMMENT = "comment"
    }
}
