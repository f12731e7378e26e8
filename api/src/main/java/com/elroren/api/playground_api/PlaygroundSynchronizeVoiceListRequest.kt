/*
 * Represents a request with no fields, so it serializes to an empty object and parsing ignores the
 * content.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 同步音色列表，为扣子空间新增音色手动同步的入口；
 */
class PlaygroundSynchronizeVoiceListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null object, even one with fields, yields a fresh request; only null yields
        // null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSynchronizeVoiceListRequest? = json?.let { PlaygroundSynchronizeVoiceListRequest() }
    }
}
