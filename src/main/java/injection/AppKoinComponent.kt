package injection

import app.koin.KoinComponent2

/** The name the chat header uses for KoinComponent2 (the SDK's own Koin application). */
typealias AppKoinComponent = KoinComponent2
