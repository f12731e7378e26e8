/*
 * Carries the block id of a block detail request, written and read under the key block_id in both
 * directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeEventGetCozeBlockDetailRequest(
    val blockId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "block_id" to bamValueOrNull(blockId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventGetCozeBlockDetailRequest? {
            // A null object or a null field map yields a null request rather than one with a null
            // id.
            val fields = json?.fields ?: return null
            return CozeEventGetCozeBlockDetailRequest(
                blockId = fields["block_id"].readString(),
            )
        }
    }
}
