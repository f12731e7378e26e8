/*
 * Lists model lifecycle states, with wire values from 0 for Offline to 3 for ReadyToOffline.
 * Decoding compares wire text, so 0 maps to Offline rather than counting as absent. Any value with
 * no match gives null.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Model status
 */
enum class CommonModelStatus(override val wireValue: BamValue) : BamWireEnum {
    Offline(BamValue.NumberValue(0.0)),
    Online(BamValue.NumberValue(1.0)),
    GradualRollout(BamValue.NumberValue(2.0)),
    ReadyToOffline(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): CommonModelStatus? {
            return CommonModelStatus.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
