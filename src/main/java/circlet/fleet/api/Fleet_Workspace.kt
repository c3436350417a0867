/*
 * Holds the serializable record for one Fleet workspace: its state, project, number, VCS source,
 * resources, owner, timestamps, compute task, and references to its channel and health. Its
 * arenaId defaults to projectArenaId(FleetWorkspaceArena, projectId) unless a caller passes
 * another value.
 */
package circlet.fleet.api

import circlet.client.api.M2ChannelRecord
import circlet.client.api.TD_MemberProfile
import circlet.client.api.projectArenaId
import circlet.platform.api.ARecord
import circlet.platform.api.KDateTime
import circlet.platform.api.Ref
import circlet.platform.api.serialization.ApiSerializable

/**
 * vcsData and ownerUser may be null, but ownerPrincipal is a non-null string.
 */
@ApiSerializable
data class Fleet_Workspace(
    override val id: String,

    override val archived: Boolean,
    val name: String,
    val state: FleetWorkspaceState,
    val projectId: String,
    val number: Int,
    val externalId: String,
    val vcsData: WorkspaceVcsData?,
    val resources: FleetWorkspaceResources,
    val ownerUser: Ref<TD_MemberProfile>?,
    val ownerPrincipal: String,
    val created: KDateTime,
    val updated: KDateTime,
    /**
     * This field contains id of task which accords to this workspace
     */
    val computeTaskId: String,


    val channel: Ref<M2ChannelRecord>,
    val health: Ref<FleetHealth>,

    val workerId: String?,
    override val temporaryId: String?,

    override val arenaId: String = projectArenaId(FleetWorkspaceArena, projectId)
) : ARecord {
    /**
     * mergeRequestNumber is the only optional field here; repository, branch and revision are
     * always required.
     */
    @ApiSerializable
    data class WorkspaceVcsData(val repoName: String, val branchName: String, val revision: String, val mergeRequestNumber: Int?)
}
