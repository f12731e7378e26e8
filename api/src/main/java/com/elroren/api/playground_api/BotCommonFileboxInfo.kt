/*
 * Wraps the filebox mode setting and converts it to and from an object under the capitalised key
 * "Mode".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class BotCommonFileboxInfo(
    val mode: BotCommonFileboxInfoMode? = null,
) : BamJsonSerializable {
    /**
     * The key "Mode" must match fromJson, or data this writes won't be read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Mode" to bamValueOrNull(mode),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonFileboxInfo? {
            if (json == null) return null
            return BotCommonFileboxInfo(
                mode = BotCommonFileboxInfoMode.fromJson(json.fields["Mode"]),
            )
        }
    }
}
