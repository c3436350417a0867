// Stand-in for the workspace server, which runs the workspace machines and is not rebuilt here: it keeps the records in memory.
package circlet.fleet.server

import circlet.client.api.ProjectKey
import circlet.fleet.api.*
import circlet.fleet.api.FleetWorkspaceSource.Branch
import circlet.fleet.api.FleetWorkspaceStateFilter.Running
import circlet.platform.api.*
import circlet.platform.api.annotations.Rights
import kotlinx.coroutines.channels.Channel
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.reactive.Maybe
import java.time.Instant
import kotlin.reflect.KClass

class FleetServerStandIn(
    private val instances: List<FleetInstance>,
    private val principal: String,
    private val rights: Set<KClass<*>>,
    private val mergeRequests: Map<Int, Branch>, // by number
    private val redirectBase: String,
) : FleetWorkspaceService, FleetExtendedStatusService, FleetInternalService, RefResolver {
    private val records = mutableMapOf<String, ARecord>()
    private val listeners = mutableListOf<(Fleet_Workspace) -> Unit>()
    private var lastId = 0
    private val Fleet_Workspace.ref get() = Ref<Fleet_Workspace>(id)

    override fun <T> resolve(ref: Ref<T>) = records.getValue(ref.id) as T

    private fun inProject(projectKey: ProjectKey, filter: FleetWorkspaceStateFilter? = null) = records.values
        .filterIsInstance<Fleet_Workspace>().filter { it.projectId == projectKey.key && filter?.matches(it.state) != false }

    private fun resources(instanceTypeId: String) = requireNotNull(instances.find { it.id == instanceTypeId && it.enabled }) {
        "Instance type $instanceTypeId is not offered"
    }.let { FleetWorkspaceResources(it.vcpus * 1000, it.memMb, it.volumeGb) }

    private fun save(workspace: Fleet_Workspace) {
        records[workspace.id] = workspace
        listeners.toList().forEach { it(workspace) }
    }

    private fun <U : Any> follow(lifetime: LifetimeSource, projectKey: ProjectKey, update: (Fleet_Workspace) -> U?): Channel<U> {
        val channel = Channel<U>(Channel.UNLIMITED)
        val listener = { workspace: Fleet_Workspace -> if (workspace.projectId == projectKey.key) update(workspace)?.let { channel.trySend(it) } }
        listeners += listener
        lifetime.add { listeners -= listener; channel.close() }
        return channel
    }

    private fun batch(list: List<Fleet_Workspace>, offset: Int, size: Int?) =
        list.drop(offset).take(size ?: list.size).let { Batch(offset + it.size, list.size, it.map { w -> w.ref }) }

    override suspend fun createWorkspace(projectKey: ProjectKey, createWorkspace: FleetCreateWorkspace): Ref<Fleet_Workspace> {
        val needed = FleetWorkspaceService::class.java.methods.single { it.name == "createWorkspace" }.getAnnotation(Rights::class.java)
        if (!rights.containsAll(needed.rights.asList())) throw SecurityException("$principal may not create workspaces")
        val vcsData = when (val source = createWorkspace.source) {
            is Branch -> Fleet_Workspace.WorkspaceVcsData(source.repoName, source.branchName, source.revision, null)
            is FleetWorkspaceSource.MergeRequest -> mergeRequests.getValue(source.number).run { Fleet_Workspace.WorkspaceVcsData(repoName, branchName, revision, source.number) }
            null -> null
        }
        val id = "ws-${++lastId}"
        val now = Instant.now()
        val health = FleetHealth("health-$id", FleetHealthState.NotReceived, now, null, null, null, projectKey.key)
        records[health.id] = health
        save(Fleet_Workspace(
            id, false, createWorkspace.workspaceName, FleetWorkspaceState.Created, projectKey.key, inProject(projectKey).size + 1, "ext-$id",
            vcsData, resources(createWorkspace.instanceTypeId), null, principal, now, now, "task-$id", Ref("channel-$id"), Ref(health.id), null, null
        ))
        return Ref(id)
    }

    override suspend fun getByNumberInProject(projectKey: ProjectKey, workspaceNumber: Int) =
        inProject(projectKey).find { it.number == workspaceNumber }?.ref

    override suspend fun getWorkspaces(projectKey: ProjectKey, repositoryId: String?, filter: FleetWorkspaceStateFilter?, batchInfo: BatchInfo?) =
        batch(inProject(projectKey, filter).filter { repositoryId in listOf(null, it.vcsData?.repoName) }, batchInfo?.offset ?: 0, batchInfo?.batchSize)

    override suspend fun restartWorkspace(restartWorkspace: FleetRestartWorkspace) = save(
        resolve(Ref<Fleet_Workspace>(restartWorkspace.workspaceId))
            .copy(resources = resources(restartWorkspace.instanceTypeId), workerId = "worker-${++lastId}", updated = Instant.now())
    )

    override suspend fun deleteWorkspace(workspaceTid: String) =
        save(resolve(Ref<Fleet_Workspace>(workspaceTid)).copy(state = FleetWorkspaceState.Deleted, updated = Instant.now()))

    override suspend fun getWorkspacesInProjectChannel(lifetime: LifetimeSource, projectKey: ProjectKey, filter: FleetWorkspaceStateFilter?, initialBatchSize: Int?) =
        InitializedChannel(
            follow(lifetime, projectKey) { new -> WorkspaceInProjectUpdate(new.vcsData?.repoName, new.ref) },
            WorkspacesInProjectInitialRecord(inProject(projectKey, filter).groupBy { it.vcsData?.repoName }
                .map { (repositoryId, list) -> WorkspacesInProjectRecordItem(repositoryId, batch(list, 0, initialBatchSize)) })
        )

    override suspend fun getRunningWorkspacesInRepositoryChannel(lifetime: LifetimeSource, projectKey: ProjectKey, repositoryId: String) =
        InitializedChannel(
            follow(lifetime, projectKey) { new ->
                new.vcsData?.takeIf { it.repoName == repositoryId }?.let { RunningWorkspacesInRepositoryUpdate(it.branchName, new.ref.takeIf { new.state.isRunningState }) }
            },
            inProject(projectKey, Running).filter { it.vcsData?.repoName == repositoryId }.map { RunningWorkspacesInRepositoryInitialRecord(it.vcsData!!.branchName, it.ref) }
        )

    override suspend fun getWorkspaceForMergeRequestChannel(lifetime: LifetimeSource, projectKey: ProjectKey, mergeRequestNumber: Int) =
        { Maybe(inProject(projectKey, Running).find { it.vcsData?.mergeRequestNumber == mergeRequestNumber }?.ref) }.let { running ->
            InitializedChannel(follow(lifetime, projectKey) { new -> running().takeIf { new.vcsData?.mergeRequestNumber == mergeRequestNumber } }, running())
        }

    override suspend fun workspaceWorkersMatchChannel(lifetime: LifetimeSource, workspaceId: String) =
        (records[workspaceId] as? Fleet_Workspace)?.let { workspace ->
            var workerId = workspace.workerId
            InitializedChannel(follow(lifetime, ProjectKey(workspace.projectId)) { new ->
                new.workerId.takeIf { new.id == workspaceId && it != workerId }?.let { workerId = it; WorkspaceWorkerMatch(workspaceId, it) }
            }, WorkspaceWorkerMatch(workspaceId, workerId))
        }

    override suspend fun generateRedirectLink(externalId: String) =
        records.values.find { it is Fleet_Workspace && it.externalId == externalId }?.let { "$redirectBase/${it.id}" }
}
