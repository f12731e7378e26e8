/*
 * Runs the device repository over one fake claw adapter. Each test stages replies in responses by
 * endpoint name, and the adapter stores the last request body per endpoint name. Because of
 * getValue, any call without a staged reply fails. The tests cover project members and their
 * cached query, business-code failures, the device manage page, create specs, pairing frameworks
 * and agent channels.
 */
package com.elroren.data.device

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.data.obj
import com.elroren.domain.device.DeviceCapacityStatus
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.domain.device.NewAgentFramework
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The device repository through the claw API's own adapter, with replies keyed by endpoint name. */
class CozeDeviceRepositoryTest {
    private val responses = mutableMapOf<String, BamValue.ObjectValue>()
    /**
     * Only the latest request per endpoint is kept, so a later call to the same endpoint replaces
     * what an assertion would read.
     */
    private val requests = mutableMapOf<String, BamValue.ObjectValue>()

    private val repository = CozeDeviceRepository(
        clawApi = ClawApiAdapter { endpoint: BamEndpoint, request ->
            requests[endpoint.name] = request
            responses.getValue(endpoint.name)
        },
    )

    /**
     * Expected: user 13 is dropped as deleted, user 12 is listed by its claw id 21 as an agent,
     * and invitee 14 comes last, giving the ids 11, 21, 14.
     */
    @Test
    fun projectMembersJoinPeopleAgentsAndPendingInvitees() = runTest {
        // Ids are int64 on the wire.
        responses["getProjectMembers"] = ok(
            "members" to list(
                obj("user_id" to str("11"), "nickname" to str("Ann"), "user_level" to num(1.0)),
                obj("user_id" to str("12"), "claw_id" to str("21"), "nickname" to str("Bot"), "user_level" to num(10.0)),
                obj("user_id" to str("13"), "nickname" to str("Gone"), "is_deleted" to BamValue.BooleanValue(true)),
            ),
        )
        responses["listProjectInvitee"] = ok("project_invitee" to list(obj("user_id" to str("14"), "nickname" to str("Dan"))))

        val members = repository.getProjectMembers("p1").getOrThrow()

        assertEquals(listOf("11", "21", "14"), members.map { it.id })
        // The owner cannot be removed, and carries the role the member list and conversation settings look for; an
        // invitee is pending.
        assertFalse(members[0].removable)
        assertEquals("项目所有者", members[0].role)
        assertTrue(members[1].removable)
        assertEquals(listOf(false, false, true), members.map { it.pending })
        // withProjectMembers fills the fixture's name lists from the members: people go to
        // memberNames and agents to agentNames, and the pending invitee Dan is in neither list.
        val profile = repository.withProjectMembers(ProfileFixture, members)
        assertEquals(listOf("Ann"), profile.memberNames)
        assertEquals(listOf("Bot"), profile.agentNames)
    }

    @Test
    fun projectMembersQueryLoadsTheMembersCallAndKeepsThemForTheNextRead() = runTest {
        responses["getProjectMembers"] = ok("members" to list(obj("user_id" to str("11"), "nickname" to str("Ann"))))
        // An empty ok reply means there are no invitees, so the query holds only Ann.
        responses["listProjectInvitee"] = ok()

        // refresh(false) goes through the same members call, sending project_id as an int64 value
        // built from the text p1.
        assertEquals(listOf("Ann"), repository.getProjectMembersQuery("p1").refresh(false).getOrThrow()?.map { it.name })
        assertEquals(BamValue.Int64NumberValue("p1"), requests.getValue("getProjectMembers").fields["project_id"])
        // The member screen's first frame reads the cached list synchronously.
        assertEquals(listOf("11"), repository.getProjectMembersQuery("p1").current().data?.map { it.id })
    }

    @Test
    fun businessCodeFailsWithServerMessageAndZeroTextPasses() = runTest {
        // A non-zero numeric code fails with the server's msg. The second reply gives its code as
        // the text "0", which must still count as success.
        responses["validateAgentName"] = obj("code" to num(1001.0), "msg" to str("名称重复"))
        assertEquals("名称重复", repository.validateAgentName("a").exceptionOrNull()?.message)

        responses["validateAgentName"] = obj("code" to str("0"), "data" to obj("valid" to BamValue.BooleanValue(true)))
        assertTrue(repository.validateAgentName("a").getOrThrow().valid)
        assertEquals(str("a"), requests.getValue("validateAgentName").fields["agent_name"])
    }

    @Test
    fun refusedAgentDeleteFails() = runTest {
        // A refusal such as no permission keeps the agent, so the delete must not report success.
        responses["deleteAgent"] = obj("code" to num(4003.0), "msg" to str("无权限"))
        assertEquals("无权限", repository.deleteAgent("7").exceptionOrNull()?.message)
    }

    @Test
    fun managePageSplitsCloudAndPersonalDevices() = runTest {
        // The second computer has no computer_id and is expected to be dropped. Cloud devices list
        // computers before mobiles, and the desktop goes to the personal list.
        responses["listComputer"] = ok(
            "computers" to list(
                obj(
                    "computer_id" to str("pc1"),
                    "status" to num(6.0),
                    "purpose" to num(1.0),
                    "resource_usage" to obj("health" to num(3.0)),
                ),
                obj("name" to str("no id")),
            ),
        )
        responses["listMobile"] = ok("mobiles" to list(obj("mobile_id" to str("m1"), "status" to num(3.0), "mode" to num(2.0))))
        responses["listDesktop"] = ok("devices" to list(obj("device_id" to str("d1"), "os" to str("macOS"))))

        val page = repository.getDeviceManagePageData().getOrThrow()

        assertEquals(listOf("pc1", "m1"), page.cloudDevices.map { it.id })
        val computer = page.cloudDevices[0]
        // The numeric status, health and purpose fields are expected as the named values below.
        assertEquals("RUNNING", computer.status)
        assertEquals(DeviceCapacityStatus.Critical, computer.capacityStatus)
        assertEquals(DevicePurpose.DeployTarget, computer.purpose)
        assertEquals("IDLE", page.cloudDevices[1].status)
        assertEquals(DeviceKind.Personal, page.personalDevices.single().kind)
    }

    @Test
    fun specCardIdIsTheWireSpecThatCreateSendsBack() = runTest {
        // Of the two spec entries, only the first has a spec object, so the list maps to a single
        // card. Its 0.50 price is expected as "0.5".
        responses["getDeviceCreatePreflight"] = ok(
            "allowed" to BamValue.BooleanValue(true),
            "specs" to list(
                obj(
                    "spec" to obj("spec" to num(101.0), "price_per_hour" to num(0.50)),
                    "availability" to num(2.0),
                    "min_user_level" to num(15.0),
                ),
                obj("availability" to num(1.0)),
            ),
        )
        val spec = repository.getDeviceCreatePreflight(DeviceKind.Computer, DevicePurpose.Unknown).getOrThrow().specs.single()
        // The card id is a name, not the wire number. createDevice must turn it back into spec
        // 101, as the request check below shows.
        assertEquals("PC2C4G", spec.id)
        assertEquals("0.5", spec.pricePerHour)
        assertEquals(DeviceSpecAvailability.NeedUpgradePlan, spec.availability)
        assertEquals(15, spec.minUserLevel)

        responses["subscribeDevice"] = ok("cloud_device_id" to str("pc9"))
        assertEquals("pc9", repository.createDevice(DeviceKind.Computer, "n", spec.id, DevicePurpose.Agent).getOrThrow())
        assertEquals(num(101.0), requests.getValue("subscribeDevice").fields["spec"])
        // Bad input comes back as a failure, not as a throw.
        assertTrue(repository.createDevice(DeviceKind.Personal, "n", spec.id, DevicePurpose.Agent).isFailure)
        assertTrue(repository.createDevice(DeviceKind.Computer, "n", "nope", DevicePurpose.Agent).isFailure)
    }

    @Test
    fun pairResultReadsFrameworksByWireNameCodeOrPlainName() = runTest {
        // The four entries are a wire enum name, a numeric code, a lowercase plain name and an
        // unknown value. The unknown value is expected to be dropped, leaving three frameworks in
        // order.
        responses["getPairResult"] = ok(
            "paired" to BamValue.BooleanValue(true),
            "frameworks" to list(str("AgentFrameworkClaudeCode"), str("3"), str("codex"), str("unknown")),
        )

        val result = repository.getAgentPairResult("p").getOrThrow()

        assertEquals(listOf(NewAgentFramework.ClaudeCode, NewAgentFramework.OpenClaw, NewAgentFramework.Codex), result?.frameworks)
        // The reply has no device field, so the result's device is null.
        assertNull(result?.device)
    }

    @Test
    fun channelsOfferEveryKnownChannelAuthorizedWhereTheListBindsIt() = runTest {
        // Only one channel is bound in the reply. Both known channels are still expected, the
        // unbound one first, with authorized set only for the bound one.
        responses["listChannel"] = ok("channels" to list(obj("channel" to str("wechat"), "app_id" to str("wx1"))))

        val channels = repository.getAgentChannels("21").getOrThrow()

        assertEquals(listOf("飞书" to false, "微信" to true), channels.map { it.name to it.authorized })
        // The unbound Feishu row still carries what its authorization prompt needs.
        assertTrue(channels[0].feishuAppId != null && channels[0].feishuScopes.isNotEmpty())
    }

    /**
     * Wraps fields in a successful reply: code 0 with a data object.
     */
    private fun ok(vararg data: Pair<String, BamValue>) = obj("code" to num(0.0), "data" to obj(*data))
    private fun list(vararg values: BamValue) = BamValue.ArrayValue(values.toList())
    private fun str(value: String) = BamValue.StringValue(value)
    private fun num(value: Double) = BamValue.NumberValue(value)

    /**
     * A ProjectProfile with empty names, lists and counts, so the output of withProjectMembers can
     * be checked against the members alone.
     */
    private companion object {
        val ProfileFixture = com.elroren.domain.device.ProjectProfile(
            id = "p1", name = "", description = "", ownerId = "", canEditProfile = false, createdAtMillis = null,
            memberNames = emptyList(), agentNames = emptyList(), memberPreviews = emptyList(), agentPreviews = emptyList(),
            memberCount = 0, agentCount = 0, pendingMemberCount = 0, creatorName = "", creatorAvatarUrl = "",
            clawAvatarUrl = "", pinned = false, video = false,
        )
    }
}
