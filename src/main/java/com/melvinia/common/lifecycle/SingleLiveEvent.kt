/*
 * Set the value as usual; event wraps each value it sees in a new Event, which EventObserver
 * handles once.
 */
package com.melvinia.common.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * LiveData of one-off values; `event` wraps each value in an Event so it is handled once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    val event: LiveData<Event<T>> = map { Event(it) }
}
