/*
 * Overriding getKoin makes every inject() in an implementing class resolve from
 * KoinServiceLocator.koin().
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * A KoinComponent of the SDK's own Koin application (not the host app's global one).
 */
interface KoinComponent2 : KoinComponent {
    override fun getKoin(): Koin = KoinServiceLocator.koin()
}
