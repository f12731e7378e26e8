/*
 * Enumerates the two video asset kinds by numeric wire value; fromJson returns the entry whose
 * wireText equals the given value's, else null.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonVideoAssetType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Asset(BamValue.NumberValue(1.0)),
    Material(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonVideoAssetType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
