/*
 * Lists plugin list types with their numeric wire values and maps an incoming BamValue back to the
 * matching entry.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiPluginListPluginType(override val wireValue: BamValue) : BamWireEnum {
    ExceptWorkflow(BamValue.NumberValue(0.0)),
    Workflow(BamValue.NumberValue(1.0)),
    API(BamValue.NumberValue(2.0)),
    SpaceAPI(BamValue.NumberValue(3.0)),

    ;

    companion object {
        /**
         * Compares the getWireText of both sides and takes the first match; no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiPluginListPluginType? = entries.firstOrNull { item ->
            getWireText(item.wireValue) == value?.let { getWireText(it) }
        }
    }
}
