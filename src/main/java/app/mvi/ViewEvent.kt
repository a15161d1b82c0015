package app.mvi

/** A one-off answer from a presenter to its screen (navigate, open, show once). */
interface ViewEvent
