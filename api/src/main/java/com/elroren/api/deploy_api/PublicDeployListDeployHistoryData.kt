/*
 * One page of deploy history: a list of entries, a next-page token and a has-more flag, converted
 * to and from a BamValue object. The token and flag are stored and emitted as-is; no paging
 * decision is made here. Every property defaults to null, so an empty instance is valid.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployListDeployHistoryData(
    val deployHistoryList: List<PublicDeployGetDeployHistoryData>? = null,
    val nextPageToken: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {

    /**
     * Keys are deploy_history_list, next_page_token and has_more. fromJson reads exactly these, so
     * both sides change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "deploy_history_list" to bamValueOrNull(deployHistoryList),
            "next_page_token" to bamValueOrNull(nextPageToken),
            "has_more" to bamValueOrNull(hasMore)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDeployHistoryData? {
            if (json == null) {
                return null
            }
            // Each history entry is read as an object and decoded by
            // PublicDeployGetDeployHistoryData.fromJson. The token is read as a string and the
            // flag as a boolean.
            return PublicDeployListDeployHistoryData(
                deployHistoryList = readList(json.fields["deploy_history_list"]) { item -> readObject(item) { PublicDeployGetDeployHistoryData.fromJson(it) } },
                nextPageToken = readString(json.fields["next_page_token"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
