/*
 * Lists three authorization types with wire numbers 0, 1 and 3, read back by matching wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiAuthorizationType(override val wireValue: BamValue) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    Service(BamValue.NumberValue(1.0)),
    /**
     * The numbers skip 2, so an input of 2 matches no entry and fromJson returns null.
     */
    OAuth(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiAuthorizationType? {
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
