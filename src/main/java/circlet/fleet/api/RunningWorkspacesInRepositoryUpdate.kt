/*
 * Serializable update pairing a branch with a workspace reference that may be null.
 */
package circlet.fleet.api

import circlet.platform.api.Ref
import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
data class RunningWorkspacesInRepositoryUpdate(
        val branch: String,
        val workspaceRef: Ref<Fleet_Workspace>?,
)
