/*
 * Converts a request to create a service identity to and from a BamValue object. toJson wraps each
 * property with an OrNull helper under snake_case keys, except xTtEnv, which uses the literal key
 * "x-tt-env". fromJson reads the same keys back, so each property pairs with exactly one key in
 * both directions. expireAt is held as a String but is written and read as an int64 number.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property expireAt 过期时间戳，以 int64 数字序列化。
 * @property durationDay 过期的天数。
 */
data class CreateServiceIdentityRequest2(
    val name: String? = null,
    val organizationId: String? = null,
    val expireAt: String? = null,
    val durationDay: OpenapiDurationDay? = null,
    val permission: OpenapiServicePermission? = null,
    val xTtEnv: String? = null,
) : BamJsonSerializable {
    /**
     * expire_at uses bamInt64NumberOrNull rather than bamValueOrNull, so the string is written as
     * a number, as its property doc states.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "expire_at" to expireAt.bamInt64NumberOrNull(),
        "duration_day" to durationDay.bamValueOrNull(),
        "permission" to permission.bamValueOrNull(),
        "x-tt-env" to xTtEnv.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json is null. durationDay goes straight to
        // OpenapiDurationDay.fromJson, while permission passes through readObject first.
        fun fromJson(json: BamValue.ObjectValue?): CreateServiceIdentityRequest2? = json?.let {
            CreateServiceIdentityRequest2(
                name = it.fields["name"].readString(),
                organizationId = it.fields["organization_id"].readString(),
                expireAt = it.fields["expire_at"].readInt64(),
                durationDay = OpenapiDurationDay.fromJson(it.fields["duration_day"]),
                permission = it.fields["permission"].readObject { value -> OpenapiServicePermission.fromJson(value) },
                xTtEnv = it.fields["x-tt-env"].readString(),
            )
        }
    }
}
