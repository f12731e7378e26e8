/*
 * Names where a parameter is placed in a request (path, query, body or header), numbered 1 to 4 on
 * the wire.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiParameterLocation(override val wireValue: BamValue) : BamWireEnum {
    Path(BamValue.NumberValue(1.0)),
    Query(BamValue.NumberValue(2.0)),
    Body(BamValue.NumberValue(3.0)),
    Header(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Returns the entry whose wire text equals the input's, or null when none does; for
         * example 3.0 yields Body.
         */
        fun fromJson(value: BamValue?): DeveloperApiParameterLocation? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
