/*
 * Pairs a workspace id with the instance type id to restart it on.
 */
package circlet.fleet.api

import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
data class FleetRestartWorkspace(
        val workspaceId: String,
        val instanceTypeId: String
)
