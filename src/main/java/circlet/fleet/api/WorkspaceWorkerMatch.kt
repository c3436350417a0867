package circlet.fleet.api

import circlet.platform.api.serialization.ApiSerializable

/**
 * The worker a workspace is matched to; workerId is null while it has none.
 */
@ApiSerializable
data class WorkspaceWorkerMatch(val workspaceId: String, val workerId: String?)
