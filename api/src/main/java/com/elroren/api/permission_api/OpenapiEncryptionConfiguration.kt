/*
 * Maps an encryption configuration to and from a BamValue object under snake_case keys. The
 * configuration pairs a data type and key type with an organization id and a key name. toJson and
 * fromJson use the same four key strings, so changing a key on only one side breaks the round
 * trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiEncryptionConfiguration(
    val dataType: OpenapiEncryptionConfigurationDataType? = null,
    val encryptionKeyType: OpenapiEncryptionKeyType? = null,
    val organizationId: String? = null,
    val encryptionKeyName: String? = null,
) : BamJsonSerializable {
    /**
     * Every property is nullable and defaults to null, so a configuration can be built and
     * serialized with any subset of fields set.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data_type" to dataType.bamValueOrNull(),
        "encryption_key_type" to encryptionKeyType.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "encryption_key_name" to encryptionKeyName.bamValueOrNull(),
    )

    companion object {
        // A null object yields null rather than an empty configuration, and each field is read on
        // its own from json.fields.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEncryptionConfiguration? = json?.let {
            OpenapiEncryptionConfiguration(
                dataType = OpenapiEncryptionConfigurationDataType.fromJson(json.fields["data_type"]),
                encryptionKeyType = OpenapiEncryptionKeyType.fromJson(json.fields["encryption_key_type"]),
                organizationId = json.fields["organization_id"].readString(),
                encryptionKeyName = json.fields["encryption_key_name"].readString(),
            )
        }
    }
}
