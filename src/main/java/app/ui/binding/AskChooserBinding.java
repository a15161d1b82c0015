/*
 * Binds the ask chooser layout: a ConstraintLayout root holding an agents view, a chat choice
 * card, an email choice card, titles, a previous-messages button and two toolbar extension views.
 * inflate builds the view tree unattached and hands it to bind. bind looks up sixteen required
 * children by id and stops at the first missing one with a NullPointerException that names it. The
 * resulting binding only stores references and adds no listeners or state of its own; every public
 * field is set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AgentsView;
import com.melvinia.beacon.ui.R;

public final class AskChooserBinding implements ViewBinding {
    public final AgentsView agentsView;
    /**
     * Holds the homeAskChatChooseChat child, while chooseChatContainer holds the CardView with id
     * homeAskChatChooseChatContainer.
     */
    public final LinearLayout chooseChatLayout;
    public final TextView chooseChatDescription;
    public final ImageView chooseChatImage;
    public final TextView chooseChatTitle;
    public final LinearLayout chooseEmailLayout;
    /**
     * Bound from homeAskChooseEmailContainer, while chooseEmailLayout holds homeAskChooseEmail.
     */
    public final CardView chooseEmailContainer;
    /**
     * The same object as root, because bind passes the cast root view into both slots.
     */
    public final ConstraintLayout container;
    public final CardView chooseChatContainer;
    public final TextView chooseEmailDescription;
    public final ImageView chooseEmailImage;
    public final TextView chooseEmailTitle;
    public final TextView subTitle;
    /**
     * Typed as a plain View, so bind applies no cast and any widget class with this id fits.
     */
    public final View toolbarExtension;
    public final View toolbarExtensionBehindMessage;
    /**
     * Bound from homeAskPreviousMessagesButton, the twelfth child checked in bind.
     */
    public final Button previousMessagesButton;
    private final ConstraintLayout root;
    public final TextView title;

    /**
     * Looks up each child in a fixed order, with one nested null check per lookup, and builds the
     * binding only when all sixteen children are present.
     */
    public static AskChooserBinding bind(View view) {
        // i is reassigned before each lookup, so it always holds the last id searched. When a
        // check fails, control drops out of the nesting to the throw, which then names exactly
        // that id.
        int i = R.id.homeAskAgents;
        AgentsView agentsView = (AgentsView) ViewBindings.findChildViewById(view, i);
        if (agentsView != null) {
            // The chat choice ids use the homeAskChat prefix for the layout and its container, but
            // homeAskChoose for the description, image and title.
            i = R.id.homeAskChatChooseChat;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = R.id.homeAskChatChooseChatContainer;
                CardView cardView = (CardView) ViewBindings.findChildViewById(view, i);
                if (cardView != null) {
                    i = R.id.homeAskChooseChatDescription;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.homeAskChooseChatImage;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView != null) {
                            i = R.id.homeAskChooseChatTitle;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = R.id.homeAskChooseEmail;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (linearLayout2 != null) {
                                    i = R.id.homeAskChooseEmailContainer;
                                    CardView cardView2 = (CardView) ViewBindings.findChildViewById(view, i);
                                    if (cardView2 != null) {
                                        i = R.id.homeAskChooseEmailDescription;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView3 != null) {
                                            i = R.id.homeAskChooseEmailImage;
                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView2 != null) {
                                                i = R.id.homeAskChooseEmailTitle;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView4 != null) {
                                                    i = R.id.homeAskPreviousMessagesButton;
                                                    Button button = (Button) ViewBindings.findChildViewById(view, i);
                                                    if (button != null) {
                                                        i = R.id.homeAskSubTitle;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView5 != null) {
                                                            i = R.id.homeAskTitle;
                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView6 != null) {
                                                                i = R.id.homeAskToolBarExtension;
                                                                // The two toolbar extension lookups skip the cast
                                                                // because their fields are plain View.
                                                                View view2 = ViewBindings.findChildViewById(view, i);
                                                                if (view2 != null) {
                                                                    i = R.id.homeAskToolBarExtensionBehindMessage;
                                                                    View view3 = ViewBindings.findChildViewById(view, i);
                                                                    if (view3 != null) {
                                                                        // This is not a separate view: it is the root again,
                                                                        // stored as container.
                                                                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                                        // Argument order must match the constructor exactly.
                                                                        // Many arguments share the TextView type, so a swap
                                                                        // would still compile yet bind labels to the wrong
                                                                        // views; here textView5 is homeAskSubTitle and
                                                                        // textView6 is homeAskTitle.
                                                                        return new AskChooserBinding((ConstraintLayout) view, agentsView, linearLayout, cardView, textView, imageView, textView2, linearLayout2, cardView2, textView3, imageView2, textView4, button, textView5, textView6, view2, view3, constraintLayout);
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
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup; getResourceName turns the numeric id into a readable
        // name for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the cast root view, which is also the container field.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with attachToParent false so that bind receives the layout root itself, then adds
     * the view to the parent by hand; passing true with a null parent fails at addView.
     */
    public static AskChooserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.hs_beacon_view_ask_chooser, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    /**
     * Parameters arrive in lookup order, not field declaration order, so chooseChatContainer comes
     * right after chooseChatLayout; keep this list and the call in bind in step.
     */
    private AskChooserBinding(ConstraintLayout root, AgentsView agentsView, LinearLayout chooseChatLayout, CardView chooseChatContainer, TextView chooseChatDescription, ImageView chooseChatImage, TextView chooseChatTitle, LinearLayout chooseEmailLayout, CardView chooseEmailContainer, TextView chooseEmailDescription, ImageView chooseEmailImage, TextView chooseEmailTitle, Button previousMessagesButton, TextView subTitle, TextView title, View toolbarExtension, View toolbarExtensionBehindMessage, ConstraintLayout container) {
        this.root = root;
        this.agentsView = agentsView;
        this.chooseChatLayout = chooseChatLayout;
        this.chooseChatContainer = chooseChatContainer;
        this.chooseChatDescription = chooseChatDescription;
        this.chooseChatImage = chooseChatImage;
        this.chooseChatTitle = chooseChatTitle;
        this.chooseEmailLayout = chooseEmailLayout;
        this.chooseEmailContainer = chooseEmailContainer;
        this.chooseEmailDescription = chooseEmailDescription;
        this.chooseEmailImage = chooseEmailImage;
        this.chooseEmailTitle = chooseEmailTitle;
        this.previousMessagesButton = previousMessagesButton;
        this.subTitle = subTitle;
        this.title = title;
        this.toolbarExtension = toolbarExtension;
        this.toolbarExtensionBehindMessage = toolbarExtensionBehindMessage;
        this.container = container;
    }
}
