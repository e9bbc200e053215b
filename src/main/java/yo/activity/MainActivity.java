/*
 * Entry activity: it initialises the platform and, only on a fresh create, counts a new session
 * and adds the home fragment.
 */
package yo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import core.Platform;

import home.HomeFragment;

import yo.lib.mp.model.options.GeneralSettings;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Platform.init(this);
        // A restored activity keeps its fragment and is not a new session.
        if (savedInstanceState == null) {
            GeneralSettings.incrementActivitySessionCount();
            // commitNow puts the fragment in place before onCreate returns, so it can be looked up
            // straight afterwards.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        }
    }
}
