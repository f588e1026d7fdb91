/*
 * Stand-in for the RevenueCat purchases SDK (a billing service that can't be reached here). It
 * offers the products listed in products.json beside it, answers every purchase with an error as
 * a store that takes no payment would, and reports no entitlements and no active subscriptions.
 */
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import org.json.JSONArray

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

class PurchasesConfiguration(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val message: String)

class Package(val identifier: String, val product: StoreProduct)

class Offering(val identifier: String, val availablePackages: List<Package>)

class Offerings(val current: Offering?)

class EntitlementInfo(val identifier: String, val isActive: Boolean)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(val entitlements: EntitlementInfos, val activeSubscriptions: Set<String>)

class Purchases private constructor(val configuration: PurchasesConfiguration) {

    private fun unpaid() = CustomerInfo(EntitlementInfos(emptyMap()), emptySet())

    /**
     * Calls back before returning, using a local file, whereas the RevenueCat SDK fetches
     * offerings over the network and calls back later.
     */
    fun getOfferings(callback: ReceiveOfferingsCallback) {
        val stream = Purchases::class.java.getResourceAsStream("products.json")
        if (stream == null) {
            callback.onError(PurchasesError("No products are configured"))
            return
        }
        val products = JSONArray(stream.bufferedReader().use { it.readText() })
        val packages = (0 until products.length()).map {
            val product = products.getJSONObject(it)
            val price = Price(product.getString("formatted"), product.getLong("amountMicros"), product.getString("currencyCode"))
            Package(product.getString("package"), StoreProduct(product.getString("id"), price))
        }
        callback.onReceived(Offerings(Offering("default", packages)))
    }

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) = callback.onReceived(unpaid())

    fun restorePurchases(callback: ReceiveCustomerInfoCallback) = callback.onReceived(unpaid())

    fun purchasePackage(activity: Activity, packageToPurchase: Package, callback: PurchaseCallback) =
        callback.onError(PurchasesError("The store takes no payment for ${packageToPurchase.product.id}"), false)

    companion object {
        // Only stored; nothing in this class logs, whereas the SDK uses this value to set its log
        // verbosity.
        var logLevel = LogLevel.INFO

        private var instance: Purchases? = null

        val sharedInstance: Purchases
            get() = instance ?: throw IllegalStateException("Purchases is not configured")

        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { instance = it }
    }
}
