/*
 * Maps each storage resource kind to a numeric wire value, from 0 for unspecified up to 4 for
 * coding projects.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceStorageResourceType(override val wireValue: BamValue) : BamWireEnum {
    STORAGERESOURCETYPEUNSPECIFIED(BamValue.NumberValue(0.0)),
    STORAGERESOURCETYPEAGENT(BamValue.NumberValue(1.0)),
    STORAGERESOURCETYPEPROJECT(BamValue.NumberValue(2.0)),
    STORAGERESOURCETYPEVIDEOPROJECT(BamValue.NumberValue(3.0)),
    STORAGERESOURCETYPECODINGPROJECT(BamValue.NumberValue(4.0));

    companion object {
        /**
         * The match compares getWireText output, not the raw BamValue, so an input whose text fits
         * no entry gives null.
         */
        fun fromJson(value: BamValue?): ResourceStorageResourceType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
