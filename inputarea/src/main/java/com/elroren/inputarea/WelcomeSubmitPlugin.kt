/*
 * Adds one submit button slot to the input area's right-hand options and keeps a loading flag.
 * Callers change the flag through setLoading and read it through loading.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 欢迎页发送按钮插件。
 */
class WelcomeSubmitPlugin(
    internal val options: WelcomeSubmitPluginOptions,
) : InputAreaPlugin {
    companion object {
        const val ID = "welcome.submit"
    }

    override val id: String = ID

    /**
     * Kept private so that setLoading is the only writer. It starts false, so the button begins in
     * the not-loading state.
     */
    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    /**
     * The slot id is built from ID, giving "welcome.submit.button". Order 101 places it among the
     * other OptionsRight slots.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "$ID.button",
            position = InputAreaPluginPosition.OptionsRight,
            order = 101,
            content = { model ->
                WelcomeSubmitButtonRenderer(model = model, plugin = this@WelcomeSubmitPlugin)
            },
        ),
    )

    /**
     * 更新欢迎页发送按钮 loading 状态。
     */
    fun setLoading(value: Boolean) {
        // StateFlow skips a value equal to the current one, so setting the same flag twice emits
        // no new state.
        mutableLoading.value = value
    }
}
