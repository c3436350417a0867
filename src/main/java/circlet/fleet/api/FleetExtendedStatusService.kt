/*
 * Declares a suspending call that opens a channel of worker matches for one workspace, scoped to
 * the given lifetime, or yields null.
 */
package circlet.fleet.api

import circlet.platform.api.InitializedChannel
import libraries.coroutines.extra.LifetimeSource

interface FleetExtendedStatusService {
    suspend fun workspaceWorkersMatchChannel(lifetime: LifetimeSource, workspaceId: String): InitializedChannel<WorkspaceWorkerMatch, WorkspaceWorkerMatch>?
}
