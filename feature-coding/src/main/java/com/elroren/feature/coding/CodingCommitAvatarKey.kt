/*
 * Commit id and avatar URL, compared and hashed together by value.
 */
package com.elroren.feature.coding

data class CodingCommitAvatarKey(
    val commitId: String,
    val avatarUrl: String,
)
