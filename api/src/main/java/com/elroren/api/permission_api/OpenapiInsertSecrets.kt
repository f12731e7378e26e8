/*
 * Holds an optional list of secrets to insert, mapped to and from a JSON object's "secrets" key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiInsertSecrets(val secrets: List<OpenapiInsertSecret>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("secrets" to bamValueOrNull(secrets))

    companion object {
        // A null object yields null; each list element is read as an object and passed to
        // OpenapiInsertSecret.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiInsertSecrets? = json?.let { OpenapiInsertSecrets(secrets = readList(it.fields["secrets"]) { value -> readObject(value) { obj -> OpenapiInsertSecret.fromJson(obj) } }) }
    }
}
