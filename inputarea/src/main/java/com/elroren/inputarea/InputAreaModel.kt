package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

/**
 * Public runtime contract for one SDK input-area instance.
 */
public interface InputAreaModel {
    /** Flow of the latest published `InputAreaState`. */
    public val state: StateFlow<InputAreaState>

    /** Store backing this input area. */
    public val store: InputAreaStore

    /** Controller for programmatic edits. */
    public val editor: InputEditorController

    /** File manager of this model. */
    public val fileManager: FileManager

    /** Controller for composer replacement content. */
    public val composerReplacement: ComposerReplacementController

    /** Looks up an installed plugin instance by id; returns `null` when it is absent. */
    public fun getPlugin(id: String): InputAreaPlugin?

    /** Emits an event of the given type with an optional payload. */
    public suspend fun emit(type: String, payload: Any? = null): List<Any?>

    /** Dispatches an action. */
    public suspend fun dispatch(action: InputAreaAction)

    /** Submits the current content. */
    public suspend fun submit(options: SubmitOptions = SubmitOptions()): SubmitResult

    /** Replaces the state with the result of `transform`. */
    public suspend fun updateState(transform: (InputAreaState) -> InputAreaState)

    /**
     * Registers an event listener.
     *
     * Returns a function that removes the listener when called.
     */
    public fun on(type: String, listener: suspend (Any?) -> Any?): () -> Unit

    /** Unregisters a listener previously registered through `on`. */
    public fun off(type: String, listener: suspend (Any?) -> Any?)

    /** Initializes the model. */
    public suspend fun init()

    /** Adds a reference to the model and returns a callback that releases it. */
    public fun retain(): () -> Unit

    /** Releases the model. */
    public fun dispose()

    /** Registers a callback run when the model is disposed. */
    public fun addDisposer(disposer: () -> Unit)
}
