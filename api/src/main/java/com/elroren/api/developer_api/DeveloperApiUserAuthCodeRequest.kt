/*
 * Carries an auth-code request (code, connector id, encrypt state and a free-form state map) to
 * and from a BamValue object. toJson and fromJson use the same snake_case keys, so a request
 * written by one is read back field for field by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiUserAuthCodeRequest(
    val code: String? = null,
    val connectorId: String? = null,
    val encryptState: String? = null,
    val state: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamValueOrNull(),
            "connector_id" to connectorId.bamValueOrNull(),
            "encrypt_state" to encryptState.bamValueOrNull(),
            "state" to state.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUserAuthCodeRequest? =
            if (json == null) {
                null
            } else {
                // A key missing from fields comes back from the map lookup as null and is handed
                // to the read helper as null.
                DeveloperApiUserAuthCodeRequest(
                    code = json.fields["code"].readString(),
                    connectorId = json.fields["connector_id"].readString(),
                    encryptState = json.fields["encrypt_state"].readString(),
                    state = json.fields["state"].readJsonObject(),
                )
            }
    }
}
