/*
 * Shows the list sets as rows, with an icon on the chosen one, and reports taps through
 * onListSetClicked. A tap only calls back; the marked row moves only when setData is called again
 * with a new id.
 */
package com.pelraren.editlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.pelraren.R
import com.pelraren.api.model.ListSet

class ListSetsAdapter(
    val onListSetClicked: (ListSet) -> Unit,
) : Adapter<ListSetsAdapter.ListSetViewHolder>() {
    private val items = ArrayList<ListSet>()
    /**
     * -1 leaves no row marked until setData runs.
     */
    private var selectedListSetId: Long = -1

    @SuppressLint("NotifyDataSetChanged")
    fun setData(
        listSets: List<ListSet>,
        selectedListSetId: Long,
    ) {
        // Items are copied, so later changes to the caller's list show only after the next
        // setData.
        items.clear()
        items.addAll(listSets)
        this.selectedListSetId = selectedListSetId
        // Every row is redrawn, since the mark can move between any two rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = ListSetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_set_item, parent, false))

    override fun onBindViewHolder(
        holder: ListSetViewHolder,
        position: Int,
    ) = holder.bind(items[position], items[position].id == selectedListSetId)

    inner class ListSetViewHolder(
        itemView: View,
    ) : ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.list_set_name)
        private val selectedIcon: ImageView = itemView.findViewById(R.id.list_set_selected_icon)

        fun bind(
            listSet: ListSet,
            selected: Boolean,
        ) {
            textView.text = listSet.name
            // Holders are recycled, so visibility is set both ways on each bind.
            selectedIcon.visibility = if (selected) View.VISIBLE else View.GONE

            // The listener is replaced on each bind so a recycled holder reports the set it now
            // shows.
            itemView.setOnClickListener {
                onListSetClicked.invoke(listSet)
            }
        }
    }
}
