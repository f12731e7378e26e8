/*
 * Adds "@" mentions to an input area: an optional toolbar button, a members panel slot tied to the
 * active panel id "at-members.panel", and a "mention" segment type that can be serialized and
 * restored. init attaches a text-input listener to the editor. When findSingleInsertedAt reports
 * an offset, the listener records that one-character range for the model and opens the panel. On
 * selection, select deletes the recorded "@" before insertAtMention runs, and close or disposal
 * drops the record.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class AtMembersPlugin(
  private val options: AtMembersPluginOptions = AtMembersPluginOptions(),
) : InputAreaPlugin {
  override val id: String = ID

  // Range of the typed "@" that opened the panel, per model.
  private val inputTriggerRanges = mutableMapOf<InputAreaModel, IntRange>()

  /**
   * The button slot is added only when options.showAction is set. The panel slot is always added,
   * and its activePanelId equals the id that onAtInput dispatches in PanelOpen.
   */
  override val renderers: List<InputAreaPluginRenderer.Slot> = buildList {
    if (options.showAction) {
      add(
        InputAreaPluginRenderer.Slot(
          id = "at-members.options-left",
          position = InputAreaPluginPosition.OptionsLeft,
          order = -1,
        ) {
          AtMembersButton(
            model = it,
            canOpen = { canOpenMembersPanel() },
          )
        },
      )
    }
    add(
      InputAreaPluginRenderer.Slot(
        id = "at-members.panel",
        position = InputAreaPluginPosition.RootAfter,
        mountPolicy = InputAreaPluginRendererMountPolicy.ActivePanel,
        activePanelId = "at-members.panel",
      ) {
        AtMembersPanel(
          model = it,
          plugin = this@AtMembersPlugin,
          type = options.visibleType,
          loadMembers = options.loadMembers ?: { AtMembersData() },
          panelTabs = options.tabs,
          renderCustomTab = options.renderCustomTab,
        )
      },
    )
  }

  /**
   * For data that is not MentionSegmentData, plain and display text become empty strings and
   * serialization yields null.
   */
  override val segments: List<InputAreaSegmentDefinition> = listOf(
    InputAreaSegmentDefinition(
      type = "mention",
      toPlainText = { segment -> (segment.data as? MentionSegmentData)?.toMentionSlot().orEmpty() },
      displayText = { segment -> (segment.data as? MentionSegmentData)?.let { "@${it.name}" }.orEmpty() },
      serializeData = { segment ->
        (segment.data as? MentionSegmentData)?.let {
          mapOf(
            "id" to it.id,
            "type" to it.type.value,
            "name" to it.name,
            "avatar" to it.avatar,
            "orgId" to it.orgId,
          )
        }
      },
      deserializeData = { value ->
        val id = value["id"] as? String
        val type = (value["type"] as? String)?.let { raw ->
          AtMentionType.entries.firstOrNull { it.value == raw }
        }
        val name = value["name"] as? String
        if (id != null && type != null && name != null) {
          // id, name and a type whose value matches an AtMentionType entry are required; a type
          // such as "foo" matches no entry and gives null. avatar and orgId stay null when they
          // are missing or not strings.
          MentionSegmentData(
            id = id,
            type = type,
            name = name,
            avatar = value["avatar"] as? String,
            orgId = value["orgId"] as? String,
          )
        } else {
          null
        }
      },
    ) { scope, segment ->
      MentionSegmentChip(scope, segment)
    },
  )

  override suspend fun init(model: InputAreaModel) {
    // SupervisorJob keeps one failed launch from cancelling the others; the disposer below cancels
    // the scope.
    val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
    var disposeEditorListener: (() -> Unit)? = null

    fun setupEditorListener() {
      // Removes the previous listener first, so rebinding leaves only one active listener.
      disposeEditorListener?.invoke()
      val view = model.editor.view
      // With no view bound, the listener stays null until the next bind change.
      disposeEditorListener = view?.addTextInputListener { event ->
        if (event.composing) return@addTextInputListener
        val state = model.store.state
        if (state.disabled) return@addTextInputListener
        if (!canOpenMembersPanel()) return@addTextInputListener
        // These checks run again in onAtInput, because state can change during the yield.
        val offset = findSingleInsertedAt(event.previousText, event.nextText) ?: return@addTextInputListener
        scope.launch {
          // Let the current input event finish before opening the panel.
          yield()
          onAtInput(model, offset)
        }
      }
    }

    setupEditorListener()
    // The listener is reattached whenever the editor is bound to a different view.
    model.addDisposer(model.on("editor.bind.change") { setupEditorListener() })
    model.addDisposer {
      disposeEditorListener?.invoke()
      disposeEditorListener = null
      inputTriggerRanges.remove(model)
      scope.cancel()
    }
  }

  internal suspend fun onAtInput(model: InputAreaModel, offset: Int) {
    val state = model.store.state
    if (state.disabled) return
    if (!canOpenMembersPanel()) return
    // For offset 5 the range is 5..5, covering just the typed "@".
    inputTriggerRanges[model] = offset until (offset + 1)
    model.dispatch(InputAreaAction.PanelOpen("at-members.panel"))
  }

  internal suspend fun select(model: InputAreaModel, member: AtMember) {
    consumeAtInputTrigger(model)
    insertAtMention(model, member)
  }

  internal suspend fun consumeAtInputTrigger(model: InputAreaModel) {
    val range = inputTriggerRanges.remove(model) ?: return
    val currentText = model.editor.text
    // A range past the current text is dropped without editing. For example, range 5..5 against
    // text of length 5 is skipped, and a character other than "@" at that spot is left as it is.
    if (range.last >= currentText.length) return
    val actualContent = currentText.substring(range.first, range.last + 1)
    if (actualContent == "@") {
      model.editor.replaceTextByRange(ReplaceTextRange(from = range.first, to = range.last + 1, text = ""))
    }
  }

  internal fun close(model: InputAreaModel) {
    // Forgets the trigger without removing the "@", so it stays in the text.
    inputTriggerRanges.remove(model)
  }

  /** Loads the panel's members through the options' loader; without one the lists are empty. */
  internal suspend fun loadMembers(model: InputAreaModel): AtMembersData =
    options.loadMembers?.invoke() ?: AtMembersData()

  /**
   * Opening is allowed when options.canOpen is not set.
   */
  private fun canOpenMembersPanel(): Boolean = options.canOpen?.invoke() ?: true

  /**
   * Number of models that still hold an unconsumed trigger range.
   */
  internal fun pendingTriggerCount(): Int = inputTriggerRanges.size

  companion object {
    /**
     * Also used as the plugin id.
     */
    const val ID = "at-members"
  }
}
