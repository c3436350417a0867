package circlet.fleet.api

import circlet.platform.api.Ref
import circlet.platform.api.serialization.ApiSerializable

/**
 * branch of a running workspace together with a reference to its record
 * @see Fleet_Workspace
 */
@ApiSerializable
data class RunningWorkspacesInRepositoryInitialRecord(val branch: String, val workspaceRef: Ref<Fleet_Workspace>)
