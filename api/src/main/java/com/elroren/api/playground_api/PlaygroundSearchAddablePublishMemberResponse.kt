/*
 * Wraps one optional nested data object. It writes that object under the key "data", and reading
 * delegates the nested parse to `PlaygroundAddableMemberData.fromJson`.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundSearchAddablePublishMemberResponse(
    val data: PlaygroundAddableMemberData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSearchAddablePublishMemberResponse? =
            if (json == null) {
                null
            } else {
                // `readObject` receives the raw field and the parsing lambda. The nested
                // `fromJson` therefore decides what a malformed data field becomes.
                PlaygroundSearchAddablePublishMemberResponse(readObject(json.fields["data"]) { PlaygroundAddableMemberData.fromJson(it) })
            }
    }
}
