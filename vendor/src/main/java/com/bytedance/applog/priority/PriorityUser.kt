/*
 * Immutable value holder for user identity fields; generated equals and hashCode compare all six
 * properties.
 */
package com.bytedance.applog.priority

data class PriorityUser(
    val uuid: String?,
    val userId: Long,
    val userIsLogin: Int,
    val userIsAuth: Int,
    val userType: Int,
    val uid: Long
)
