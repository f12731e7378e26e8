/*
 * Supplies nonce strings, one per suspending next call.
 */
package com.elroren.data.report

interface ImageXNonceProvider {
    suspend fun next(): String
}
