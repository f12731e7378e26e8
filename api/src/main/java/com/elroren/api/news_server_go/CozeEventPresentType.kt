/*
 * Maps the numeric wire codes 1, 2 and 3 to Article, Note and Podcast.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CozeEventPresentType(override val wireValue: BamValue) : BamWireEnum {
    Article(BamValue.NumberValue(1.0)),
    Note(BamValue.NumberValue(2.0)),
    Podcast(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): CozeEventPresentType? {
            // Entries are matched by wireText, not by the BamValue itself. Wire text that matches
            // no entry yields null.
            return CozeEventPresentType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
