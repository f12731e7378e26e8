/*
 * Pairs an integer BIFF record id with its raw byte payload.
 */
package com.elroren.feature.files

private data class BiffRecord(
    val id: Int,
    val data: ByteArray
)
