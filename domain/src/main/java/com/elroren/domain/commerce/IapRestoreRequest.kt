/*
 * IAP restore input, carrying only the user id.
 */
package com.elroren.domain.commerce

data class IapRestoreRequest(
    val userId: String,
)
