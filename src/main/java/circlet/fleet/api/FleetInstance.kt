/*
 * Describes one instance type with its CPU count, memory in MB, disk in GB and whether it can be
 * used.
 */
package circlet.fleet.api

import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
data class FleetInstance(
    val id: String,
    val name: String,
    val vcpus: Int,
    val memMb: Int,
    val volumeGb: Int,
    val enabled: Boolean
)
