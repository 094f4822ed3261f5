/*
 * Adapts BaseGmsClient.SignOutCallbacks to a ResultHolder: a result and a failure both end in the
 * same onSignOutComplete call.
 */
package games.api.callbacks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class SignOutResultHolder implements BaseImplementation.ResultHolder
{
    public final BaseGmsClient.SignOutCallbacks callbacks;

    public SignOutResultHolder(BaseGmsClient.SignOutCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }

    @Override
    public void setFailedResult(Status status)
    {
        // The failure status is not passed on, so the callbacks see failure and success alike.
        this.callbacks.onSignOutComplete();
    }

    @Override
    public void setResult(Object o)
    {
        Status status = (Status) o;
        this.callbacks.onSignOutComplete();
    }
}
