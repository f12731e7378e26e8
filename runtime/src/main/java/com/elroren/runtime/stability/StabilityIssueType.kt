package com.elroren.runtime.stability

/**
 * Enumerates the supported stability issue categories.
 *
 * @property wireValue String identifier of the issue type in serialized form.
 */
enum class StabilityIssueType(val wireValue: String) {
    /**
     * Wire values must stay unique: on a duplicate, fromWireValue returns the earlier entry.
     */
    CRASH("crash"),
    OOM("oom"),
    ANR("anr"),
    MEMORY_PRESSURE("memory_pressure"),
    BLANK_SCREEN("blank_screen"),
    EXCEPTION("exception"),
    PROCESS_EXIT("process_exit"),
    OTHER("other"),
    ;

    companion object {
        /**
         * Resolves a [StabilityIssueType] from its serialized [StabilityIssueType.wireValue].
         *
         * When [value] is `null` or does not match any known type, the method returns
         * [StabilityIssueType.OTHER].
         */
        fun fromWireValue(value: String?): StabilityIssueType {
            // Null or unknown strings give OTHER instead of throwing, so changing a wireValue
            // turns older serialized values into OTHER.
            return entries.firstOrNull { it.wireValue == value } ?: OTHER
        }
    }
}
