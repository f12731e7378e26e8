/*
 * Maps plugin kinds to numeric wire codes. Codes 7, 9 and 10 are skipped, so no constant carries
 * them.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiPluginType(override val wireValue: BamValue) : BamWireEnum {
    PLUGIN(BamValue.NumberValue(1.0)),
    APP(BamValue.NumberValue(2.0)),
    FUNC(BamValue.NumberValue(3.0)),
    WORKFLOW(BamValue.NumberValue(4.0)),
    IMAGEFLOW(BamValue.NumberValue(5.0)),
    LOCAL(BamValue.NumberValue(6.0)),
    DatasetConnector(BamValue.NumberValue(8.0)),
    MCP(BamValue.NumberValue(11.0));

    companion object {
        /**
         * Returns the first constant whose wireValue has the same getWireText as the input, or
         * null if none does.
         */
        fun fromJson(value: BamValue?): DeveloperApiPluginType? = values().firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
