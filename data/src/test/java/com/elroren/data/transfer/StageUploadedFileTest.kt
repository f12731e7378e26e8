/*
 * Tests StageUploadedFile for an upload that carries bytes but no source uri. An in-memory file
 * service keeps written files in one map and staged files in another, and stageFile copies bytes
 * from the first to the second. The transfer repository gets reflection proxies: the download
 * repository answers every call with an empty flow, and the upload gateway throws on any call. The
 * test checks that the bytes end up staged under the ref the step records and that no written copy
 * is left behind.
 */
package com.elroren.data.transfer

import com.elroren.data.MemoryKeyValueStore
import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeManagedFileRef
import com.elroren.runtime.file.CozePickFilesRequest
import com.elroren.runtime.file.CozeReconcileManagedFilesRequest
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.file.CozeStageFileRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class StageUploadedFileTest {
    /**
     * Files from writeBytes, keyed by "directory/name"; delete removes entries.
     */
    private val written = mutableMapOf<String, ByteArray>()
    /**
     * Staged bytes keyed by the staging request's name.
     */
    private val managed = mutableMapOf<String, ByteArray>()

    private val fileService = object : CozeFileService {
        override suspend fun pickFiles(request: CozePickFilesRequest): List<CozeFileRef>? = null
        // Null for any uri never written or already deleted.
        override suspend fun readBytes(file: CozeFileRef): ByteArray? = written[file.uri]
        override suspend fun writeBytes(request: CozeWriteFileRequest): CozeFileRef =
            CozeFileRef("${request.directory}/${request.name}").also { written[it.uri] = request.bytes }
        override suspend fun stageFile(request: CozeStageFileRequest): CozeFileRef {
            // getValue throws when the source was never written, so staging only works after
            // writeBytes.
            val bytes = written.getValue(request.source.uri)
            managed[request.name] = bytes
            // The size is the byte count, so "hi" reports 2.
            return CozeFileRef("managed/${request.name}", sizeBytes = bytes.size.toLong())
        }
        override fun cancelStageFile(operationId: String) = Unit
        // Resolves only names already staged.
        override suspend fun resolveManagedFile(file: CozeManagedFileRef): CozeFileRef? =
            managed[file.name]?.let { CozeFileRef("managed/${file.name}") }
        override suspend fun reconcileManagedFiles(request: CozeReconcileManagedFilesRequest) = Unit
        override suspend fun share(request: CozeShareRequest) = Unit
        override suspend fun open(file: CozeFileRef) = Unit
        // True only when the uri was present in written.
        override suspend fun delete(file: CozeFileRef): Boolean = written.remove(file.uri) != null
    }

    /**
     * Main runs unconfined so main-dispatched work runs at once; tearDown restores it.
     */
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun contentWithoutSourceUriIsStagedUnderItsRecordedRef() = runTest {
        // The clock returns 0, the text formatters return blanks, and file IO runs unconfined, so
        // the test sees results without advancing time.
        val repository = CloudDriveFileTransferRepository(
            downloadRepository = proxy(FileTransferRepository::class.java) { MutableStateFlow(emptyList<Any>()) },
            uploadGateway = proxy(CloudDriveUploadGateway::class.java) { error("no upload expected") },
            fileService = fileService,
            store = MemoryKeyValueStore(),
            currentTimeText = { "" },
            currentTimeMillis = { 0L },
            formatTime = { "" },
            formatBytes = { "" },
            fileIoDispatcher = Dispatchers.Unconfined,
            stagedFileCleanupReporter = StagedFileCleanupReporter.None,
        )
        // Collects the managed refs the step stages.
        val stagedFiles = mutableListOf<CozeManagedFileRef>()

        // The step is built with task id "t1", index 0 and an upload of "hi" with no uri, then run
        // by invoking it.
        StageUploadedFile(listOf("t1"), 0, DriveUploadFile("a.txt", "hi".toByteArray()), repository, stagedFiles)()

        // single() also requires exactly one staged ref.
        assertArrayEquals("hi".toByteArray(), managed[stagedFiles.single().name])
        // An empty written map means any copy written for staging was deleted afterwards.
        assertTrue(written.isEmpty())
    }

    /**
     * Every call on the proxy, whatever the method, gets answer()'s result, so it must fit each
     * called method's return type.
     */
    private fun <T> proxy(type: Class<T>, answer: () -> Any): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> answer() })
}
