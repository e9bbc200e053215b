/*
 * Receives the data Intent an activity returns, which may be null.
 */
package callback;

import android.content.Intent;

public interface IntentCallback {
    void onResult(Intent data);
}
