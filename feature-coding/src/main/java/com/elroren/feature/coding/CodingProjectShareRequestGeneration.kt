/*
 * Hands out increasing ids from one counter shared by loads and mutations, and remembers only the
 * latest load. Starting a load replaces any earlier one, so completing the older one then returns
 * false.
 */
package com.elroren.feature.coding

internal class CodingProjectShareRequestGeneration {
    private var nextRequestId = 0L
    private var activeLoad: CodingProjectShareLoadRequest? = null

    fun beginLoad(kind: CodingProjectShareLoadKind): CodingProjectShareLoadRequest =
        CodingProjectShareLoadRequest(requestId = nextId(), kind = kind).also { request ->
            activeLoad = request
        }

    fun nextMutationRequestId(): Long = nextId()

    fun completeLoad(request: CodingProjectShareLoadRequest): Boolean {
        if (activeLoad != request) {
            return false
        }
        activeLoad = null
        return true
    }

    /**
     * With a kind, clears the active load only if its kind matches; with null, clears any active
     * load.
     */
    fun invalidateLoad(kind: CodingProjectShareLoadKind? = null) {
        if (kind != null && activeLoad?.kind != kind) {
            return
        }
        activeLoad = null
    }

    private fun nextId(): Long {
        nextRequestId += 1L
        return nextRequestId
    }
}
