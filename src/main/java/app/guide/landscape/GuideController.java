package app.guide.landscape;

import guide.Guide;

import home.HomeFragment;

import java.util.ArrayList;

import rs.lib.mp.event.EventListener;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

/**
 * Starts the guides whose conditions hold at the start, one after another.
 */
public class GuideController {
    private final HomeFragment home;
    private final ArrayList<Guide> queue = new ArrayList<>();
    private Guide current;
    private final EventListener<Guide> finishListener = guide -> next();

    public GuideController(HomeFragment home) {
        this.home = home;
    }

    public HomeFragment getHomeFragment() {
        return home;
    }

    public void start() {
        if (!YoModel.INSTANCE.getLicenseManager().isPaid() && isOfferDue("sale")) {
            queue.add(new SaleDialogGuide(this));
        }
        if (!GeneralOptions.INSTANCE.getWasPhotoLandscapeMade() && isOfferDue("photoLandscape")) {
            queue.add(new PhotoLandscapeGuide(this));
        }
        next();
    }

    /**
     * A next-offer count of -1 means never again.
     */
    private static boolean isOfferDue(String offer) {
        long next = GeneralOptions.getNextOfferLaunchCount(offer);
        return next >= 0 && GeneralSettings.getActivitySessionCount() >= next;
    }

    private void next() {
        current = queue.isEmpty() ? null : queue.remove(0);
        if (current == null) return;
        current.onFinished.attach(finishListener);
        current.start();
    }

    public void dispose() {
        queue.clear();
        Guide guide = current;
        current = null;
        if (guide != null) {
            guide.onFinished.remove(finishListener);
            guide.cancel();
            guide.dispose();
        }
    }
}
