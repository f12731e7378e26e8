/*
 * Value key built from identity id, trn and avatar URL; equality compares all three fields.
 */
package com.elroren.feature.auth

data class LoginAccountAvatarKey(
    val identityId: Long,
    val trn: String,
    val avatarUrl: String,
)
