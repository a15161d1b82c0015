package app.mvi

/** Something a screen asks its presenter to do. */
interface Action
