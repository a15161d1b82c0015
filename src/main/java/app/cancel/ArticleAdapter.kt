/*
 * Supplies the base adapter with view holders for article rows and for a footer row that invites
 * the user to get in touch. Each article row shows its title, then either a preview body for
 * document articles or a link icon for link articles, and reports taps through the item callback.
 * The footer holder wires its button to the footer callback once, at creation. Its labels are
 * filled from a string resolver injected through Koin each time it is bound.
 */
package app.cancel

import adapter.BaseAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.koin.KoinComponent2
import app.ui.StringResolver
import app.ui.binding.ArticleItemBinding
import app.ui.binding.CantFindAnswerBinding
import app.view.ext.hide
import app.view.ext.show
import app.view.ext.throttledClick
import com.melvinia.beacon.internal.domain.model.ArticleDocUI
import com.melvinia.beacon.internal.domain.model.ArticleLinkUI
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.extensions.bindPreviewText
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

internal class ArticleAdapter(
    itemClick: (ArticleUI) -> Unit,
    private val footerClick: () -> Unit
) : BaseAdapter<ArticleUI>(itemClick) {
    override fun createFooterViewHolder(parent: ViewGroup): FooterHolder {
        // The footer callback is passed in here because the holder attaches it only once, in its
        // init block.
        return FooterViewHolder(
            LayoutInflater.from(parent.context).inflate(
                this.footerLayoutId,
                parent,
                false
            ),
            footerClick
        )
    }

    override fun createArticleViewHolder(parent: ViewGroup): ItemHolder<ArticleUI> {
        return ArticleViewHolder(
            LayoutInflater.from(parent.context).inflate(
                this.articleLayoutId,
                parent,
                false
            )
        )
    }

    override val footerLayoutId: Int
        get() = R.layout.hs_beacon_item_article_cant_find

    override val articleLayoutId: Int
        get() = R.layout.hs_beacon_item_article

    internal class ArticleViewHolder(private val containerView: View) :
        ItemHolder<ArticleUI>(containerView) {
        private val binding: ArticleItemBinding = ArticleItemBinding.bind(containerView)

        /**
         * Items that are neither documents nor links skip both bind helpers, so they keep whatever
         * title and visibility the recycled view last showed, but they still get the click
         * handler.
         */
        override fun bind2(item: ArticleUI, itemClick: (ArticleUI) -> Unit) {
            if (item is ArticleDocUI) {
                bindDocPreview(item.title, item.preview)
            } else if (item is ArticleLinkUI) {
                bindLinkPreview(item.title)
            }

            // The handler is set again on every bind, so a tap reports the item currently bound
            // rather than one from an earlier use of this holder.
            binding.articleContainer.throttledClick { itemClick(item) }
        }

        private fun bindDocPreview(title: String, preview: String) {
            binding.articleTitle.text = title
            // The icon is hidden explicitly because a recycled holder may last have shown a link
            // row with the icon visible.
            binding.linkIcon.hide()
            preview.bindPreviewText(binding.articleBody)
        }

        private fun bindLinkPreview(title: String) {
            binding.articleTitle.text = title
            binding.linkIcon.show()
            // The body is hidden so that preview text left from an earlier document row does not
            // show.
            binding.articleBody.hide()
        }
    }

    internal class FooterViewHolder(view: View, footerClick: () -> Unit) :
        FooterHolder(view), KoinComponent2 {
        private val binding: CantFindAnswerBinding = CantFindAnswerBinding.bind(view)

        /**
         * The `by inject()` delegate resolves lazily, on first use in bindFooter.
         */
        private val viewModel: StringResolver by inject()

        init {
            binding.cantFindAnswerButton.setOnClickListener { footerClick() }
        }

        override fun bindFooter() {
            binding.cantFindAnswerButton.setText(viewModel.getInTouchLabel())
            binding.cantFindAnswerText.setText(viewModel.cantFindAnswerText())
        }
    }
}
