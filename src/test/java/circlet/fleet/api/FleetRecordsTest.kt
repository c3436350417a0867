package circlet.fleet.api

import circlet.client.api.ChannelSpecificDefaults
import circlet.client.api.ContactInfoContext
import circlet.fleet.api.m2.FleetWorkspaceTimelineChannelType
import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.platform.api.Ref
import circlet.platform.api.arenaIdForExtRecord
import java.time.Instant
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class FleetRecordsTest {
    private val now = Instant.now()

    private fun workspace(id: String, projectId: String) = Fleet_Workspace(
        id, false, id, FleetWorkspaceState.Active, projectId, 1, "ext", null, FleetWorkspaceResources(1000, 1, 1),
        null, "me", now, now, "task", Ref("channel"), Ref("health"), null, null
    )

    private fun health(projectId: String) = FleetHealth("h", FleetHealthState.Healthy, now, 200, true, true, projectId)

    @Test
    fun `a project's records share its arena and health lands under it`() {
        val a = workspace("a", "p1")
        assertEquals(a.arenaId, workspace("b", "p1").arenaId)
        assertNotEquals(a.arenaId, workspace("c", "p2").arenaId)
        assertEquals(FleetWorkspaceHealthArena.arenaIdForExtRecord(a.arenaId), health("p1").arenaId)
        assertEquals(FleetWorkspaceHealthArena.arenaIdForExtRecord(workspace("c", "p2").arenaId), health("p1").copy(projectId = "p2").arenaId)
    }

    @Test
    fun `states split into running and stopped and the filter follows them`() {
        val running = FleetWorkspaceState.entries.filter { it.isRunningState }
        assertEquals(listOf(FleetWorkspaceState.Initializing, FleetWorkspaceState.Active, FleetWorkspaceState.Unhealthy, FleetWorkspaceState.Created), running)
        FleetWorkspaceState.entries.forEach {
            assertEquals(it in running, FleetWorkspaceStateFilter.Running.matches(it))
            assertEquals(it !in running, FleetWorkspaceStateFilter.Stopped.matches(it))
        }
    }

    @Test
    fun `timeline channel info targets the workspace and is read only`() {
        val info = M2ChannelFleetWorkspaceTimelineInfo(ChannelSpecificDefaults(), "ws-1", "My workspace")
        assertIs<FleetWorkspaceTimelineChannelType>(info.channelType())
        assertEquals("ws-1", info.target())
        assertEquals(listOf("My workspace", "My workspace"), listOf(object : ContactInfoContext {}, object : ContactInfoContext {}).map(info::name))
        assertTrue(info.isReadOnly(null))
    }
}
