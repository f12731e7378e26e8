/*
 * Shows a prompt's blocks read-only and selectable: each block becomes one element in a single
 * flow row, picked by its type string, inside one selection container. Copying from the selection
 * goes through a clipboard wrapper that gets the copy handler's annotated-copy function and uses
 * the platform clipboard as its delegate. Blocks with no content or type, unlisted types, null
 * payloads and empty text draw nothing.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import com.elroren.api.build_agent_api.ClientPromptBlock

/**
 * Only file and upload_file elements receive scope and the attachment click callback; name is
 * passed only to the copy handler.
 */
@Composable
fun ReadonlyPromptContent(
    content: List<ClientPromptBlock>,
    modifier: Modifier = Modifier,
    scope: ChatInputScope? = null,
    name: String? = null,
    onAttachmentClick: ((AttachmentClickInfo) -> Unit)? = null,
) {
    val copyHandler = rememberReadonlyPromptCopyHandler(content, name)
    val localClipboardManager = LocalClipboardManager.current
    // Copies made from the selection go through the prompt copy handler.
    val clipboardManager = remember(
        copyHandler,
        localClipboardManager,
    ) {
        // Keyed on the handler and the platform clipboard, so the wrapper is rebuilt when either
        // changes and reused otherwise.
        ReadonlyPromptClipboardManager(
            delegate = localClipboardManager,
            onCopy = copyHandler::handleAnnotatedCopy,
        )
    }
    // The override sits outside the selection container so the container's copy sees the wrapper
    // instead of the platform clipboard.
    CompositionLocalProvider(LocalClipboardManager provides clipboardManager) {
        SelectionContainer(modifier = modifier) {
            FlowRow {
                // Index is the position in the full list, counted before skips: for [empty text,
                // node], the node gets index 1 and nothing shows for 0.
                content.forEachIndexed { index, item ->
                    val promptContent = item.content ?: return@forEachIndexed
                    val promptType = item.type ?: return@forEachIndexed
                    // With no else branch, an unknown type draws nothing.
                    when (promptType) {
                        "text" -> promptContent.text
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { TextElement(text = it, index = index) }

                        "node" -> promptContent.node?.let { NodeElement(detail = it, index = index) }
                        "file" -> promptContent.file?.let {
                            FileElement(
                                detail = it,
                                index = index,
                                scope = scope,
                                onAttachmentClick = onAttachmentClick,
                            )
                        }

                        "upload_file" -> promptContent.uploadFile?.let {
                            // Only the file name, path and url are carried into the upload value.
                            UploadFileElement(
                                detail = ChatUploadFileValue(
                                    fileName = it.fileName,
                                    filePath = it.filePath,
                                    url = it.url,
                                ),
                                index = index,
                                currentScope = scope,
                                handleAttachmentClick = onAttachmentClick,
                            )
                        }

                        "page" -> promptContent.page?.let { PageReference(it, index = index) }
                        "page_elements" -> promptContent.pageElements?.let {
                            PageElementsReference(elements = it, index = index)
                        }

                        "console" -> promptContent.console?.let {
                            ConsoleElement(
                                detail = it,
                                index = index,
                            )
                        }

                        "wf_canvas_change" -> promptContent.wfCanvasChange?.let {
                            CanvasChangeElement(
                                detail = it,
                                index = index,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** A text block of the prompt, as plain text in the flow (its index names it for copy). */
@Composable
internal fun TextElement(text: String, index: Int) {
    // Fixed 14 sp size with the theme's text1 color.
    androidx.compose.material.Text(
        text = promptIndexedText(text, index),
        color = com.elroren.ui.theme.CozeTheme.colorScheme.text1,
        fontSize = 14.sp,
    )
}
