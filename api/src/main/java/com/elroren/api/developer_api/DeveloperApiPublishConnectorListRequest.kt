/*
 * Request body for listing publish connectors, carrying optional space, bot and commit version ids
 * that toJson writes under snake_case keys and fromJson reads back from those same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiPublishConnectorListRequest(
    
    public val spaceId: String? = null,
    
    public val botId: String? = null,
    
    public val commitVersion: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "commit_version" to bamValueOrNull(commitVersion)
    )
}
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishConnectorListRequest? {
    // A null object yields a null request rather than one whose fields are all null.
    if (json == null) {
        return null
    }
    return DeveloperApiPublishConnectorListRequest(
        spaceId = readString(json.fields["space_id"]),
        botId = readString(json.fields["bot_id"]),
        commitVersion = readString(json.fields["commit_version"])
    )
}
    }
}
