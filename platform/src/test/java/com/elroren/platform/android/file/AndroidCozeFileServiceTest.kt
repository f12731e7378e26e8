/*
 * Tests the Android file service under Robolectric against the app's real files directory. Bytes
 * written to a directory read back through the returned reference until it is deleted. Staging
 * copies a file into the upload namespace under a size limit, and reconciliation and the upload
 * check both act on that namespace. The staging tests first write a source file with writeBytes so
 * that stageFile has something to copy.
 */
package com.elroren.platform.android.file

import org.robolectric.RuntimeEnvironment
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeManagedFileNamespace
import com.elroren.runtime.file.CozeManagedFileRef
import com.elroren.runtime.file.CozeReconcileManagedFilesRequest
import com.elroren.runtime.file.CozeStageFileRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import android.content.Context
import java.io.File
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidCozeFileServiceTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val service = AndroidCozeFileService(context)
    private val namespace = CozeManagedFileNamespace.CloudDriveUploadStage

    @Test
    fun `written bytes read back through their reference until deleted`() = runBlocking {
        val bytes = "meeting notes".encodeToByteArray()
        // writeBytes returns a nullable reference, so the !! makes a null fail the test here
        // rather than at a later assertion.
        val ref = service.writeBytes(CozeWriteFileRequest(CozeFileDirectory.Documents, "../notes.txt", "text/plain", bytes))!!
        // Only the last path segment is kept, so the file stays in its directory.
        assertEquals(File(context.filesDir, "documents/notes.txt").absolutePath, ref.localPath)
        assertEquals(bytes.size.toLong(), ref.sizeBytes)
        assertArrayEquals(bytes, service.readBytes(ref))
        assertTrue(service.delete(ref))
        // After delete returns true, reading the same reference gives null instead of throwing.
        assertNull(service.readBytes(ref))
    }

    @Test
    fun `staging copies into the managed namespace and refuses an oversize source`() = runBlocking {
        val source = service.writeBytes(CozeWriteFileRequest(CozeFileDirectory.Cache, "clip.bin", bytes = ByteArray(100) { it.toByte() }))!!
        // The 1,000-byte limit is above the 100-byte source, so staging succeeds and the staged
        // reference reports the copied size of 100.
        val staged = service.stageFile(CozeStageFileRequest(source, namespace, "upload-1", "application/octet-stream", 1_000, "op-1"))!!
        assertEquals(100L, staged.sizeBytes)
        assertEquals(staged, service.resolveManagedFile(CozeManagedFileRef(namespace, "upload-1", "application/octet-stream")))

        // A 10-byte limit is below the 100-byte source, so staging throws IOException. The lambda
        // given to assertThrows runs outside the test's coroutine, so it opens its own
        // runBlocking.
        assertThrows(IOException::class.java) {
            runBlocking { service.stageFile(CozeStageFileRequest(source, namespace, "upload-2", "application/octet-stream", 10, "op-2")) }
        }
        // The refused stage leaves nothing that resolves under upload-2.
        assertNull(service.resolveManagedFile(CozeManagedFileRef(namespace, "upload-2")))

        // With an empty retainedNames list, reconciliation removes upload-1 as well, so it no
        // longer resolves.
        service.reconcileManagedFiles(CozeReconcileManagedFilesRequest(namespace, retainedNames = emptyList()))
        assertNull(service.resolveManagedFile(CozeManagedFileRef(namespace, "upload-1")))
    }

    @Test
    fun `only a file staged in the managed namespace passes the upload check`() = runBlocking {
        val source = service.writeBytes(CozeWriteFileRequest(CozeFileDirectory.Cache, "photo.png", bytes = ByteArray(4)))!!
        // A file written to Cache, outside the managed namespace, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { service.requireManagedUploadFile(source) }
        val staged = service.stageFile(CozeStageFileRequest(source, namespace, "upload-3", "image/png", 1_000, "op-3"))!!
        // The test passes if no exception is thrown, so the staged copy is accepted.
        service.requireManagedUploadFile(staged)
    }
}
