/*
 * Holds a project id plus two string lists, keys and cred provider ids, and converts them to and
 * from a BamValue object. toJson writes each property under a snake_case key, and fromJson reads
 * those same three keys back, so the key names in both methods must stay in step.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeleteProjectSecretRequest2(
    val projectId: String? = null,
    val keys: List<String>? = null,
    val credProviderIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "keys" to keys.bamValueOrNull(),
        "cred_provider_ids" to credProviderIds.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeleteProjectSecretRequest2? {
            // A null input object gives a null request, not a request whose fields are all null.
            val source = json ?: return null
            return DeleteProjectSecretRequest2(
            projectId = source.fields["project_id"].readString(),
            keys = source.fields["keys"].readList { value -> value.readString() },
            credProviderIds = source.fields["cred_provider_ids"].readList { value -> value.readString() },
            )
        }
    }
}
