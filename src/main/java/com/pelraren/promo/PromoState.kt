/*
 * Empty singleton that serves as the promo view model's only state value.
 */
package com.pelraren.promo

object PromoState
