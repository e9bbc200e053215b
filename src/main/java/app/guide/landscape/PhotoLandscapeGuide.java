/*
 * Offers to add a photo as a landscape through a dialog, and on acceptance hands off to a
 * LandscapesDiscoveryGuide in gallery-and-camera mode. launch clears the scheduled offer count and
 * shows the dialog; the Add button or the picture start the child guide, while cancelling the
 * dialog counts as a skip. remindMe, read from the dialog checkbox, is shared by the dialog
 * callbacks and applySkip, which reschedules the offer with a growing gap in activity sessions.
 * When the child finishes, guideListener applies the skip rule if a landscape was selected and
 * finishes this guide if it is still running.
 */
package app.guide.landscape;

import analytics.Analytics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.AppController;

import core.Log;

import guide.Guide;

import i18n.Texts;

import rs.lib.mp.event.EventListener;

import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class PhotoLandscapeGuide extends TimedLaunchGuide {
    /**
     * Set only while the child guide runs; guideListener clears it.
     */
    private LandscapesDiscoveryGuide landscapeGuide;
    /**
     * Updated from the checkbox, which starts checked, by every dialog callback except
     * onAddClicked.
     */
    private boolean remindMe = false;
    private EventListener guideListener = new EventListener<Guide>() {
        @Override
        public void onEvent(Guide guide) {
            Log.info("cancelled=" + PhotoLandscapeGuide.this.landscapeGuide.wasLandscapeSelected);
            if (PhotoLandscapeGuide.this.landscapeGuide.wasLandscapeSelected) {
                PhotoLandscapeGuide.this.applySkip();
            }
            PhotoLandscapeGuide.this.landscapeGuide = null;
            if (!PhotoLandscapeGuide.this.isRunning) {
                return;
            }
            PhotoLandscapeGuide.this.finish();
        }
    };

    public PhotoLandscapeGuide(GuideController pageController) {
        super(pageController);
    }

    /**
     * Does not read the checkbox itself; dismiss() fires the dismiss listener, which records it.
     */
    private void onAddClicked(Dialog dialog, View view) {
        launchLandscapeGuide();
        dialog.dismiss();
    }

    private void onImageClicked(CheckBox remindMeCheckbox, Dialog dialog, View view) {
        this.remindMe = remindMeCheckbox.isChecked();
        launchLandscapeGuide();
        dialog.dismiss();
    }

    /**
     * Android calls the cancel listener before the dismiss listener, so remindMe is read here as
     * well, just before applySkip needs it.
     */
    private void onCancelled(CheckBox remindMeCheckbox, DialogInterface di) {
        this.remindMe = remindMeCheckbox.isChecked();
        applySkip();
    }

    private void onDismissed(CheckBox remindMeCheckbox, DialogInterface di) {
        this.remindMe = remindMeCheckbox.isChecked();
    }

    private void applySkip() {
        Log.info("skipped, remindMe=" + this.remindMe);
        // Once a photo landscape exists, nothing is rescheduled and the method returns before
        // finishing the guide.
        if (GeneralOptions.INSTANCE.getWasPhotoLandscapeMade()) {
            return;
        }
        if (this.remindMe) {
            long sessionCount = GeneralSettings.getActivitySessionCount();
            long lastDelta = GeneralOptions.getOfferLaunchDelta("photoLandscape");
            // Example: lastDelta 2 gives a new delta of (2+1)*2 = 6 and the next offer at
            // sessionCount + 2; the following skip waits 6 sessions and stores 14. Starting from
            // 0, the gaps run 0, 2, 6, 14.
            long delta = (lastDelta + 1) * 2;
            GeneralOptions.setOfferLaunchDelta("photoLandscape", delta);
            GeneralOptions.setNextOfferLaunchCount("photoLandscape", sessionCount + lastDelta);
        }
        if (!this.isRunning) {
            return;
        }
        finish();
    }

    private void showDialog() {
        AppCompatActivity activity = (MainActivity) ((AppController) getHost()).getFragment().getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.create_photo_landscape_dialog_layout, null);
        CheckBox remindMeCheckbox = layout.findViewById(R.id.alert_checkbox);
        remindMeCheckbox.setVisibility(View.VISIBLE);
        remindMeCheckbox.setChecked(true);
        remindMeCheckbox.setText(Texts.get("Remind Me Later"));
        String summary = Texts.get("Add your photo to YoWindow");
        TextView summaryTextView = layout.findViewById(R.id.summary);
        summaryTextView.setText(summary);
        AlertDialog.Builder builder = new AlertDialog.Builder(((AppController) getHost()).getContext());
        builder.setView(layout).setCancelable(true);
        final Dialog dialog = builder.create();
        Button addButton = layout.findViewById(R.id.add_button);
        addButton.setText(Texts.get("Add"));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PhotoLandscapeGuide.this.onAddClicked(dialog, view);
            }
        });
        ImageView imageView = layout.findViewById(R.id.image);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.eiffel_tower_512, null));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PhotoLandscapeGuide.this.onImageClicked(remindMeCheckbox, dialog, view);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                PhotoLandscapeGuide.this.onCancelled(remindMeCheckbox, dialogInterface);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                PhotoLandscapeGuide.this.onDismissed(remindMeCheckbox, dialogInterface);
            }
        });
        dialog.show();
    }

    @Override
    protected void launch() {
        Analytics.logEvent("photo_landscape_guide_launch", null);
        // Overwrites the scheduled count with -1 before the dialog shows; only applySkip with
        // remindMe set writes a new one.
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", -1L);
        showDialog();
    }

    public void launchLandscapeGuide() {
        Analytics.logEvent("photo_landscape_button_discovery", null);
        // The child runs on this guide's controller with instant set and reports through
        // guideListener on onFinished; the field is stored before start so the listener can read
        // it.
        LandscapesDiscoveryGuide guide = new LandscapesDiscoveryGuide((GuideController) this.controller);
        guide.instant = true;
        guide.title = Texts.get("Add your photo to YoWindow");
        guide.showGalleryAndCameraButtons = true;
        guide.maxAttempts = 2;
        guide.onFinished.attach(this.guideListener);
        this.landscapeGuide = guide;
        guide.start();
    }
}
