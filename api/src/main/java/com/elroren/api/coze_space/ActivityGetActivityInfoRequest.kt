/*
 * Represents a request with no parameters. It serializes to an empty object, and fromJson returns
 * a fresh instance for any non-null object, ignoring its fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 获取当前基础能力上的邀请活动信息
 */
public class ActivityGetActivityInfoRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ActivityGetActivityInfoRequest? {
            if (json == null) {
                return null
            }

            return ActivityGetActivityInfoRequest()
        }
    }
}
