/*
 * Adds one stop button in the right options slot at order 1000, handing the suspend onStop
 * callback to HistoryTaskStopButton.
 */
package com.elroren.inputarea

internal class HistoryTaskStopInputAreaPlugin(
    private val onStop: suspend () -> Any?,
) : InputAreaPlugin {
    override val id: String = "history-task.stop"
    override val renderers: List<InputAreaPluginRenderer> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "history-task.stop.button",
            position = InputAreaPluginPosition.OptionsRight,
            order = 1000,
            content = {
                HistoryTaskStopButton(onStop = onStop)
            },
        ),
    )
}
