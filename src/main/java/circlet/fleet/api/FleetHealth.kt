/*
 * Records one workspace's health reading (state, update time, optional code and connection flags)
 * as an extension record attached to Fleet_Workspace, placed by project.
 */
package circlet.fleet.api

import circlet.client.api.projectArenaId
import circlet.platform.api.ExtRecord
import circlet.platform.api.KDateTime
import circlet.platform.api.arenaIdForExtRecord
import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
data class FleetHealth(
    override val id: String,
    val healthState: FleetHealthState,
    val updated: KDateTime,
    val code: Int?,
    val fsdConnected: Boolean?,
    val backendConnected: Boolean?,
    val projectId: String
) : ExtRecord<Fleet_Workspace> {
    /**
     * Computed once at construction from projectId: the workspace arena scoped to that project
     * becomes the parent, and the health arena supplies the extension id, so readings from
     * different projects land in separate arenas.
     */
    override val arenaId: String = FleetWorkspaceHealthArena.arenaIdForExtRecord(parentArenaId = projectArenaId(FleetWorkspaceArena, projectId))
    /**
     * Mutable, unlike the other fields, and starts unset.
     */
    override var temporaryId: String? = null
    override var archived: Boolean = false
}
