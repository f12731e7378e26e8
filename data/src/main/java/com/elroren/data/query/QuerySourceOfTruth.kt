/*
 * Pairs a suspend reader that may return null with a suspend writer whose default does nothing.
 */
package com.elroren.data.query

data class QuerySourceOfTruth<Data : Any?>(
    val read: suspend () -> Data?,
    val write: suspend (Data) -> Unit = {},
)
