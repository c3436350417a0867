/*
 * Registers FleetHealth records as an extension arena whose parent is FleetWorkspaceArena,
 * prefixed "fleetWorkspaceHealth-".
 */
package circlet.fleet.api

import circlet.platform.api.Arena
import circlet.platform.api.ExtArena
import kotlin.reflect.KClass

object FleetWorkspaceHealthArena : ExtArena {
    override val type: KClass<FleetHealth>
        get() = FleetHealth::class
    override val single: Boolean
        get() = false
    /**
     * FleetHealth builds its arena id by combining this object with a project-scoped id of this
     * parent.
     */
    override val parent: Arena
        get() = FleetWorkspaceArena
    override val prefix: String
        get() = "fleetWorkspaceHealth-"

}
