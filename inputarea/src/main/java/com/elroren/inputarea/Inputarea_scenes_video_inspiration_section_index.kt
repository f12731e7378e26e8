/*
 * Shows the inspiration section in the input area and fills the draft from a template the user
 * picks. InspirationRenderer passes the plugin config to InspirationSection and runs
 * applyInspirationTemplate in a remembered coroutine scope. That function sets the template query
 * as the draft body, marks the UI focused and expanded, reuploads or clears attachments, then
 * focuses the editor.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

const val INSPIRATION_RENDERER_ID = "inspiration.section"

@Composable
internal fun InspirationRenderer(
  model: InputAreaModel,
  plugin: InspirationPlugin,
) {
  val scope = rememberCoroutineScope()
  // Focus or expansion moves the section down 10dp, and the 8dp top padding applies only while the
  // area is collapsed.
  val state by model.state.collectAsState()

  // The click handler is rebuilt only when scope, model or plugin changes.
  InspirationSection(
    dataSource = plugin.config.dataSource,
    videoContent = plugin.config.renderVideo,
    showAiWatermark = plugin.config.showAiWatermark,
    onTrack = plugin.config.track,
    onDetailTrack = plugin.config.trackApply,
    onTemplateApply = remember(scope, model, plugin) { onTemplateClick@{ template: TemplateItem ->
      scope.launch {
        applyInspirationTemplate(model, plugin, template)
      }
    } },
    modifier = Modifier
      .padding(horizontal = 14.dp)
      .offset(y = if (state.ui.focused || state.ui.expanded) 10.dp else 0.dp)
      .padding(top = if (state.ui.expanded) 0.dp else 8.dp),
  )
}

private suspend fun applyInspirationTemplate(
  model: InputAreaModel,
  plugin: InspirationPlugin,
  template: TemplateItem,
) {
  if (template.id.isNotEmpty()) {
    plugin.setPendingTemplateCardId(template.id)
  }

  // The draft body becomes one text segment, and a null query gives an empty one.
  model.dispatch(InputAreaAction.DraftUpdate(InputDraftPatch(
    bodySegments = listOf(createTextSegment(template.userQuery.orEmpty())),
  )))
  model.dispatch(InputAreaAction.UiUpdate { ui ->
    ui.copy(
      focused = true,
      expanded = true,
    )
  })

  // Keep only references that have a file name and a URL or URI to fetch from
  val references = template.referenceInfo.filter { reference ->
    !reference.fileName.isNullOrEmpty() && (
      !reference.fileUrl.isNullOrEmpty() || !reference.fileUri.isNullOrEmpty()
    )
  }
  // At 10 or more attachments, usable references are skipped and the current attachments stay.
  if (references.isNotEmpty() && model.store.state.draft.attachments.size >= 10) {
    InputAreaToast.info("图片数量已达上限，示例图片不会被写入")
  } else if (references.isNotEmpty()) {
    reuploadTemplateFiles(
      model = model,
      files = references,
      projectId = plugin.config.getProjectId(),
      transfer = plugin.config.fileTransfer,
    )
  } else {
    model.dispatch(InputAreaAction.AttachmentsSet(emptyList()))
  }

  model.editor.focus()
}
