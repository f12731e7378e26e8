/*
 * Adapts a store into a plain () -> Unit callback that calls store.load() on each invocation.
 */
package com.elroren.feature.projectinstruction

internal class ProjectInstructionLoadReference(
    private val store: ProjectInstructionStore,
) : () -> Unit {
    override fun invoke() {
        store.load()
    }
}
