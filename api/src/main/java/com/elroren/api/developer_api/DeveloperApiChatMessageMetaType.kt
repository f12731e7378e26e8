/*
 * Enumerates chat message meta types, each tied to a numeric BamValue that serves as its wire
 * form.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiChatMessageMetaType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Default0(BamValue.NumberValue(0.0)),
    Replaceable(BamValue.NumberValue(1.0)),
    Insertable(BamValue.NumberValue(2.0)),
    DocumentRef(BamValue.NumberValue(3.0)),
    KnowledgeCard(BamValue.NumberValue(4.0)),
    EmbeddedMultimedia(BamValue.NumberValue(100.0)),
    ;

    companion object {
        /**
         * Compares getWireText of each entry's wireValue with getWireText of the input, so an
         * input of 100.0 selects EmbeddedMultimedia; the first equal entry wins, and no match
         * gives null.
         */
        fun fromJson(value: BamValue?) : DeveloperApiChatMessageMetaType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }

}
