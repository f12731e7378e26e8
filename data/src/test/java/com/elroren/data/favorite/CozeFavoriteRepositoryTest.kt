/*
 * Tests the favorite repository's preview lookup and its tag content count against a fake space
 * adapter. The adapter logs each endpoint name and request body into bodies, then hands the reply
 * over to the swappable answer lambda, which each test sets before calling the repository. The
 * preview test checks the request shape, the content-type mapping and the not-found message. The
 * count test checks that paging follows the cursor until has_more is false.
 */
package com.elroren.data.favorite

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.data.obj
import com.elroren.domain.favorite.FavoritePreviewItemType
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The favorite preview page and the tag delete check, through the favorites API's own adapter. */
class CozeFavoriteRepositoryTest {
    /**
     * Every request the repository sends, in call order, as an endpoint name and body pair.
     */
    private val bodies = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    /**
     * The default reply is an empty object; each test replaces it before it calls the repository.
     */
    private var answer: (String, BamValue.ObjectValue) -> BamValue.ObjectValue = { _, _ -> obj() }
    private val repository = CozeFavoriteRepository(
        CozeSpaceApiAdapter { endpoint: BamEndpoint, body: BamValue.ObjectValue ->
            bodies += endpoint.name to body
            answer(endpoint.name, body)
        },
    )

    @Test
    fun previewReadsTheFavoriteByItsId() = runTest {
        answer = { _, _ ->
            obj(
                "code" to BamValue.NumberValue(0.0),
                "data" to obj(
                    "favorite_list" to BamValue.ArrayValue(
                        listOf(
                            obj(
                                "favorite_id" to BamValue.StringValue("f1"),
                                "title" to BamValue.StringValue("note.md"),
                                "text" to BamValue.StringValue("hello"),
                                "content_type" to BamValue.NumberValue(6.0),
                            ),
                        ),
                    ),
                ),
            )
        }

        // A preview for a single id.
        val item = repository.getFavoritePreview("f1").getOrThrow()

        // The preview asks batchGetFavoriteInfo with a one-element favorite_ids list, and it makes
        // exactly one call.
        assertEquals("batchGetFavoriteInfo" to listOf("f1"), bodies.single().let { (name, body) -> name to body.strings("favorite_ids") })
        // The test pins content_type 6 to the Markdown preview type.
        assertEquals(FavoritePreviewItemType.Markdown, item.contentType)
        assertEquals("hello", item.text)
        // An empty favorite_list means that no favorite matched the id.
        answer = { _, _ -> obj("code" to BamValue.NumberValue(0.0), "data" to obj("favorite_list" to BamValue.ArrayValue(emptyList()))) }
        // In that case the result is a failure, and its message is the asserted string.
        assertEquals("收藏不存在", repository.getFavoritePreview("gone").exceptionOrNull()?.message)
    }

    @Test
    fun tagContentCountSumsEveryPageOfTheTag() = runTest {
        // The reply depends on the request cursor. Without "c2", it returns a1 and a2 with cursor
        // "c2" and has_more true. With "c2", it returns b with an empty cursor and has_more false.
        answer = { _, body ->
            val second = (body.fields["cursor"] as? BamValue.StringValue)?.value == "c2"
            obj(
                "code" to BamValue.NumberValue(0.0),
                "data" to obj(
                    "resource_list" to BamValue.ArrayValue(
                        (if (second) listOf("b") else listOf("a1", "a2")).map { obj("favorite_id" to BamValue.StringValue(it)) },
                    ),
                    "cursor" to BamValue.StringValue(if (second) "" else "c2"),
                    "has_more" to BamValue.BooleanValue(!second),
                ),
            )
        }

        // Two ids on the first page plus one on the second gives 3.
        assertEquals(3, repository.getFavoriteTagContentCount("t1").getOrThrow())
        // Exactly two page requests are made, and both carry the same tag_ids list.
        assertEquals(listOf(listOf("t1"), listOf("t1")), bodies.map { it.second.strings("tag_ids") })
    }

    /**
     * Reads an array of strings from a request body; it throws if the field is missing or holds
     * anything else.
     */
    private fun BamValue.ObjectValue.strings(key: String) =
        (fields[key] as BamValue.ArrayValue).values.map { (it as BamValue.StringValue).value }
}
