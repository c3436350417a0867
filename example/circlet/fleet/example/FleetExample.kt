// Goes through every job of the workspace services, served by the stand-in server.
package circlet.fleet.example

import circlet.client.api.ChannelSpecificDefaults
import circlet.client.api.ProjectKey
import circlet.common.permissions.CreateFleetWorkspaces
import circlet.fleet.api.*
import circlet.fleet.api.FleetWorkspaceSource.Branch
import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.fleet.server.FleetServerStandIn
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.BatchInfo

fun main(): Unit = runBlocking {
    // Only the small instance type is enabled; merge request 7 resolves to branch fix-login of
    // repository web.
    val server = FleetServerStandIn(
        listOf(FleetInstance("small", "Small", 2, 4096, 50, true), FleetInstance("big", "Big", 16, 65536, 200, false)),
        "alice", setOf(CreateFleetWorkspaces::class), mapOf(7 to Branch("fix-login", "web", "c0ffee")), "http://localhost:8080/fleet"
    )
    val project = ProjectKey("DEMO")
    val lifetime = LifetimeSource()
    // Becomes ws-1 with number 1; fix becomes ws-2, number 2, with its vcs data taken from merge
    // request 7.
    val main = server.createWorkspace(project, FleetCreateWorkspace("main", Branch("main", "web", "abc123"), "small"))
    val fix = server.createWorkspace(project, FleetCreateWorkspace("fix", FleetWorkspaceSource.MergeRequest(7), "small"))
    // The worker match channel is null only for an unknown workspace id, hence the !!.
    val channels = listOf(
        server.getWorkspacesInProjectChannel(lifetime, project, FleetWorkspaceStateFilter.Running, 2),
        server.getRunningWorkspacesInRepositoryChannel(lifetime, project, "web"),
        server.getWorkspaceForMergeRequestChannel(lifetime, project, 7),
        server.workspaceWorkersMatchChannel(lifetime, main.id)!!
    )
    channels.forEach { println("channel starts with ${it.initial}") }
    server.resolve(fix).let { println("#${it.number} in ${it.arenaId}: ${it.state}, ${it.vcsData}, ${it.resources}, health ${server.resolve(it.health).run { "$healthState in $arenaId" }}") }
    // Both web workspaces are Created, a running state, so a page of one gives ws-1 with next 1
    // and total 2.
    println("running in web, page 1: ${server.getWorkspaces(project, "web", FleetWorkspaceStateFilter.Running, BatchInfo(0, 1))}")
    println("by number: ${server.getByNumberInProject(project, 2)}, ${server.getByNumberInProject(project, 9)}")
    // Gives ws-1 worker-3; this save reaches the project, repository and worker channels but not
    // the merge request one.
    server.restartWorkspace(FleetRestartWorkspace(main.id, "small"))
    // The repository channel then reports fix-login with no ref and the merge request channel an
    // empty Maybe.
    server.deleteWorkspace(fix.id)
    // Closes the channels, so the toList calls below end instead of waiting.
    lifetime.terminate()
    channels.forEach { println("then ${it.updates.toList()}") }
    println("link: ${server.generateRedirectLink(server.resolve(main).externalId)}")
    val timeline = M2ChannelFleetWorkspaceTimelineInfo(ChannelSpecificDefaults(), main.id, "main")
    println("timeline of ${timeline.target()}: ${timeline.channelType()}, read-only ${timeline.isReadOnly(null)}")
    // Fails with an IllegalArgumentException because the big instance type is disabled.
    runCatching { server.createWorkspace(project, FleetCreateWorkspace("huge", null, "big")) }.onFailure { println("refused: ${it.message}") }
}
