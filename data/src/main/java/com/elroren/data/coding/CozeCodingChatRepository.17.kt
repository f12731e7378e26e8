package com.elroren.data.coding

import com.elroren.domain.coding.CodingChatRepository

class CozeCodingChatRepository : CodingChatRepository {
    data class JsonEscape(val char: Char, val nextIndex: Int)

    private companion object {
        /**
         * Status lookups in these sets are exact and case-sensitive.
         */
        val BusyQueueStatuses = setOf("running", "processing", "pending", "paused")
        val CodeFileToolNames = setOf("edit_file", "read_file", "write_file")
    }

}
