/*
 * Implements the runtime file service on Android storage and intents. It covers reads, writes and
 * deletes of local files or content URIs, staging of sources into per-namespace managed
 * directories, and the share and open sheets. Every reference goes through localFileOf, which
 * prefers localPath and then a file-scheme URI; anything else is reached through the content
 * resolver. stageFile registers a cancellation flag under its operation id for the length of the
 * copy. cancelStageFile only sets a flag that already exists, so a cancel before staging starts or
 * after it ends does nothing. Blocking work runs on Dispatchers.IO and activity launches on
 * Dispatchers.Main.
 */
package com.elroren.platform.android.file

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeManagedFileNamespace
import com.elroren.runtime.file.CozeManagedFileRef
import com.elroren.runtime.file.CozePickFilesRequest
import com.elroren.runtime.file.CozeReconcileManagedFilesRequest
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.file.CozeStageFileRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Files on Android: picking goes through the attached picker (activityHost, else filePicker),
 * written files live in the app's own directories, and managed files sit under
 * filesDir/managed/<namespace>. Local files are shared and opened through the app's FileProvider
 * ("<package>.fileprovider"); primaryCommerceTargets are offered first in the share sheet.
 */
class AndroidCozeFileService(
    context: Context,
    private val filePicker: AndroidCozeFilePicker? = null,
    private val activityHost: AndroidCozeFilePicker? = null,
    private val primaryCommerceTargets: List<ComponentName> = emptyList(),
) : CozeFileService {
    /**
     * Every later call uses the application context; the given context is used only when
     * applicationContext is null.
     */
    private val appContext = context.applicationContext ?: context
    /**
     * Maps a running staging operation id to its cancellation flag. It is concurrent because
     * stageFile runs on an IO thread while cancelStageFile is a plain call that may come from any
     * thread.
     */
    private val stagingCancellations = ConcurrentHashMap<String, AtomicBoolean>()

    /** Null when no picker is attached. */
    override suspend fun pickFiles(request: CozePickFilesRequest): List<CozeFileRef>? =
        (activityHost ?: filePicker)?.pickFiles(request)

    /** Null when the file cannot be opened. */
    override suspend fun readBytes(file: CozeFileRef): ByteArray? = withContext(Dispatchers.IO) {
        // An exception while opening or reading also becomes null.
        runCatching { openInput(file)?.use(InputStream::readBytes) }.getOrNull()
    }

    override suspend fun writeBytes(request: CozeWriteFileRequest): CozeFileRef? = withContext(Dispatchers.IO) {
        val target = File(directoryFor(request.directory), safeName(request.name))
        target.parentFile?.mkdirs()
        // File.writeBytes replaces any existing file of the same name.
        target.writeBytes(request.bytes)
        fileRef(target, request.mimeType)
    }

    /**
     * Copies the source into the managed namespace, failing once more than maxBytes arrive or when
     * cancelStageFile(operationId) is called; a failed copy leaves no file behind.
     */
    override suspend fun stageFile(request: CozeStageFileRequest): CozeFileRef? = withContext(Dispatchers.IO) {
        val cancelled = AtomicBoolean(false)
        // A second staging under an id that is still running fails here and leaves the first
        // call's flag in place.
        check(stagingCancellations.putIfAbsent(request.operationId, cancelled) == null) {
            "File staging ${request.operationId} is already running"
        }
        // The target is computed before the try so that the catch block can delete a partial copy.
        val target = managedFile(request.namespace, request.name)
        try {
            val input = openInput(request.source) ?: throw IOException("Source file is unavailable")
            target.parentFile?.mkdirs()
            input.use { source ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(COPY_BUFFER_BYTES)
                    var copied = 0L
                    while (true) {
                        // The flag is checked once per buffer, so a cancel takes effect before the
                        // next read of up to 64 KiB.
                        if (cancelled.get()) throw IOException("File staging was cancelled")
                        val count = source.read(buffer)
                        if (count < 0) break
                        copied += count
                        // The limit is checked before writing: with maxBytes 100 and a single
                        // 150-byte read, the call throws and nothing from that read is written.
                        if (copied > request.maxBytes) throw IOException("File exceeds ${request.maxBytes} bytes")
                        output.write(buffer, 0, count)
                    }
                }
            }
            fileRef(target, request.mimeType)
        } catch (error: Throwable) {
            // Every failure, cancellation included, deletes the target, and the error is then
            // rethrown to the caller.
            target.delete()
            throw error
        } finally {
            // The two-argument remove clears only this call's own flag, never an entry that
            // another call registered.
            stagingCancellations.remove(request.operationId, cancelled)
        }
    }

    override fun cancelStageFile(operationId: String) {
        // Unknown or finished ids are ignored.
        stagingCancellations[operationId]?.set(true)
    }

    /** Null when no such managed file exists. */
    override suspend fun resolveManagedFile(file: CozeManagedFileRef): CozeFileRef? = withContext(Dispatchers.IO) {
        // takeIf(File::isFile) rejects both a missing path and a directory of that name.
        managedFile(file.namespace, file.name).takeIf(File::isFile)?.let { fileRef(it, file.mimeType) }
    }

    override suspend fun reconcileManagedFiles(request: CozeReconcileManagedFilesRequest) = withContext(Dispatchers.IO) {
        // Retained names go through safeName as stored names did, so both compare by last segment.
        // A blank or dot name throws here.
        val retained = request.retainedNames.map(::safeName).toSet()
        // listFiles gives null when the namespace directory does not exist, and orEmpty turns that
        // into nothing to delete.
        namespaceDirectory(request.namespace).listFiles().orEmpty()
            .filter { it.name !in retained }
            .forEach { it.deleteRecursively() }
    }

    override suspend fun deleteManagedFile(file: CozeManagedFileRef): Boolean = withContext(Dispatchers.IO) {
        val target = managedFile(file.namespace, file.name)
        // A file that is already missing counts as deleted.
        !target.exists() || target.delete()
    }

    override suspend fun share(request: CozeShareRequest) {
        val uris = request.files.map(::contentUriFor)
        val send = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND).apply {
            type = request.files.map { it.mimeType.ifBlank { mimeTypeOf(it.name) } }.distinct().singleOrNull() ?: "*/*"
            if (request.files.isEmpty()) type = "text/plain"
            if (request.title.isNotBlank()) putExtra(Intent.EXTRA_SUBJECT, request.title)
            if (request.text.isNotBlank()) putExtra(Intent.EXTRA_TEXT, request.text)
            when (uris.size) {
                0 -> Unit
                // SEND takes a single stream extra, while SEND_MULTIPLE takes the list form.
                1 -> putExtra(Intent.EXTRA_STREAM, uris.single())
                else -> putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            }
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // A blank title gives the chooser no title.
        val chooser = Intent.createChooser(send, request.title.ifBlank { null }).apply {
            if (primaryCommerceTargets.isNotEmpty()) {
                // Each listed component receives a copy of the send intent aimed directly at it,
                // shown ahead of the other targets.
                putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    primaryCommerceTargets.map { target -> Intent(send).setComponent(target) }.toTypedArray(),
                )
            }
            // NEW_TASK lets the activity start from the application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        withContext(Dispatchers.Main) { appContext.startActivity(chooser) }
    }

    override suspend fun open(file: CozeFileRef) {
        val view = Intent(Intent.ACTION_VIEW).apply {
            // A blank MIME type is guessed from the file name's extension.
            setDataAndType(contentUriFor(file), file.mimeType.ifBlank { mimeTypeOf(file.name) })
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        withContext(Dispatchers.Main) { appContext.startActivity(view) }
    }

    override suspend fun delete(file: CozeFileRef): Boolean = withContext(Dispatchers.IO) {
        val local = localFileOf(file)
        when {
            // A local path is deleted on disk. Anything else goes through the content resolver,
            // where zero rows or an error give false.
            local != null -> !local.exists() || local.delete()
            else -> runCatching { appContext.contentResolver.delete(Uri.parse(file.uri), null, null) > 0 }.getOrDefault(false)
        }
    }

    /** A reference for a picked URI, with the name, size and type the provider reports. */
    fun refForUri(uri: Uri): CozeFileRef {
        // A file URI is read from its path with a blank type, which fileRef fills in from the
        // extension.
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return fileRef(File(requireNotNull(uri.path) { "File URI has no path" }), "")
        }
        // The last path segment and an unknown size stay as defaults when the provider gives no
        // row or no column.
        var name = uri.lastPathSegment.orEmpty()
        var size: Long? = null
        // Query errors are swallowed, so a reference is still returned with the defaults.
        runCatching {
            appContext.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // getColumnIndex is negative when the column is absent, and null values
                        // are skipped too.
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 && !cursor.isNull(it) }
                            ?.let { name = cursor.getString(it) }
                        cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 && !cursor.isNull(it) }
                            ?.let { size = cursor.getLong(it) }
                    }
                }
        }
        // The provider's type is preferred, and the name's extension is the fallback.
        val mimeType = appContext.contentResolver.getType(uri) ?: mimeTypeOf(name)
        return CozeFileRef(uri = uri.toString(), name = name, mimeType = mimeType, sizeBytes = size)
    }

    /** Throws unless [file] is an existing file staged under filesDir/managed, the only files an upload may send. */
    fun requireManagedUploadFile(file: CozeFileRef) {
        // canonicalFile resolves .. segments and symbolic links, so the comparison is made on
        // where the path really leads.
        val local = localFileOf(file)?.canonicalFile
        // The trailing separator stops a sibling directory such as managed2 from matching the
        // prefix.
        val root = File(appContext.filesDir, "managed").canonicalPath + File.separator
        require(local != null && local.isFile && local.path.startsWith(root)) { "Upload file is not a managed file: ${file.name}" }
    }

    private fun openInput(file: CozeFileRef): InputStream? {
        // A local path that is not a regular file gives null instead of falling back to the
        // content resolver.
        localFileOf(file)?.let { return if (it.isFile) it.inputStream() else null }
        return appContext.contentResolver.openInputStream(Uri.parse(file.uri))
    }

    private fun localFileOf(file: CozeFileRef): File? =
        file.localPath?.let(::File)
            ?: Uri.parse(file.uri).takeIf { it.scheme == ContentResolver.SCHEME_FILE }?.path?.let(::File)

    private fun contentUriFor(file: CozeFileRef): Uri {
        val local = localFileOf(file) ?: return Uri.parse(file.uri)
        // The authority must match the app's declared FileProvider and the file must lie under a
        // path it shares, or getUriForFile throws.
        return FileProvider.getUriForFile(appContext, "${appContext.packageName}.fileprovider", local)
    }

    /**
     * sizeBytes is the file's length at the moment this reference is made.
     */
    private fun fileRef(file: File, mimeType: String): CozeFileRef =
        CozeFileRef(
            uri = Uri.fromFile(file).toString(),
            name = file.name,
            mimeType = mimeType.ifBlank { mimeTypeOf(file.name) },
            sizeBytes = file.length(),
            localPath = file.absolutePath,
        )

    private fun directoryFor(directory: CozeFileDirectory): File =
        when (directory) {
            CozeFileDirectory.Cache -> appContext.cacheDir
            CozeFileDirectory.Documents -> File(appContext.filesDir, "documents")
            // The external directory can be null when shared storage is unavailable, and then an
            // internal downloads folder is used.
            CozeFileDirectory.Downloads ->
                appContext.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS) ?: File(appContext.filesDir, "downloads")
        }

    private fun namespaceDirectory(namespace: CozeManagedFileNamespace): File =
        File(File(appContext.filesDir, "managed"), namespace.name)

    private fun managedFile(namespace: CozeManagedFileNamespace, name: String): File =
        File(namespaceDirectory(namespace), safeName(name))

    /** Only the last path segment is kept, so a name can never leave its directory. */
    private fun safeName(name: String): String {
        // Both slash kinds are cut, so ..\x.txt becomes x.txt.
        val last = name.substringAfterLast('/').substringAfterLast('\\')
        // Blank, . and .. would name the directory itself or its parent, so they are rejected.
        require(last.isNotBlank() && last != "." && last != "..") { "Invalid file name: $name" }
        return last
    }

    /**
     * Only the lowercased text after the last dot is looked up. A name with no dot looks up an
     * empty extension and falls back to octet-stream.
     */
    private fun mimeTypeOf(name: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"

    private companion object {
        /**
         * Bytes read per loop pass while staging, which is 64 KiB.
         */
        const val COPY_BUFFER_BYTES = 64 * 1024
    }
}
