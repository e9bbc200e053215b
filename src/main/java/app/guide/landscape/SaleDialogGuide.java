/*
 * Shows a discount offer for the full version, or opens the subscription screen instead when the
 * license manager reports subscription-powered licensing. The dialog builds its text from
 * translated strings and loads a sale image chosen by discount percent and language; the button or
 * the image open the purchase flow. Cancelling the dialog is a skip that, with remind-me checked,
 * reschedules the offer with a doubling session gap and then finishes. The home fragment is told
 * when the dialog opens and closes, and remindMe is the state the dialog callbacks share with
 * applySaleSkip.
 */
package app.guide.landscape;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.AppController;

import com.squareup.picasso.Picasso;

import core.Log;

import home.HomeFragment;

import i18n.Texts;

import store.Store;

import util.ArrayUtil;

import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class SaleDialogGuide extends TimedLaunchGuide {
    private boolean remindMe = false;
    /**
     * Records whether the stored count was 0 just before showSaleDialog overwrites it with -1.
     */
    private boolean wasShownBefore;

    public SaleDialogGuide(GuideController pageController) {
        super(pageController);
    }

    /**
     * Reads no checkbox here; the dismiss listener records it after dismiss().
     */
    private void onGetFullVersionClicked(Dialog dialog, View view) {
        openFullVersionSettings();
        dialog.dismiss();
    }

    private void onImageClicked(CheckBox remindMeCheckbox, Dialog dialog, View view) {
        this.remindMe = remindMeCheckbox.isChecked();
        openFullVersionSettings();
        dialog.dismiss();
    }

    private void onCancelled(CheckBox remindMeCheckbox, DialogInterface di) {
        this.remindMe = remindMeCheckbox.isChecked();
        applySaleSkip();
    }

    /**
     * Runs on every close, cancel included, so each onDialogOpen is paired with one onDialogClose.
     */
    private void onDismissed(CheckBox remindMeCheckbox, HomeFragment home, DialogInterface di) {
        this.remindMe = remindMeCheckbox.isChecked();
        home.onDialogClose();
    }

    private void applySaleSkip() {
        Log.info("skipped, remindMe=" + this.remindMe);
        if (this.remindMe) {
            long sessionCount = GeneralSettings.getActivitySessionCount();
            long lastDelta = GeneralOptions.getOfferLaunchDelta("sale");
            // Example: lastDelta 3 stores 6 and schedules the next offer at sessionCount + 3; the
            // next skip stores 12 and waits 6 sessions.
            long delta = 2 * lastDelta;
            GeneralOptions.setOfferLaunchDelta("sale", delta);
            GeneralOptions.setNextOfferLaunchCount("sale", sessionCount + lastDelta);
        }
        finish();
    }

    private void openFullVersionSettings() {
        Store.openPurchase(((GuideController) this.controller).getHomeFragment().getActivity());
    }

    private void showSaleDialog() {
        this.wasShownBefore = GeneralOptions.getNextOfferLaunchCount("sale") == 0;
        GeneralOptions.setNextOfferLaunchCount("sale", -1L);
        LayoutInflater inflater = LayoutInflater.from(((AppController) getHost()).getFragment().getActivity());
        View layout = inflater.inflate(R.layout.sale_dialog_layout, null);
        long discountPercent = YoModel.remoteConfig.getDiscountPercent();
        ((TextView) layout.findViewById(R.id.name)).setText("YoWindow - " + Texts.get("Full Version"));
        ((TextView) layout.findViewById(R.id.sale)).setText(Texts.format("Sale! {0}% off", "" + discountPercent));
        TextView summaryTextView = layout.findViewById(R.id.summary);
        // The default is a two-line summary; when a translation for the notification item exists,
        // it is replaced by a three-bullet list.
        String summary = Texts.get("No ads, no limitations, all landscapes available") + "\n- " + Texts.get("Forecast in notification area");
        if (Texts.find("Forecast in notification area") != null) {
            summary = "- " + Texts.get("No advertising") + "\n- " + Texts.get("All landscapes available") + "\n- " + Texts.get("Forecast in notification area");
        }
        summaryTextView.setText(summary);
        CheckBox remindMeCheckbox = layout.findViewById(R.id.alert_checkbox);
        remindMeCheckbox.setVisibility(View.VISIBLE);
        remindMeCheckbox.setChecked(true);
        remindMeCheckbox.setText(Texts.get("Remind Me Later"));
        AlertDialog.Builder builder = new AlertDialog.Builder(((AppController) getHost()).getContext());
        builder.setView(layout).setCancelable(true);
        final Dialog dialog = builder.create();
        Button addButton = layout.findViewById(R.id.add_button);
        addButton.setText(Texts.get("Get Full Version"));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SaleDialogGuide.this.onGetFullVersionClicked(dialog, view);
            }
        });
        ImageView imageView = layout.findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SaleDialogGuide.this.onImageClicked(remindMeCheckbox, dialog, view);
            }
        });
        // Example: a 50 percent discount with a "de" locale loads /img/forever/sale50/de.png from
        // the root domain.
        String url = "http://" + YoModel.getRootDomain() + "/img/forever/sale" + discountPercent;
        String locale = Texts.getLanguage(Texts.getLocale());
        // A "uk" locale uses the "ru" image, and any language not in the list falls back to "en".
        if ("uk".equals(locale)) {
            locale = "ru";
        }
        String[] locales = "en,ru,cs,de,es,fr,it,ja,kr,pl,pt,tr".split(",");
        if (!ArrayUtil.INSTANCE.contains(locales, locale)) {
            locale = "en";
        }
        // fit() scales the image to the ImageView, and the app icon drawable shows while the image
        // loads.
        Picasso.get().load(url + "/" + locale + ".png").fit().placeholder(R.drawable.ic_yowindow).into(imageView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                SaleDialogGuide.this.onCancelled(remindMeCheckbox, dialogInterface);
            }
        });
        final HomeFragment home = ((GuideController) this.controller).getHomeFragment();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                SaleDialogGuide.this.onDismissed(remindMeCheckbox, home, dialogInterface);
            }
        });
        // Called before show, so the home fragment is told before the dialog appears.
        home.onDialogOpen();
        dialog.show();
    }

    private void checkSubscriptionAndShow() {
        HomeFragment home = ((GuideController) this.controller).getHomeFragment();
        if (YoModel.INSTANCE.getLicenseManager().isSubscriptionPowered()) {
            Store.openSubscription(home.getContext(), true);
        } else {
            showSaleDialog();
        }
    }

    @Override
    protected void launch() {
        checkSubscriptionAndShow();
    }
}
