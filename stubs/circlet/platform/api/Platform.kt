// Stand-in for the platform's records, arenas, refs, time and channels.
package circlet.platform.api

import kotlinx.coroutines.channels.ReceiveChannel
import kotlin.reflect.KClass

typealias KDateTime = java.time.Instant

interface ARecord {
    val id: String
    val archived: Boolean
    val temporaryId: String?
    val arenaId: String
}

interface ExtRecord<Parent : ARecord> : ARecord

interface Arena {
    val type: KClass<out ARecord>
    val single: Boolean
    val prefix: String
}

interface ExtArena : Arena {
    val parent: Arena
}

fun ExtArena.arenaIdForExtRecord(parentArenaId: String) = prefix + parentArenaId

data class Ref<out T>(val id: String)

interface RefResolver {
    fun <T> resolve(ref: Ref<T>): T
}

class InitializedChannel<out Update, out Initial>(val updates: ReceiveChannel<Update>, val initial: Initial)
