package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Codes are sparse and grouped (1, 21 to 23, 31); gaps such as 2 or 24 are not entries.
 */
public enum class CommonResourcePackageType(override val wireValue: BamValue) : BamWireEnum {
    /** Model TPM resource package */
    ModelTPM(BamValue.NumberValue(1.0)),
    /** Voice clone */
    VoiceClone(BamValue.NumberValue(21.0)),
    /** Voice unified duration, system */
    VoiceUnifiedDurationSystem(BamValue.NumberValue(22.0)),
    /** Voice unified duration, custom */
    VoiceUnifiedDurationCustom(BamValue.NumberValue(23.0)),
    /** Seat number resource package */
    SeatNumber(BamValue.NumberValue(31.0)),
    ;
    public companion object {
        /**
         * An unlisted or null code decodes to null rather than failing.
         */
        public fun fromJson(value: BamValue?): CommonResourcePackageType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
