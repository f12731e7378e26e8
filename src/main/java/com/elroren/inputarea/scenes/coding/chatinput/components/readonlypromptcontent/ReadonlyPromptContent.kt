/*
 * Renders a list of prompt blocks as read-only, selectable content, choosing one element
 * composable for each block by its type string. A clipboard wrapper replaces the local clipboard
 * for this subtree. It is built from the surrounding clipboard and a copy handler, so text copied
 * by selection is written to the surrounding clipboard and then passed to the handler. A block
 * renders nothing if its type or content is null, its type is unknown, its payload is missing or
 * its text is empty. Each element receives the block's position in the full list as its index.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager

import com.elroren.api.build_agent_api.ClientPromptBlock
import com.elroren.inputarea.AttachmentClickInfo
import com.elroren.inputarea.ChatInputScope
import com.elroren.inputarea.ChatUploadFileValue
import com.elroren.inputarea.rememberReadonlyPromptCopyHandler
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.console.ConsoleElement
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.file.FileElement
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.node.NodeElement
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.page.PageReference
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.pageelements.PageElementsReference
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.text.TextElement
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.uploadfile.UploadFileElement
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.wfcanvaschange.CanvasChangeElement

/**
 * Only the file and upload-file elements receive scope and onAttachmentClick, and only the copy
 * handler receives name.
 */
@Composable
fun ReadonlyPromptContent(
    content: List<ClientPromptBlock>,
    modifier: Modifier = Modifier,
    scope: ChatInputScope? = null,
    name: String? = null,
    onAttachmentClick: ((AttachmentClickInfo) -> Unit)? = null,
) {
    // Built from the same content list and name as the blocks rendered below, and its
    // handleAnnotatedCopy receives each string copied through the wrapper.
    val copyHandler = rememberReadonlyPromptCopyHandler(content, name)
    val localClipboard = LocalClipboardManager.current
    // Selection copies inside this content also go through the copy handler.
    val copyClipboard = remember(copyHandler, localClipboard) {
        // The wrapper is rebuilt only when the handler or the ambient clipboard changes, and
        // setText ignores the Boolean that onCopy returns.
        StructuredReadonlyClipboard(
            delegate = localClipboard,
            onCopy = copyHandler::handleAnnotatedCopy,
        )
    }

    // Only composables inside this provider see the wrapper, so clipboard use outside this content
    // is unaffected.
    CompositionLocalProvider(LocalClipboardManager provides copyClipboard) {
        SelectionContainer(modifier = modifier) {
            FlowRow {
                // The index counts every block, including skipped ones, so indices can have gaps.
                // For example, blocks [text "", file] render only the file, and it gets index 1.
                content.forEachIndexed { index, block ->
                    val type = block.type
                    val contentItem = block.content
                    // The block is skipped unless both its type and its content are present.
                    if (contentItem != null && type != null) {
                        // There is no else branch, so a type string not listed here renders
                        // nothing.
                        when (type) {
                            "text" -> contentItem.text?.takeIf { it.isNotEmpty() }?.let {
                                // Empty strings were filtered out just above, so TextElement never
                                // receives one.
                                TextElement(text = it, index = index)
                            }

                            "file" -> contentItem.file?.let {
                                FileElement(
                                    detail = it,
                                    index = index,
                                    scene = scope,
                                    onComponentClick = onAttachmentClick,
                                )
                            }

                            "upload_file" -> contentItem.uploadFile?.let {
                                // Only the file name, path and URL of the upload payload are
                                // copied into the ChatUploadFileValue.
                                UploadFileElement(
                                    detail = ChatUploadFileValue(
                                        fileName = it.fileName,
                                        filePath = it.filePath,
                                        url = it.url,
                                    ),
                                    index = index,
                                    scope = scope,
                                    attachmentClickHandler = onAttachmentClick,
                                )
                            }

                            "console" -> contentItem.console?.let {
                                ConsoleElement(detail = it, index = index)
                            }

                            "node" -> contentItem.node?.let {
                                NodeElement(detail = it, index = index)
                            }

                            "page" -> contentItem.page?.let {
                                PageReference(detail = it, index = index)
                            }

                            "page_elements" -> contentItem.pageElements?.let {
                                PageElementsReference(elements = it, index = index)
                            }

                            "wf_canvas_change" -> contentItem.wfCanvasChange?.let {
                                CanvasChangeElement(detail = it, index = index)
                            }
                        }
                    }
                }
            }
        }
    }
}
