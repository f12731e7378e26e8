/*
 * Maps each conversation search scope to a numeric wire code from 0 to 4, and maps codes back to
 * scopes.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ConversationSessionSearchType(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Private(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0)),
    Code(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Compares by wire text, not by BamValue equality, and returns null when no entry matches.
         */
        fun fromJson(value: BamValue?): ConversationSessionSearchType? {
            return ConversationSessionSearchType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
