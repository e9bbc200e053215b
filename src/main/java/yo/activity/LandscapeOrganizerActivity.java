package yo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import i18n.Texts;

/**
 * The landscape organizer: started for a result, it hands its extras back when it closes.
 */
public class LandscapeOrganizerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(Texts.get("Landscape collection"));
        setContentView(view);
        // Set at creation, so closing the activity by any route returns RESULT_OK with the extras
        // it was started with.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
    }
}
