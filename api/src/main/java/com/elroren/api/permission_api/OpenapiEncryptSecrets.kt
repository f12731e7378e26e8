/*
 * Groups a list of secrets with a list of credential providers under the "secrets" and
 * "cred_providers" keys. fromJson walks each list with readList and turns every element into an
 * object through readObject and that element type's own fromJson. Parsing therefore nests down
 * through OpenapiEncryptSecret to its key type enum.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiEncryptSecrets(
    val secrets: List<OpenapiEncryptSecret>? = null,
    val credProviders: List<OpenapiCredProvider>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "secrets" to bamValueOrNull(secrets),
            "cred_providers" to bamValueOrNull(credProviders)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEncryptSecrets? {
            return json?.let { value ->
                OpenapiEncryptSecrets(
                    secrets = readList(value.fields["secrets"]) {
                        // Each list element goes through readObject before
                        // OpenapiEncryptSecret.fromJson builds the secret from it.
                        readObject(it) { secret ->
                            OpenapiEncryptSecret.fromJson(secret)
                        }
                    },
                    credProviders = readList(value.fields["cred_providers"]) {
                        readObject(it) { provider ->
                            OpenapiCredProvider.fromJson(provider)
                        }
                    }
                )
            }
        }
    }
}
