/*
 * Gates the deploy entry. shouldOpen needs a non-blank commit hash and no earlier markOpened call.
 */
package com.elroren.launcher

class CozeCodingProjectDeployEntryState {
    private var opened = false

    fun shouldOpen(commitHash: String?): Boolean {
        return !opened && !commitHash.isNullOrBlank()
    }

    fun markOpened() {
        opened = true
    }
}
