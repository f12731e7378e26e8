/*
 * Runs CozeClawInputAreaModel end to end and checks what its submitMessage received. Each test
 * builds the model from options(), calls init(), edits through the editor, calls submit() and
 * checks the payloads collected in sent. The main dispatcher is replaced by an unconfined test
 * dispatcher, so work the model launches runs right away.
 */
package com.elroren.inputarea

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The single chat's input (CozeClawInputAreaModel with its own plugins), sending through its submitMessage as the chat screen does. */
@OptIn(ExperimentalCoroutinesApi::class)
class CozeClawInputAreaModelTest {
    /**
     * Set before each test and restored after it, so coroutines on Dispatchers.Main run eagerly
     * inside runTest.
     */
    @Before
    fun mainDispatcher() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetDispatcher() = Dispatchers.resetMain()

    /**
     * JUnit makes a new instance for each test, so each test starts with this list empty.
     */
    private val sent = mutableListOf<ClawConversationSubmitPayload>()

    /**
     * Session "s1" and agent "agent" are fixed. Passing members makes the chat a project and
     * supplies loadMembers; without members, both are off. submitMessage records the payload and
     * returns true.
     */
    private fun options(
        modelConfigApi: suspend (ModelSelectConfig?) -> ModelSelectConfig? = { it },
        members: AtMembersData? = null,
    ) = CozeClawInputAreaOptions(
        sessionId = { "s1" },
        agentId = { "agent" },
        enableModelSelect = true,
        modelConfigApi = modelConfigApi,
        isProject = members != null,
        loadMembers = members?.let { { it } },
        submitMessage = { payload, _ -> sent += payload; true },
    )

    /**
     * Inserts at offset 0, so on an empty editor it sets the whole text.
     */
    private suspend fun InputAreaModel.type(text: String) = editor.replaceTextByRange(ReplaceTextRange(from = 0, to = 0, text = text))

    @Test
    fun aQuotedMessageIsSentWithTheQuestionAndThenLeavesTheInput() = runTest {
        val model = CozeClawInputAreaModel(options())
        model.init()
        val quoted = ReferenceMessageData(id = "m1", content = "部署已完成")
        setReferenceMessage(model, quoted)
        model.type("什么意思")

        model.submit()

        assertEquals(listOf("什么意思" to quoted), sent.map { it.content to it.referenceMessage })
        // Sending also clears the quoted message from the plugin data.
        assertEquals(null, model.exportPluginData()["reference-message"])
    }

    @Test
    fun aPickedModelIsSavedAndGoesOutWithTheNextMessage() = runTest {
        val saved = mutableListOf<ModelSelectConfig>()
        val models = ModelSelectConfig(builtinModels = listOf(ModelSelectOption("fast", "快速"), ModelSelectOption("deep", "深度")))
        // When called with null (the first load), the api returns models. Otherwise it records the
        // config it is given and echoes it back, so saved holds only configs saved after a pick.
        val model = CozeClawInputAreaModel(options(modelConfigApi = { it?.also { saved += it } ?: models }))
        model.init()
        // Lets the first model-config load finish before the picker is used.
        advanceUntilIdle()
        val picker = model.getPlugin("model-select") as ModelSelectInputAreaPlugin

        picker.select(model, ModelSelectOption("deep", "深度"))
        model.type("hi")
        model.submit()

        assertEquals(listOf("deep"), saved.map { it.currentModel })
        // An explicit pick goes out with enableAuto false.
        assertEquals("deep" to false, sent.single().llmModel!!.let { it.currentModel to it.enableAuto })
    }

    @Test
    fun aMemberPickedAfterTypingAtIsMentionedInTheProjectMessage() = runTest {
        val ann = AtMember(id = "u1", type = AtMentionType.People, name = "Ann")
        val model = CozeClawInputAreaModel(options(members = AtMembersData(people = listOf(ann))))
        model.init()
        val panel = model.getPlugin("at-members") as AtMembersPlugin
        model.type("@")
        panel.onAtInput(model, 0) // as the editor view's input listener does for a typed "@"

        panel.select(model, panel.loadMembers(model).people.single())
        // Appends at the end of the current text, after the mention chip.
        model.editor.replaceTextByRange(ReplaceTextRange(from = model.editor.text.length, to = model.editor.text.length, text = "看一下"))
        model.submit()

        assertEquals(listOf(ClawConversationAtMember(AtMentionType.People, "u1", "Ann")), sent.single().atMembers)
        // The typed "@" gave way to the mention chip.
        assertTrue(sent.single().content.let { it.startsWith("<span") && it.endsWith("看一下") })
    }

    @Test
    fun aFilledSlotGoesOutAsItsTextWhileTheOriginQueryKeepsTheSlot() = runTest {
        val model = CozeClawInputAreaModel(options())
        model.init()
        model.type("{#InputSlot#}上海{#/InputSlot#}的天气")

        model.submit()

        // content drops the slot markers and keeps their text; originQuery keeps the raw text with
        // markers.
        assertEquals("上海的天气" to "{#InputSlot#}上海{#/InputSlot#}的天气", sent.single().let { it.content to it.originQuery })
    }
}
