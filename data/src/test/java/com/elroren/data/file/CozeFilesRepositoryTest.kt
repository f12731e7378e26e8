/*
 * Tests how the files repository builds one agent's files page from a file tree and a storage
 * usage reply. Both fake adapters log endpoint names into called and answer from responses keyed
 * by endpoint name. getValue throws for any endpoint with no reply set, so an unexpected call
 * fails the test. The HTTP client and the file store are reflection proxies that throw on any
 * method. The clock is fixed at zero, and the storage policy always succeeds.
 */
package com.elroren.data.file

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.data.obj
import com.elroren.domain.file.FileDocumentKind
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.file.FilesPartition
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/** The files page of one agent, through the claw API's own adapter. */
class CozeFilesRepositoryTest {
    /**
     * Canned replies keyed by endpoint name; each test fills in the ones it expects to be called.
     */
    private val responses = mutableMapOf<String, BamValue.ObjectValue>()
    /**
     * Endpoint names in call order, from both adapters.
     */
    private val called = mutableListOf<String>()

    /**
     * Both adapters share responses and called, so the tests do not care which API serves an
     * endpoint.
     */
    private val repository = CozeFilesRepository(
        clawApi = ClawApiAdapter { endpoint: BamEndpoint, _ -> called += endpoint.name; responses.getValue(endpoint.name) },
        cozeSpaceApi = CozeSpaceApiAdapter { endpoint: BamEndpoint, _ -> called += endpoint.name; responses.getValue(endpoint.name) },
        httpClient = unused(),
        currentTimeMillis = { 0L },
        fileStore = unused(),
        fileStoragePolicy = { Result.success(FileStorageLimitPolicy(1L, 2L)) },
    )

    @Test
    fun agentTreeBecomesRootFilesThenFolders() = runTest {
        // The tree has one root file, a.png. It also has a docs folder holding b.md and a sub
        // folder that has no children field.
        responses["getFileTreeV2"] = obj(
            "code" to BamValue.NumberValue(0.0),
            "data" to obj(
                "tree" to list(
                    node("a.png", "/a.png", file = file("u1", "a.png", "10")),
                    node(
                        "docs", "/docs", dir = true,
                        children = list(
                            node("b.md", "/docs/b.md", file = file("u2", "b.md", "5")),
                            node("sub", "/docs/sub", dir = true),
                        ),
                    ),
                ),
            ),
        )
        // An error reply with the code given as the string "500"; the page must still load without
        // usage.
        responses["getStorageUsage"] = obj("code" to BamValue.StringValue("500"), "msg" to BamValue.StringValue("busy"))

        val page = repository.getFilesPage(clawId = "c1", partition = FilesPartition.Work).getOrThrow()

        // Root-level files form a group with id "root" that comes first, then each top-level
        // folder follows. The nested sub folder is not a top-level group.
        assertEquals(listOf("root", "/docs"), page.groups.map { it.id })
        // The .png file is classified as an image.
        assertEquals(FileDocumentKind.Image, page.groups[0].documents.single().kind)
        val docs = page.groups[1]
        // The folder's size counts only its own files: b.md is 5 bytes, and the empty sub folder
        // adds nothing.
        assertEquals(5L, docs.sizeBytes)
        // A nested folder becomes a child group whose id is its path.
        assertEquals("/docs/sub", docs.childGroups.single().id)
        // A folder sent without its children loads when opened.
        assertFalse(docs.childGroups.single().childrenLoaded)
        // docs arrived with its children array, so it counts as loaded.
        assertTrue(docs.childrenLoaded)
        // A scoped page reads no favorites, and a failed usage leaves the page without one.
        assertTrue(page.favorites.isEmpty())
        assertNull(page.storageUsage)
        // getFilesPage is called with a partition, and favoriteList never appears among the calls.
        assertFalse("favoriteList" in called)
    }

    @Test
    fun treeErrorFailsThePage() = runTest {
        // The tree endpoint fails with code 7 and the message "denied".
        responses["getFileTreeV2"] = obj("code" to BamValue.NumberValue(7.0), "msg" to BamValue.StringValue("denied"))
        // The usage reply succeeds with code "0", so only the tree's error can fail the page.
        responses["getStorageUsage"] = obj("code" to BamValue.StringValue("0"))

        // This call passes no partition argument.
        val result = repository.getFilesPage(clawId = "c1")

        // A tree error fails the whole page and keeps its message.
        assertEquals("denied", result.exceptionOrNull()?.message)
    }

    /**
     * Builds one tree node. The file and children keys are left out entirely when they are null,
     * because listOfNotNull drops those pairs.
     */
    private fun node(
        name: String,
        path: String,
        dir: Boolean = false,
        file: BamValue.ObjectValue? = null,
        children: BamValue.ArrayValue? = null,
    ) = BamValue.ObjectValue(
        listOfNotNull(
            "name" to BamValue.StringValue(name),
            "path" to BamValue.StringValue(path),
            "is_dir" to BamValue.BooleanValue(dir),
            file?.let { "file" to it },
            children?.let { "children" to it },
        ).toMap(),
    )

    /**
     * The size is sent as a string, as in the tree reply.
     */
    private fun file(uri: String, name: String, size: String) = obj(
        "file_uri" to BamValue.StringValue(uri),
        "file_name" to BamValue.StringValue(name),
        "size" to BamValue.StringValue(size),
    )

    private fun list(vararg values: BamValue) = BamValue.ArrayValue(values.toList())

    /**
     * A java.lang.reflect.Proxy that implements interface T and throws for every method. It works
     * only for interfaces, and reified lets T::class.java be read at the call site.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            error("${method.name} is not used by the files page")
        } as T
}
