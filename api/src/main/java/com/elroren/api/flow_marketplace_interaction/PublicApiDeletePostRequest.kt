/*
 * Models the delete-post request as one optional post id and converts it to and from the JSON
 * object tree. toJson and fromJson both use the "post_id" key, so a round trip keeps the id.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 删除帖子
 * com.elroren.api.flow_marketplace_interaction.PublicApiDeletePostRequest
 */
public data class PublicApiDeletePostRequest(
    /**
     * 删除帖子Id
     */
    public val postId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_id" to bamInt64NumberOrNull(postId),
    )

    public companion object {
        // Returns null only for a null input. The id is read with readInt64 yet stored as a
        // String, which mirrors how toJson writes it through bamInt64NumberOrNull.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiDeletePostRequest? {
            if (json == null) return null
            return PublicApiDeletePostRequest(
                postId = json.fields["post_id"].readInt64(),
            )
        }
    }
}
