/*
 * Holds a workspace's CPU in millicores (2000 for two whole CPUs), memory in MB and volume in GB.
 */
package circlet.fleet.api

data class FleetWorkspaceResources(
        val milliCpus: Int,
        val memoryMb: Int,
        val volumeGb: Int
)
