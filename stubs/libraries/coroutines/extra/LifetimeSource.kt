// Stand-in for the platform's lifetime: what is opened with it stops when it is terminated.
package libraries.coroutines.extra

class LifetimeSource {
    private val endings = mutableListOf<() -> Unit>()

    fun add(ending: () -> Unit) {
        endings += ending
    }

    fun terminate() = endings.forEach { it() }
}
