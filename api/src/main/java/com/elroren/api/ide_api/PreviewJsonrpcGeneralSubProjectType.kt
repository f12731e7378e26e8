/*
 * Lists five sub-project kinds, each tied to the string it has on the wire, and looks a constant
 * up from a received value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PreviewJsonrpcGeneralSubProjectType(override val wireValue: BamValue) : BamWireEnum {
    GeneralSubProjectTypeApp(BamValue.StringValue("app")),
    GeneralSubProjectTypeBackend(BamValue.StringValue("backend")),
    GeneralSubProjectTypeMiniprogram(BamValue.StringValue("miniprogram")),
    GeneralSubProjectTypeUnknown(BamValue.StringValue("")),
    GeneralSubProjectTypeWeb(BamValue.StringValue("web"));

    companion object {
        /**
         * The search runs in declaration order and returns the first entry with equal wire text,
         * or null when none matches.
         */
        fun fromJson(value: BamValue?): PreviewJsonrpcGeneralSubProjectType? {
            return entries.find { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
