package rating

/** Where the chat rating panel is: not shown, the faces, feedback (collapsed or being written), sent or skipped. */
enum class RatingStatus {
    IDLE,
    RATING,
    ADDING_FEEDBACK_COLLAPSED,
    ADDING_FEEDBACK_EXPANDED,
    RATING_SENT,
    RATING_SKIPPED
}
