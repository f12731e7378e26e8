/*
 * Pairs two reference statuses with numeric wire values and recovers an entry from a BamValue by
 * comparing wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiReferenceInfoStatus(
    public override val wireValue: BamValue
) : BamWireEnum {
    HasUpdates(BamValue.NumberValue(1.0)),
    IsDelete(BamValue.NumberValue(2.0));

    public companion object {
        /**
         * An input whose wire text matches neither entry returns null.
         */
        public fun fromJson(`value`: BamValue?): DeveloperApiReferenceInfoStatus? = entries.firstOrNull { `it`.wireValue.wireText ==
                `value`?.wireText }
    }
}
