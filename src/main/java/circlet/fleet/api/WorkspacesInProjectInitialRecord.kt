/*
 * Serializable initial record holding a list of per-repository workspace items.
 */
package circlet.fleet.api

import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
data class WorkspacesInProjectInitialRecord(val items: List<WorkspacesInProjectRecordItem>)
