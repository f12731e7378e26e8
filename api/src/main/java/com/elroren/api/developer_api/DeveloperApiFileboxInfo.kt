/*
 * Carries the filebox on/off mode as one optional field, and converts it to and from a BamValue
 * object under the key mode.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class DeveloperApiFileboxInfo(
    val mode: DeveloperApiFileboxInfoMode? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "mode" to bamValueOrNull(mode)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFileboxInfo? {
            if (json == null) return null
            return DeveloperApiFileboxInfo(
                mode = DeveloperApiFileboxInfoMode.fromJson(json.fields["mode"])
            )
        }
    }
}
