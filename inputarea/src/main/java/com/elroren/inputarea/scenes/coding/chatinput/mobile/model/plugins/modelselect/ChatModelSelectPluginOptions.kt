/*
 * Collects the callbacks and flags a chat model-select plugin is configured with. Only configApi
 * has no default.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.modelselect

import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectModelClickContext
import com.elroren.inputarea.ModelSelectTrackingHandlers

/**
 * configApi is a suspend function that takes a nullable config and returns a non-null one. By
 * default, getSelectDisabledReason returns null and the optional callbacks are unset.
 */
data class ChatModelSelectPluginOptions(
    val configApi: suspend (config: ModelSelectConfig?) -> ModelSelectConfig,
    val getSelectDisabledReason: () -> String? = { null },
    val trackingHandlers: ModelSelectTrackingHandlers = ModelSelectTrackingHandlers(),
    val suppressInitialLoadErrorToast: Boolean = false,
    val onInitialLoadFailure: ((error: Throwable) -> Unit)? = null,
    val onModelChange: ((event: ChatModelSelectChangeEvent) -> Unit)? = null,
    val onQuotaExhausted: ((context: ModelSelectModelClickContext) -> Unit)? = null,
)
