/*
 * Numeric wire codes 1 to 3 for how use of a resource is allowed.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * A zero code has no entry here and decodes to null.
 */
public enum class CommonResourceUsageStrategy(override val wireValue: BamValue) : BamWireEnum {
    /** Unlimited usage */
    UnLimit(BamValue.NumberValue(1.0)),
    /** Not available */
    Forbidden(BamValue.NumberValue(2.0)),
    /** Limited by quota */
    ByQuota(BamValue.NumberValue(3.0)),
    ;
    public companion object {
        /**
         * The lookup compares wireText values, and null means the code is unrecognised.
         */
        public fun fromJson(value: BamValue?): CommonResourceUsageStrategy? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
