/*
 * Tests the plugin resource store with a fake network service that serves an in-memory zip
 * archive. Each store() call writes into its own new temporary directory. A bundle is prepared
 * under a generation number, and its files are then opened through the returned handle, whole or
 * by byte range, until that generation is revoked. storeCode runs a block that must throw
 * PluginResourceStoreException and returns the exception's code, so each refusal is checked by its
 * code.
 */
package com.elroren.runtime.plugin

import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTrace
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test

class PluginResourceStoreTest {
    private val bundleUrl = "https://cdn.test/plugin/bundle.zip"

    /**
     * Entry names are written exactly as given, including ones such as "../evil.txt" that the
     * refusal test needs.
     */
    private fun zip(vararg entries: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { out ->
            entries.forEach { (name, content) ->
                out.putNextEntry(ZipEntry(name))
                out.write(content.encodeToByteArray())
                out.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    /** Serves archive for the bundle URL; resolvedUrl is where the download claims to have ended. */
    private fun store(archive: ByteArray, resolvedUrl: String = bundleUrl): PluginResourceStore {
        // The fake ignores the request and always answers 200. Its Content-Length matches the
        // archive size, and resolvedUrl stands for where the download ended.
        val network = object : CozeNetworkService {
            override suspend fun execute(request: CozeHttpRequest) = CozeHttpResponse(
                statusCode = 200,
                headers = mapOf("Content-Length" to listOf(archive.size.toString())),
                body = archive,
                trace = CozeNetworkTrace(resolvedUrl = resolvedUrl),
            )
        }
        // A new temporary directory per store keeps tests from seeing each other's extracted
        // bundles.
        val root = Files.createTempDirectory("plugin-store").toString()
        return DefaultPluginResourceStore(network, PortablePluginResourceStorageBackend(root))
    }

    private fun descriptor(revision: String = "1") = PluginResourceDescriptor(
        pluginId = "p",
        revision = revision,
        cacheKey = pluginResourceCacheKey("p", revision, "https://cdn.test/plugin/", bundleUrl),
        assetRootUrl = "https://cdn.test/plugin/",
        bundleUrl = bundleUrl,
        persistence = PluginResourcePersistence.SESSION_ONLY,
    )

    /**
     * If the block returns normally, fail throws an AssertionError, which this catch does not
     * take, so the test fails and the empty string is never returned.
     */
    private fun storeCode(block: suspend () -> Unit): String = try {
        runBlocking { block() }
        fail("expected a store failure")
        ""
    } catch (error: PluginResourceStoreException) {
        error.code
    }

    @Test
    fun preparedBundleServesFilesWholeAndByRange() = runBlocking {
        val store = store(zip("index.html" to "<html>hi</html>", "js/app.js" to "let a = 1"))
        // The handle is tied to generation 7, which is revoked at the end of this test.
        val handle = store.prepare(descriptor(), generation = 7)

        val page = store.open(handle, PluginResourceRequest("index.html"))!!
        assertEquals(200, page.statusCode)
        assertEquals("text/html; charset=utf-8", page.mimeType)
        assertEquals("<html>hi</html>", page.body.decodeToString())

        val part = store.open(handle, PluginResourceRequest("js/app.js", rangeHeader = "bytes=4-"))!!
        assertEquals(206, part.statusCode)
        assertEquals("a = 1", part.body.decodeToString())
        // "let a = 1" is 9 bytes long, so bytes=4- serves offsets 4 through 8, "a = 1", with
        // Content-Range "bytes 4-8/9".
        assertEquals("bytes 4-8/9", part.headers["Content-Range"])
        // A start offset past the end of the file gives a 416 response rather than null.
        assertEquals(416, store.open(handle, PluginResourceRequest("js/app.js", rangeHeader = "bytes=20-"))!!.statusCode)
        // A path that climbs out of the bundle yields null, not an error response.
        assertNull(store.open(handle, PluginResourceRequest("../index.html")))

        store.revokeGeneration(7)
        // Once generation 7 is revoked, the same handle opens nothing.
        assertNull(store.open(handle, PluginResourceRequest("index.html")))
    }

    @Test
    fun unsafeArchivesAndRedirectsAreRefused() {
        assertEquals("archive_entry_path", storeCode { store(zip("../evil.txt" to "x")).prepare(descriptor(), 1) })
        // "./a.txt" counts as the same path as "a.txt", so the archive is refused as a duplicate.
        assertEquals("archive_duplicate_path", storeCode { store(zip("a.txt" to "1", "./a.txt" to "2")).prepare(descriptor(), 1) })
        // Here the download reports that it ended on another host than the bundle URL.
        assertEquals(
            "download_redirect_denied",
            storeCode { store(zip("a.txt" to "1"), resolvedUrl = "https://elsewhere.test/b.zip").prepare(descriptor(), 1) },
        )
    }
}
