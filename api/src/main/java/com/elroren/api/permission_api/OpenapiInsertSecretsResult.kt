/*
 * Holds the result of inserting secrets, a project id and the resulting secrets, stored in JSON
 * under "project_id" and "secrets".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiInsertSecretsResult(val projectId: String? = null, val secrets: List<OpenapiSecret>? = null) : BamJsonSerializable {
    /**
     * Keys are snake_case, so any key change must be made in both toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("project_id" to bamValueOrNull(projectId), "secrets" to bamValueOrNull(secrets))

    companion object {
        // A null object yields null; elements of "secrets" go through OpenapiSecret.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiInsertSecretsResult? = json?.let { OpenapiInsertSecretsResult(projectId = readString(it.fields["project_id"]), secrets = readList(it.fields["secrets"]) { value -> readObject(value) { obj -> OpenapiSecret.fromJson(obj) } }) }
    }
}
