package com.pelraren.repo

import com.pelraren.api.model.Todo

class TodoPositionComparator : Comparator<Todo> {
    override fun compare(o1: Todo, o2: Todo): Int {
        // compareValues orders a null position before any non-null one.
        return compareValues(o1.position, o2.position)
    }
}
