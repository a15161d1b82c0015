/*
 * Shows a yes/no article rating bar in which each button drives its own Lottie animation through
 * press-and-hold touches. RatingTouchListener turns each gesture into hold, loop, reverse or
 * play-to-end calls on a RatingLottieAnimation, whose frame listener reports back through
 * onReversed, onProgress and onCompleted callbacks. The positive callbacks may finish a deferred
 * dismissal, while the negative completion opens a dialog. bind must run before any interaction
 * because it sets docsOnly and clickHandlers. dismissFeedback waits while either animation runs,
 * keeping its callback in pendingDismiss until the positive animation completes.
 */
package com.melvinia.beacon.internal.presentation.ui.article.rating

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melvinia.beacon.ui.R
import com.melvinia.common.extensions.layoutInflater
import app.ui.binding.ArticleRatingBarBinding
import app.koin.KoinComponent2
import rating.ui.ArticleRatingNegativeDialog
import app.ui.StringResolver
import app.view.ext.crossFade
import app.view.ext.fadeIn
import app.view.ext.fadeOut
import app.view.ext.hide
import app.view.ext.resetAlpha
import app.view.ext.throttledClick
import app.view.ext.show
import kotlin.math.abs
import kotlin.math.round
import kotlin.properties.Delegates
import kotlin.ranges.ClosedFloatingPointRange
import org.koin.mp.KoinPlatformTools

internal class ArticleRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent2 {

    private val binding = ArticleRatingBarBinding.inflate(layoutInflater, this, true)

    /**
     * Set only by bind, so reading it earlier (for example in showNegativeDialog) throws
     * IllegalStateException.
     */
    private var docsOnly by Delegates.notNull<Boolean>()

    private val stringResolver: StringResolver by lazy(
        KoinPlatformTools.defaultLazyMode(),
        ArticleRatingViewStringsLazy(this, null, null)
    )

    private val thanksFeedbackAnimOutDelay by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_delay_out).toLong()
    }

    private val thanksFeedbackAnimOutDuration by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_duration_out).toLong()
    }

    private val thanksFeedbackAnimInDelay by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_delay_in).toLong()
    }

    private val revertAnimInDelay by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_revert_duration_in).toLong()
    }

    /**
     * Set only by bind, so showNegativeDialog before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clickHandlers: RatingViewClicks

    /**
     * Set by dismissFeedback when a rating animation is still running and cleared only by bind,
     * not by reset.
     */
    private var dismissPending = false

    private var positiveAnimator: ViewPropertyAnimator? = null
    private var negativeAnimator: ViewPropertyAnimator? = null

    private var pendingDismiss: (() -> Unit)? = null

    /**
     * When the positive animation has fully reverted, the button fades out and ends invisible. On
     * the first reversing frame it fades back in, with a delay scaled by the progress ratio
     * (progress 0.20 gives ratio 0.5, so half of revertAnimInDelay).
     */
    private val positiveLottieAnimation = RatingLottieAnimation(binding.positiveLottieRatingAnimation).apply {
        onReversed = {
            positiveAnimator = binding.btnPositiveRating.fadeOut(invisibleAfter = true)
        }

        onProgress = { ratio ->
            binding.btnPositiveRating.fadeIn(startDelay = (revertAnimInDelay * ratio).toLong())
        }

        // A dismissal deferred by dismissFeedback runs here, using the callback stored in
        // pendingDismiss.
        onCompleted = {
            if (dismissPending) {
                fadeOutThanksFeedback()
            }
        }
    }

    private val negativeLottieAnimation = RatingLottieAnimation(binding.negativeLottieRatingAnimation).apply {

        onReversed = {
            negativeAnimator = binding.btnNegativeRating.fadeOut(invisibleAfter = true)
        }

        onProgress = { ratio ->
            binding.btnNegativeRating.fadeIn(startDelay = (revertAnimInDelay * ratio).toLong())
        }

        // Reaching the end of the negative animation opens the follow-up dialog rather than a
        // dismissal.
        onCompleted = {
            showNegativeDialog()
        }
    }

    init {
        binding.btnPositiveRating.setOnTouchListener(RatingTouchListener(positiveLottieAnimation))
        binding.btnNegativeRating.setOnTouchListener(RatingTouchListener(negativeLottieAnimation))
    }

    private fun showNegativeDialog() {
        // In docs-only mode nothing is shown. Otherwise the view hides at once and again when the
        // dialog is dismissed.
        if (!docsOnly) {
            ArticleRatingNegativeDialog(context).showWithListeners(
                clickHandlers.onSearchClick,
                clickHandlers.onTalkClick,
                onDismissed = {
                    this.hide()
                }
            )
            this.hide()
        }
    }

    /**
     * Cancels the Lottie animations and any running button fade so a late fade cannot hide buttons
     * after they are shown again. It then restores visibility and alpha, and the thanks layout
     * stays hidden.
     */
    fun reset() {
        pendingDismiss = null

        with(binding) {
            positiveLottieRatingAnimation.cancelAnimation()
            negativeLottieRatingAnimation.cancelAnimation()
        }
        negativeAnimator?.cancel()
        positiveAnimator?.cancel()

        binding.ratingViewContent.show()
        binding.btnPositiveRating.show()
        binding.btnNegativeRating.show()
        binding.escalationFeedbackThanks.root.hide()
        this.resetAlpha()
        binding.ratingViewContent.resetAlpha()
        binding.escalationFeedbackThanks.root.resetAlpha()
    }

    private fun bindStrings() {
        with(binding) {
            ratingBarText.text = stringResolver.escalationQuestionFeedback()
            escalationFeedbackThanks.feedbackText.text = stringResolver.escalationThanksFeedback()
        }
    }

    /**
     * The default argument is evaluated at call time, so the no-argument call from onCompleted
     * picks up whatever dismissFeedback stored last.
     */
    private fun fadeOutThanksFeedback(onDismissFinished: (() -> Unit)? = pendingDismiss) {
        fadeOut(
            durationMs = thanksFeedbackAnimOutDuration,
            startDelay = thanksFeedbackAnimOutDelay,
            action = onDismissFinished
        )
    }

    private fun isRatingAnimating() = binding.positiveLottieRatingAnimation.isAnimating || binding.negativeLottieRatingAnimation.isAnimating

    /**
     * Touches on animationSpace are handed to the container and always reported as consumed.
     */
    fun forwardTouchesTo(container: ViewGroup) {
        binding.animationSpace.setOnTouchListener { _, event ->
            container.onTouchEvent(event)
            true
        }
    }

    fun dismissFeedback(onDismissFinished: () -> Unit) {
        if (isRatingAnimating()) {
            dismissPending = true
            this.pendingDismiss = onDismissFinished
        } else {
            fadeOutThanksFeedback(onDismissFinished)
        }
    }

    /**
     * Fields are assigned before reset so any later callback sees the new mode and handlers.
     */
    fun bind(docsOnly: Boolean, clickHandlers: RatingViewClicks) {
        this.docsOnly = docsOnly
        this.clickHandlers = clickHandlers
        dismissPending = false

        reset()

        // These actions fire through performClick, which RatingTouchListener calls on ACTION_UP.
        binding.btnPositiveRating.throttledClick(
            action = ArticleRatingViewYesClickListener(clickHandlers)
        )

        binding.btnNegativeRating.throttledClick(
            action = ArticleRatingViewNoClickListener(clickHandlers)
        )

        this.show()
    }

    /**
     * Returns this so callers can chain further calls.
     */
    fun showThanksFeedback(): ArticleRatingView {
        binding.escalationFeedbackThanks.root.crossFade(binding.ratingViewContent, true, thanksFeedbackAnimInDelay)
        return this
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindStrings()
    }

    /**
     * Wraps one Lottie view in four phases: play up to the hold point, loop inside the hold range,
     * play to the end, or run back to the start.
     */
    internal class RatingLottieAnimation(private val lottieAnimationView: LottieAnimationView) {
        private companion object {
            val holdRange: ClosedFloatingPointRange<Float> = 0.40f..0.55f
        }

        var holding = false
        /**
         * Makes onProgress fire only once per reversal. It is cleared when the animation is back
         * at its start.
         */
        private var progressNotified = false

        var onReversed: () -> Unit = {}
        var onProgress: (Float) -> Unit = {}
        var onCompleted: () -> Unit = {}

        init {
            lottieAnimationView.addAnimatorUpdateListener {
                // Progress is rounded to two decimals so that the equality test against 0.40 can
                // match (0.398 becomes 0.40).
                getProgress()
                    .roundTo2DecimalPlaces()
                    .also { progress ->
                        when {
                            // The first matching branch wins, so the start and end checks take
                            // priority over the hold and reverse handling.
                            it.animatedFraction == 0f -> {
                                // we have reached the start of the lottie animation. reset our notification flag
                                // and tell the caller that the view has fully reverted
                                progressNotified = false
                                onReversed.invoke()
                            }
                            it.animatedFraction == 1f -> if (isCompleted()) onCompleted.invoke()
                            // While held, reaching the hold start switches the animation into its
                            // loop.
                            holding -> if (progress == holdRange.start) loopHold()
                            isReversing() && !progressNotified -> {
                                progressNotified = true
                                onProgress(getProgressRatio())
                            }
                        }
                    }
            }
        }

        private fun Float.roundTo2DecimalPlaces(): Float {
            return (round(this * 100f) / 100f)
        }

        fun playToEnd() {
            lottieAnimationView.repeatCount = 0
            lottieAnimationView.speed = 1f
            // Starting from the current progress lets an interrupted hold continue to 1 without
            // jumping back.
            lottieAnimationView.setMinAndMaxProgress(lottieAnimationView.progress, 1f)
            lottieAnimationView.playAnimation()
        }

        fun playToHold() {
            lottieAnimationView.repeatCount = 0
            lottieAnimationView.speed = 1f
            lottieAnimationView.setMinAndMaxProgress(0f, holdRange.start)
            lottieAnimationView.playAnimation()
        }

        fun loopHold() {
            // A repeatCount of -1 (ValueAnimator.INFINITE) means the loop is already running. The
            // guard stops each frame at 0.40 from restarting it.
            if (holding && lottieAnimationView.repeatCount != -1) {
                lottieAnimationView.repeatMode = ValueAnimator.REVERSE
                lottieAnimationView.repeatCount = -1
                lottieAnimationView.speed = 1f
                lottieAnimationView.setMinAndMaxProgress(holdRange.start, holdRange.endInclusive)
                lottieAnimationView.playAnimation()
            }
        }

        fun playReverse() {
            lottieAnimationView.repeatCount = 0
            // Negative speed plays from the current progress back down to 0.
            lottieAnimationView.speed = -1f
            lottieAnimationView.setMinAndMaxProgress(0f, lottieAnimationView.progress)
            lottieAnimationView.playAnimation()
        }

        fun isCompleted() = !isReversing() && lottieAnimationView.progress == 1f

        fun getProgress() = lottieAnimationView.progress

        /**
         * Scales progress by the hold start: 0.20 / 0.40 = 0.5. The result can exceed 1 when
         * reversing from inside the hold range (0.55 / 0.40 = 1.375).
         */
        fun getProgressRatio() = getProgress() / holdRange.start

        fun isReversing() = lottieAnimationView.speed < 0f
    }

    /**
     * Turns press, drift, cancel and release events into animation commands and a click.
     */
    private class RatingTouchListener(private val animation: RatingLottieAnimation) : View.OnTouchListener {
        private var pressed = false
        private var clickPending = false
        private var holdStarted = false
        private var downX = 0f
        private var downY = 0f
        /**
         * A Handler built without a Looper binds to the current thread's looper.
         */
        private val handler: Handler = Handler()

        /**
         * Runs 400 ms after ACTION_DOWN and starts the hold only if the finger is still down.
         */
        private fun onHoldTimeout() {
            if (pressed) {
                holdStarted = true
                animation.playToHold()
            }
        }

        /**
         * Only a press that reached the hold phase is reversed; before that there is nothing to
         * undo.
         */
        private fun cancelPress() {
            clickPending = false
            setPressed(false)
            if (holdStarted) {
                holdStarted = false
                animation.playReverse()
            }
        }

        /**
         * Keeps the animation's holding flag in step so the hold loop stops once the finger is
         * lifted.
         */
        private fun setPressed(pressed: Boolean) {
            this.pressed = pressed
            animation.holding = pressed
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    setPressed(true)
                    clickPending = true
                    handler.postDelayed({
                        onHoldTimeout()
                    }, 400)
                }
                MotionEvent.ACTION_MOVE -> {
                    // a finger that drifts too far from where it went down cancels the press
                    val diffX = abs(event.x - downX)
                    val diffY = abs(event.y - downY)
                    // Coordinates are view-local pixels, so a drift of 100 px or more on either
                    // axis cancels the press.
                    if (diffX >= 100 || diffY >= 100) {
                        cancelPress()
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    cancelPress()
                }
                MotionEvent.ACTION_UP -> {
                    setPressed(false)
                    // A click counts only if no drift or cancel happened since ACTION_DOWN, and it
                    // plays the animation to its end.
                    if (clickPending) {
                        animation.playToEnd()
                        v.performClick()
                    }
                }

            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true
        }
    }

    /**
     * The whole object goes to both click listeners, and onSearchClick and onTalkClick also go to
     * the negative dialog.
     */
    data class RatingViewClicks(
        val positiveClick: (View) -> Unit,
        val negativeClick: (View) -> Unit,
        val onSearchClick: (View) -> Unit,
        val onTalkClick: (View) -> Unit
    )
}
