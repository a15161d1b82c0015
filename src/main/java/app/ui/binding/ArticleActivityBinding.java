/*
 * Binds the article activity layout. inflate builds the view tree, and bind finds its single
 * required child, a CardStackRecyclerView, then wraps it together with the RelativeLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView;
import com.melvinia.beacon.ui.R;

public final class ArticleActivityBinding implements ViewBinding {
    private final RelativeLayout root;
    public final CardStackRecyclerView cardStackView;

    /**
     * The view must be the layout root because it is cast to RelativeLayout; if the card stack
     * child is missing, control ends in the throw below.
     */
    public static ArticleActivityBinding bind(View view) {
        int i = R.id.articleCardStackView;
        CardStackRecyclerView cardStackRecyclerView = (CardStackRecyclerView) ViewBindings.findChildViewById(view, i);
        if (cardStackRecyclerView != null) {
            return new ArticleActivityBinding((RelativeLayout) view, cardStackRecyclerView);
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent, so the root's layout params are not resolved against a container.
     */
    public static ArticleActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ArticleActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached so that bind gets the layout root itself;
        // passing attachToParent as true then needs a non-null parent.
        View v = inflater.inflate(R.layout.hs_beacon_activity_article, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    private ArticleActivityBinding(RelativeLayout root, CardStackRecyclerView cardStackView) {
        this.root = root;
        this.cardStackView = cardStackView;
    }
}
