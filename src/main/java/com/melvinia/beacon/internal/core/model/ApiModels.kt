/*
 * Both are built from all-default constructors, with empty ids and false flags.
 */
package com.melvinia.beacon.internal.core.model

/**
 * Stored in place of a config until one has been fetched; isValid() is false.
 */
val invalidBeacon = BeaconConfigApi()

val invalidContactFormConfig = ContactFormConfigApi()
