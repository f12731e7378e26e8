/*
 * Checks that an article's detail is built from the news API's event reply alone. The fake news
 * adapter records each endpoint name and answers with a multilingual title, two content blocks and
 * an interaction task id. The other adapter throws if it is called.
 */
package com.elroren.data.article

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.api.news_server_go.NewsServerGoApiAdapter
import com.elroren.data.obj
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** An article's page, through the news API's own adapter. */
class CozeArticleRepositoryTest {
    private val requests = mutableListOf<String>()
    private val repository = CozeArticleRepository(
        newsServerGoApi = NewsServerGoApiAdapter { endpoint: BamEndpoint, _: BamValue.ObjectValue ->
            requests += endpoint.name
            // The padded upper-case " H2 " block is expected to come out as a "## " heading, and
            // the two blocks to be joined by a blank line.
            obj(
                "code" to BamValue.NumberValue(0.0),
                "event" to obj(
                    "title" to texts("en" to "Title", "zh" to "标题"),
                    "content" to BamValue.ArrayValue(
                        listOf(
                            obj("element_type" to BamValue.StringValue(" H2 "), "text" to texts("zh" to "要点")),
                            obj("element_type" to BamValue.StringValue("p"), "text" to texts("zh" to "正文")),
                        ),
                    ),
                ),
                "user_interaction_info" to obj("task_id" to BamValue.StringValue("t1")),
            )
        },
        cozeSpaceApi = CozeSpaceApiAdapter { _: BamEndpoint, _: BamValue.ObjectValue -> error("unasked") },
    )

    @Test
    fun theArticleShowsItsChineseTitleAndItsBodyAsMarkdown() = runTest {
        val article = repository.getArticleDetail("a1").getOrThrow()

        assertEquals(listOf("getCozeEventDetail"), requests)
        // The Chinese title is expected over the English one, and task_id becomes the interaction
        // task id.
        assertEquals(listOf("a1", "标题", "## 要点\n\n正文", "t1"), listOf(article.id, article.title, article.contentMarkdown, article.interactionTaskId))
    }

    /**
     * Builds the list of lang/text objects that the reply uses for each localized string.
     */
    private fun texts(vararg pairs: Pair<String, String>) =
        BamValue.ArrayValue(pairs.map { (lang, text) -> obj("lang" to BamValue.StringValue(lang), "text" to BamValue.StringValue(text)) })
}
