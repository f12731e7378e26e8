/*
 * Tests the deployment screen's store, reducer and delete rule. Two fakes feed the store:
 * FakeActor hands it a fixed card list and records deletes, while Repository sits under
 * DefaultDeploymentActor, so those tests also run the real actor's mapping, domain choice and QR
 * lookup. Store tests dispatch intents and call runCurrent so launched work finishes before state
 * or collected effects are read, then close the store. The reducer test drives DeploymentReducer
 * directly, with no coroutines.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentApplication
import com.elroren.domain.deployment.DeploymentApplicationPage
import com.elroren.domain.deployment.DeploymentApplicationRepository
import com.elroren.domain.deployment.DeploymentApplicationStatus
import com.elroren.domain.deployment.DeploymentApplicationType
import com.elroren.domain.deployment.DeploymentDomain
import com.elroren.domain.deployment.DeploymentDomainVisitStatus
import com.elroren.domain.deployment.DeploymentQrCode
import com.elroren.domain.deployment.DeploymentServiceStatus
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class DeploymentStoreTest {
    /**
     * Fixes every field except id, kind and status: project "p", deploy unit "unit-<id>", no
     * snapshot or domain, and all three capabilities true. Each test then varies only what its
     * case reads.
     */
    private fun card(id: String, kind: DeploymentCardKind, status: DeploymentCardStatus) = DeploymentCard(
        applicationId = id, deployUnitId = "unit-$id", projectId = "p", name = "app $id", kind = kind, status = status,
        snapshotUrl = null, primaryDomain = null, sourceRoot = "", canStop = true, canResume = true, canDelete = true,
    )

    /**
     * load returns the same single page on every call, with no next token and hasMore false.
     * Domain and QR lookups return null, and stop and resume do nothing.
     */
    private class FakeActor(private val cards: List<DeploymentCard>) : DeploymentActor {
        // Each successful delete is recorded in call order as the id paired with the
        // stopBeforeDelete flag the store passed.
        val deleted = mutableListOf<Pair<String, Boolean>>()
        var failDelete = false
        override suspend fun load(pageToken: String?) = DeploymentCardPage(cards, null, false)
        override suspend fun resolveDomain(applicationId: String): DeploymentResolvedDomain? = null
        override suspend fun resolveQrCode(applicationId: String, projectId: String, miniProgram: Boolean): DeploymentQrCode? = null
        override suspend fun stop(applicationId: String) {}
        override suspend fun resume(applicationId: String) {}
        override suspend fun delete(applicationId: String, stopBeforeDelete: Boolean) {
            // The throw happens before the pair is recorded, so a failed delete leaves deleted
            // unchanged.
            if (failDelete) error("")
            deleted += applicationId to stopBeforeDelete
        }
    }

    @Test
    fun screenLoadsTheCardsAndDeletingARunningPageStopsItFirstAndRemovesIt() = runTest {
        val actor = FakeActor(listOf(card("a", DeploymentCardKind.Page, DeploymentCardStatus.Running), card("b", DeploymentCardKind.Web, DeploymentCardStatus.Running)))
        // backgroundScope is cancelled when the test body ends, so the store's coroutines don't
        // keep runTest waiting.
        val store = DeploymentStore(backgroundScope, actor)
        store.dispatch(DeploymentIntent.ScreenVisible)
        // Lets the launched load run before content is cast to Loaded.
        runCurrent()
        assertEquals(listOf("a", "b"), (store.state.value.content as DeploymentContent.Loaded).cards.map { it.applicationId })

        store.dispatch(DeploymentIntent.MoreRequested("a"))
        store.dispatch(DeploymentIntent.DeleteRequested)
        store.dispatch(DeploymentIntent.DeleteConfirmed)
        runCurrent()
        // Card "a" is a running Page, so the store passes true, matching shouldStopBeforeDelete
        // below.
        assertEquals(listOf("a" to true), actor.deleted)
        assertEquals(listOf("b"), (store.state.value.content as DeploymentContent.Loaded).cards.map { it.applicationId })
        // The busy mark set for the delete is gone once it completes.
        assertTrue(store.state.value.busyApplicationIds.isEmpty())
        store.close()
    }

    @Test
    fun aFailedDeleteKeepsTheCard() = runTest {
        // A running Web card needs no stop first, and failDelete makes the delete throw.
        val actor = FakeActor(listOf(card("a", DeploymentCardKind.Web, DeploymentCardStatus.Running))).apply { failDelete = true }
        val store = DeploymentStore(backgroundScope, actor)
        store.dispatch(DeploymentIntent.ScreenVisible)
        runCurrent()
        store.dispatch(DeploymentIntent.MoreRequested("a"))
        store.dispatch(DeploymentIntent.DeleteRequested)
        runCurrent()
        // The confirmation carries false, which is shouldStopBeforeDelete for a running Web card.
        assertEquals(false, (store.state.value.overlay as DeploymentOverlay.DeleteConfirmation).stopBeforeDelete)
        store.dispatch(DeploymentIntent.DeleteConfirmed)
        runCurrent()
        // The failure leaves the card in the list, and busy is cleared on this path too.
        assertEquals(listOf("a"), (store.state.value.content as DeploymentContent.Loaded).cards.map { it.applicationId })
        assertTrue(store.state.value.busyApplicationIds.isEmpty())
        store.close()
    }

    // One running web service behind the program's own actor; as the data mapper gives it, its id is its deploy unit's.
    private class Repository(private val type: DeploymentApplicationType = DeploymentApplicationType.Web) : DeploymentApplicationRepository {
        /**
         * Only pause and domain calls are recorded. The tests use these lists to see which
         * repository call an intent reached.
         */
        val paused = mutableListOf<String>()
        val domainLookups = mutableListOf<String>()
        /**
         * The same instance is returned by getQrCode and compared against the overlay and the save
         * effect.
         */
        val qrCode = DeploymentQrCode.Generated("https://shop.example/app", "扫码打开")
        /**
         * A single active, ready application "a" in project "p"; its type comes from the
         * constructor.
         */
        override suspend fun listApplications(pageToken: String?) = Result.success(
            DeploymentApplicationPage(
                listOf(
                    DeploymentApplication(
                        id = "a", deployUnitId = "a", projectId = "p", ownerUserId = "u", name = "shop",
                        type = type, sourceRoot = "", status = DeploymentApplicationStatus.Active,
                        serviceStatus = DeploymentServiceStatus.Ready, onlineDeployment = null, latestDeployment = null,
                        createdAtEpochSeconds = null, updatedAtEpochSeconds = null,
                    ),
                ),
                null, false,
            ),
        )
        override suspend fun resumeApplication(applicationId: String) = Result.success(Unit)
        /**
         * stopApplication records nothing, so the pause test shows StopConfirmed on a web service
         * ends in pauseApplication.
         */
        override suspend fun pauseApplication(applicationId: String) = Result.success(Unit).also { paused += applicationId }
        override suspend fun stopApplication(applicationId: String) = Result.success(Unit)
        override suspend fun deleteApplication(applicationId: String) = Result.success(Unit)
        override suspend fun listDomains(applicationId: String) = Result.success(
            listOf(
                DeploymentDomain("http://plain.example", "", isDefault = true, visitStatus = DeploymentDomainVisitStatus.Active),
                DeploymentDomain("https://custom.example", "", isDefault = false, visitStatus = DeploymentDomainVisitStatus.Active),
                DeploymentDomain(" https://shop.example ", "", isDefault = true, visitStatus = DeploymentDomainVisitStatus.Primary),
            ),
        ).also { domainLookups += applicationId }
        /**
         * check throws if the actor asks with another id or project, or for a mini program code.
         */
        override suspend fun getQrCode(applicationId: String, projectId: String, miniProgram: Boolean): Result<DeploymentQrCode> =
            Result.success(qrCode).also { check(applicationId == "a" && projectId == "p" && !miniProgram) }
    }

    private fun TestScope.loadedStore(repository: Repository): Pair<DeploymentStore, List<DeploymentEffect>> {
        // Uses the real actor over the fake repository, unlike the FakeActor tests.
        val store = DeploymentStore(backgroundScope, DefaultDeploymentActor(repository))
        val effects = mutableListOf<DeploymentEffect>()
        // The unconfined dispatcher starts the collector at once, before ScreenVisible is
        // dispatched. backgroundScope ends the otherwise endless toList at test end.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        store.dispatch(DeploymentIntent.ScreenVisible)
        runCurrent()
        return store to effects
    }

    @Test
    fun pausingARunningServiceFromItsMoreMenuPausesItAndTheCardOffersResume() = runTest {
        val repository = Repository()
        val (store, effects) = loadedStore(repository)
        store.dispatch(DeploymentIntent.MoreRequested("a"))
        store.dispatch(DeploymentIntent.StopRequested)
        store.dispatch(DeploymentIntent.StopConfirmed)
        runCurrent()
        assertEquals(listOf("a"), repository.paused)
        val card = (store.state.value.content as DeploymentContent.Loaded).cards.single()
        // Status and canResume are checked together: the paused card now offers resume.
        assertEquals(DeploymentCardStatus.Paused to true, card.status to card.canResume)
        // Confirming the stop also closes the overlay.
        assertEquals(null, store.state.value.overlay)
        assertEquals(listOf<DeploymentEffect>(DeploymentEffect.ShowMessage("服务已暂停")), effects)
        store.close()
    }

    @Test
    fun tappingAWebServiceOpensItsDefaultSecureDomain() = runTest {
        val repository = Repository()
        val (store, effects) = loadedStore(repository)
        store.dispatch(DeploymentIntent.CardRequested("a"))
        runCurrent()
        // One tap makes exactly one domain lookup.
        assertEquals(listOf("a"), repository.domainLookups)
        assertEquals(listOf<DeploymentEffect>(DeploymentEffect.OpenUrl("https://shop.example")), effects)
        // Busy is cleared after the lookup finishes.
        assertTrue(store.state.value.busyApplicationIds.isEmpty())
        store.close()
    }

    @Test
    fun tappingAnAppShowsItsQrCodeWhichCanBeSaved() = runTest {
        // For an App the tap shows a QR overlay instead of opening a URL.
        val repository = Repository(DeploymentApplicationType.App)
        val (store, effects) = loadedStore(repository)
        store.dispatch(DeploymentIntent.CardRequested("a"))
        runCurrent()
        assertEquals(DeploymentOverlay.QrCode("a", repository.qrCode), store.state.value.overlay)

        store.dispatch(DeploymentIntent.SaveQrCodeRequested)
        runCurrent()
        // Saving emits the same code instance shown in the overlay.
        assertEquals(listOf<DeploymentEffect>(DeploymentEffect.SaveQrCode(repository.qrCode)), effects)
        store.close()
    }

    @Test
    fun reducerDropsStaleLoadsAndPagesOnlyWhenIdle() {
        // Load 2 is now the current request.
        val loading = DeploymentReducer.reduceAction(DeploymentStoreState(), DeploymentAction.LoadStarted(2L, false)).state
        // Result 1 doesn't match load 2, so it is ignored as stale.
        val stale = DeploymentReducer.reduceAction(loading, DeploymentAction.LoadSucceeded(1L, emptyList(), null, false, false))
        assertEquals(DeploymentTransitionOutcome.IgnoredStale, stale.outcome)
        val page = listOf(card("a", DeploymentCardKind.App, DeploymentCardStatus.Running))
        // Arguments here are load id, cards, next token "t1", hasMore true and append false.
        val loaded = DeploymentReducer.reduceAction(loading, DeploymentAction.LoadSucceeded(2L, page, "t1", true, false)).state
        assertEquals(DeploymentContent.Loaded(page), loaded.content)

        val more = DeploymentReducer.reduceIntent(loaded, DeploymentIntent.LoadMore)
        // LoadMore pages from the stored token and appends.
        assertEquals(listOf(DeploymentCommand.Load("t1", append = true)), more.commands)
        // The state after LoadMore counts as loading, so a second LoadMore is rejected until the
        // first finishes.
        assertEquals(DeploymentTransitionOutcome.RejectedInvalid, DeploymentReducer.reduceIntent(more.state, DeploymentIntent.LoadMore).outcome)

        // Appending merges by kind and id; an empty first page is Empty.
        val appended = DeploymentReducer.reduceAction(
            DeploymentReducer.reduceAction(more.state, DeploymentAction.LoadStarted(3L, true)).state,
            DeploymentAction.LoadSucceeded(3L, page + card("b", DeploymentCardKind.App, DeploymentCardStatus.Paused), null, false, true),
        ).state
        // The appended page repeats "a" and adds "b". The result has two cards, not three, because
        // the merge matches by kind and id.
        assertEquals(listOf("a", "b"), (appended.content as DeploymentContent.Loaded).cards.map { it.applicationId })
        // hasMore comes from the latest page, here false.
        assertFalse(appended.hasMore)
        // An empty first page gives Empty, not an empty Loaded.
        val empty = DeploymentReducer.reduceAction(loading, DeploymentAction.LoadSucceeded(2L, emptyList(), null, false, false)).state
        assertEquals(DeploymentContent.Empty, empty.content)
    }

    @Test
    fun stopBeforeDeleteForUnstoppedPagesAndPausedCards() {
        // A Page needs stopping unless already Stopped; a Web card only when Paused.
        assertTrue(card("a", DeploymentCardKind.Page, DeploymentCardStatus.Running).shouldStopBeforeDelete())
        assertFalse(card("a", DeploymentCardKind.Page, DeploymentCardStatus.Stopped).shouldStopBeforeDelete())
        assertTrue(card("a", DeploymentCardKind.Web, DeploymentCardStatus.Paused).shouldStopBeforeDelete())
        assertFalse(card("a", DeploymentCardKind.Web, DeploymentCardStatus.Running).shouldStopBeforeDelete())
    }
}
