/*
 * Holds one purchase entry as four strings, and genTxInfos builds a list of them from Play Billing
 * Purchase objects, formatting each purchase time as text. The resulting list matches the type
 * JsonIapSubscribeParams carries in its txInfo field.
 */
package com.ixvinix.myBook.core.iab;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TxInfo implements Serializable {
    private String productID;
    private String purchaseToken;
    private String purchaseDate;
    private String purchaseState;

    /**
     * One formatter shared by every call. It renders times in the device's default time zone as
     * year-month-day hour:minute:second on a 24-hour clock.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public TxInfo(String productID, String purchaseToken, String purchaseDate, String purchaseState) {
        this.productID = productID;
        this.purchaseToken = purchaseToken;
        this.purchaseDate = purchaseDate;
        this.purchaseState = purchaseState;
    }

    /**
     * Returns null for a null input, and also if any purchase throws during conversion, which
     * discards entries already built; an empty input yields an empty list.
     */
    public static List<TxInfo> genTxInfos(List<Purchase> purchaseHistory) {
        try {
            if (purchaseHistory == null)
                return null;

            List<TxInfo> txInfos = new ArrayList<>();

            for (Purchase purchase : purchaseHistory) {
                Date d = new Date();
                // getPurchaseTime gives milliseconds since the epoch, the same unit setTime takes.
                d.setTime(purchase.getPurchaseTime());
                String timeStr = sdf.format(d);

                // Purchases with no products are skipped, and only the first product id of each is
                // kept, so a purchase listing two products appears once under the first.
                // purchaseState is always the empty string for entries built here.
                if (purchase.getProducts().size() > 0)
                    txInfos.add(new TxInfo(purchase.getProducts().get(0), purchase.getPurchaseToken(), timeStr, ""));

            }

            return txInfos;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    public String getProductId() {
        return productID;
    }

    public void setProductId(String productID) {
        this.productID = productID;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }
}
