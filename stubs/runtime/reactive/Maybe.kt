// Stand-in for the platform's Maybe: a value that may be absent.
package runtime.reactive

data class Maybe<out T : Any>(val value: T?)
