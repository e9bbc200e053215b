/*
 * Runs a guided overlay that teaches the user to swipe the landscape through time and then return
 * to the present with the LIVE button. start() adds a finger, a swipe arrow, a hint label and a
 * close button to the main view, subscribes to swipe, moment, locale and layout events, and starts
 * a 16 ms timer. The state moves from SWIPE to SWIPE_AGAIN after one qualifying swipe, to LIVE
 * after two, and to DONE once the moment becomes live. removeFromStage() tears all of this down
 * and fires changeSignal, whether the user finishes, closes the overlay or leaves it idle past the
 * deadline.
 */
package app.guide.landscape;

import app.App;

import assets.AssetManager;

import device.DeviceProfile;

import gl.GlScreen;

import i18n.I18n;

import log.Log;

import panel.PanelView;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.pixi.Bitmap;
import rs.lib.mp.pixi.RegionAtlas;
import rs.lib.mp.pixi.SizeBounds;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.time.Moment;

import signal.Signal;

import timer.Timer;

import ui.Highlighter;
import ui.UiButton;
import ui.UiManager;
import ui.Validatable;

import view.MainView;

import widget.HeaderView;

import yo.lib.mp.gl.landscape.core.SwipeController;

public class TutorialTimeSwipeController {
	/**
	 * hintIndex switches to HINT_SHOWN only when the idle deadline passes in an active state.
	 */
	private static int HINT_NONE = 0;
	private static int HINT_SHOWN = 1;
    private boolean started;

	/**
	 * Change signal. Fired on tutorial over
	 */
	public Signal changeSignal = new Signal();

    public int hintIndex = HINT_NONE;
    /**
     * When true, updateAnimation draws fixed poses and start() never starts the timer; the label
     * also sits 5 dp higher in the swipe steps.
     */
    public boolean frozen;
    private Bitmap finger;
    private Bitmap swipeArrow;
    private UiButton hintLabel;
    private UiButton closeButton;
    private float scale;
    /**
     * The states advance in order, and only removeFromStage() returns the state to STATE_NONE.
     */
    private static int STATE_NONE = 0;
    private static int STATE_SWIPE = 1;
    private static int STATE_SWIPE_AGAIN = 2;
    private static int STATE_LIVE = 3;
    private static int STATE_DONE = 4;
    private int state = STATE_NONE;
    /**
     * Counts only swipes that move time forward by at least two whole hours; two of them end the
     * swipe steps.
     */
    private int swipeCount;
    private Timer timer;
    private long startTime;
    /**
     * Set by the close button and by finishTutorial, but not by the idle timeout.
     */
    public boolean finished;
    /**
     * The moment's local time captured at swipe start; while it is still 0, swipe ends are
     * ignored.
     */
    private long savedMomentTime;
    /**
     * Wall-clock millis after which animateFinger removes the tutorial; every interaction pushes
     * it forward.
     */
    private long hintExpiryTime;

	/**
	 * Any time change counts as activity; the tutorial completes only when the moment becomes live
	 * during the LIVE step.
	 */
	private EventListener momentListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event e) {
			extendHintDeadline();

			if (state == STATE_LIVE && host.getModel().getMomentModel().moment.isLive()) {
				finishTutorial();
			}
		}
	};

	private EventListener refreshListener = new EventListener<Event>() {

		private void onRefresh() {
			updateHint();
			updatePositions();
		}

		@Override
		public void onEvent(Event e) {
			// The text and layout refresh goes through the host's thread controller rather than
			// running inside the I18n callback.
			host.getThreadController().post(()->onRefresh());
		}
	};

	private EventListener onSwipeStartListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event e) {
            // The finger is hidden while the user swipes, and the start time is recorded for the
            // distance check on swipe end.
            extendHintDeadline();

            finger.setVisible(false);
			Moment moment = host.getModel().getMomentModel().moment;
			savedMomentTime = moment.getLocalTime();
		}
	};

	private EventListener onSwipeEndListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event e) {
			extendHintDeadline();
			
			if (savedMomentTime == 0) return;
			finger.setVisible(true);

			// A swipe counts only when it moves the time by at least two hours
			boolean tooLittle = false;
			Moment moment = host.getModel().getMomentModel().moment;
			long time = moment.getLocalTime();
			// The division is done on longs before the float conversion, so it truncates: 1 h 59
			// min gives 1 and does not count, while a backward swipe gives a negative value and
			// also fails.
			float hours = (time - savedMomentTime) / (1000 * 60 * 60);
			if (hours < 2) {
				tooLittle = true;
			} else {
				// The check runs before the increment, so only the first qualifying swipe switches
				// the hint to "And one more time".
				if (swipeCount == 0) {
					state = STATE_SWIPE_AGAIN;
                    extendHintDeadline();
                    updateHint();
					updatePositions();
				}
			}

			if (!tooLittle) {
				swipeCount++;
			}

			// If the moment is already live after two swipes, the LIVE step would have nothing to
			// do, so the tutorial is dropped instead.
			if (swipeCount < 2) return;
			
			if (moment.isLive()) {
				Log.error("TutorialTimeSwipeController, live step missing");
				removeFromStage();
				return;
			}

			// Swipe listeners and the arrow are removed before entering LIVE, so further swipes no
			// longer count.
			detachSwipe();

			showLiveStep();
		}
	};
	private EventListener layoutListener = (EventListener<Event>) (e)->onLayoutEvent(e);
	private App host;

	public TutorialTimeSwipeController(App host) {
		this.host = host;
	}

	public void stop() {
		removeFromStage();
	}

	public void destroy() {
		removeFromStage();
	}

	/**
	 * The state is reset before the timer check, so repeated calls are harmless. Everything after
	 * the check, including the changeSignal dispatch, runs only once per start() because the timer
	 * is nulled.
	 */
	private void removeFromStage() {
		int oldState = this.state;
		this.state = STATE_NONE;
		
		if (timer == null) return;
		timer.stop();
		timer.onTick.remove(timerListener);
		timer = null;
		
		host.getGlScreen().getMainView().getOnAfterLayout().remove(layoutListener);

		// Only the swipe states still hold the swipe listeners and the arrow, and only LIVE still
		// has the live button highlighted; finishTutorial already cleared the highlight for DONE.
		if (oldState == STATE_SWIPE || oldState == STATE_SWIPE_AGAIN) {
			detachSwipe();
		}
		if (oldState == STATE_LIVE) {
			stopAnimation();
		}

		if (finger != null) {
			finger.parent.removeChild(finger);
			finger = null;
		}
		if (hintLabel != null) {
			hintLabel.parent.removeChild(hintLabel);
			hintLabel = null;
			closeButton.onClick.remove(closeListener);
			closeButton.parent.removeChild(closeButton);
		}

		host.getModel().getMomentModel().moment.onChange.remove(momentListener);

		I18n.onChange.remove(refreshListener);

		this.changeSignal.dispatch(null);
	}

	private EventListener closeListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event e) {
			finished = true;
			removeFromStage();
		}
	};

	private void updatePositions() {
		GlScreen glScreen = this.host.getGlScreen();

		MainView mainView = glScreen.getMainView();
		Stage stage = glScreen.getStage();
		UiManager uiManager = stage.getUiManager();
		float s = uiManager.getDpiScale();
		
		int w = stage.getPixelWidth();
		boolean isPortrait = stage.getPixelWidth() < stage.getPixelHeight();

		if (this.state == STATE_LIVE) {
            HeaderView header = mainView.getTopBar().getHeader();
            float topInset = 5 * s;
			// With no header there is nothing to point at, so the finger hides, and
			// updateAnimation skips hidden fingers too.
			finger.setVisible(header != null);
			
			if (finger.isVisible()) {
				header.validate();
				// The point 35 dp in from the header's left, at its bottom edge, is mapped from
				// the header's parent into the finger's parent coordinates.
				SizeBounds point = new SizeBounds(35 * s, header.getY() + header.getHeight());
				header.parent.localToGlobal(point, point);
				point = finger.parent.globalToLocal(point);
				this.finger.setX(point.x);
				this.finger.setY(point.y + topInset);
			}
        }
		
		// The label is applied, its width capped, then invalidated and applied again so its width
		// reflects the new cap. For example, stage 1080 px at s=3 gives min(1050, 900) = 900.
		hintLabel.apply();
		this.hintLabel.getTextField().setMaxWidth(Math.min(stage.getPixelWidth() - 10 * s, 300 * s));
		hintLabel.invalidate();
		hintLabel.apply();

		float x = hintLabel.getX();
		float y = hintLabel.getY();
		if (state == STATE_SWIPE || state == STATE_SWIPE_AGAIN) {
			// The label is centred horizontally. Its top is the top panel's bottom margin plus its
			// height, or in landscape the bottom of the bottom panel plus 25 dp on phones or 45 dp
			// on tablets.
			x = (int)(stage.getPixelWidth() / 2 - hintLabel.getWidth() / 2);
			Validatable topPanel = mainView.getTopPanel();
			y = mainView.getTopPanel().getMargin().getBottom();
			int top = (int)topPanel.getHeight();
			if (!isPortrait) {
                PanelView bottomPanel = mainView.getBottomBar().getPanel();
                if (DeviceProfile.current.isPhone()) {
                    top = (int)(bottomPanel.getY() + bottomPanel.getHeight()) + (int)(25 * s);
                } else if (DeviceProfile.current.isTablet()) {
                    top = (int)(bottomPanel.getY() + bottomPanel.getHeight()) + (int)(45 * s);
                }
			}
			y = (int)(top + y);
			y = (int)(y + 5 * s);
			if (frozen) {
				y = (int) (y - 5 * s);
			}
		} else if (state == STATE_LIVE) {
			// In LIVE the label's left edge lines up with the finger's unpivoted left edge, below
			// the finger in portrait and to its right, top-aligned, in landscape.
			x = (int)(finger.getX() - finger.getPivotX() * finger.getScale());
			y = (int)(finger.getY() + finger.getHeight() + 5 * s);
			if (!isPortrait) {
				x = (int) (finger.getX() - finger.getPivotX() * finger.getScale() + finger.getWidth());
				y = (int)(finger.getY());
			}
		}

		// In STATE_DONE the label keeps its last position while it fades out, and the close button
		// stays by it.
		if (state != STATE_DONE) {
			y = (int) (y + 20 * s);
			hintLabel.setX(x);
			hintLabel.setY(y);
		}
		
		closeButton.apply();
		// The close button overhangs the label's top-right corner by a quarter of its width and
		// three quarters of its height.
		closeButton.setX(x + hintLabel.getWidth() - closeButton.getWidth() / 4);
		closeButton.setY(y - closeButton.getHeight() * 3 / 4);
		
		// The arrow sits 5 dp below the label, centred on the stage.
		y = (int)(y + (hintLabel.getHeight() + 5 * s));
		if (state == STATE_SWIPE || state == STATE_SWIPE_AGAIN) {
			swipeArrow.setY(y);
			this.swipeArrow.setX(w / 2f);
		}

		if (state == STATE_SWIPE || state == STATE_SWIPE_AGAIN) {
			animateFinger();
		}
	}

	private void animateFinger() {
		long time = System.currentTimeMillis();

		// In DONE the 3000 ms delay set by finishTutorial has elapsed, so this tick removes the
		// overlay.
		if (state == STATE_DONE) {
			timer.stop();
			removeFromStage();
			return;
		}

		// Once the idle deadline passes, the state becomes NONE, which also skips the animation
		// below.
		if (state == STATE_SWIPE || state == STATE_SWIPE_AGAIN || state == STATE_LIVE) {
			if (time > hintExpiryTime) {
				hintIndex = HINT_SHOWN;
				removeFromStage();
			}
		}

		if (state == STATE_SWIPE || state == STATE_SWIPE_AGAIN) {
			updateAnimation();
		}
	}

	private void updateAnimation() {

		Stage stage = this.host.getGlScreen().getStage();
		UiManager uiManager = stage.getUiManager();

		int w = stage.getPixelWidth();
		float s = uiManager.getDpiScale();

		// The alpha pulses between 0.5 and 1 with a 1 s period: 1 at 0 ms and 0.5 at 500 ms.
		float a = 0.5f + Math.abs((System.currentTimeMillis() % 1000) / 1000f - 0.5f) * 2 * 0.5f;
		if (frozen) a = 1;
		this.swipeArrow.setAlpha(a);
		
		long t = System.currentTimeMillis() - startTime;
		float scaleMult = 1;
		if (this.finger.isVisible()) {
			float period = 4000f;
			// One 4 s cycle: pressed at x1 at 1.3× until 200 ms, shrinking to 1× by 400 ms,
			// sliding to x2 by 2800 ms, growing back to 1.3× by 3000 ms, then holding.
			float u = Math.abs((t % 4000) / period);
			if (frozen) u = 0.7f;
			float x = this.swipeArrow.getX() - this.swipeArrow.getWidth() / 2;
            x = x + 20 * s;
			float x1 = x;
			float x2 = this.swipeArrow.getX() + this.swipeArrow.getWidth() / 2 + 20 * s;
			float y = this.swipeArrow.getY() + this.swipeArrow.getHeight() / 2;
			if (u < 0.05) {
				x = x1;
				scaleMult = 1.3f;
			} else {
				if (u < 0.1) {
					float du = u - 0.05f;
					x = x1;
					scaleMult = 1.3f - du / 0.05f * 0.3f;
				} else {
					if (u < 0.7) {
						float du = u - 0.1f;
						float duMax = 0.6f;
						// The slide is linear over u 0.1–0.7; for example u=0.4 gives du=0.3,
						// halfway from x1 to x2.
						x = x1 + (x2 - x1) * du / duMax;
					} else {
						if (u < 0.75) {
							x = x2;
							float du = u - 0.7f;
							scaleMult = 1 + du / 0.05f * 0.3f;
						} else {
							x = x2;
							scaleMult = 1.3f;
						}
					}
				}
			}
			// Right-to-left layouts mirror the finger across the stage width, matching the arrow
			// flipped in start().
			if (I18n.rtl) x = w - x;
			this.finger.setX(x);
			this.finger.setY(y);
			this.finger.setScaleX(this.scale * scaleMult * s);
			this.finger.setScaleY(this.scale * scaleMult * s);
		}
	}
	
	private void updateHint() {
		String text = "";
		if (state == STATE_SWIPE) {
			text = I18n.get("Swipe the screen to see weather changes over time");
		} else if (state == STATE_SWIPE_AGAIN) {
			text = I18n.get("And one more time");
		} else if (state == STATE_LIVE) {
			text = I18n.get("Press the 'LIVE' button to return to current time");
		} else {
			text = I18n.get("Watch weather with pleasure");
		}

		this.hintLabel.setText(text);
	}

	private EventListener timerListener = (EventListener<Event>) (e)->onTimerEvent(e);

	private void finishTutorial() {
		MainView mainView = host.getGlScreen().getMainView();
		Highlighter highlighter = mainView.getTopBar().getLiveButton().getHighlighter();
		highlighter.stopHighlight();

		if (finger != null) {
			finger.parent.removeChild(finger);
			finger = null;
		}

		this.finished = true;
		this.state = STATE_DONE;
		mainView.showToast(I18n.get("Watch weather with pleasure"));
		hintLabel.fadeTo(0);
		hintLabel.setFadeDuration(1000);
		updatePositions();

		// Restarting with a 3000 ms delay makes the next tick, in DONE, remove the overlay after
		// the label has faded.
		timer.stop();
		timer.setDelay(3000);
		timer.start();
	}


	private void showLiveStep() {
		GlScreen glScreen = this.host.getGlScreen();
		MainView mainView = glScreen.getMainView();
		Stage stage = glScreen.getStage();
		UiManager uiManager = stage.getUiManager();
		float s = uiManager.getDpiScale();
		this.state = STATE_LIVE;

        extendHintDeadline();

		// The 30° tilt from start() is dropped so the finger points straight at the LIVE button.
		this.finger.setRotation(0);
		this.finger.setScaleX(this.scale * s);
		this.finger.setScaleY(this.scale * s);

		Highlighter highlighter = mainView.getTopBar().getLiveButton().getHighlighter();
		highlighter.startHighlight();

		updateHint();
		updatePositions();
	}

	private void onLayoutEvent(Event event) {
		updatePositions();
	}


	private void detachSwipe() {
		GlScreen glScreen = this.host.getGlScreen();
		MainView mainView = glScreen.getMainView();

		SwipeController swipeController = mainView.getLandscapeView().getSwipeController();

		swipeController.onSwipeStart.remove(onSwipeStartListener);
		swipeController.onSwipeEnd.remove(onSwipeEndListener);

		this.swipeArrow.parent.removeChild(this.swipeArrow);
		this.swipeArrow = null;
	}

	private void stopAnimation() {
		GlScreen glScreen = this.host.getGlScreen();
		MainView mainView = glScreen.getMainView();
		Highlighter highlighter = mainView.getTopBar().getLiveButton().getHighlighter();

		highlighter.stopHighlight();
	}

	public void start() {
		// A repeat call is only logged; the state check below still lets a restart follow
		// removeFromStage().
		if (started) Log.severe("TutorialTimeSwipeController start() for the second time");
		started = true;

		if (state != STATE_NONE) {
			Log.info("TutorialTimeSwipeController is running");
			return;
		}

		GlScreen glScreen = this.host.getGlScreen();
		MainView mainView = glScreen.getMainView();
		Stage stage = glScreen.getStage();
		UiManager uiManager = stage.getUiManager();
		float s = uiManager.getDpiScale();

		this.scale = AssetManager.instance.getScale();
		RegionAtlas atlas = this.host.uiAtlas;

		finger = atlas.requireBitmap("finger");
		finger.setPivotX(72);
		finger.setPivotY(7);
        float angle = (float)Math.PI / 6;
		finger.setRotation(angle);
		finger.setScaleX(scale * s);
		finger.setScaleY(scale * s);
		mainView.addChild(finger);
		
		swipeArrow = atlas.requireBitmap("swipe_arrow");
		// The pivot is set to half the width so setX(w/2) in updatePositions centres the arrow.
		swipeArrow.setPivotX(swipeArrow.getWidth() / 2);
        swipeArrow.setScaleX(scale * s);
        if (I18n.rtl) swipeArrow.setScaleX(-scale * s);
        swipeArrow.setScaleY(scale * s);
		mainView.addChild(swipeArrow);
		
		UiButton label = new UiButton();
		label.setBackgroundStyle("alpha");
		label.setColorStyle("color");
		label.setEnabled(false);
		label.textColor = uiManager.getTheme().getTextColor();
		label.setTextStyle(mainView.getTextStyle());
		this.hintLabel = label;
		mainView.addChild(label);
		
		UiButton closeButton = new UiButton();
		closeButton.name = "close-button";
		closeButton.init();
		closeButton.minWidth = closeButton.minHeight = 50 * s;
		this.closeButton = closeButton;
		mainView.addChild(closeButton);
		closeButton.onClick.add(closeListener);

		mainView.getOnAfterLayout().add(layoutListener);
		
		state = STATE_SWIPE;
        extendHintDeadline();
        swipeCount = 0;
		updateHint();
		// The label starts invisible and fades in.
		hintLabel.setAlpha(0);
		hintLabel.fadeTo(1);
		
		SwipeController swipeController = this.host.getGlScreen().getMainView().getLandscapeView().getSwipeController();
		swipeController.onSwipeStart.add(onSwipeStartListener);
		swipeController.onSwipeEnd.add(onSwipeEndListener);

		this.host.getModel().getMomentModel().moment.onChange.add(momentListener);

		I18n.onChange.add(refreshListener);
		
		updatePositions();
		
		startTime = System.currentTimeMillis();
		// animateFinger runs once right away so a frozen overlay still shows one static frame
		// without the timer running.
		timer = new Timer(16);
		timer.onTick.add(timerListener);
		animateFinger();
		if (!frozen) {
			timer.start();
		}
	}

	private void onTimerEvent(Event e) {
		animateFinger();
	}

	private void extendHintDeadline() {
        // The deadline is always 10 seconds after the most recent call.
        hintExpiryTime = System.currentTimeMillis() + 1000 * 10;
	}

	private EventListener cancelListener = (EventListener<Event>) (e)->onCancelEvent(e);

	/**
	 * Cancelling tears the overlay down the same way as the close button, but without setting
	 * finished.
	 */
	private void onCancelEvent(Event e) {
		this.removeFromStage();
	}
}
