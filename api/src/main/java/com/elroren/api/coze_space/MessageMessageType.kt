/*
 * Defines the three message kinds with their numeric wire codes and turns an incoming wire value
 * back into one of them.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MessageMessageType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Query(BamValue.NumberValue(1.0)),
    Answer(BamValue.NumberValue(2.0)),
    Resume(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): MessageMessageType? {
            val wireText = value?.let(::getWireText)
            // getWireText is applied to both sides, so a value of 2.0 finds Answer and an
            // unmatched code yields null.
            return entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}
