/*
 * Carries the name, optional source and instance type id needed to create a workspace.
 */
package circlet.fleet.api

import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
data class FleetCreateWorkspace(
        val workspaceName: String,
        val source: FleetWorkspaceSource?,
        val instanceTypeId: String
)
