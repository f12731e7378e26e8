/*
 * Holds a personal account's user ids, names, avatar and enterprise id; fields default to empty or
 * false.
 */
package com.elroren.domain.enterprise

data class PersonalAccountInfo(
    val userId: String = "",
    val userName: String = "",
    val nickName: String = "",
    val avatarUrl: String = "",
    val enterpriseId: String = "",
    val available: Boolean = false,
)
