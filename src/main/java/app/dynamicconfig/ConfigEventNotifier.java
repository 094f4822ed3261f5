/*
 * Runs on its own thread to pass one page event name to each config listener registered in
 * DynamicConfigManager.
 */
package app.dynamicconfig;

import java.util.ArrayList;

public final class ConfigEventNotifier implements Runnable {
    public final String event;

    public ConfigEventNotifier(String event) {
        this.event = event;
    }

    @Override
    public void run() {
        for (DynamicConfigManager dynamicConfigEvent : (ArrayList<DynamicConfigManager>) DynamicConfigManager.getListeners()) {
            dynamicConfigEvent.onConditionEvent(event);
        }
    }
}
