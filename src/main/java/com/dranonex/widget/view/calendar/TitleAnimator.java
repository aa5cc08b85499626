/*
 * Sets the text of a calendar title view and animates the change, as a fade-out slide then a
 * fade-in slide, when the shown month or year changes. updateTitle decides whether to set the text
 * directly or animate. animateTitle does the work using the formatter, which must be set first.
 * currentDay keeps the last day shown, both for comparison and to pick the slide direction.
 * lastUpdateTime throttles rapid updates, and orientation chooses horizontal or vertical sliding.
 */
package com.dranonex.widget.view.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.dranonex.widget.view.calendar.format.TitleFormatter;

class TitleAnimator {

  public static final int SLIDE_DISTANCE_DP = 20;
  public static final int ANIM_DURATION = 400;
private final TextView titleView;
  private final int slideDistance;
  private final int animDuration;
  private final int halfAnimDuration;

  private final Interpolator interpolator = new DecelerateInterpolator(2);

  private TitleFormatter formatter;

  // 1 slides the title along X, any other value along Y
  private int orientation = 0;

  private long lastUpdateTime = 0L;

  private CalendarDay currentDay = null;

  public TitleAnimator(TextView titleView) {
    this.titleView = titleView;

    Resources res = titleView.getResources();
    this.animDuration = ANIM_DURATION;
    // Each of the two animation halves lasts half the system short animation time; animDuration
    // (400 ms) is used only as the throttle window in updateTitle.
    this.halfAnimDuration = res.getInteger(android.R.integer.config_shortAnimTime) / 2;
    // 20 dp converted to pixels; at density 2.0 this is 40 px.
    this.slideDistance = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, SLIDE_DISTANCE_DP, res.getDisplayMetrics());
  }

  public void updateTitle(CalendarDay calendarDay) {
    long mNow = System.currentTimeMillis();
    if(calendarDay==null){
      return;
    }
    // The first call, while the view is empty, sets the text and records currentDay. The month
    // check below relies on currentDay being non-null.
    if (TextUtils.isEmpty(titleView.getText())) {
      animateTitle(mNow, calendarDay, false);
    } else {
      // Updates that follow each other too closely are applied without animation.
      if (mNow - lastUpdateTime < animDuration) {
        animateTitle(mNow, calendarDay, false);
      }
    }
    // Animates only on a month or year change, so moving between days of the same month keeps the
    // title as it is.
    if (!calendarDay.equals(currentDay) &&
            (calendarDay.getMonth() != currentDay.getMonth() || calendarDay.getYear() != currentDay.getYear())) {
      animateTitle(mNow, calendarDay, true);
    }
  }

  private void animateTitle(long mNow, CalendarDay calendarDay, boolean animate) {
    // Cancelling fires the previous listener's onAnimationCancel, and the resets below put the
    // view back at rest, so a new update never starts mid-slide.
    titleView.animate().cancel();
    setTitleOffset(titleView, 0);
    titleView.setAlpha(1f);
    lastUpdateTime = mNow;
    final CharSequence title = formatter.format(calendarDay);
    Log.e("title", "tilte>>>>>>" + title);
    if (!animate) {
      titleView.setText(title);
    } else {
      // Positive when moving forward in time. With 40 px and a later month, the old title slides
      // to -40 while fading out, then the new text starts at +40 and slides back to 0.
      final int offset = slideDistance * (currentDay.isBefore(calendarDay) ? 1 : -1);
      ViewPropertyAnimator anim = titleView.animate();
      if (orientation == 1) {
        anim.translationX(-1 * offset);
      } else {
        anim.translationY(-1 * offset);
      }
      anim.alpha(0).setDuration(halfAnimDuration).setInterpolator(interpolator).setListener(
              new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                  setTitleOffset(titleView, 0);
                  titleView.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                  titleView.setText(title);

                  setTitleOffset(titleView, offset);

                  ViewPropertyAnimator anim = titleView.animate();
                  if (orientation == 1) {
                    anim.translationX(0);
                  } else {
                    anim.translationY(0);
                  }
                  // The empty listener replaces the one set above, because a view's
                  // ViewPropertyAnimator keeps its listener across animations; without it, the end
                  // of the fade-in would run this handler again.
                  anim.alpha(1).setDuration(halfAnimDuration).setInterpolator(interpolator)
                      .setListener(new AnimatorListenerAdapter() {}).start();
                }
              }).start();
    }
    // Updated at once rather than when the animation ends, so the next call compares and slides
    // relative to this day.
    currentDay = calendarDay;
  }

  private void setTitleOffset(TextView titleView, int offset) {
    if (orientation == 1) {
      titleView.setTranslationX(offset);
    } else {
      titleView.setTranslationY(offset);
    }
  }

  public TitleFormatter getFormatter() {
    return formatter;
  }

  public void setFormatter(TitleFormatter formatter) {
    this.formatter = formatter;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public int getOrientation() {
    return orientation;
  }

  /**
   * Set the current calendar day manually without changing the title
   *
   * @param day day to force as the current day
   */
  public void setCurrentDay(CalendarDay day) {
    currentDay = day;
  }
}
