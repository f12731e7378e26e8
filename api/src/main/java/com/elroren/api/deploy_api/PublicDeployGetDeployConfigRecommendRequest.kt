/*
 * Converts the PublicDeployGetDeployConfigRecommend request to and from a BamValue object with the
 * single key project_id. toJson writes the field, and fromJson rebuilds the request from it.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Request for PublicDeployGetDeployConfigRecommend
 * @property projectId The ID of the application that you want to deploy.
 */
data class PublicDeployGetDeployConfigRecommendRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is a String in Kotlin but is written with bamInt64NumberOrNull and read back with
     * readInt64, so both directions must agree on its encoding.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
    )

    companion object {
        // A null object gives null, not an empty request.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigRecommendRequest? =
            if (json == null) null else PublicDeployGetDeployConfigRecommendRequest(
                projectId = readInt64(json.fields["project_id"]),
            )
    }
}
