/*
 * Declares a suspending call that turns an external id into a redirect link, or returns null.
 */
package circlet.fleet.api

interface FleetInternalService {
    suspend fun generateRedirectLink(externalId: String): String?
}
