/*
 * Hosts the app in a fragment whose view is a bare FrameLayout. Once the view exists, it builds
 * the AppController, which adds the GL view and becomes the Host instance. It then builds the
 * GuideController, whose guides reach the app through that instance. When the view is destroyed,
 * both are disposed, guides first. LandscapeOrganizer opens the organizer activity with the given
 * arguments and hands its result to the callback from the latest open. openDialogCount counts open
 * dialogs; MigrationWizard raises it on show and lowers it on dismiss.
 */
package home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.AppController;
import app.guide.landscape.GuideController;

import callback.IntentCallback;

import yo.activity.LandscapeOrganizerActivity;

public class HomeFragment extends Fragment {
    public AppController app;
    public GuideController guideController;
    public int openDialogCount;
    private IntentCallback organizerCallback;
    /**
     * Registered as a field initializer, because AndroidX requires registration before the
     * fragment is created.
     */
    private final ActivityResultLauncher<Intent> organizerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> organizerCallback.onResult(result.getData()));
    private final LandscapeOrganizer organizer = new LandscapeOrganizer();

    public class LandscapeOrganizer {
        public void open(Bundle args, IntentCallback callback) {
            organizerCallback = callback;
            organizerLauncher.launch(new Intent(getContext(), LandscapeOrganizerActivity.class).putExtras(args));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        app = new AppController(this);
        guideController = new GuideController(this);
        guideController.start();
    }

    @Override
    public void onDestroyView() {
        guideController.dispose();
        app.dispose();
        super.onDestroyView();
    }

    public ViewGroup getViewHost() {
        return (ViewGroup) getView();
    }

    public LandscapeOrganizer getLandscapeOrganizer() {
        return organizer;
    }

    public void onDialogOpen() {
        openDialogCount++;
    }

    public void onDialogClose() {
        openDialogCount--;
    }
}
