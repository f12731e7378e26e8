/*
 * Describes one reported user behavior (a resource, its type, the behavior kind and the space) as
 * a BamValue object. toJson and fromJson share the snake_case keys. The two enum fields go through
 * their own fromJson, while the ids are read as plain strings.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundReportUserBehaviorRequest(
    val resourceId: String? = null,
    val resourceType: PlaygroundSpaceResourceType? = null,
    val behaviorType: PlaygroundBehaviorType? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "resource_id" to bamValueOrNull(resourceId),
            "resource_type" to bamValueOrNull(resourceType),
            "behavior_type" to bamValueOrNull(behaviorType),
            "space_id" to bamValueOrNull(spaceId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundReportUserBehaviorRequest? = json?.let {
            PlaygroundReportUserBehaviorRequest(
                resourceId = it.fields["resource_id"].readString(),
                resourceType = PlaygroundSpaceResourceType.fromJson(it.fields["resource_type"]),
                behaviorType = PlaygroundBehaviorType.fromJson(it.fields["behavior_type"]),
                spaceId = it.fields["space_id"].readString(),
            )
        }
    }
}
