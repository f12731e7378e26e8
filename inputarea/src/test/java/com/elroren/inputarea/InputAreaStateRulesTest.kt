/*
 * Checks the rules that decide whether the input can be sent and why not. It also checks the draft
 * changes behind them: typing, submitting, uploading a picked file, inserting mentions and
 * tracking voice dictation. Model tests drive ChatInputAreaModel through its editor, dispatch and
 * submit. The pure rules are tested on a SubmitStateContext built by context(), whose defaults
 * describe a visible, enabled input with no limit and no attachments.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.AbstractFileReferenceUploadPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadCallbacks
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadParams
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class InputAreaStateRulesTest {
    @Before
    fun mainDispatcher() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetDispatcher() = Dispatchers.resetMain()

    /**
     * Always id "a1" and name "doc.pdf"; only the status and error message vary.
     */
    private fun attachment(status: InputAttachmentStatus, error: String? = null) = InputAttachment(
        id = "a1", kind = InputAttachmentKind.File, name = "doc.pdf", status = status, errorMessage = error,
    )

    /**
     * hasBodySegments follows from the text being non-empty, and textLimitExceeded is computed
     * from the character count, so callers set only text and textLimit. For example, "hello" with
     * limit 3 gives 5 > 3, which exceeds the limit.
     */
    private fun context(
        text: String = "",
        attachments: List<InputAttachment> = emptyList(),
        disabled: Boolean = false,
        textLimit: Int? = null,
        visible: Boolean = true,
    ) = SubmitStateContext(
        attachments = attachments,
        bodyText = text,
        disabled = disabled,
        hasBodySegments = text.isNotEmpty(),
        isSingleLine = false,
        textLimit = textLimit,
        textLimitExceeded = textLimit != null && getPlainTextCharacterCount(text) > textLimit,
        submitRendererVisible = visible,
    )

    @Test
    fun typingIntoTheModelsDraftEnablesSend() = runTest {
        val model = ChatInputAreaModel()
        // A new model's empty draft starts with send disabled.
        assertTrue(isSubmitDisabled(getSubmitStateContext(model.state.value)))

        model.editor.replaceTextByRange(ReplaceTextRange(from = 0, to = 0, text = "hello"))

        assertEquals("hello", model.state.value.bodyText)
        assertFalse(isSubmitDisabled(getSubmitStateContext(model.state.value)))
    }

    @Test
    fun sendingHandsTheTypedPromptToTheSenderAndClearsTheInput() = runTest {
        val model = ChatInputAreaModel()
        model.init()
        val sent = mutableListOf<Any?>()
        // The listener returns null and only collects the payload that submit emits.
        model.on("submit") { payload -> sent += (payload as SubmitPayload).payload; null }
        model.editor.replaceTextByRange(ReplaceTextRange(from = 0, to = 0, text = "hello"))

        val result = model.submit() as SubmitResult.Success

        assertEquals(listOf(ChatInputPromptBlock.Text("hello")), result.payload)
        assertEquals(listOf(result.payload), sent)
        // The draft text is empty once submit succeeds.
        assertEquals("", model.state.value.bodyText)
    }

    @Test
    fun aPickedFileIsUploadedAndGoesIntoThePromptWithItsAddress() = runTest {
        val uploaded = mutableListOf<String>()
        // Calls onComplete before returning, which is how FileReferenceInputAreaPlugin writes the
        // result's url into the segment. The later asserts check that this url reaches the prompt.
        val uploader = object : AbstractFileReferenceUploadPlugin() {
            override suspend fun upload(params: FileReferenceUploadParams, callbacks: FileReferenceUploadCallbacks): FileReferenceUploadResult {
                uploaded += params.file.name
                return FileReferenceUploadResult(url = "https://cdn.test/doc.pdf").also { callbacks.onComplete(it, params.segmentId) }
            }
            override fun cancel() = Unit
        }
        // A local file that has not been uploaded yet; localPath is its only location.
        val picked = InputAttachment(
            id = "f1", kind = InputAttachmentKind.File, name = "doc.pdf", status = InputAttachmentStatus.Local,
            size = 1_024L, mimeType = "application/pdf", meta = mapOf("localPath" to "/tmp/doc.pdf"),
        )
        // pickFiles hands back the picked file, and maxFiles 20 keeps the file limit from stopping
        // it.
        val model = ChatInputAreaModel(
            dependencies = InputAreaSceneDependencies(pickFiles = { listOf(picked) }),
            fileReferenceOptions = FileReferenceInputAreaPluginOptions(createUploadPlugin = { uploader }, maxFiles = 20),
        )
        model.init()

        // The asserts expect this action to pick the file, upload it once and add it to the
        // prompt.
        model.dispatch(InputAreaAction.Custom("attachment.file-picker.open"))

        assertEquals(listOf("doc.pdf"), uploaded)
        val file = model.prompt.filterIsInstance<ChatInputPromptBlock.File>().single()
        assertEquals("doc.pdf", file.name)
        assertEquals("https://cdn.test/doc.pdf", file.url)
        assertFalse(isSubmitDisabled(getSubmitStateContext(model.state.value)))
    }

    @Test
    fun sendStaysOffForBlankTextHiddenButtonDisabledInputOverLimitAndUnreadyAttachments() {
        // A space, a newline and a zero-width space all count as blank.
        assertTrue(isSubmitDisabled(context(text = " \n\u200B")))
        assertTrue(isSubmitDisabled(context(text = "hi", visible = false)))
        assertTrue(isSubmitDisabled(context(text = "hi", disabled = true)))
        // Five characters against a limit of 3.
        assertTrue(isSubmitDisabled(context(text = "hello", textLimit = 3)))
        // With no text, an attachment still uploading blocks send.
        assertTrue(isSubmitDisabled(context(attachments = listOf(attachment(InputAttachmentStatus.Uploading)))))
        // An uploaded attachment alone can be sent.
        assertFalse(isSubmitDisabled(context(attachments = listOf(attachment(InputAttachmentStatus.Uploaded)))))
    }

    @Test
    fun theDisabledReasonNamesTheLimitElseTheFailedAttachmentInPlainWords() {
        // The limit reason comes from getTextLimitExceededMessage with the limit passed in.
        assertEquals(getTextLimitExceededMessage(3), getSubmitDisabledReason(context(text = "hello", textLimit = 3)))
        val failed = context(text = "hi", attachments = listOf(attachment(InputAttachmentStatus.Error, error = "Failed to fetch")))
        // A failed attachment gives a fixed message rather than its raw error text.
        assertEquals("附件上传失败，请重试", getSubmitDisabledReason(failed))
        // A sendable input has no reason.
        assertNull(getSubmitDisabledReason(context(text = "hi")))
    }

    @Test
    fun mentionsGoIntoTheBodyOnceWhenDedupedAndSerializeAsSlots() = runTest {
        val model = ChatInputAreaModel()
        val member = AtMember(id = "u1", type = AtMentionType.People, name = " Ann ")

        // With dedupe on, inserting the same member again returns the existing segment and adds
        // none.
        val first = insertAtMention(model, member, InsertAtMentionOptions(emitSelect = false, dedupe = true))
        val again = insertAtMention(model, member, InsertAtMentionOptions(emitSelect = false, dedupe = true))

        assertEquals(first.id, again.id)
        val mentions = model.state.value.draft.bodySegments.filterIsInstance<InputSegment.Plugin>()
        assertEquals(listOf(first.id), mentions.map { it.id })
        // The name is trimmed, so " Ann " shows as "@Ann".
        assertEquals("@Ann", first.text)
        val data = first.data as MentionSegmentData
        assertTrue(data.toMentionSlot().endsWith("Ann{#/AtMention#}"))
        // A blank name adds no text.
        assertEquals("", data.copy(name = "  ").toMentionSlot())
    }

    @Test
    fun voiceDictationKeepsTheInputNonEmptyAndOffersItsTipOnlyWhileRecordingOrStopping() {
        // isInputEmpty takes the text, a list, the upload state and the voice state; only the
        // voice state varies here.
        val store = VoiceInputStore()
        val noUploads = UploadFileState()
        assertTrue(isInputEmpty("", emptyList(), noUploads, store.getState()))

        store.setPendingDictationPreview(PendingDictationPreviewValue(text = "说的话"))
        // A pending preview with text makes the input count as non-empty even with no typed text.
        assertFalse(isInputEmpty("", emptyList(), noUploads, store.getState()))

        // While idle, the tip is empty.
        assertEquals("", store.getState().pendingDictationPreviewSubmitTip())
        store.setDictationStatus(DictationStatus.Recording)
        assertEquals(DICTATION_SUBMIT_TIP, store.getState().pendingDictationPreviewSubmitTip())
        store.setDictationStatus(DictationStatus.Stopping)
        assertEquals(DICTATION_SUBMIT_TIP, store.getState().pendingDictationPreviewSubmitTip())

        // An empty preview counts as none, and reset returns to idle with nothing pending.
        store.setPendingDictationPreview(PendingDictationPreviewValue(text = ""))
        assertTrue(isInputEmpty("", emptyList(), noUploads, store.getState()))
        store.reset()
        assertEquals(VoiceInputState(), store.getState())
    }
}
