/*
 * Plays an endless bounce loader: the shape view falls while the indicator widens, then it
 * switches form and rises with a half turn while the indicator narrows, and the fall starts again.
 * Becoming visible posts a start after a delay; any other visibility, or leaving the window, stops
 * the loop. Both animator sets are built on first use and reused, and the stopped flag, read by
 * each end listener, is what breaks the chain.
 */
package com.evdelin.kl;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import app.dialog.ResourceIdArrays;

public class LoadingView extends LinearLayout {

  private static final float DEFAULT_TRANSLATION = 200;
  /**
   * Static, so it is shared by every instance; each constructor overwrites it with 54 dp in
   * pixels, so the 200 default only holds until the first view is built.
   */
  private static float translationDistance = DEFAULT_TRANSLATION;

  private ShapeLoadingView loadingShape;
  private ImageView indicator;
  private TextView promptText;
  private AnimatorSet slideOutAnimator;
  private AnimatorSet slideInAnimator;
  private boolean stopped = false;

  private int delay;

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * Rounds to the nearest pixel: 54 dp at density 2.75 gives 148.5 + 0.5 = 149.
   */
  private int dpToPx(Context context, float dp) {
    float s = context.getResources().getDisplayMetrics().density;
    return ((int) (dp * s + 0.5F));
  }

  private void init(Context context, AttributeSet attrs) {
    setOrientation(VERTICAL);
    translationDistance = dpToPx(context, 54);

    LayoutInflater.from(context).inflate(R.layout.load_view, this, true);
    this.loadingShape = this.findViewById(R.id.shapeLoadingView);
    this.indicator = this.findViewById(R.id.indication);

    this.promptText = findViewById(R.id.promptTV);


    ViewHelper.setScaleX(indicator, 0.2f);

    // Values are read by index into that array: 1 for the text, 2 for the text appearance (-1 when
    // unset), 0 for the delay (80 when unset).
    TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdArrays.LOADING_VIEW_ATTRS);
    String loadingText = a.getString(1);
    int textAppearance = a.getResourceId(2, -1);
    delay = a.getInteger(0, 80);
    a.recycle();

    if (textAppearance != -1) {
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        promptText.setTextAppearance(textAppearance);
      } else {
        promptText.setTextAppearance(getContext(), textAppearance);
      }
    }

    setLoadingText(loadingText);
  }


  public CharSequence getLoadingText() {
    return promptText.getText();
  }

  public void setLoadingText(CharSequence loadingText) {
    // Null or empty text hides the label as GONE, so it takes no space in the vertical layout.
    this.promptText.setVisibility(TextUtils.isEmpty(loadingText) ? GONE : VISIBLE);
    this.promptText.setText(loadingText);
  }

  // Resets the shape and the indicator, then starts the bounce loop.
  private Runnable startAnimationTask = new Runnable() {
    @Override
    public void run() {
      // Rotation 180 is where a finished rise leaves the shape, so a restart begins from the pose
      // the loop holds.
      ViewHelper.setRotation(loadingShape, 180f);
      ViewHelper.setTranslationY(loadingShape, 0f);

      ViewHelper.setScaleX(indicator, 0.2f);

      // Must be cleared before the fall starts, or its end listener would not chain into the rise.
      stopped = false;
      animateSlideOut();
    }
  };

  private void postStart(long delay) {
    // Returns early while a fall is running, so repeated visibility calls do not restart it
    // midway.
    if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
      return;
    }

    // Drops any start still queued, so at most one is pending and the newest delay wins.
    removeCallbacks(startAnimationTask);
    if (delay > 0L) {
      postDelayed(startAnimationTask, delay);
    } else {
      post(startAnimationTask);
    }
  }

  private void stopAnimations() {
    // Set first: cancel also reports the end to listeners, and the flag keeps that from chaining a
    // new phase.
    this.stopped = true;
    if (slideInAnimator != null) {
      if (slideInAnimator.isRunning()) {
        slideInAnimator.cancel();
      }
      slideInAnimator.removeAllListeners();
      for (Animator a : slideInAnimator.getChildAnimations()) {
        a.removeAllListeners();
      }
      // Nulling the sets makes the next start rebuild them, reading the current distance and shape
      // again.
      slideInAnimator = null;
    }

    if (slideOutAnimator != null) {
      if (slideOutAnimator.isRunning()) {
        slideOutAnimator.cancel();
      }
      slideOutAnimator.removeAllListeners();
      for (Animator a : slideOutAnimator.getChildAnimations()) {
        a.removeAllListeners();
      }
      slideOutAnimator = null;
    }
    removeCallbacks(startAnimationTask);
  }


  /**
   * Builds the fall once and replays it: over 500 ms the shape moves down by translationDistance
   * and the indicator widens from 0.2 to 1, accelerating like a dropped object.
   */
  public void animateSlideOut() {
    if (this.slideOutAnimator == null) {
      ObjectAnimator translationYAnimation = ObjectAnimator.ofFloat(loadingShape, "translationY", 0, translationDistance);
      ObjectAnimator indicatorAnimation = ObjectAnimator.ofFloat(this.indicator, "scaleX", 0.2f, 1f);

      this.slideOutAnimator = new AnimatorSet();
      this.slideOutAnimator.playTogether(translationYAnimation,  indicatorAnimation);
      this.slideOutAnimator.setDuration(500);
      this.slideOutAnimator.setInterpolator(new AccelerateInterpolator(1.2f));
      this.slideOutAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        // When the shape has landed, switch it and bounce it back up.
        @Override
        public void onAnimationEnd(Animator animation) {
          if (!stopped) {
            loadingShape.changeShape();
            animateSlideIn();
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    }

    this.slideOutAnimator.start();
  }

  /**
   * Mirror of the fall: over 500 ms, decelerating, the shape returns to 0 while turning 0 to 180
   * degrees and the indicator narrows back to 0.2.
   */
  public void animateSlideIn() {
    if (this.slideInAnimator == null) {

      ObjectAnimator translationYAnimation = ObjectAnimator.ofFloat(loadingShape, "translationY", translationDistance, 0);
      ObjectAnimator indicatorAnimation = ObjectAnimator.ofFloat(this.indicator, "scaleX", 1f, 0.2f);


      ObjectAnimator rotationAnimation = null;
      // Read only when the set is first built, since the set is cached; all three shapes give the
      // same half turn.
      switch (this.loadingShape.getShape()) {
        case SHAPE_CIRCLE:
          rotationAnimation = ObjectAnimator.ofFloat(loadingShape, "rotation", 0, 180);
          break;
        case SHAPE_RECT:
          rotationAnimation = ObjectAnimator.ofFloat(loadingShape, "rotation", 0, 180);
          break;
        case SHAPE_TRIANGLE:
          rotationAnimation = ObjectAnimator.ofFloat(loadingShape, "rotation", 0, 180);
          break;
      }


      this.slideInAnimator = new AnimatorSet();
      this.slideInAnimator.playTogether(translationYAnimation, rotationAnimation, indicatorAnimation);
      this.slideInAnimator.setDuration(500);
      this.slideInAnimator.setInterpolator(new DecelerateInterpolator(1.2f));
      this.slideInAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (!stopped) {
            animateSlideOut();
          }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    }

    this.slideInAnimator.start();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.stopAnimations();
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Only a view inflated as visible starts itself; one inflated hidden waits for setVisibility.
    if (this.getVisibility() == VISIBLE) {
      postStart(delay);
    }
  }

  public int getDelay() {
    return this.delay;
  }

  public void setDelay(int delay) {
    this.delay = delay;
  }

  @Override
  public void setVisibility(int visibility) {
    applyVisibility(visibility, delay);
  }

  public void applyVisibility(int visibility, int delay) {
    // INVISIBLE and GONE both stop the loop; VISIBLE posts a start with the given delay instead of
    // the field, which is left unchanged.
    super.setVisibility(visibility);
    if (visibility == VISIBLE) {
      postStart(delay);
    } else {
      stopAnimations();
    }
  }
}
