/*
 * Holds an optional auth setting made of a key type, key, value type and value, and converts it to
 * and from a JSON object with one snake_case field per property.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DomainCustomModelCustomModelAuth(
    val keyType: DomainCustomModelCustomModelAuthKeyType? = null,
    val key: String? = null,
    val valueType: DomainCustomModelCustomModelAuthValueType? = null,
    val value: String? = null,
) : BamJsonSerializable {
    /**
     * These field names must match the ones fromJson reads, or a round trip loses values.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "key_type" to bamValueOrNull(keyType),
            "key" to bamValueOrNull(key),
            "value_type" to bamValueOrNull(valueType),
            "value" to bamValueOrNull(value),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DomainCustomModelCustomModelAuth? {
            // A null object gives null, not an empty instance, and an enum field whose code
            // matches no entry becomes a null property.
            val obj = json ?: return null
            return DomainCustomModelCustomModelAuth(
                keyType = DomainCustomModelCustomModelAuthKeyType.fromJson(obj.fields["key_type"]),
                key = readString(obj.fields["key"]),
                valueType = DomainCustomModelCustomModelAuthValueType.fromJson(obj.fields["value_type"]),
                value = readString(obj.fields["value"]),
            )
        }
    }
}
