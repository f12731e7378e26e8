/*
 * Adds a keyboard submit shortcut and a submit button to the input area, and both use one
 * SubmitController. init opens a coroutine scope on the UI dispatcher and attaches a key-down
 * listener to the current editor view. It re-attaches the listener on each "editor.bind.change"
 * event. Disposers remove the listener and cancel the scope.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SubmitInputAreaPlugin : InputAreaPlugin {
    override val id: String = ID

    /**
     * The shortcut path and the button renderer share this controller.
     */
    private val submitController = SubmitController()

    override suspend fun init(model: InputAreaModel) {
        // SupervisorJob keeps one failed submit from cancelling the scope, so later shortcut
        // presses can still launch.
        val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        var disposeShortcut: (() -> Unit)? = null

        // Re-registers the submit shortcut on the currently bound editor view.
        fun setupShortcut() {
            // Removing the old listener first stops a rebind from leaving two listeners that would
            // each submit.
            disposeShortcut?.invoke()
            disposeShortcut =
                model.editor.view?.addKeyDownListener { event ->
                    if (!isSubmitKeyboardShortcut(event)) return@addKeyDownListener false
                    // Submitting runs in the scope so the listener returns at once.
                    scope.launch {
                        submitInputArea(submitController, model)
                    }
                    true
                }
        }

        setupShortcut()
        model.addDisposer(
            model.on("editor.bind.change") {
                setupShortcut()
                null
            },
        )
        model.addDisposer {
            disposeShortcut?.invoke()
            disposeShortcut = null
            scope.cancel()
        }
    }

    override val renderers: List<InputAreaPluginRenderer.Slot> =
        listOf(
            InputAreaPluginRenderer.Slot(
                id = SubmitInputAreaRenderer.Button,
                position = InputAreaPluginPosition.OptionsRight,
                order = 1000,
                content = { model -> SubmitButtonRenderer(model, submitController) },
            ),
        )

    companion object {
        const val ID = "input-area.submit"
    }
}
