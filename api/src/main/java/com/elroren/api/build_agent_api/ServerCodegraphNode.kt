/*
 * Names a codegraph symbol and whether its code should be included, and maps both to and from a
 * BAM object under the keys symbol and include_code.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ServerCodegraphNode(
    val symbol: String? = null,
    val includeCode: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "symbol" to bamValueOrNull(symbol),
            "include_code" to bamValueOrNull(includeCode),
        )
    }

    companion object {
        /**
         * A null object yields null, and both keys are read separately, so an absent include_code
         * does not stop symbol from being read.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerCodegraphNode? {
            json ?: return null
            return ServerCodegraphNode(
                symbol = readString(json.fields["symbol"]),
                includeCode = readBoolean(json.fields["include_code"]),
            )
        }
    }
}
