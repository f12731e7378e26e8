/*
 * Builds the transitions that hand the composer area to a replacement surface and give it back.
 * Both transitions read and write UI state only through the host.
 */
package com.elroren.inputarea

fun createComposerReplacementTransitions(
    host: ComposerReplacementTransitionHost,
): ComposerReplacementTransitions {
    return object : ComposerReplacementTransitions {
        override suspend fun activate(options: ComposerReplacementOptions) {
            val state = host.state
            // The editor is blurred before the surface is recorded, and the new surface always
            // starts unfocused.
            host.blurEditor()
            // The positional arguments set the first, second and fourth fields to false and the
            // fifth to null, and keep the third.
            host.setUiState(
                state.ui.copy(
                    false,
                    false,
                    state.ui.component3(),
                    false,
                    null,
                    activeComposerSurface = ActiveComposerSurface(
                        rendererId = options.rendererId,
                        blocksDraftSubmit = options.blocksDraftSubmit,
                        focused = false,
                    ),
                ),
            )
        }

        override suspend fun deactivate(rendererId: String) {
            val state = host.state
            // Only the renderer that is currently active can clear the surface; a mismatched or
            // stale id leaves state untouched.
            if (state.ui.activeComposerSurface?.rendererId != rendererId) return
            host.setUiState(
                state.ui.copy(
                    activeComposerSurface = null,
                ),
            )
        }
    }
}
