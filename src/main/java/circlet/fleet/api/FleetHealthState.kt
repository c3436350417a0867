/*
 * Ranks health states by number, from no report received (0) through healthy (1) to unhealthy (2).
 */
package circlet.fleet.api

import platform.common.OrderedEnum

enum class FleetHealthState(override val orderNumber: Int) : OrderedEnum {
    NotReceived(0),
    Healthy(1),
    Unhealthy(2)
}
