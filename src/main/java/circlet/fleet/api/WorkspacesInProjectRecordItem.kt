/*
 * Serializable item grouping a batch of workspace references under an optional repository id.
 */
package circlet.fleet.api

import circlet.platform.api.Ref
import circlet.platform.api.serialization.ApiSerializable
import runtime.batch.Batch

@ApiSerializable
data class WorkspacesInProjectRecordItem(
        val repositoryId: String?,
        val workspacesBatch: Batch<Ref<Fleet_Workspace>>
)
