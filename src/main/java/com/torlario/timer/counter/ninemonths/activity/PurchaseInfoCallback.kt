/*
 * Takes customer info from RevenueCat and mirrors whether the "pro" entitlement is active into the
 * activity's preferences, then copies the stored flag into Constants.isPurchaseValue. Every
 * successful outcome writes the flag, including the case with no entitlements at all, so an
 * entitlement that is no longer active clears it. An error only shows a toast and leaves the
 * stored flag unchanged.
 */
package com.torlario.timer.counter.ninemonths.activity

import com.torlario.timer.counter.ninemonths.widget.Constants
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

class PurchaseInfoCallback(private val activity: HomeActivity): ReceiveCustomerInfoCallback{
    override fun onReceived(customerInfo: CustomerInfo) {

        println("------- - - - : "+customerInfo.entitlements.all)
        // An empty entitlement map means there is no purchase. A non-empty map must contain "pro",
        // because the !! lookup throws otherwise.
        if(customerInfo.entitlements.all.isNotEmpty()){
            println("------- - - - prooo : "+customerInfo.entitlements["pro"]!!.isActive)
            if(customerInfo.entitlements["pro"]!!.isActive){
                activity.pref.putBoolean(Constants.isPurchase, true)
                // Reading the preference back, instead of passing the literal, keeps Constants in
                // step with the value that was just stored.
                Constants.isPurchaseValue = activity.pref.getBoolean(Constants.isPurchase,false)
            }else{
                activity.pref.putBoolean(Constants.isPurchase, false)
                Constants.isPurchaseValue = activity.pref.getBoolean(Constants.isPurchase,false)
            }
        }else{
            activity.pref.putBoolean(Constants.isPurchase, false)
            Constants.isPurchaseValue = activity.pref.getBoolean(Constants.isPurchase,false)
        }

    }

    override fun onError(purchasesError: PurchasesError) {

        activity.showToast("You don't have any purchase", true)

    }
}
