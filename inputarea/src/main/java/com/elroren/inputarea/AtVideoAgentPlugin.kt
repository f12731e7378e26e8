/*
 * Registers a single renderer slot that places a video-agent shortcut before the root of the input
 * area. The slot builds its renderer from the model it is given and from the config's info
 * callback, so the info is read through that callback rather than stored here.
 */
package com.elroren.inputarea

class AtVideoAgentPlugin(
    private val config: AtVideoAgentPluginConfig,
) : InputAreaPlugin {
    override val id: String = ID

    override val renderers: List<InputAreaPluginRenderer.Slot> =
        listOf(
            InputAreaPluginRenderer.Slot(
                id = "$ID.shortcut",
                position = InputAreaPluginPosition.RootBefore,
                order = -1,
            ) { model ->
                AtVideoAgentRenderer(
                    model = model,
                    getVideoAgentInfo = config.getVideoAgentInfo,
                )
            },
        )

    companion object {
        const val ID = "at-video-agent"
    }
}
