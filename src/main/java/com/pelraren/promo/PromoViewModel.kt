/*
 * Promo view model that starts from the PromoState singleton and keeps the shared AppViewModel.
 */
package com.pelraren.promo

import com.pelraren.AppViewModel
import com.pelraren.view.TxDxViewModel

class PromoViewModel(
    private val appViewModel: AppViewModel
) : TxDxViewModel<PromoState>() {

    override fun initialState(): PromoState {
        return PromoState
    }
}
