/*
 * Holds the input area's state in one mutable store and changes it through actions, a retain and
 * dispose lifecycle, and submission. Draft and UI changes go through setDraft and setUi. These
 * write the store, sync the editor and publish change events on the event bus that listeners and
 * plugins subscribe to. Plugins are initialized in init, add renderers and segments to the state,
 * export data for serialization, and are reset or disposed along with the file manager. After a
 * dispose, a new init rebinds the file manager and rebuilds the composer replacement controller,
 * so the model can be used again.
 */
package com.elroren.inputarea

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.inputarea.draftToSegments
import com.elroren.inputarea.getPlainTextCharacterCount
import com.elroren.inputarea.getTextLimitExceededMessage
import com.elroren.inputarea.toPlainText
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * accountGenerationProvider and transitionObserver are only handed to the composer replacement
 * controller; reportError goes there and is also used for the two plugin error events in emit.
 */
@StabilityInferred(parameters = 0)
public abstract class BaseInputAreaModel<TPayload>(
    initialState: InputAreaState,
    final override val fileManager: FileManager = BaseFileManager(),
    public val serializer: Serializer<TPayload>,
    plugins: List<InputAreaPlugin> = emptyList(),
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (message: String, error: Throwable) -> Unit = { _, _ -> },
) : InputAreaModel {
    // Kept so performDispose can restore rendererVisibility, hostThemeOverride and
    // hostInputFrameVisible to their starting values.
    private val initialState: InputAreaState = initialState

    // store and state expose this same instance read-only, so every write made here is visible
    // through both.
    private val mutableStore: MutableInputAreaStore = MutableInputAreaStore(initialState)
    final override val store: InputAreaStore = mutableStore
    final override val state: StateFlow<InputAreaState> = mutableStore.stateFlow
    private val eventBus: InputAreaEventBus = InputAreaEventBus { this }

    // The built-in plugin always comes first.
    private val plugins: List<InputAreaPlugin> = listOf(BuiltInInputAreaPlugin()) + plugins
    // The editor reads the draft from state and writes edits back through setDraft, so typing
    // takes the same path as dispatched draft actions, including the draft.change event.
    final override val editor: InputEditorController = BasicInputEditorController(
        eventBus = eventBus,
        getSourceDraft = { state.value.draft },
        onDraftChange = ::setDraft,
    )

    // A set, so adding the same function reference twice keeps one entry and it runs once at
    // dispose.
    private val disposers: MutableSet<() -> Unit> = mutableSetOf()
    // A var because init after a dispose replaces the disposed controller with a fresh one.
    private var composerReplacementController: InputAreaComposerReplacementController =
        createComposerReplacementController()
    // The file manager reads this through isActive, so it sees the model as active only between
    // init and performDispose.
    private var initialized: Boolean = false
    private var disposed: Boolean = false
    // Counts unreleased retain handles; while it is above zero, dispose only sets disposePending
    // and performDispose waits for the count to reach zero.
    private var retentionCount: Int = 0
    private var disposePending: Boolean = false

    final override val composerReplacement: ComposerReplacementController
        get() = composerReplacementController

    // Renderers and segments are synced at construction, so state carries plugin contributions
    // even before init is called.
    init {
        bindFileManager()
        syncPluginRenderers()
        syncPluginSegments()
    }

    // Called at construction and again by init after a dispose, because performDispose calls
    // fileManager.dispose.
    private fun bindFileManager() {
        fileManager.bind(
            FileManagerContext(
                getDraft = { state.value.draft },
                isActive = { initialized },
                setDraft = ::setDraft,
            ),
        )
    }

    final override fun on(
        type: String,
        listener: suspend (Any?) -> Any?,
    ): () -> Unit {
        return eventBus.on(type, listener)
    }

    final override fun off(
        type: String,
        listener: suspend (Any?) -> Any?,
    ) {
        eventBus.off(type, listener)
    }

    final override suspend fun emit(
        type: String,
        payload: Any?,
    ): List<Any?> {
        // Only these two events are also passed to reportError; the event still goes to the bus
        // below in every case.
        if (type == "plugin.album.error" && payload is AlbumErrorPayload) {
            reportInputAreaErrorSafely(
                message = "space-upload-image-error",
                error = payload.error,
            )
        }
        // Reaction errors in phases other than Load are not reported.
        if (
            type == "plugin.reaction.error" &&
            payload is ReactionPluginErrorPayload &&
            payload.phase == ReactionErrorPhase.Load
        ) {
            reportInputAreaErrorSafely(
                message = "message-reaction-config-load-error",
                error = payload.error,
            )
        }
        // submit takes the first non-null entry of this list as its override value.
        return eventBus.emit(
            type = type,
            payload = payload,
        )
    }

    final override fun addDisposer(disposer: () -> Unit) {
        disposers += disposer
    }

    // Returns the first match, so if a constructor plugin shares an id with the built-in plugin,
    // the built-in one is returned.
    final override fun getPlugin(id: String): InputAreaPlugin? {
        return plugins.firstOrNull { it.id == id }
    }

    override suspend fun init() {
        // Repeated calls are no-ops until performDispose clears the flag.
        if (initialized) return
        disposePending = false
        val wasDisposed = disposed
        disposed = false
        // After a dispose the file manager and composer replacement controller were torn down, so
        // they are rebuilt before any plugin runs.
        if (wasDisposed) {
            bindFileManager()
            composerReplacementController = createComposerReplacementController()
        }
        // Set before plugins initialize, so the file manager's isActive check is already true
        // during plugin init.
        initialized = true
        editor.syncDraft(state.value.draft)
        // Segments are synced before plugin init so state holds the current ones while plugins
        // initialize, and again afterwards to pick up any they changed.
        syncPluginSegments()
        plugins.forEach { plugin ->
            plugin.init(this)
        }
        syncPluginRenderers()
        syncPluginSegments()
        // Emitted last, after renderers and segments reflect the initialized plugins.
        emit("lifecycle.init", LifecyclePayload())
    }

    final override fun retain(): () -> Unit {
        // Throws IllegalStateException once performDispose has run; a model whose dispose is only
        // pending can still be retained.
        check(!disposed) { "Cannot retain a disposed Input Area model" }
        retentionCount += 1
        // Each returned release handle only counts once.
        var released = false
        return {
            if (!released) {
                released = true
                // Two retains then dispose: the count is 2 and dispose sets disposePending; the
                // first release leaves 1, the second reaches 0 and runs performDispose.
                // coerceAtLeast keeps the count from going negative.
                retentionCount = (retentionCount - 1).coerceAtLeast(0)
                if (retentionCount == 0 && disposePending) {
                    performDispose()
                }
            }
        }
    }

    override fun dispose() {
        // Disposal is deferred until the last retention is released.
        if (retentionCount > 0) {
            disposePending = true
            return
        }
        performDispose()
    }

    private fun performDispose() {
        // Guarded so teardown runs once per lifecycle even if both dispose and a release reach it.
        if (disposed) return
        disposePending = false
        disposed = true
        // Launched through launchDetachedModelTask instead of awaited, because this method does
        // not suspend.
        emitDetached("lifecycle.dispose", LifecyclePayload())
        composerReplacementController.dispose()
        // Iterates a copy so a disposer that changes the set does not disturb the loop;
        // runCatching lets the remaining disposers run when one throws.
        disposers.toList().forEach { disposer ->
            runCatching {
                disposer()
            }
        }
        disposers.clear()
        plugins.forEach { plugin -> plugin.dispose() }
        fileManager.clear()
        fileManager.dispose()
        // Keeps the draft and other fields, resetting only UI, renderer visibility and plugin
        // contributions; renderers and segments return when init syncs plugins again.
        mutableStore.setState { current ->
            current.copy(
                rendererVisibility = initialState.rendererVisibility,
                ui = current.ui.copy(
                    focused = false,
                    expanded = false,
                    attachmentPanelOpen = false,
                    activePanelId = null,
                    activeComposerSurface = null,
                    hostThemeOverride = initialState.ui.hostThemeOverride,
                    hostInputFrameVisible = initialState.ui.hostInputFrameVisible,
                ),
                pluginRenderers = emptyList(),
                pluginSegments = emptyList(),
            )
        }
        initialized = false
    }

    final override suspend fun dispatch(action: InputAreaAction) {
        when (action) {
            is InputAreaAction.DraftReplace -> {
                // Attachments pass through fileManager.prepare before entering the draft, and
                // start is called only after the draft is stored.
                val preparedDraft = fileManager.prepare(action.draft.attachments)
                setDraft(
                    draft = action.draft.copy(attachments = preparedDraft),
                    action = action,
                )
                fileManager.start(preparedDraft)
            }

            is InputAreaAction.DraftUpdate -> {
                val draft = state.value.draft
                // A patch without attachments leaves the current attachments untouched and starts
                // nothing.
                val preparedPatch = action.patch.attachments?.let(fileManager::prepare)
                setDraft(
                    draft = action.patch.copy(attachments = preparedPatch).applyTo(draft),
                    action = action,
                )
                preparedPatch?.let(fileManager::start)
            }

            is InputAreaAction.AttachmentsSet -> {
                val preparedAttachments = fileManager.prepare(action.attachments)
                setDraft(
                    draft = state.value.draft.copy(
                        attachments = preparedAttachments,
                    ),
                    action = action,
                )
                fileManager.start(preparedAttachments)
            }

            InputAreaAction.AttachmentsClear -> {
                // The file manager is cleared before the attachments are removed from the draft.
                fileManager.clear()
                setDraft(
                    draft = state.value.draft.copy(
                        attachments = emptyList(),
                    ),
                    action = action,
                )
            }

            is InputAreaAction.UiUpdate -> setUi(
                ui = action.transform(state.value.ui),
                action = action,
            )

            is InputAreaAction.SetRendererVisibility -> {
                // The map + means keys in action.updates overwrite existing ones and other keys
                // are kept; after dispose the state is left unchanged.
                mutableStore.setState { current ->
                    if (disposed) {
                        current
                    } else {
                        current.copy(
                            rendererVisibility = current.rendererVisibility + action.updates,
                        )
                    }
                }
            }

            is InputAreaAction.PanelOpen -> {
                // Opening a panel blurs the editor, collapses the input and closes any attachment
                // panel.
                editor.blur()
                setUi(
                    ui = state.value.ui.copy(
                        focused = false,
                        expanded = false,
                        attachmentPanelOpen = false,
                        activePanelId = action.panelId,
                    ),
                    action = action,
                )
            }

            InputAreaAction.PanelClose -> setUi(
                ui = state.value.ui.copy(attachmentPanelOpen = false, activePanelId = null),
                action = action,
            )

            is InputAreaAction.ComposerSurfaceFocusChange -> {
                val activeSurface = state.value.ui.activeComposerSurface
                // Ignored when no surface is active or the action names a different renderer.
                if (activeSurface?.rendererId == action.rendererId) {
                    setUi(
                        ui = state.value.ui.copy(
                            activeComposerSurface = activeSurface.copy(focused = action.focused),
                        ),
                        action = action,
                    )
                }
            }

            is InputAreaAction.Custom -> Unit
        }
        // Every action, Custom included, is published as an action event after its state change.
        emit("action", ActionPayload(action))
    }

    final override suspend fun updateState(transform: (InputAreaState) -> InputAreaState) {
        mutableStore.setState(transform)
    }

    override suspend fun submit(options: SubmitOptions): SubmitResult {
        val draft = options.draft ?: state.value.draft
        // Checks run in order, each returning Invalid with a submit.invalid event: a blocking
        // composer surface, then the text limit, then serializer validation.
        val composerSurfaceIssue = getComposerSurfaceSubmitIssue()
        if (composerSurfaceIssue != null) {
            return invalid(draft, listOf(composerSurfaceIssue))
        }
        val pluginExports = exportPluginData()
        val context = SerializeContext(
            model = this,
            pluginData = pluginExports,
        )
        val textLimit = state.value.textLimit
        // Plain text includes plugin segments, so their text counts toward the limit.
        val plainText = draft.toPlainText(state.value.pluginSegments)
        // With textLimit 10, a plain text counting 11 characters is rejected, while exactly 10
        // passes.
        if (
            textLimit != null &&
            getPlainTextCharacterCount(plainText) > textLimit
        ) {
            return invalid(
                draft,
                listOf(
                    ValidationIssue(
                        code = "text-limit-exceeded",
                        message = getTextLimitExceededMessage(textLimit),
                        path = "draft.bodySegments",
                    ),
                ),
            )
        }
        when (val validation = serializer.validate(draft, context)) {
            is ValidationResult.Invalid -> return invalid(draft, validation.issues)
            ValidationResult.Valid -> Unit
        }

        // Anything thrown by serialization, submit listeners or reset, other than cancellation,
        // becomes Failed with a submit.error event.
        return runCatching {
            var serialized: Any? = serializer.serialize(draft, context)
            options.payloadPatch?.let { payloadPatch ->
                val current = serialized
                // The patch merges only into map payloads, and patch keys override serialized
                // keys; for other payloads it still reaches listeners as meta.
                if (current is Map<*, *>) {
                    serialized = current.entries.associate { it.key to it.value } + payloadPatch
                }
            }
            val payload = SubmitPayload(
                payload = serialized,
                draft = draft,
                meta = options.payloadPatch.orEmpty(),
            )
            // The first non-null listener result becomes the Success value, or null if no listener
            // returns one.
            val override = emit("submit", payload)
                .firstOrNull { it != null }
            val result = SubmitResult.Success(
                payload = serialized,
                value = override,
            )
            // reset runs before submit.success, so listeners of that event find the cleared draft
            // in state while the payload carries the submitted one.
            if (options.resetAfterSubmit) {
                reset()
            }
            emit(
                "submit.success",
                SubmitSuccessPayload(
                    result = result,
                    draft = draft,
                ),
            )
            result
        }
            .getOrElse { error ->
                if (error is CancellationException) throw error
                emit(
                    "submit.error",
                    SubmitErrorPayload(
                        error = error,
                        draft = draft,
                    ),
                )
                SubmitResult.Failed(error)
            }
    }

    public suspend fun setDraft(
        draft: InputDraft,
        action: InputAreaAction? = null,
    ) {
        // Stores the draft and its derived segments in one update, then syncs the editor and emits
        // draft.change with the previous draft. It does not prepare or start attachments; dispatch
        // does that.
        val oldDraft = state.value.draft
        mutableStore.setState { current ->
            current.copy(draft = draft, segments = draftToSegments(draft))
        }
        editor.syncDraft(draft)
        emit(
            "draft.change",
            DraftChangePayload(
                draft = draft,
                previousDraft = oldDraft,
                action = action,
            ),
        )
    }

    public open suspend fun reset() {
        editor.blur()
        setDraft(InputDraft())

        fileManager.clear()

        // Plugin resets run concurrently and all are awaited; if one throws, coroutineScope
        // cancels the others and the exception propagates before the UI is reset.
        coroutineScope {
            plugins.map { plugin ->
                async {
                    plugin.reset()
                }
            }.awaitAll()
        }

        setUi(
            ui = state.value.ui.copy(
                focused = false,
                expanded = false,
                attachmentPanelOpen = false,
                activePanelId = null,
            ),
        )
    }

    public suspend fun invalid(
        draft: InputDraft,
        issues: List<ValidationIssue>,
    ): SubmitResult.Invalid {
        emit(
            "submit.invalid",
            SubmitInvalidPayload(
                issues = issues,
                draft = draft,
            ),
        )
        return SubmitResult.Invalid(issues)
    }

    public fun getComposerSurfaceSubmitIssue(): ValidationIssue? {
        // Only a surface that blocks draft submit yields an issue; an absent or non-blocking
        // surface returns null.
        return state.value.ui.activeComposerSurface
            ?.takeIf { it.blocksDraftSubmit }
            ?.let {
                ValidationIssue(
                    code = "composer-surface-active",
                    message = "请先完成当前操作",
                    path = "ui.activeComposerSurface",
                )
            }
    }

    public fun launchModelTask(block: suspend () -> Unit) {
        launchDetachedModelTask(block)
    }

    private fun emitDetached(type: String, payload: Any?) {
        launchDetachedModelTask {
            // Listener failures are swallowed, since no caller awaits this emit.
            runCatching { emit(type, payload) }
        }
    }

    private suspend fun setUi(
        ui: InputAreaUiState,
        action: InputAreaAction? = null,
    ) {
        val oldUi = state.value.ui
        mutableStore.setState { current ->
            current.copy(ui = ui)
        }
        emit(
            "ui.change",
            UiChangePayload(
                ui = ui,
                previousUi = oldUi,
                action = action,
            ),
        )
        // focus.change follows ui.change only when focused actually flips, for example true to
        // false on PanelOpen.
        if (oldUi.focused != ui.focused) {
            emit(
                "focus.change",
                FocusChangePayload(
                    focused = ui.focused,
                    previousFocused = oldUi.focused,
                    action = action,
                ),
            )
        }
    }

    private fun syncPluginRenderers() {
        // sortedBy is stable, so renderers with equal order keep plugin list order, with the
        // built-in plugin first.
        mutableStore.setState { current ->
            current.copy(
                pluginRenderers = plugins
                    .flatMap { it.renderers }
                    .sortedBy { it.order },
            )
        }
    }

    private fun syncPluginSegments() {
        mutableStore.setState { current ->
            current.copy(
                pluginSegments = plugins.flatMap { it.segments },
            )
        }
    }

    private fun createComposerReplacementController(): InputAreaComposerReplacementController {
        return InputAreaComposerReplacementController(
            transitions = createComposerReplacementTransitions(
                object : ComposerReplacementTransitionHost {
                    override fun blurEditor() {
                        editor.blur()
                    }

                    override val state: InputAreaState
                        get() = this@BaseInputAreaModel.state.value

                    override suspend fun setUiState(ui: InputAreaUiState) {
                        setUi(ui)
                    }
                },
            ),
            transitionObserver = transitionObserver,
            accountGenerationProvider = accountGenerationProvider,
            reportError = reportError,
        )
    }

    private fun reportInputAreaErrorSafely(
        message: String,
        error: Throwable,
    ) {
        // Cancellation is rethrown rather than reported; if reportError throws, runCatching
        // swallows it so emit goes on to the bus.
        if (error is CancellationException) throw error
        runCatching { reportError(message, error) }
    }

    public suspend fun exportPluginData(): Map<String, Any?> {
        // Keyed by plugin id; if two exporting plugins share an id, associate keeps the later
        // plugin's export.
        return plugins
            .filter { it.exportsData }
            .associate { plugin -> plugin.id to plugin.export(this) }
    }
}
