/*
 * Wraps the shared input area container for video projects. It supplies a factory that builds a
 * model from the latest options, and an init callback that connects the model's events to the
 * caller's handlers. Each event subscription is registered with the model through addDisposer, and
 * the finished model is handed back to the caller last.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

@Composable
fun VideoProjectInputArea(
    options: VideoProjectInputAreaOptions = VideoProjectInputAreaOptions(),
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onModelCreated: (VideoProjectInputAreaModel) -> Unit = {},
    onModelChange: (ModelOption) -> Unit = {},
    onLayoutChange: (LayoutChangePayload) -> Unit = {},
    onAtMembersSelect: (AtMembersSelectPayload) -> Unit = {},
) {
    // rememberUpdatedState lets the lambdas below, which are remembered once, read the newest
    // options and callbacks after recomposition without being rebuilt.
    val currentOptions = rememberUpdatedState(options)
    val onModelCreatedState = rememberUpdatedState(onModelCreated)
    val onModelChangeState = rememberUpdatedState(onModelChange)
    val onLayoutChangeState = rememberUpdatedState(onLayoutChange)
    val onAtMembersSelectState = rememberUpdatedState(onAtMembersSelect)

    val getModel = remember(currentOptions) {
        {
            // The accessors are wrapped again so that they read currentOptions each time they are
            // called, which means the model sees options passed after it was built.
            VideoProjectInputAreaModel(
                options = currentOptions.value.copy(
                    sessionId = { currentOptions.value.sessionId() },
                    agentId = { currentOptions.value.agentId() },
                    projectId = { currentOptions.value.projectId() },
                    atMembersEnabled = { currentOptions.value.atMembersEnabled() },
                ),
            )
        }
    }

    val onModel = remember(
        onModelCreatedState,
        onModelChangeState,
        onLayoutChangeState,
        onAtMembersSelectState,
    ) {
        { inputAreaModel: InputAreaModel ->
            val model = inputAreaModel as VideoProjectInputAreaModel
            // The handle returned by each on subscription is passed to addDisposer on the model.
            model.addDisposer(
                model.on("model-selector.settings-changed") { payload ->
                    (payload as? ModelSelectorSettingsChangedPayload)?.modelOption?.let {
                        // A payload of a different type, or one whose modelOption is null, is
                        // ignored.
                        onModelChangeState.value(it)
                    }
                    null
                },
            )
            model.addDisposer(
                model.on("at-members.select") { payload ->
                    (payload as? AtMembersSelectPayload)?.let(onAtMembersSelectState.value)
                    null
                },
            )
            model.addDisposer(
                model.on("layout.change") { payload ->
                    (payload as? LayoutChangePayload)?.let(onLayoutChangeState.value)
                    null
                },
            )
            // This runs after all three subscriptions are registered, so the caller receives a
            // model that is already connected to its handlers.
            onModelCreatedState.value(model)
        }
    }

    // onModel casts the model it receives to VideoProjectInputAreaModel, so it relies on the
    // container passing in the model that getModel built.
    InputAreaContainer(
        modelFactory = getModel,
        modifier = modifier,
        onInit = onModel,
        enabled = enabled,
    )
}
