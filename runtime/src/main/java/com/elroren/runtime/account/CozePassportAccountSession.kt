/*
 * Account session value where only name is required; userId and secUserId default to empty strings
 * and currentUser to false.
 */
package com.elroren.runtime.account

data class CozePassportAccountSession(
    val name: String,
    val userId: String = "",
    val secUserId: String = "",
    val currentUser: Boolean = false
)
