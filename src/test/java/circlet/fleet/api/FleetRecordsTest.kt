/*
 * Checks record rules without a server: workspaces of one project share an arena and health
 * records sit in an arena derived from it, the state filter splits states into running and
 * stopped, and the timeline channel info targets its workspace and is read-only.
 */
package circlet.fleet.api

import circlet.client.api.ChannelSpecificDefaults
import circlet.client.api.ContactInfoContext
import circlet.fleet.api.m2.FleetWorkspaceTimelineChannelType
import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.platform.api.Ref
import circlet.platform.api.arenaIdForExtRecord
import java.time.Instant
import kotlin.test.*

class FleetRecordsTest {
    private val now = Instant.now()

    // Builds an Active workspace numbered 1 that differs only by id and project, so arena ids can
    // be compared.
    private fun workspace(id: String, projectId: String) = Fleet_Workspace(
        id, false, id, FleetWorkspaceState.Active, projectId, 1, "ext", null, FleetWorkspaceResources(1000, 1, 1),
        null, "me", now, now, "task", Ref("channel"), Ref("health"), null, null
    )

    @Test
    fun `a project's records share its arena and health lands under it`() {
        val a = workspace("a", "p1")
        assertEquals(a.arenaId, workspace("b", "p1").arenaId)
        assertNotEquals(a.arenaId, workspace("c", "p2").arenaId)
        val health = FleetHealth("h", FleetHealthState.Healthy, now, 200, true, true, "p1")
        // The health record's arena is the health arena's id built on the arena of its project's
        // workspaces.
        assertEquals(FleetWorkspaceHealthArena.arenaIdForExtRecord(a.arenaId), health.arenaId)
        assertEquals(FleetWorkspaceHealthArena.arenaIdForExtRecord(workspace("c", "p2").arenaId), health.copy(projectId = "p2").arenaId)
    }

    @Test
    fun `states split into running and stopped and the filter follows them`() {
        val running = FleetWorkspaceState.entries.filter(FleetWorkspaceStateFilter.Running::matches)
        // Exactly these four states, in declaration order, count as running.
        assertEquals(listOf("Initializing", "Active", "Unhealthy", "Created"), running.map { it.name })
        assertEquals(FleetWorkspaceState.stopped, FleetWorkspaceState.entries.filter(FleetWorkspaceStateFilter.Stopped::matches).toSet())
    }

    @Test
    fun `timeline channel info targets the workspace and is read only`() {
        val info = M2ChannelFleetWorkspaceTimelineInfo(ChannelSpecificDefaults(), "ws-1", "My workspace")
        assertIs<FleetWorkspaceTimelineChannelType>(info.channelType())
        assertEquals("ws-1", info.target())
        // Two distinct contexts must give the same name.
        assertEquals(info.name(object : ContactInfoContext {}), info.name(object : ContactInfoContext {}))
        assertTrue(info.isReadOnly(null))
    }
}
