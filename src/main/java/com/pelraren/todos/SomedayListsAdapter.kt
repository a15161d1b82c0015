/*
 * Flattens list sets into a row list of headers, list entries and spacers, and shows them with
 * alternating background colors per set. setData rebuilds the rows and redraws everything.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then map each row kind to its holder.
 * Taps on list rows go to onListSelected, or to onAddListSelected for the add marker. The swipe
 * handlers take a bound list holder and route to the edit callback, or to a confirmation dialog
 * before the delete callback.
 */
package com.pelraren.todos

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.R
import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList

class SomedayListsAdapter(
    private val onListSelected: (SomedayList) -> Unit,
    private val onAddListSelected: () -> Unit,
    private val onEditListSelected: (SomedayList) -> Unit,
    private val onDeleteListSelected: (SomedayList, ListSet) -> Unit
) :
    RecyclerView.Adapter<SomedayListsAdapter.SomedayViewHolder>() {

    companion object {
        /**
         * These view type ids are returned by getItemViewType and switched on in
         * onCreateViewHolder; they only need to be distinct.
         */
        private const val itemTypeListSet = 1
        private const val itemTypeSomedayList = 2
        private const val itemTypeSpacer = 3

        /**
         * A list row whose list equals this marker by == gets the add-list click action instead of
         * the select action.
         */
        private val addListMarker = SomedayList("", "", -2, "+ Add", 0, null, "", -2)
    }

    /**
     * Rows are kept in display order, and RecyclerView positions index straight into this list, so
     * every change goes through setData, which ends with a notify.
     */
    private val rows = mutableListOf<SomedayRow>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(listSets: List<ListSet>) {
        rows.clear()

        listSets.forEachIndexed { index, listSet ->
            val isEvenSet = index % 2 == 1
            rows.add(
                SomedayRow.ListSetNameRow(
                    if (listSets.size == 1) "" else listSet.name,
                    listSets.size > 1,
                    isEvenSet
                )
            )

            // A null lists field adds no entries. Together with the check below, a set whose lists
            // are null or empty still gets one spacer after its header.
            listSet.lists?.forEach { somedayList ->
                rows.add(SomedayRow.ListRow(somedayList, listSet, isEvenSet))
            }

            if (listSet.lists.isNullOrEmpty()) {
                rows.add(SomedayRow.SpacerRow(isEvenSet))
            }
        }

        notifyDataSetChanged()
    }

    fun itemSwipedForEdit(viewHolder: SomedayViewHolder.SomedayListViewHolder) {
        // item is only assigned in bind, so an unbound holder throws here.
        onEditListSelected(viewHolder.item!!.somedayList)
    }

    fun itemSwipedForDelete(viewHolder: SomedayViewHolder.SomedayListViewHolder) {
        // The row is captured before notifying because the delete button runs later, after rows
        // may have been rebound to this holder.
        val item = viewHolder.item!!
        // Rebinding every row redraws the swiped row in place whether or not the user confirms;
        // removal happens only through the delete callback.
        notifyDataSetChanged()

        AlertDialog.Builder(
            viewHolder.itemView.context,
            R.style.AlertDialog_Overlay
        )
            .setMessage(R.string.list_deletion_prompt)
            .setNegativeButton(R.string.delete) { _, _ ->
                onDeleteListSelected(item.somedayList, item.listSet)
            }
            .setNeutralButton(R.string.cancel) { _, _ -> }
            .show()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = when (rows[position]) {
        is SomedayRow.ListSetNameRow -> itemTypeListSet
        is SomedayRow.ListRow -> itemTypeSomedayList
        is SomedayRow.SpacerRow -> itemTypeSpacer
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        itemTypeListSet -> SomedayViewHolder.ListSetViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_set_header, parent, false)
        )
        itemTypeSomedayList -> SomedayViewHolder.SomedayListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.someday_list_item_vertical, parent, false)
        )
        itemTypeSpacer -> SomedayViewHolder.SpacerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_set_spacer, parent, false)
        )
        else -> error("unrecognized viewType")
    }

    override fun onBindViewHolder(holder: SomedayViewHolder, position: Int) {
        // The casts rely on the holder type having been chosen by getItemViewType from the same
        // row, so each holder gets its matching row kind.
        when (holder) {
            is SomedayViewHolder.ListSetViewHolder -> holder.bind(rows[position] as SomedayRow.ListSetNameRow)
            is SomedayViewHolder.SomedayListViewHolder -> holder.bind(
                rows[position] as SomedayRow.ListRow,
                onListSelected,
                onAddListSelected
            )
            is SomedayViewHolder.SpacerViewHolder -> holder.bind(rows[position] as SomedayRow.SpacerRow)
        }
    }

    sealed class SomedayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        class ListSetViewHolder(itemView: View) : SomedayViewHolder(itemView) {
            private val textView: TextView = itemView.findViewById(android.R.id.text1)

            fun bind(listSetNameRow: SomedayRow.ListSetNameRow) {
                textView.text = listSetNameRow.name

                itemView.setBackgroundResource(backgroundColorRes(listSetNameRow.isEven))
            }
        }

        class SomedayListViewHolder(itemView: View) : SomedayViewHolder(itemView) {
            private val textView: TextView = itemView.findViewById(android.R.id.text1)
            /**
             * This is set on each bind and read by the swipe handlers; it is null until the holder
             * is first bound.
             */
            var item: SomedayRow.ListRow? = null

            fun bind(
                listRow: SomedayRow.ListRow,
                onListSelected: (SomedayList) -> Unit,
                onAddListSelected: () -> Unit
            ) {
                item = listRow

                textView.text = listRow.somedayList.name

                if (listRow.somedayList == addListMarker) {
                    textView.setOnClickListener { onAddListSelected() }
                } else {
                    textView.setOnClickListener { onListSelected(listRow.somedayList) }
                }

                itemView.setBackgroundResource(backgroundColorRes(listRow.isEven))
            }
        }

        class SpacerViewHolder(itemView: View) : SomedayViewHolder(itemView) {
            fun bind(listRow: SomedayRow.SpacerRow) {
                itemView.setBackgroundResource(backgroundColorRes(listRow.isEven))
            }
        }

        /**
         * A true isEven picks the even color resource; false picks the odd one.
         */
        protected fun backgroundColorRes(isEven: Boolean) = if (isEven) {
            R.color.someday_list_background_even
        } else {
            R.color.someday_list_background_odd
        }
    }
}
