package com.pelraren

/**
 * RetainSelection keeps the current selection; the other two override it.
 */
enum class TodosSelection {
  ForceToday, ForceSomeday, RetainSelection
}
