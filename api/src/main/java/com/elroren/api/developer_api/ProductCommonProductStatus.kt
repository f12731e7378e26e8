/*
 * Product listing status with only Listed (1) and Unlisted (2), and no entry for 0, unlike the
 * plugin status.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonProductStatus (
override val wireValue: BamValue
) : BamWireEnum {
Listed(BamValue.NumberValue(1.0)),
Unlisted(BamValue.NumberValue(2.0));
companion object {
    fun fromJson(value: BamValue?): ProductCommonProductStatus? {
        // Looks up the entry by wire text; a value that matches neither entry gives null.
        return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
}
