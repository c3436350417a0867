/*
 * Lists workspace lifecycle states with explicit order numbers; any state except Deleting, Deleted
 * and Failed counts as running, including Initializing, Unhealthy and Created.
 */
package circlet.fleet.api

import platform.common.OrderedEnum

enum class FleetWorkspaceState(override val orderNumber: Int) : OrderedEnum {
    Initializing(0),
    Active(1),
    Unhealthy(2),
    Deleting(6),
    Deleted(7),
    Failed(8),
    Created(9),
    ;

    val isRunningState get() = this !in stopped

    companion object {
        val stopped = setOf(Deleted, Deleting, Failed)
    }

}
