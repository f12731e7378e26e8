/*
 * Adds one banner slot before the input area's root content and renders it with
 * UsageTipsBannerRenderer. The plugin passes itself to that renderer, giving it access to the
 * state flow, the onAction callback and the manageDisabledState flag.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

public class UsageTipsInputAreaPlugin(
    internal val state: StateFlow<UsageTipsState>,
    internal val onAction: (UsageTipsAction) -> Unit = {},
    internal val manageDisabledState: Boolean = true,
) : InputAreaPlugin {
    override val id: String = "usage-tips"

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = UsageTipsInputAreaRendererId.Banner,
            position = InputAreaPluginPosition.RootBefore,
            order = 100,
            content = { model ->
                UsageTipsBannerRenderer(
                    model = model,
                    plugin = this,
                )
            },
        ),
    )
}
