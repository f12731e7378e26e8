package com.elroren.inputarea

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

    private fun attachment(status: InputAttachmentStatus, error: String? = null) = InputAttachment(
        id = "a1", kind = InputAttachmentKind.File, name = "doc.pdf", status = status, errorMessage = error,
    )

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
        assertTrue(isSubmitDisabled(getSubmitStateContext(model.state.value)))

        model.editor.replaceTextByRange(ReplaceTextRange(from = 0, to = 0, text = "hello"))

        assertEquals("hello", model.state.value.bodyText)
        assertFalse(isSubmitDisabled(getSubmitStateContext(model.state.value)))
    }

    @Test
    fun sendStaysOffForBlankTextHiddenButtonDisabledInputOverLimitAndUnreadyAttachments() {
        assertTrue(isSubmitDisabled(context(text = " \n\u200B")))
        assertTrue(isSubmitDisabled(context(text = "hi", visible = false)))
        assertTrue(isSubmitDisabled(context(text = "hi", disabled = true)))
        assertTrue(isSubmitDisabled(context(text = "hello", textLimit = 3)))
        assertTrue(isSubmitDisabled(context(attachments = listOf(attachment(InputAttachmentStatus.Uploading)))))
        // An uploaded attachment alone can be sent.
        assertFalse(isSubmitDisabled(context(attachments = listOf(attachment(InputAttachmentStatus.Uploaded)))))
    }

    @Test
    fun theDisabledReasonNamesTheLimitElseTheFailedAttachmentInPlainWords() {
        assertEquals(getTextLimitExceededMessage(3), getSubmitDisabledReason(context(text = "hello", textLimit = 3)))
        val failed = context(text = "hi", attachments = listOf(attachment(InputAttachmentStatus.Error, error = "Failed to fetch")))
        assertEquals("附件上传失败，请重试", getSubmitDisabledReason(failed))
        assertNull(getSubmitDisabledReason(context(text = "hi")))
    }

    @Test
    fun mentionsGoIntoTheBodyOnceWhenDedupedAndSerializeAsSlots() = runTest {
        val model = ChatInputAreaModel()
        val member = AtMember(id = "u1", type = AtMentionType.People, name = " Ann ")

        val first = insertAtMention(model, member, InsertAtMentionOptions(emitSelect = false, dedupe = true))
        val again = insertAtMention(model, member, InsertAtMentionOptions(emitSelect = false, dedupe = true))

        assertEquals(first.id, again.id)
        val mentions = model.state.value.draft.bodySegments.filterIsInstance<InputSegment.Plugin>()
        assertEquals(listOf(first.id), mentions.map { it.id })
        assertEquals("@Ann", first.text)
        val data = first.data as MentionSegmentData
        assertTrue(data.toMentionSlot().endsWith("Ann{#/AtMention#}"))
        // A blank name adds no text.
        assertEquals("", data.copy(name = "  ").toMentionSlot())
    }

    @Test
    fun voiceDictationKeepsTheInputNonEmptyAndOffersItsTipOnlyWhileRecordingOrStopping() {
        val store = VoiceInputStore()
        val noUploads = UploadFileState()
        assertTrue(isInputEmpty("", emptyList(), noUploads, store.getState()))

        store.setPendingDictationPreview(PendingDictationPreviewValue(text = "说的话"))
        assertFalse(isInputEmpty("", emptyList(), noUploads, store.getState()))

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
