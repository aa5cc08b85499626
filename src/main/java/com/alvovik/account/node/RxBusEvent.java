package com.alvovik.account.node;

/**
 * An event sent through RxBus: an id that says what happened, and up to three objects it carries.
 */
public class RxBusEvent {
    private int id;
    private Object object;
    private Object object2;
    private Object object3;

    public RxBusEvent(int id) {
        this.id = id;
    }

    public RxBusEvent(int id, Object object) {
        this.id = id;
        this.object = object;
    }

    public RxBusEvent(int id, Object object, Object object2) {
        this(id, object);
        this.object2 = object2;
    }

    public RxBusEvent(int id, Object object, Object object2, Object object3) {
        this(id, object, object2);
        this.object3 = object3;
    }

    public int getId() {
        return id;
    }

    public Object getObject() {
        return object;
    }

    public Object getObject2() {
        return object2;
    }

    public Object getObject3() {
        return object3;
    }
}
