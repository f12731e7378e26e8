/*
 * Maps the three placement forms to the numeric wire values 1 to 3 and maps a received value back
 * to an entry.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ServicePlacementForm(override public val wireValue: BamValue) : BamWireEnum {
    POPUP(BamValue.NumberValue(value = 1.0)),

    BANNER(BamValue.NumberValue(value = 2.0)),

    INLINERICH(BamValue.NumberValue(value = 3.0));

    public companion object {
        /**
         * An input whose wire text matches no entry returns null, since there is no fallback
         * entry.
         */
        public fun fromJson(`value`: BamValue?): ServicePlacementForm? =
            entries.firstOrNull { getWireText(it.wireValue) == `value`?.let { v -> getWireText(v) } }
    }
}
