// Stand-in for the Eros framework (com.dranonex.framework): the bus that carries events to the
// framework's handlers. No handler of the framework subscribes to it in this build.
package com.dranonex.framework.manager.impl.dispatcher;

import org.greenrobot.eventbus.EventBus;

public class DispatchEventManager {
    private final EventBus bus = new EventBus();

    public EventBus getBus() {
        return bus;
    }
}
