/*
 * Builds the chat input's runtime during composition. It creates an upload store, a voice-input
 * store, an editor service and an upload service together, and disposes the upload service when
 * they are rebuilt or the composable leaves. It registers the input with an optional drag-and-drop
 * context under its input id, using the caller's upload config or a fallback. The focus, blur and
 * submit callbacks update the voice store and then forward to the editor options.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

@Composable
fun useInit(options: UseInitOptions): ChatInputRuntime {
  val dragDropStore = useDragDropContext()
  val uploadPlugin = options.chatInputUploadConfig?.uploadPlugin
  val onBeforeUpload = options.chatInputUploadConfig?.onBeforeUpload

  // Keyed on the plugin and the hook, so a change to either rebuilds all four objects; the effect
  // below then disposes the old upload service.
  val resources = remember(uploadPlugin, onBeforeUpload) {
    val uploadFileStore = createUploadFileStore()
    val voiceInputStore = createVoiceInputStore()
    val editorService = EditorService(uploadFileStore)
    val uploadFileService = UploadFileService(
      uploadPlugin = uploadPlugin,
      onBeforeUpload = onBeforeUpload,
      uploadFileStore = uploadFileStore,
      editorService = editorService,
    )

    ChatInputRuntimeResources(
      editorService = editorService,
      uploadFileStore = uploadFileStore,
      uploadFileService = uploadFileService,
      voiceInputStore = voiceInputStore,
    )
  }

  DisposableEffect(resources) {
    onDispose {
      resources.uploadFileService.dispose()
    }
  }

  // Fallback config: 20 files, 20 MB per file.
  val chatInputUploadConfig = options.chatInputUploadConfig ?: ChatInputUploadConfig(
    maxFileCount = 20,
    maxFileSize = 20971520L,
  )

  // A change of store, id or resolved config runs onDispose first, which unregisters the old id
  // before the new registration.
  DisposableEffect(dragDropStore, options.inputId, chatInputUploadConfig) {
    dragDropStore?.registerInput(
      RegisteredInput(
        inputId = options.inputId,
        uploadFileService = resources.uploadFileService,
        uploadConfig = chatInputUploadConfig,
      ),
    )
    onDispose {
      dragDropStore?.unregisterInput(options.inputId)
    }
  }

  val onFocus = {
    resources.voiceInputStore.setFocused(true)
    options.chatInputEditorOptions?.onFocus?.invoke()
    dragDropStore?.setActiveInput(options.inputId)
    Unit
  }

  val onBlur = {
    resources.voiceInputStore.setFocused(false)
    options.chatInputEditorOptions?.onBlur?.invoke()
    Unit
  }

  val onSubmit = suspend {
    // Submits only when the editor has content or a dictation preview is pending; otherwise
    // nothing happens.
    if (!resources.editorService.isEmpty() || resources.voiceInputStore.state.value.hasPendingDictationPreview()) {
      // A missing callback, or a result other than true, leaves the prompt in place; the preview
      // is still cleared.
      val shouldClear = options.chatInputEditorOptions?.onSubmit?.invoke(resources.editorService.getUserQueryPrompt()) == true
      resources.voiceInputStore.clearPendingDictationPreview()
      if (shouldClear) {
        resources.editorService.clearUserQueryPrompt()
      }
    }
  }

  return ChatInputRuntime(
    editorService = resources.editorService,
    uploadFileStore = resources.uploadFileStore,
    uploadFileService = resources.uploadFileService,
    voiceInputStore = resources.voiceInputStore,
    resolvedUploadConfig = chatInputUploadConfig,
    onFocus = onFocus,
    onBlur = onBlur,
    onSubmit = onSubmit,
  )
}
