/*
 * Serializable update tying a workspace reference to an optional repository id.
 */
package circlet.fleet.api

import circlet.platform.api.Ref
import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
data class WorkspaceInProjectUpdate(
    val repositoryId: String?,
    val workspaceRef: Ref<Fleet_Workspace>
)
