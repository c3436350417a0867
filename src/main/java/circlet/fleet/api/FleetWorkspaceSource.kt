/*
 * Names a workspace's origin as one of two sealed cases: a merge request by number, or a branch in
 * a named repository at a revision.
 */
package circlet.fleet.api

import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
sealed class FleetWorkspaceSource {
    @ApiSerializable
    data class MergeRequest(
        val number: Int
    ) : FleetWorkspaceSource()

    @ApiSerializable
    data class Branch(
        val branchName: String,
        val repoName: String,
        val revision: String
    ) : FleetWorkspaceSource()
}
