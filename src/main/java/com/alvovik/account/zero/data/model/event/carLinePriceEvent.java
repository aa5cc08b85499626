/*
 * Event carrying a price key and a string price value, posted sticky by
 * EventBusManager.carLinePriceEvent.
 */
package com.alvovik.account.zero.data.model.event;

public class carLinePriceEvent {
    public String priceKey;
    public String priceValue;

    public carLinePriceEvent(String priceKey, String priceValue) {
        this.priceKey = priceKey;
        this.priceValue = priceValue;
    }
}
