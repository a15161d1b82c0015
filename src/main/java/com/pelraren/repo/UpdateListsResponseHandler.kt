/*
 * Response callback that replaces the list sets held in the given LiveData with those of a
 * list-sets response, dropping the previous value entirely.
 */
package com.pelraren.repo

import androidx.lifecycle.MutableLiveData

import com.pelraren.api.model.GetListSetsResponse
import com.pelraren.api.model.ListSet

internal class UpdateListsResponseHandler(private val liveData: MutableLiveData<List<ListSet>>) :
    (GetListSetsResponse?) -> Unit {

    override fun invoke(response: GetListSetsResponse?) {
        // The response must be non-null here; a null one throws instead of posting. postValue lets
        // this run off the main thread.
        liveData.postValue(response!!.listSets)
    }

}
