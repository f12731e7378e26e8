/*
 * Maps the numeric wire codes 0 to 3 to the mark types None, Hot, Personalized and GroupCollect.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CozeEventRecSignalMarkType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * None is a real entry with code 0, distinct from the null that fromJson returns when no entry
     * matches.
     */
    None(BamValue.NumberValue(0.0)),
    Hot(BamValue.NumberValue(1.0)),
    Personalized(BamValue.NumberValue(2.0)),
    GroupCollect(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): CozeEventRecSignalMarkType? {
            return CozeEventRecSignalMarkType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
