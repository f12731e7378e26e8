package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * DeveloperApiSupportBatch tells whether batch is supported.
 *
 * - 1 (NOTSUPPORT): not supported.
 * - 2 (SUPPORT): supported.
 */
enum class DeveloperApiSupportBatch(override val wireValue: BamValue) : BamWireEnum {
    /** Not supported (1). */
    NOTSUPPORT(BamValue.NumberValue(1.0)),
    /** Supported (2). */
    SUPPORT(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text rather than BamValue equality. A value matching no entry yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiSupportBatch? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
