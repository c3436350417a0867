/*
 * Gives a workspace timeline channel both content and contact info: a fixed channel type, the
 * workspace id as target, and the workspace name as its name in any context.
 */
package circlet.fleet.api.m2

import circlet.client.api.ChannelSpecificDefaults
import circlet.client.api.ChannelType
import circlet.client.api.ContactInfoContext
import circlet.client.api.M2ChannelContactInfo
import circlet.client.api.M2ChannelContentInfo
import circlet.platform.api.RefResolver
import circlet.platform.api.serialization.ApiSerializable

@ApiSerializable
class M2ChannelFleetWorkspaceTimelineInfo(
    override val notificationDefaults: ChannelSpecificDefaults,
    val workspaceId: String,
    val workspaceName: String
) : M2ChannelContentInfo, M2ChannelContactInfo {
    override fun channelType(): ChannelType = FleetWorkspaceTimelineChannelType()

    override fun target(): String = workspaceId

    override fun name(context: ContactInfoContext): String = workspaceName

    /**
     * Always read-only; the resolver, which may be null, is never used.
     */
    override fun isReadOnly(resolver: RefResolver?): Boolean {
        return true
    }
}
