/*
 * Hosts a screen for adding or editing a list. It inflates the layout, forwards taps and text
 * changes to the view model, and redraws from each EditListState the view model emits. State is
 * observed only while the view is attached to a window. The input text is copied from state only
 * on the first render; after that the field leads and each edit is pushed back through
 * textUpdated. Picking a list set in the bottom sheet updates the view model and hides the sheet.
 */
package com.pelraren.editlist

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.pelraren.R
import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxView
import com.pelraren.view.dismissKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditListView(
        context: AppCompatActivity,
        selectedList: SomedayList?,
        listSets: List<ListSet>
) : FrameLayout(context), TxDxView {
    private val viewModel: EditListViewModel by context.viewModel()
    private val listSetsAdapter: ListSetsAdapter

    private val toolbar: MaterialToolbar
    private val toolbarTitle: TextView
    private val inputField: EditText
    private val syncBanner: View
    private val saveListButton: Button
    private val moveListButton: Button
    private val listSetsBottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Guards the one-time seeding of the input field, so later renders don't overwrite what the
     * user is typing.
     */
    private var initialStateSet: Boolean = false

    private val stateObserver = Observer<EditListState> { renderState(it) }

    init {
        inflate(context, R.layout.edit_list, this)
        // The selection is passed to the view model before the state observer is registered on attach.
        viewModel.setSelection(selectedList, listSets)
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        inputField = findViewById(R.id.input)
        syncBanner = findViewById(R.id.sync_banner)
        saveListButton = findViewById(R.id.save_list_button)
        moveListButton = findViewById(R.id.move_list_button)

        val layoutParams = findViewById<View>(R.id.list_sets_bottom_sheet).layoutParams as CoordinatorLayout.LayoutParams
        listSetsBottomSheetBehavior = layoutParams.behavior as BottomSheetBehavior<*>

        // With an empty field, cancel closes at once; any typed text asks for confirmation first,
        // and choosing no does nothing.
        toolbar.menu.findItem(R.id.cancel_task).setOnMenuItemClickListener {
            if (inputField.text.isEmpty()) {
                viewModel.cancelTapped()
            } else {
                AlertDialog.Builder(context, R.style.AlertDialog_Overlay)
                        .setMessage(R.string.task_entry_cancel_message)
                        .setPositiveButton(R.string.yes) { _, _ -> viewModel.cancelTapped() }
                        .setNegativeButton(R.string.no) { _, _ -> }
                        .show()
            }
            // Returning true marks the menu click as handled.
            true
        }

        // Saves only on the key-down event, so a hardware Enter that also sends key-up triggers
        // one save; actions that arrive with a null key event are not consumed.
        inputField.setOnEditorActionListener { _, _, keyEvent ->
            if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
                viewModel.saveTapped()
                true
            } else false
        }

        val somedayLists = findViewById<RecyclerView>(R.id.someday_lists)
        listSetsAdapter = ListSetsAdapter(::onListSetSelected)
        somedayLists.run {
            adapter = listSetsAdapter
        }

        moveListButton.setOnClickListener {
            // The keyboard is dismissed first and the sheet is expanded 50 ms later, so the sheet
            // does not open while the keyboard is still up.
            inputField.dismissKeyboard()
            moveListButton.postDelayed({
                listSetsBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }, 50)
        }
        findViewById<View>(R.id.close_bottom_sheet_bottom).setOnClickListener {
            listSetsBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // The sheet starts hidden until the move button expands it.
        listSetsBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        saveListButton.setOnClickListener { viewModel.saveTapped() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The activity is the lifecycle owner here; the matching removeObserver on detach stops a
        // detached view from rendering.
        viewModel.state.observe(context as AppCompatActivity, stateObserver)
        inputField.requestFocus()
        // Showing the soft keyboard is posted so it runs after the focus request and attach have
        // finished.
        inputField.post {
            context.getSystemService(InputMethodManager::class.java)
                    .showSoftInput(inputField, 0)
        }
    }

    override fun onDetachedFromWindow() {
        viewModel.state.removeObserver(stateObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Clears focus from the input field while the view is closing; the function returns Unit.
     */
    fun isClosing() = inputField.clearFocus()

    private fun renderState(state: EditListState) {
        syncBanner.visibility = if (state.isSaving) View.VISIBLE else View.GONE
        toolbarTitle.setText(if (state.selectedList == null) R.string.add_list_title else R.string.edit_list_title)
        if (!initialStateSet) {
            // The text is set before the watcher is added, so seeding the field does not echo back
            // through textUpdated.
            inputField.setText(state.input)
            inputField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = viewModel.textUpdated(s.toString())
            })
            initialStateSet = true
        }

        handleError(state.error)

        // Each render hands the adapter the full list of sets together with the selected id.
        listSetsAdapter.setData(state.listSets, state.selectedListSetId)
        moveListButton.visibility = if (state.showMoveListsButton) View.VISIBLE else View.GONE
        // The wording depends on add versus edit; when no set matches the selected id, an empty
        // name is formatted in.
        moveListButton.text = resources.getString(
                if (state.selectedList == null) R.string.add_list_to else R.string.move_list_to,
                state.selectedListSet?.name ?: ""
        )

    }

    /**
     * Passed to the adapter as the callback for a row click.
     */
    private fun onListSetSelected(listSet: ListSet) {
        viewModel.listSetSelected(listSet)
        listSetsBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun handleError(error: SingleLiveEvent<String>?) {
        // Nothing is shown when the error is null or get() yields null.
        error?.get()?.let {
            Snackbar.make(this, it, Snackbar.LENGTH_SHORT).show()
        }
    }

}
