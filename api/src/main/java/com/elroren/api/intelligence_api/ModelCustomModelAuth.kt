/*
 * Holds a key and value pair, each tagged with an enum type, and converts it to and from a BAM
 * object under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelCustomModelAuth(
    val keyType: ModelCustomModelAuthKeyType? = null,
    val key: String? = null,
    val valueType: ModelCustomModelAuthValueType? = null,
    val value: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "key_type" to keyType.bamValueOrNull(),
            "key" to key.bamValueOrNull(),
            "value_type" to valueType.bamValueOrNull(),
            "value" to value.bamValueOrNull(),
        )

    companion object {
        // The two enum fields pass the raw field value straight to the enum's own fromJson instead
        // of a read helper. A wire value that matches no entry therefore leaves the property null.
        fun fromJson(json: BamValue.ObjectValue?): ModelCustomModelAuth? {
            if (json == null) return null
            return ModelCustomModelAuth(
                keyType = ModelCustomModelAuthKeyType.fromJson(json.fields["key_type"]),
                key = json.fields["key"].readString(),
                valueType = ModelCustomModelAuthValueType.fromJson(json.fields["value_type"]),
                value = json.fields["value"].readString(),
            )
        }
    }
}
