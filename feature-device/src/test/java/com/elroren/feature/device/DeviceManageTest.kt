/*
 * Tests the device management and device detail stores against fake actors, and tests the
 * management reducer directly. Each store test runs on the runTest scheduler and collects effects
 * in backgroundScope with an unconfined dispatcher, so every effect is captured as soon as it is
 * emitted. The test then dispatches intents, calls advanceUntilIdle, asserts on state.value and
 * the collected effects, and closes the store. The reducer test feeds actions tagged with request
 * ids to check that stale load results are ignored and that a second delete is rejected while one
 * is already running.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceManagePageData
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceManageTest {
    /**
     * The phone uses the first DeviceKind, and laptop copies it with only the id and name changed,
     * so both devices have the status "running".
     */
    private val phone = DeviceSummary(id = "p1", name = "Phone", kind = DeviceKind.values().first(), spec = "", status = "running")
    private val laptop = phone.copy(id = "c1", name = "Laptop")
    private val page = DeviceManagePageData(cloudDevices = listOf(phone, laptop), personalDevices = emptyList())

    /**
     * Fake actor that counts loads, records deleted ids and drops the deleted device from page, so
     * the next load returns the shorter list.
     */
    private class Actor(var page: DeviceManagePageData) : DeviceManageActor {
        var loads = 0
        val deleted = mutableListOf<String>()
        // When non-null, delete suspends on this gate after reporting the action start, which
        // keeps the delete in flight until a test completes it.
        var deleteGate: CompletableDeferred<Unit>? = null
        override suspend fun load(force: Boolean): DeviceManagePageData {
            loads++
            return page
        }
        override suspend fun delete(device: DeviceSummary, onActionStarted: (String) -> Unit) {
            // The action id is reported before the gate is awaited, so the caller learns of the
            // action while the delete is still pending.
            onActionStarted("action-${device.id}")
            deleteGate?.await()
            deleted += device.id
            // Replacing page here is what lets the reload after the delete see that the device is
            // gone.
            page = page.copy(cloudDevices = page.cloudDevices.filterNot { it.id == device.id })
        }
    }

    @Test
    fun screenLoadsThenDeletingADeviceRemovesItAndReloads() = runTest {
        val actor = Actor(page)
        val store = DeviceManageStore(this, actor)
        val effects = mutableListOf<DeviceManageEffect>()
        // backgroundScope cancels this collector when the test ends, so toList never keeps runTest
        // from finishing.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        store.dispatch(DeviceManageIntent.ScreenVisible)
        advanceUntilIdle()
        assertFalse(store.state.value.loading)
        assertEquals(listOf(phone, laptop), store.state.value.pageData.cloudDevices)

        store.dispatch(DeviceManageIntent.DeleteConfirmed(phone))
        advanceUntilIdle()
        assertEquals(listOf("p1"), actor.deleted)
        assertEquals(listOf(laptop), store.state.value.pageData.cloudDevices)
        // Two loads are expected: one for ScreenVisible and one reload after the delete succeeds.
        assertEquals(2, actor.loads)
        assertTrue(effects.contains(DeviceManageEffect.DeleteSucceeded))
        store.close()
    }

    @Test
    fun aDeviceRebootedFromItsDetailPageIsReloaded() = runTest {
        val rebooted = mutableListOf<String>()
        // load reads this variable on each call, so the status becomes "rebooting" only when the
        // store loads again after reboot.
        var status = "running"
        val actor = object : DeviceDetailActor {
            override suspend fun load(kind: DeviceKind, deviceId: String, force: Boolean) =
                DeviceDetail(id = deviceId, name = "Phone", kind = kind, status = status, spec = "")
            // error throws if the store calls a member this test does not expect.
            override suspend fun loadAgentSession(agentId: String) = error("unasked")
            override suspend fun reboot(kind: DeviceKind, deviceId: String) {
                rebooted += deviceId
                status = "rebooting"
            }
            override suspend fun delete(device: DeviceSummary) = error("unasked")
        }
        val store = DeviceDetailStore(this, phone.kind, "p1", actor)
        val effects = mutableListOf<DeviceDetailEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        store.dispatch(DeviceDetailIntent.ScreenVisible)
        advanceUntilIdle()
        // The !! relies on ScreenVisible having already loaded the device into state.
        store.dispatch(DeviceDetailIntent.RebootConfirmed(store.state.value.device!!))
        advanceUntilIdle()
        assertEquals(listOf("p1"), rebooted)
        // Seeing "rebooting" proves the store reloaded the detail after the reboot call.
        assertEquals("rebooting", store.state.value.device?.status)
        assertTrue(effects.contains(DeviceDetailEffect.ShowFeedback(DeviceFeedbackKind.Success, "设备重启成功")))
        store.close()
    }

    @Test
    fun aDeviceDeletedFromItsDetailPageIsReportedAndLeft() = runTest {
        val deleted = mutableListOf<String>()
        val actor = object : DeviceDetailActor {
            override suspend fun load(kind: DeviceKind, deviceId: String, force: Boolean) =
                DeviceDetail(id = deviceId, name = "Phone", kind = kind, status = "running", spec = "")
            override suspend fun loadAgentSession(agentId: String) = error("unasked")
            override suspend fun reboot(kind: DeviceKind, deviceId: String) = error("unasked")
            override suspend fun delete(device: DeviceSummary) {
                deleted += device.id
            }
        }
        val store = DeviceDetailStore(this, phone.kind, "p1", actor)
        val effects = mutableListOf<DeviceDetailEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        store.dispatch(DeviceDetailIntent.ScreenVisible)
        advanceUntilIdle()
        store.dispatch(DeviceDetailIntent.DeleteConfirmed(store.state.value.device!!))
        advanceUntilIdle()
        assertEquals(listOf("p1"), deleted)
        // The deleting flag must be cleared again once the delete finishes.
        assertFalse(store.state.value.deleting)
        assertTrue(effects.contains(DeviceDetailEffect.ShowFeedback(DeviceFeedbackKind.Success, "删除成功")))
        // NavigateBack has to be the final effect, coming after the success feedback.
        assertEquals(DeviceDetailEffect.NavigateBack, effects.last())
        store.close()
    }

    @Test
    fun onlyTheLatestLoadAndOneDeleteAtATimeCount() {
        // Starting load request 2 makes any result tagged with another id stale.
        val loading = DeviceManageReducer.reduceAction(DeviceManageUiState(), DeviceManageAction.LoadStarted(2)).state
        // A result for an older request is ignored; the matching one lands and clears the request.
        val stale = DeviceManageReducer.reduceAction(loading, DeviceManageAction.LoadSucceeded(1, page))
        assertEquals(TransitionOutcome.IGNORED_STALE, stale.outcome)
        val loaded = DeviceManageReducer.reduceAction(loading, DeviceManageAction.LoadSucceeded(2, page)).state
        assertEquals(page, loaded.pageData)
        // The matching success clears loadRequestId back to null.
        assertEquals(null, loaded.loadRequestId)

        // A failure keeps the list it had and shows the message.
        val failed = DeviceManageReducer.reduceAction(
            DeviceManageReducer.reduceAction(loaded, DeviceManageAction.LoadStarted(3)).state,
            DeviceManageAction.LoadFailed(3, "网络错误"),
        ).state
        // The failed load keeps the previous pageData instead of emptying the list.
        assertEquals(page, failed.pageData)
        assertEquals("网络错误", failed.errorText)

        // DeleteStarted with id 7 marks a delete as in progress.
        val deleting = DeviceManageReducer.reduceAction(loaded, DeviceManageAction.DeleteStarted(7, "a")).state
        val second = DeviceManageReducer.reduceIntent(deleting, DeviceManageIntent.DeleteConfirmed(laptop))
        // While a delete is running, another DeleteConfirmed is rejected as invalid and issues no
        // commands.
        assertEquals(TransitionOutcome.REJECTED_INVALID, second.outcome)
        assertTrue(second.commands.isEmpty())

        // A failed delete leaves the list and reports the error.
        val deleteFailed = DeviceManageReducer.reduceAction(deleting, DeviceManageAction.DeleteFailed(7, "删除失败"))
        assertEquals(page, deleteFailed.state.pageData)
        assertFalse(deleteFailed.state.deleting)
        // The failure yields exactly one effect, an error feedback carrying the failure message.
        assertEquals(listOf(DeviceManageEffect.ShowFeedback(DeviceFeedbackKind.Error, "删除失败")), deleteFailed.effects)
    }
}
