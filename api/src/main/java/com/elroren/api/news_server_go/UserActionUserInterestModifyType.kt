/*
 * Encodes how an interest change applies, using wire codes 1, 2 and 3 for Add, Delete and Modify.
 * fromJson decodes a value by the same wire-text comparison, and an unknown code decodes to null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class UserActionUserInterestModifyType(public override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Delete(BamValue.NumberValue(2.0)),
    Modify(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): UserActionUserInterestModifyType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
