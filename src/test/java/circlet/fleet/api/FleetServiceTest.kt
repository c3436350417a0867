/*
 * Drives FleetServerStandIn through creation, lookup, paging, restart, deletion and channels and
 * checks each result. Each test expects an empty server, so ids count from ws-1 and numbers from
 * 1.
 */
package circlet.fleet.api

import circlet.client.api.ProjectKey
import circlet.common.permissions.CreateFleetWorkspaces
import circlet.fleet.api.FleetWorkspaceSource.Branch
import circlet.fleet.server.FleetServerStandIn
import circlet.platform.api.Ref
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.reactive.Maybe
import kotlin.test.*

class FleetServiceTest {
    private val project = ProjectKey("P")
    private val server = FleetServerStandIn(
        listOf(FleetInstance("small", "S", 2, 4096, 50, true), FleetInstance("big", "B", 16, 65536, 200, false)),
        "alice", setOf(CreateFleetWorkspaces::class), mapOf(7 to Branch("fix", "web", "r7")), "http://localhost/fleet"
    )

    // Creates one workspace per source, all named w in project P, and returns their refs in order;
    // a null source gives a workspace without vcs data.
    private suspend fun FleetServerStandIn.create(vararg sources: FleetWorkspaceSource?, instance: String = "small") =
        sources.map { createWorkspace(project, FleetCreateWorkspace("w", it, instance)) }

    @Test
    fun `a workspace is made from its instance type and source, found by number and linked`() = runBlocking {
        val workspace = server.resolve(server.create(null, FleetWorkspaceSource.MergeRequest(7))[1])
        // The small type's 2 vcpus become 2000, next to its 4096 and 50.
        assertEquals(FleetWorkspaceResources(2000, 4096, 50), workspace.resources)
        assertEquals(Fleet_Workspace.WorkspaceVcsData("web", "fix", "r7", 7), workspace.vcsData)
        assertEquals(FleetHealthState.NotReceived, server.resolve(workspace.health).healthState)
        // The merge request workspace is number 2; nothing has number 3.
        assertEquals(listOf(Ref(workspace.id), null), listOf(2, 3).map { server.getByNumberInProject(project, it) })
        // Its external id ext-ws-2 links to the base followed by its id; an unknown id gives null.
        assertEquals(listOf("http://localhost/fleet/${workspace.id}", null), listOf(workspace.externalId, "none").map { server.generateRedirectLink(it) })
    }

    @Test
    fun `creating needs the right and an enabled instance type`() = runBlocking<Unit> {
        // The rights check comes first, so bob fails before any instance type is looked at.
        assertFailsWith<SecurityException> { FleetServerStandIn(emptyList(), "bob", emptySet(), emptyMap(), "").create(null) }
        assertFailsWith<IllegalArgumentException> { server.create(null, instance = "big") }
    }

    @Test
    fun `workspaces are listed by repository and state, page by page`() = runBlocking {
        val (main, fix, other) = server.create(Branch("main", "web", "r1"), Branch("fix", "web", "r2"), Branch("main", "api", "r3"))
        server.deleteWorkspace(fix.id)
        // Deleted records stay stored, so without filters all three count: offset 1 drops main,
        // and next is 1 + 2 = 3.
        assertEquals(Batch(3, 3, listOf(fix, other)), server.getWorkspaces(project, null, null, BatchInfo(1, 5)))
        // fix is Deleted and other is in api, leaving main.
        assertEquals(Batch(1, 1, listOf(main)), server.getWorkspaces(project, "web", FleetWorkspaceStateFilter.Running))
    }

    @Test
    fun `channels report workspaces and their changes until the lifetime ends`() = runBlocking {
        val lifetime = LifetimeSource()
        val (main, fix) = server.create(Branch("main", "web", "r1"), FleetWorkspaceSource.MergeRequest(7))
        val inProject = server.getWorkspacesInProjectChannel(lifetime, project, null, 1)
        val running = server.getRunningWorkspacesInRepositoryChannel(lifetime, project, "web")
        val forMergeRequest = server.getWorkspaceForMergeRequestChannel(lifetime, project, 7)
        val match = assertNotNull(server.workspaceWorkersMatchChannel(lifetime, fix.id))
        assertNull(server.workspaceWorkersMatchChannel(lifetime, "none"))
        server.restartWorkspace(FleetRestartWorkspace(fix.id, "small"))
        server.deleteWorkspace(fix.id)
        lifetime.terminate()
        // Both workspaces share repository web, so one group holds 1 of 2 refs.
        assertEquals(WorkspacesInProjectRecordItem("web", Batch(1, 2, listOf(main))), inProject.initial.items.single())
        // Only fix is saved after the channels open, once by the restart and once by the deletion.
        assertEquals(listOf(fix, fix), inProject.updates.toList().map { it.workspaceRef })
        assertEquals(listOf("main", "fix"), running.initial.map { it.branch })
        // The restart keeps fix running and so sends its ref; the deletion sends null.
        assertEquals(listOf(RunningWorkspacesInRepositoryUpdate("fix", fix), RunningWorkspacesInRepositoryUpdate("fix", null)), running.updates.toList())
        assertEquals(listOf(Maybe(fix), Maybe(fix), Maybe(null)), listOf(forMergeRequest.initial) + forMergeRequest.updates.toList())
        // Only the restart changes the worker id; the deletion keeps it, so no second update
        // comes.
        assertEquals(listOf(null, server.resolve(fix).workerId), (listOf(match.initial) + match.updates.toList()).map { it.workerId })
    }
}
