/*
 * Declares the project-scoped operations on Fleet workspaces. Callers can create, delete and
 * restart workspaces, and look them up by number or in batches. They can also open channels that
 * take a LifetimeSource and deliver an initial record followed by updates.
 */
package circlet.fleet.api

import circlet.client.api.ProjectKey
import circlet.common.permissions.CreateFleetWorkspaces
import circlet.platform.api.InitializedChannel
import circlet.platform.api.Ref
import circlet.platform.api.annotations.Rights

import libraries.coroutines.extra.LifetimeSource

import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.reactive.Maybe

interface FleetWorkspaceService {
    /**
     * Only workspace creation carries a rights annotation in this interface, tied to
     * CreateFleetWorkspaces.
     */
    @Rights(CreateFleetWorkspaces::class)
    suspend fun createWorkspace(
        projectKey: ProjectKey,
        createWorkspace: FleetCreateWorkspace
    ): Ref<Fleet_Workspace>

    /**
     * Both filter and initialBatchSize are nullable, so a caller may pass null for either.
     */
    suspend fun getWorkspacesInProjectChannel(
        lifetime: LifetimeSource,
        projectKey: ProjectKey,
        filter: FleetWorkspaceStateFilter?,
        initialBatchSize: Int?
    ): InitializedChannel<WorkspaceInProjectUpdate, WorkspacesInProjectInitialRecord>

    suspend fun deleteWorkspace(workspaceTid: String)

    suspend fun restartWorkspace(
        restartWorkspace: FleetRestartWorkspace
    )

    /**
     * The nullable result lets a lookup by number report that no workspace matched.
     */
    suspend fun getByNumberInProject(
        projectKey: ProjectKey,
        workspaceNumber: Int
    ): Ref<Fleet_Workspace>?

    suspend fun getWorkspaces(
        projectKey: ProjectKey,
        repositoryId: String?,
        filter: FleetWorkspaceStateFilter?,
        batchInfo: BatchInfo? = null
    ): Batch<Ref<Fleet_Workspace>>

    suspend fun getRunningWorkspacesInRepositoryChannel(
        lifetime: LifetimeSource,
        projectKey: ProjectKey,
        repositoryId: String
    ): InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>>

    /**
     * The initial value and the updates are both Maybe-wrapped refs, so the channel can express
     * that the merge request has no workspace.
     */
    suspend fun getWorkspaceForMergeRequestChannel(
        lifetime: LifetimeSource,
        projectKey: ProjectKey,
        mergeRequestNumber: Int
    ): InitializedChannel<Maybe<Ref<Fleet_Workspace>>, Maybe<Ref<Fleet_Workspace>>>
}
