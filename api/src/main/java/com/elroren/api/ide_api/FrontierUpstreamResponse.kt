/*
 * An empty response type: toJson emits an empty object, and fromJson ignores all contents,
 * returning null only for null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FrontierUpstreamResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierUpstreamResponse? = json?.let { FrontierUpstreamResponse() }
    }
}
