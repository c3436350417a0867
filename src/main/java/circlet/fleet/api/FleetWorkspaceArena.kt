/*
 * Registers Fleet_Workspace as a non-single arena whose prefix is "fleetWS-";
 * FleetWorkspaceHealthArena names it as its parent.
 */
package circlet.fleet.api

import circlet.platform.api.Arena
import kotlin.reflect.KClass

object FleetWorkspaceArena : Arena {
    override val type: KClass<Fleet_Workspace>
        get() = Fleet_Workspace::class
    override val single: Boolean
        get() = false
    override val prefix: String
        get() = "fleetWS-"
}
