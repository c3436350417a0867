// Stand-in for the platform's projects, profiles and chat channels.
package circlet.client.api

import circlet.platform.api.Arena
import circlet.platform.api.RefResolver

fun projectArenaId(arena: Arena, projectId: String) = arena.prefix + projectId

data class ProjectKey(val key: String)

class M2ChannelRecord

class TD_MemberProfile

class ChannelSpecificDefaults

interface ChannelType

interface ContactInfoContext

interface M2ChannelContentInfo {
    val notificationDefaults: ChannelSpecificDefaults
    fun channelType(): ChannelType
    fun isReadOnly(resolver: RefResolver?): Boolean
}

interface M2ChannelContactInfo {
    fun target(): String
    fun name(context: ContactInfoContext): String
}
