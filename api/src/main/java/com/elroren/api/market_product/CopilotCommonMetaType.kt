package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** Copilot meta type */
enum class CopilotCommonMetaType(override val wireValue: BamValue) : BamWireEnum {
    /** Element to be replaced */
    Replaceable(BamValue.NumberValue(1.0)),
    /** Element to be inserted */
    Insertable(BamValue.NumberValue(2.0)),
    /** Document reference */
    DocumentRef(BamValue.NumberValue(3.0)),
    /** Knowledge card */
    KnowledgeCard(BamValue.NumberValue(4.0)),
    /** Embedded multimodal content */
    EmbeddedMultimedia(BamValue.NumberValue(100.0));

    companion object {
        /**
         * Looks up by wireText, not by ordinal, since EmbeddedMultimedia is 100 rather than 5. Any
         * unlisted value, such as 5, returns null instead of throwing.
         */
        fun fromJson(value: BamValue?): CopilotCommonMetaType? {
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
