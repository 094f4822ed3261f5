/*
 * Background task that sends the collected condition ids to the server through the owner. It then
 * empties the ids and pending products for the next event.
 */
package app.dynamicconfig.iapsync;

public class IapConditionFlushTask implements Runnable {

    public final IapDynamicConfig owner;

    public IapConditionFlushTask(IapDynamicConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (IapDynamicConfig.pendingProducts != null
                    && !IapDynamicConfig.conditionIds.equals("")) {
                IapDynamicConfig.triggerServerCheck(this.owner);
            }
            IapDynamicConfig.conditionIds = "";
            IapDynamicConfig.pendingProducts.clear();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
