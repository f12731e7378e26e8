/*
 * Lists the resource kinds that a playground create can target, each tied to a numeric wire value
 * from 1 to 6.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundCreateResourceType(
    override val wireValue: BamValue
) : BamWireEnum {
    Agent(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    Knowledge(BamValue.NumberValue(3.0)),
    Dataset(BamValue.NumberValue(4.0)),
    Plugin(BamValue.NumberValue(5.0)),
    Memorybase(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Both sides are compared as getWireText output, so the first entry whose text equals the
         * input's text is returned. If no entry matches, the result is null.
         */
        fun fromJson(value: BamValue?): PlaygroundCreateResourceType? {
            val wire = value?.let(::getWireText)
            return PlaygroundCreateResourceType.entries.find { getWireText(it.wireValue) == wire }
        }
    }
}
