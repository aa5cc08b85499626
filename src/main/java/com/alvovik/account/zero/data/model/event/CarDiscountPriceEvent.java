/*
 * Event carrying a price key with an integer value, posted sticky by
 * EventBusManager.carLineDiscountEvent.
 */
package com.alvovik.account.zero.data.model.event;

public class CarDiscountPriceEvent {
    public String priceKey;
    public int priceValue;

    public CarDiscountPriceEvent(String priceKey, int priceValue) {
        this.priceKey = priceKey;
        this.priceValue = priceValue;
    }
}
