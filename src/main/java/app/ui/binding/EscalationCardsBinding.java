/*
 * Binds the escalation cards layout: a ConstraintLayout root with a search card, a talk card,
 * their titles, messages and icons, a heading, a barrier and an included feedback section. Only
 * bind is offered here, so the view tree must already exist. bind checks eleven required children
 * in order and throws a NullPointerException naming the first missing id. The feedback child is
 * wrapped in its own FeedbackBinding instead of being stored as a view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class EscalationCardsBinding implements ViewBinding {
    public final CardView cardSearch;
    public final TextView searchMessage;
    public final TextView searchTitle;
    public final ImageView searchIcon;
    public final CardView talkCard;
    public final TextView talkMessage;
    public final TextView talkTitle;
    public final ImageView talkIcon;
    public final TextView title;
    /**
     * A nested binding rather than a view, built by FeedbackBinding.bind from the
     * escalationFeedbackThanks child.
     */
    public final FeedbackBinding feedbackThanks;
    private final ConstraintLayout root;
    /**
     * Bound from escalationOptionsBarrier; the constructor names it barrier.
     */
    public final Barrier optionsBarrier;

    /**
     * Takes an already inflated root and casts it to ConstraintLayout once every lookup succeeds.
     * i always holds the id searched last, so the throw reports the right one.
     */
    public static EscalationCardsBinding bind(View view) {
        int i = R.id.escalationCardSearch;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, i);
        if (cardView != null) {
            i = R.id.escalationCardSearchMessage;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.escalationCardSearchTitle;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.escalationCardTalk;
                    CardView cardView2 = (CardView) ViewBindings.findChildViewById(view, i);
                    if (cardView2 != null) {
                        i = R.id.escalationCardTalkMessage;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.escalationCardTalkTitle;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView4 != null) {
                                i = R.id.escalationFeedbackThanks;
                                // Found as a plain View because its only use is as the input to
                                // FeedbackBinding.bind below.
                                View view2 = ViewBindings.findChildViewById(view, i);
                                if (view2 != null) {
                                    // Runs before the remaining lookups, so it happens even if a
                                    // later child turns out to be missing and bind throws.
                                    FeedbackBinding feedbackBinding = FeedbackBinding.bind(view2);
                                    i = R.id.escalationOptionsBarrier;
                                    Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, i);
                                    if (barrier != null) {
                                        i = R.id.escalationSearchIcon;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView != null) {
                                            i = R.id.escalationTalkIcon;
                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView2 != null) {
                                                i = R.id.escalationTitle;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView5 != null) {
                                                    // Argument order follows the constructor: cardView2
                                                    // is the talk card, barrier lands in optionsBarrier,
                                                    // and textView5, the escalationTitle view, becomes
                                                    // title.
                                                    return new EscalationCardsBinding((ConstraintLayout) view, cardView, textView, textView2, cardView2, textView3, textView4, feedbackBinding, barrier, imageView, imageView2, textView5);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup; the numeric id is turned into its resource name for the
        // message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the root passed in by bind, which is the same view bind was called with.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * cardTalk and barrier are stored under the field names talkCard and optionsBarrier.
     */
    private EscalationCardsBinding(ConstraintLayout root, CardView cardSearch, TextView searchMessage, TextView searchTitle, CardView cardTalk, TextView talkMessage, TextView talkTitle, FeedbackBinding feedbackThanks, Barrier barrier, ImageView searchIcon, ImageView talkIcon, TextView title) {
        this.root = root;
        this.cardSearch = cardSearch;
        this.searchMessage = searchMessage;
        this.searchTitle = searchTitle;
        this.talkCard = cardTalk;
        this.talkMessage = talkMessage;
        this.talkTitle = talkTitle;
        this.feedbackThanks = feedbackThanks;
        this.optionsBarrier = barrier;
        this.searchIcon = searchIcon;
        this.talkIcon = talkIcon;
        this.title = title;
    }
}
