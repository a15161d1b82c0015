/*
 * Static helpers, callable from Java, that resolve dependencies from the SDK's Koin instance, or
 * from the global Koin context when KoinModules has not been started.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

object KoinServiceLocator {

    @JvmStatic
    fun <T : Any> resolve(
        clazz: Class<T>,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?
    ): T = koin().get(clazz = clazz.kotlin, qualifier = qualifier, parameters = parameters)

    /**
     * If neither exists, GlobalContext.get() throws, so resolve fails until some Koin instance has
     * been started.
     */
    @JvmStatic
    fun koin(): Koin =
        KoinModules.koinApplication?.koin ?: GlobalContext.get()

    @JvmStatic
    fun <T : Any> lazyInject(clazz: Class<T>): Lazy<T> =
        lazyResolve(clazz = clazz)

    /**
     * Resolution waits until the first value access, so the Lazy can be created before start is
     * called.
     */
    @JvmStatic
    fun <T : Any> lazyResolve(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> = lazy { resolve(clazz, qualifier, parameters) }
}
