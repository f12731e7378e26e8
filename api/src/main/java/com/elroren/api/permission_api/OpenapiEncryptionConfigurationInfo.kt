/*
 * Carries six encryption details and maps them to and from a BamValue object under snake_case
 * keys: key name, inactive-key tip text, data type, algorithm, key type and key status. Each
 * enum-typed field is parsed by that enum's own fromJson, so text the enum does not recognize
 * becomes null while the other fields are still read.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All six properties default to null, so callers may set any subset of them.
 */
data class OpenapiEncryptionConfigurationInfo(
    val encryptionKeyName: String? = null,
    val encryptionKeyInactiveTips: String? = null,
    val dataType: OpenapiEncryptionConfigurationDataType? = null,
    val encryptionAlgorithm: OpenapiEncryptionAlgorithmType? = null,
    val encryptionKeyType: OpenapiEncryptionKeyType? = null,
    val encryptionKeyStatus: OpenapiEncryptionKeyStatus? = null,
) : BamJsonSerializable {
    /**
     * These key strings must stay identical to those read in fromJson. The keys data_type,
     * encryption_key_type and encryption_key_name are also used by OpenapiEncryptionConfiguration.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "encryption_key_name" to encryptionKeyName.bamValueOrNull(),
        "encryption_key_inactive_tips" to encryptionKeyInactiveTips.bamValueOrNull(),
        "data_type" to dataType.bamValueOrNull(),
        "encryption_algorithm" to encryptionAlgorithm.bamValueOrNull(),
        "encryption_key_type" to encryptionKeyType.bamValueOrNull(),
        "encryption_key_status" to encryptionKeyStatus.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object. Each field is looked up separately, so an unrecognized
        // enum text leaves only that one property null.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEncryptionConfigurationInfo? = json?.let {
            OpenapiEncryptionConfigurationInfo(
                encryptionKeyName = json.fields["encryption_key_name"].readString(),
                encryptionKeyInactiveTips = json.fields["encryption_key_inactive_tips"].readString(),
                dataType = OpenapiEncryptionConfigurationDataType.fromJson(json.fields["data_type"]),
                encryptionAlgorithm = OpenapiEncryptionAlgorithmType.fromJson(json.fields["encryption_algorithm"]),
                encryptionKeyType = OpenapiEncryptionKeyType.fromJson(json.fields["encryption_key_type"]),
                encryptionKeyStatus = OpenapiEncryptionKeyStatus.fromJson(json.fields["encryption_key_status"]),
            )
        }
    }
}
