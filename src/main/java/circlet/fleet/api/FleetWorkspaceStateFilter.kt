package circlet.fleet.api

/**
 * Keeps the running or the stopped workspaces, as FleetWorkspaceState.isRunningState splits them.
 */
enum class FleetWorkspaceStateFilter(val running: Boolean) {
    Running(true),
    Stopped(false);

    fun matches(state: FleetWorkspaceState) = state.isRunningState == running
}
