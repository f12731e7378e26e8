/*
 * Carries the masked phone, carrier and network status; no field has a default.
 */
package com.elroren.domain.auth

data class OneKeyLoginInfo(
    val maskedPhone: String,
    val carrier: String,
    val networkStatus: Int,
)
