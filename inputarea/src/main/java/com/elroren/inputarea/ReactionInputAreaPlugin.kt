/*
 * Provides the reaction feature of an input area: a trigger slot and a panel slot, a config that
 * is loaded once and refreshed when a panel opens, emoji insert and delete, and quick-reply
 * submission. Config loads run as tasks in a lazily created plugin scope. Concurrent first loads
 * share one lazy deferred, guarded by a mutex. Each init or open takes a new request id, and only
 * the newest request may publish config or errors. Dispose bumps the id and cancels the scope.
 * Quick replies are submitted as their own draft, and the editor's draft is then put back.
 */
package com.elroren.inputarea

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * A null loadConfig means DefaultReactionConfig is used. A null refreshConfig means opening a
 * panel falls back to the one-time load.
 */
class ReactionInputAreaPlugin(
  private val loadConfig: (suspend () -> ReactionConfig)? = null,
  private val refreshConfig: (suspend () -> ReactionConfig)? = null,
  internal val trackingHandlers: ReactionTrackingHandlers = ReactionTrackingHandlers(),
) : InputAreaPlugin {
  override val id: String = ID
  override val exportsData: Boolean = true

  private val mutableConfig = MutableStateFlow(DefaultReactionConfig)
  private val configMutex = Mutex()
  internal val config: StateFlow<ReactionConfig> = mutableConfig.asStateFlow()
  /**
   * Set after a successful load, and also after a failed one that fell back to the default. Later
   * ensureConfig calls then only re-emit the current value.
   */
  private var configLoaded = false
  /**
   * The in-flight load shared by concurrent ensureConfig calls. It is cleared once finished, but
   * only if it is still the same instance.
   */
  private var loadingConfig: Deferred<ReactionConfig>? = null
  /**
   * Created on demand by reactionScope. A SupervisorJob keeps one failing task from cancelling the
   * others.
   */
  private var pluginScope: CoroutineScope? = null
  private var disposed = false
  /**
   * Bumped by each init, each panel open and by dispose, so older in-flight requests become stale.
   */
  private var latestConfigRequestId = 0
  /**
   * Compose state, so reading the open flag and options recomposes when they change.
   */
  private var quickReplyPanelOpenState by mutableStateOf(false)
  private var quickReplyPanelOptionsState by mutableStateOf(ReactionQuickReplyPanelOpenOptions())
  internal val quickReplyPanelOpen: Boolean
    get() = quickReplyPanelOpenState
  internal val quickReplyPanelOptions: ReactionQuickReplyPanelOpenOptions
    get() = quickReplyPanelOptionsState
  private var selectedQuickReply: QuickReplyConfigItem? = null

  /**
   * The panel slot uses the ActivePanel mount policy with PanelId, which matches the id that
   * openPanel dispatches.
   */
  override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
    InputAreaPluginRenderer.Slot(
      id = "$ID.trigger",
      position = InputAreaPluginPosition.OptionsRight,
      content = { model ->
        ReactionTrigger(model, this)
      },
    ),
    InputAreaPluginRenderer.Slot(
      id = PanelId,
      position = InputAreaPluginPosition.RootAfter,
      mountPolicy = InputAreaPluginRendererMountPolicy.ActivePanel,
      activePanelId = PanelId,
      content = { model ->
        ReactionPanelHost(model, this)
      },
    ),
  )

  override suspend fun init(model: InputAreaModel) {
    // Clearing the flag lets a disposed plugin be initialised again; reactionScope then builds a
    // fresh scope.
    disposed = false
    val requestId = nextConfigRequestId()
    // Launched, not awaited, so init returns before the config has loaded.
    launchReactionTask {
      ensureConfig(model, requestId)
    }
  }

  override suspend fun export(model: InputAreaModel): Any? {
    // Non-null only between a quick-reply submit and a failure, reset or dispose.
    val item = selectedQuickReply ?: return null
    return ReactionInputAreaPluginExport(quickReply = item)
  }

  override suspend fun reset() {
    clearSessionState()
  }

  override fun dispose() {
    disposed = true
    // Makes any request still running stale, so its result or error is dropped.
    latestConfigRequestId += 1
    loadingConfig?.cancel()
    loadingConfig = null
    pluginScope?.cancel()
    pluginScope = null
    clearSessionState()
  }

  internal suspend fun openPanel(model: InputAreaModel) {
    if (disposed) return
    val requestId = nextConfigRequestId()
    launchReactionTask {
      refreshConfigOnOpen(model, requestId)
    }
    if (disposed) return
    model.dispatch(InputAreaAction.PanelOpen(PanelId))
  }

  suspend fun openQuickReplyPanel(
    model: InputAreaModel,
    options: ReactionQuickReplyPanelOpenOptions = ReactionQuickReplyPanelOpenOptions(),
  ) {
    if (disposed) return
    val requestId = nextConfigRequestId()
    launchReactionTask {
      refreshConfigOnOpen(model, requestId)
    }
    if (disposed) return
    // The options are wrapped with a callback that closes the quick-reply panel through
    // setQuickReplyPanelOpen(false).
    quickReplyPanelOptionsState = options.closeAfterEmojiClickOnSuccess {
      setQuickReplyPanelOpen(false)
    }
    model.editor.blur()
    quickReplyPanelOpenState = true
  }

  internal fun setQuickReplyPanelOpen(open: Boolean) {
    // Setting the current value does nothing. Closing also restores default options, so the next
    // open does not inherit earlier callbacks.
    if (quickReplyPanelOpen == open) return
    quickReplyPanelOpenState = open
    if (!open) {
      quickReplyPanelOptionsState = ReactionQuickReplyPanelOpenOptions()
    }
  }

  internal suspend fun insertEmoji(model: InputAreaModel, item: ReactionConfigItem) {
    model.editor.insertSegment(createTextSegment(item.text))
  }

  internal suspend fun deletePrevious(model: InputAreaModel) {
    val text = model.editor.text
    // The cursor is clamped to the text bounds; at offset 0 there is nothing before it to delete.
    val offset = model.editor.cursorOffset.coerceIn(0, text.length)
    if (offset <= 0) return
    // Removes one grapheme, not one char. For example, an emoji made of two chars at the end of
    // "a" plus that emoji is removed whole.
    model.editor.replaceTextByRange(ReplaceTextRange(previousGraphemeStart(text, offset), offset, ""))
  }

  internal suspend fun submitQuickReply(model: InputAreaModel, item: QuickReplyConfigItem) {
    // A quick reply no longer present in the current config is not sent; the panel just closes.
    if (mutableConfig.value.quickReplyList.none { it.name == item.name }) {
      model.dispatch(InputAreaAction.PanelClose)
      return
    }
    val snapshot = model.state.value.draft
    // The hook may append segments. With 2 segments before it and 1 added, drop(2) keeps only that
    // new one, which is sent ahead of the quick-reply text.
    val previousSegmentCount = snapshot.bodySegments.size
    quickReplyPanelOptions.beforeQuickReplySubmit?.invoke(model, item)
    val newSegments = model.state.value.draft.bodySegments.drop(previousSegmentCount)
    // Set before the event and the submit, so an export during the submit sees the item.
    selectedQuickReply = item
    model.emit(
      "plugin.reaction.quick-reply.click",
      ReactionQuickReplyClickPayload(item, model),
    )
    model.dispatch(InputAreaAction.PanelClose)
    setQuickReplyPanelOpen(false)
    try {
      // The submitted draft is built separately. The editor draft is then replaced with the
      // snapshot in every branch, which also removes the segments the hook added.
      val result = model.submit(
        SubmitOptions(
          InputDraft(
            emptyList(),
            newSegments + createQuickReplyTextSegment(item.name),
            emptyList(),
          ),
        ),
      )
      if (result !is SubmitResult.Success) {
        selectedQuickReply = null
      }
      model.dispatch(InputAreaAction.DraftReplace(snapshot))
    } catch (error: CancellationException) {
      selectedQuickReply = null
      model.dispatch(InputAreaAction.DraftReplace(snapshot))
      throw error
    } catch (error: Throwable) {
      selectedQuickReply = null
      model.dispatch(InputAreaAction.DraftReplace(snapshot))
      emitError(model, error, ReactionErrorPhase.Submit)
    }
  }

  private suspend fun refreshConfigOnOpen(model: InputAreaModel, requestId: Int) {
    val loader = refreshConfig
    if (loader == null) {
      ensureConfig(model, requestId)
      return
    }
    try {
      // A stale refresh is thrown away. Its errors are emitted only while it is still the newest
      // request.
      val config = normalizeConfig(loader())
      if (isLatestConfigRequest(requestId)) {
        replaceConfig(model, config)
      }
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      if (isLatestConfigRequest(requestId)) {
        emitError(model, error, ReactionErrorPhase.Load)
      }
    }
  }

  private suspend fun ensureConfig(model: InputAreaModel, requestId: Int) {
    // Fast path without taking the lock.
    if (configLoaded) {
      if (isLatestConfigRequest(requestId)) {
        emitConfigLoad(model, mutableConfig.value)
      }
      return
    }
    // This is null when the config is already loaded, or when the plugin is disposed and no scope
    // exists. Otherwise it returns the shared deferred, which is created lazily, stored and only
    // then started.
    val currentLoader = configMutex.withLock {
      if (configLoaded) {
        null
      }
      else {
        val loadingConfig = loadingConfig ?: createReactionDeferred {
          normalizeConfig(loadConfig?.invoke() ?: DefaultReactionConfig)
        }?.also { deferred ->
          loadingConfig = deferred
          deferred.start()
        }
        loadingConfig
      }
    }
    if (currentLoader == null) {
      if (isLatestConfigRequest(requestId)) {
        emitConfigLoad(model, mutableConfig.value)
      }
      return
    }
    try {
      val config = currentLoader.await()
      if (isLatestConfigRequest(requestId)) {
        replaceConfig(model, config)
      }
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      if (isLatestConfigRequest(requestId)) {
        // A failed load installs the default config and marks it loaded, so later ensureConfig
        // calls do not retry; only refreshConfig can replace it.
        mutableConfig.value = DefaultReactionConfig
        configLoaded = true
        emitError(model, error, ReactionErrorPhase.Load)
      }
    } finally {
      // NonCancellable lets this cleanup finish when the caller is cancelled. The identity check
      // leaves any newer deferred in place.
      withContext(NonCancellable) {
        configMutex.withLock {
          if (loadingConfig === currentLoader) {
            loadingConfig = null
          }
        }
      }
    }
  }

  private suspend fun replaceConfig(model: InputAreaModel, value: ReactionConfig) {
    mutableConfig.value = value
    configLoaded = true
    emitConfigLoad(model, value)
  }

  private suspend fun emitConfigLoad(model: InputAreaModel, value: ReactionConfig) {
    model.emit(
      "plugin.reaction.config.load",
      ReactionConfigLoadPayload(value, model),
    )
  }

  private suspend fun emitError(model: InputAreaModel, error: Throwable, phase: ReactionErrorPhase) {
    model.emit(
      "plugin.reaction.error",
      ReactionPluginErrorPayload(error, phase, model),
    )
  }

  private fun nextConfigRequestId(): Int {
    latestConfigRequestId += 1
    return latestConfigRequestId
  }

  // Results of superseded requests, or of any request after dispose, are ignored.
  private fun isLatestConfigRequest(requestId: Int): Boolean =
    !disposed && requestId == latestConfigRequestId

  private fun launchReactionTask(block: suspend () -> Unit) {
    // Does nothing after dispose. Failures other than cancellation are swallowed, so only the load
    // paths report errors.
    reactionScope()?.launch {
      try {
        block()
      } catch (error: CancellationException) {
        throw error
      } catch (error: Throwable) {
        // Other failures are ignored.
      }
    }
  }

  private fun <T> createReactionDeferred(block: suspend () -> T): Deferred<T>? =
    reactionScope()?.async(start = CoroutineStart.LAZY) {
      block()
    }

  private fun reactionScope(): CoroutineScope? {
    if (disposed) {
      return null
    }
    return pluginScope ?: CoroutineScope(SupervisorJob() + InputAreaUiDispatcher).also {
      pluginScope = it
    }
  }

  /**
   * Shared by reset and dispose. It leaves the loaded config and configLoaded untouched.
   */
  private fun clearSessionState() {
    selectedQuickReply = null
    quickReplyPanelOpenState = false
    quickReplyPanelOptionsState = ReactionQuickReplyPanelOpenOptions()
  }

  companion object {
    const val ID: String = "reaction"
    const val PanelId: String = "reaction.panel"
  }
}
