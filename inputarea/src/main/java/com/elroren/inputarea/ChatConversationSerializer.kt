/*
 * Checks whether an input draft has anything to send, then turns its body segments, in order, into
 * prompt blocks. Text passes through; file plugin segments pass only when the shared upload store
 * has no state for them or reports success.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadStatus
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadStore

@Suppress("ktlint:standard:chain-wrapping")
public class ChatConversationSerializer(
    private val uploadStore: FileReferenceUploadStore,
) : Serializer<List<ChatInputPromptBlock>> {
    /**
     * Plugin segments count as content whatever their upload state, so a draft whose only plugin
     * is not yet in Success still validates while serialize drops it.
     */
    override fun validate(
        draft: InputDraft,
        context: SerializeContext,
    ): ValidationResult {
        // 非空白文本或插件片段都算作有内容
        val hasContent =
            draft.bodySegments.any { segment ->
                !(segment is InputSegment.Text && segment.text.isBlank())
            }
        // Example: body [Text("  ")] with no attachments gives Invalid with code "empty"; one
        // attachment makes it Valid.
        return if (!hasContent && draft.attachments.isEmpty()) {
            ValidationResult.Invalid(listOf(ValidationIssue(code = "empty", message = "请输入内容")))
        } else {
            ValidationResult.Valid
        }
    }

    override fun serialize(
        draft: InputDraft,
        context: SerializeContext,
    ): List<ChatInputPromptBlock> {
        val result = mutableListOf<ChatInputPromptBlock>()

        draft.bodySegments.forEach { segment ->
            when (segment) {
                is InputSegment.Text -> {
                    // Only empty strings are dropped, so whitespace-only text that validate treats
                    // as blank is still emitted.
                    if (segment.text.isNotEmpty()) {
                        result.add(ChatInputPromptBlock.Text(segment.text))
                    }
                }

                is InputSegment.Plugin -> {
                    val state = uploadStore.getState(segment.id)
                    // An untracked segment is kept, as is a successful upload; any other status
                    // skips it, as does plugin data that is not a File block.
                    if (state == null || state.status == FileReferenceUploadStatus.Success) {
                        val data = segment.data
                        if (data is ChatInputPromptBlock.File) {
                            // 保留前六个字段，最后两个字段清空
                            result.add(
                                data.copy(
                                    data.component1(),
                                    data.component2(),
                                    data.component3(),
                                    data.component4(),
                                    data.component5(),
                                    data.component6(),
                                    null,
                                    null,
                                ),
                            )
                        }
                    }
                }
            }
        }

        return result
    }
}
