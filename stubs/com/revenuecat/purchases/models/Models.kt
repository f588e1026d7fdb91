/*
 * Stand-in for the RevenueCat purchases SDK's models (see Purchases.kt in the folder above).
 */
package com.revenuecat.purchases.models

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class StoreProduct(val id: String, val price: Price)

enum class PurchaseState { UNSPECIFIED_STATE, PURCHASED, PENDING }

class StoreTransaction(val productIds: List<String>, val purchaseState: PurchaseState)
