// Stand-in for the platform's annotation of the rights a service call needs.
package circlet.platform.api.annotations

import kotlin.reflect.KClass

annotation class Rights(vararg val rights: KClass<*>)
