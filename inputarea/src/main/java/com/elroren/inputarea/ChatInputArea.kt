/*
 * Builds the chat input area on InputAreaContainer, whose factory copies the caller's props into
 * ChatInputAreaModelProps; when the model is created, onInit attaches it to the controller and
 * then calls the caller's onInit.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun rememberChatInputAreaController(): ChatInputAreaController = remember {
    // Keyless remember keeps one controller across recompositions, so callers that pass none still
    // get a stable one.
    ChatInputAreaController()
}

@Composable
fun ChatInputArea(
    props: MobileChatInputAreaProps,
    controller: ChatInputAreaController = rememberChatInputAreaController(),
    modifier: Modifier = Modifier
) {
    // The cast throws unless the container returns a ChatInputAreaModel; attaching first means the
    // controller is usable inside props.onInit.
    InputAreaContainer(
        modelFactory = {
            ChatInputAreaModel(
                ChatInputAreaModelProps(
                    projectId = props.projectId,
                    defaultValue = props.defaultValue,
                    placeholder = props.placeholder,
                    disabled = props.disabled,
                    textLimit = props.textLimit,
                    plugins = props.plugins,
                    fileReferenceOptions = props.fileReferenceOptions,
                    disableDefaultSubmit = props.disableDefaultSubmit,
                    ensureAlbumPermission = props.ensureAlbumPermission,
                    dependencies = props.dependencies
                )
            )
        },
        modifier = modifier,
        autoAdjustPosition = props.autoAdjustPosition,
        showKeyboardBackground = props.showKeyboardBackground,
        onInit = { model ->
            val chatModel = model as ChatInputAreaModel
            controller.attach(chatModel)
            props.onInit?.invoke(chatModel)
        }
    )
}
