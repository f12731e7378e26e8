/*
 * Represents a scheduled-tasks request that carries no fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 请求体
 */
class DeprecatedGetUserScheduledTasksRequest : BamJsonSerializable {
    /**
     * Always writes an empty object; fromJson ignores any fields and returns a fresh instance for
     * every non-null input.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedGetUserScheduledTasksRequest? = json?.let {
            DeprecatedGetUserScheduledTasksRequest()
        }
    }
}
