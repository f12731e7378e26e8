package com.elroren.feature.files

import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

private inline fun <reified T> unasked(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unasked ${method.name}") } as T

class CloudDriveJobsTest {
    private val docs = DriveLocation(DriveLocationKind.Folder, folderPath = "/docs", folderName = "docs", volumeId = "v1")

    private fun file(name: String) =
        DriveItem.File(id = name, name = name, location = docs, volumeId = "v1", fileUri = "uri-$name", filePath = "/docs/$name")

    /** One folder of files held here; anything else the drive is asked fails the test. */
    private class Drive(vararg names: String, private val file: (String) -> DriveItem.File) : CloudDriveRepository by unasked() {
        val items = names.map(file).toMutableList<DriveItem>()
        override suspend fun listFolder(location: DriveLocation) = Result.success(items.toList())
        override suspend fun checkName(location: DriveLocation, names: List<String>) =
            Result.success(names.filter { name -> items.any { it.name == name } })
        override suspend fun rename(item: DriveItem, newName: String): Result<DriveItem> {
            val renamed = file(newName)
            items[items.indexOfFirst { it.id == item.id }] = renamed
            return Result.success(renamed)
        }
        override suspend fun delete(items: List<DriveItem>) = Result.success(Unit).also { this.items -= items.toSet() }
    }

    private fun TestScope.openedDocs(drive: Drive, effects: MutableList<CloudDriveEffect>): CloudDriveStore {
        val store = CloudDriveStore(this, DefaultCloudDriveActor(drive, null), initialLocationStack = listOf(DriveLocation.Root, docs))
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        store.dispatch(CloudDriveIntent.Visible)
        advanceUntilIdle()
        return store
    }

    @Test
    fun deletingAFileAsksFirstThenTheFolderNoLongerListsIt() = runTest {
        val drive = Drive("a.pdf", "b.pdf", file = ::file)
        val store = openedDocs(drive, mutableListOf())
        assertEquals(listOf("a.pdf", "b.pdf"), store.state.value.items.map { it.name })

        store.dispatch(CloudDriveIntent.RequestDelete(listOf(drive.items.first())))
        advanceUntilIdle()
        assertTrue(store.state.value.overlay is CloudDriveOverlay.DeleteConfirm)
        assertEquals("nothing is deleted before the confirmation", 2, drive.items.size)

        store.dispatch(CloudDriveIntent.ConfirmDelete)
        advanceUntilIdle()
        assertEquals(listOf("b.pdf"), store.state.value.items.map { it.name })
        assertEquals(null, store.state.value.overlay)
        store.close()
    }

    @Test
    fun renamingAFileShowsTheNewNameAndSaysSo() = runTest {
        val drive = Drive("a.pdf", file = ::file)
        val effects = mutableListOf<CloudDriveEffect>()
        val store = openedDocs(drive, effects)

        store.dispatch(CloudDriveIntent.RequestRename(drive.items.single()))
        store.dispatch(CloudDriveIntent.SubmitName(" report.pdf "))
        advanceUntilIdle()
        assertEquals(listOf("report.pdf"), store.state.value.items.map { it.name })
        assertTrue(effects.contains(CloudDriveEffect.Feedback("重命名成功")))
        assertEquals(null, store.state.value.overlay)
        store.close()
    }
}
