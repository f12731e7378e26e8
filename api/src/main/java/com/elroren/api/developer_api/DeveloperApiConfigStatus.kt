package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum

/**
 * A connector's configuration status. No list of its wire codes is in the tree, so the value is
 * kept as it came and written back unchanged.
 */
data class DeveloperApiConfigStatus(override val wireValue: BamValue) : BamWireEnum {
    companion object {
        fun fromJson(value: BamValue?): DeveloperApiConfigStatus? =
            value?.takeIf { it != BamValue.NullValue }?.let { DeveloperApiConfigStatus(it) }
    }
}
