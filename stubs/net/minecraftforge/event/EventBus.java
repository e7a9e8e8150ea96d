// Stand-in for Forge's EventBus (the host's class): calls each @ForgeSubscribe method whose
// parameter type the posted event is an instance of.
package net.minecraftforge.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public void register(Object target) {
        for (Method m : target.getClass().getMethods())
            if (m.isAnnotationPresent(ForgeSubscribe.class) && m.getParameterTypes().length == 1)
                listeners.add(new Object[]{target, m});
    }

    public boolean post(Event event) {
        for (Object[] l : listeners) {
            Method m = (Method) l[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(l[0], event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The host empties the bus when it starts anew. */
    public void clear() {
        listeners.clear();
    }
}
