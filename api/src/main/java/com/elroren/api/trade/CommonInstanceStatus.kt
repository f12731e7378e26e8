/*
 * Lists nine instance lifecycle states with numeric wire codes 0 to 8 and decodes a received value
 * to the first entry whose wire text matches.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInstanceStatus(override val wireValue: BamValue) : BamWireEnum {
    InstanceStatusCreating(BamValue.NumberValue(0.0)),
    Running(BamValue.NumberValue(1.0)),
    InstanceStatusFailed(BamValue.NumberValue(2.0)),
    UnsubsRecycled(BamValue.NumberValue(3.0)),
    ExpiredClosed(BamValue.NumberValue(4.0)),
    ExpiredRecycled(BamValue.NumberValue(5.0)),
    InstanceStatusOverdueShutdown(BamValue.NumberValue(6.0)),
    InstanceStatusOverdueRecycled(BamValue.NumberValue(7.0)),
    InstanceStatusTerminatedShutdown(BamValue.NumberValue(8.0));

    companion object {
        /**
         * A code outside 0 to 8 yields null, so callers must handle a missing status rather than
         * expect a default.
         */
        fun fromJson(value: BamValue?): CommonInstanceStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
