// Stand-in for the Eros framework (com.dranonex.framework): hands out one shared instance of each
// manager class.
package com.dranonex.framework.manager;

import java.util.HashMap;
import java.util.Map;

public class ManagerFactory {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getManagerService(Class<T> managerClass) {
        Object service = services.get(managerClass);
        if (service == null) {
            try {
                service = managerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot create " + managerClass.getName(), e);
            }
            services.put(managerClass, service);
        }
        return managerClass.cast(service);
    }
}
