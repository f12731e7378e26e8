package com.elroren.runtime.network

/** One query parameter; a name may repeat, and the order given is the order sent. */
data class CozeHttpQueryParameter(
    val name: String,
    val value: String,
)
