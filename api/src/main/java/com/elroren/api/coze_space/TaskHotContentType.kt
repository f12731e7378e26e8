package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum

/**
 * The content type of a hot query. No list of its wire codes is in the tree, so the value is kept
 * as it came and written back unchanged.
 */
data class TaskHotContentType(override val wireValue: BamValue) : BamWireEnum {
    companion object {
        fun fromJson(value: BamValue?): TaskHotContentType? =
            value?.takeIf { it != BamValue.NullValue }?.let { TaskHotContentType(it) }
    }
}
