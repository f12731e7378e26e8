/*
 * Immutable data class holding a carrier string, a masked phone string and an integer network
 * status, all required.
 */
package com.elroren.runtime.account

data class CozeOneKeyLoginInfo(
    val carrier: String,
    val maskPhone: String,
    val networkStatus: Int
)
