/*
 * Converts a list of diff block items to and from a BamValue object under the "diff_blocks" key,
 * with each element handed to ServerDiffBlockItem.fromJson when reading.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServerContentDiffBlockDetail(
    val diffBlocks: List<ServerDiffBlockItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "diff_blocks" to bamValueOrNull(diffBlocks),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerContentDiffBlockDetail? = json?.let {
            ServerContentDiffBlockDetail(
                diffBlocks = it.fields["diff_blocks"].readList { item -> item.readObject { ServerDiffBlockItem.fromJson(it) } },
            )
        }
    }
}
