package com.pelraren.storage

import java.io.IOException

/**
 * An exception that occurs during token storage.
 */
class TokenStorageException(message: String) : IOException(message)
