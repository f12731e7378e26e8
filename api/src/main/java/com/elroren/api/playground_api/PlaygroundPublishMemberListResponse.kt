/*
 * Wraps a member-list page under a single data key. fromJson hands that field to readObject, which
 * delegates to PlaygroundPublishMemberData.fromJson, and toJson passes the nested object back
 * through bamValueOrNull.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundPublishMemberListResponse(
    val data: PlaygroundPublishMemberData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPublishMemberListResponse? {
            // A null input returns null.
            json ?: return null
            return PlaygroundPublishMemberListResponse(
                readObject(json.fields["data"]) { element -> PlaygroundPublishMemberData.fromJson(element) }
            )
        }
    }
}
