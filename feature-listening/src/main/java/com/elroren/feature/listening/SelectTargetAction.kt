/*
 * Binds one target to a no-argument callback, and each invoke passes that same target to
 * store.selectTarget.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteShareTarget

internal class SelectTargetAction(
    private val store: ListeningMinuteShareStore,
    private val target: ListeningMinuteShareTarget
) : () -> Unit {
    override fun invoke() {
        store.selectTarget(target)
    }
}
