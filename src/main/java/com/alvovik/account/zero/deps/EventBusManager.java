/*
 * Wraps a single EventBus that is configured not to log subscriber exceptions or events with no
 * subscribers, and is installed as the library's default bus. Static post helpers build each event
 * type and send it through the lazily created singleton. Every helper except the driving status
 * one posts sticky, so the latest event of each class is kept and delivered to subscribers that
 * register later.
 */
package com.alvovik.account.zero.deps;

import com.alvovik.account.zero.data.model.event.CarDiscountPriceEvent;
import com.alvovik.account.zero.data.model.event.DrivingStatusEvent;
import com.alvovik.account.zero.data.model.event.InvalidatePageMenuEvent;
import com.alvovik.account.zero.data.model.event.InvalidateUserInfoEvent;
import com.alvovik.account.zero.data.model.event.LogStatusEvent;
import com.alvovik.account.zero.data.model.event.RefreshBalanceEvent;
import com.alvovik.account.zero.data.model.event.RefreshEvent;
import com.alvovik.account.zero.data.model.event.RefreshHomeEvent;
import com.alvovik.account.zero.data.model.event.RefreshPointsEvent;
import com.alvovik.account.zero.data.model.event.RefreshType;
import com.alvovik.account.zero.data.model.event.RegisterPushEvent;
import com.alvovik.account.zero.data.model.event.carLinePriceEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {

    private EventBus eventBus;
    private static EventBusManager instance;

    /**
     * installDefaultEventBus makes this bus the one that EventBus.getDefault() returns, and the
     * library throws if a default bus already exists, so this constructor must run before any
     * getDefault call.
     */
    private EventBusManager() {
        eventBus = EventBus.builder()
                .logSubscriberExceptions(false)
                .logNoSubscriberMessages(false)
                .throwSubscriberException(false)
                .installDefaultEventBus();
    }

    /**
     * Synchronized on the class, so the null check and creation run under one lock and only one
     * instance is built; this matters because installing the default bus a second time would
     * throw.
     */
    public static synchronized EventBusManager get() {
        if (instance == null) {
            synchronized (EventBusManager.class) {
                instance = new EventBusManager();
            }
        }

        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Sticky, so a subscriber that registers after login or logout still receives the last status.
     */
    public static void postLoginStatusEvent(LogStatusEvent.LogStatus status) {
        LogStatusEvent msg = new LogStatusEvent();
        msg.status = status;
        get().getEventBus().postSticky(msg);
    }

    public static void postInalidateUserInfoEvent() {
        InvalidateUserInfoEvent msg = new InvalidateUserInfoEvent();
        get().getEventBus().postSticky(msg);
    }

    /**
     * The only non-sticky helper, so a driving state reaches only subscribers registered when it
     * is posted.
     */
    public static void postDrivingStatusEvent(DrivingStatusEvent.DrivingState state) {
        DrivingStatusEvent event = new DrivingStatusEvent();
        event.status = state;
        get().getEventBus().post(event);
    }

    public static void postInvalidatePageMenuEvent() {
        InvalidatePageMenuEvent event = new InvalidatePageMenuEvent();
        get().getEventBus().postSticky(event);
    }

    public static void postRegisterPushSuccessfulEvent(String deviceToken) {
        RegisterPushEvent event = new RegisterPushEvent(deviceToken);
        get().getEventBus().postSticky(event);
    }

    /**
     * Sticky events are kept per event class, so this refresh replaces any earlier RefreshEvent,
     * whatever its type.
     */
    public static void postRefreshEvent(RefreshType refreshType, Object data) {
        RefreshEvent event = new RefreshEvent(refreshType);
        event.data = data;
        get().getEventBus().postSticky(event);
    }

    public static void postRefreshEvent(RefreshEvent event) {
        get().getEventBus().postSticky(event);
    }

    public static void postRefreshHomeEvent() {
        RefreshHomeEvent event = new RefreshHomeEvent();
        get().getEventBus().postSticky(event);
    }

    public static void postRefreshBalanceEvent() {
        RefreshBalanceEvent event = new RefreshBalanceEvent();
        get().getEventBus().postSticky(event);
    }

    public static void postRefreshPointsEvent() {
        RefreshPointsEvent event = new RefreshPointsEvent();
        get().getEventBus().postSticky(event);
    }

    public static void carLinePriceEvent(String  price,String priceValue) {
        carLinePriceEvent event = new carLinePriceEvent(price,priceValue);
        get().getEventBus().postSticky(event);
    }

    public static void carLineDiscountEvent(String  price,int priceValue) {
        CarDiscountPriceEvent event = new CarDiscountPriceEvent(price,priceValue);
        get().getEventBus().postSticky(event);
    }

}
