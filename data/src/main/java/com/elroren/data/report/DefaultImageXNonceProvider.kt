/*
 * Builds each nonce from randomImageXNonce output plus a mutex-guarded per-instance counter in
 * base 36; e.g. the tenth call appends "a".
 */
package com.elroren.data.report

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DefaultImageXNonceProvider : ImageXNonceProvider {
    private val mutex = Mutex()

    private var sequence = 0L

    override suspend fun next(): String {
        mutex.withLock {
            sequence += 1
            return "${randomImageXNonce()}${sequence.toString(radix = 36)}"
        }
    }
}
