/*
 * Lets an activity be closed by dragging its content to the right, without a special base
 * activity. The constructor builds a private FrameLayout, MySwipeView, and setActivity moves the
 * activity's android.R.id.content view into that frame, then adds the frame to the content's old
 * parent. The frame watches touches: shouldInterceptEvent takes over a gesture once it is clearly
 * a rightward horizontal drag, and processTouchEvent moves the content while darkening the frame
 * behind it. On release it either animates back or slides the content off and calls onBackPressed,
 * and isSwipeToFinish reports whether that close path ran.
 */
package com.android.ttcjpaysdk.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * 封装了一个全局的view, 拖拽它，可以在不继承SwipeBackActivity 也可以实现左滑关闭activity
 */

public class SwipeToFinishView {

  /**
   * Set only at the end of the close animation and never reset.
   */
  private boolean isSwipeToFinish;//是否滑动关闭了页面，用于外部判断一些动画

  //加在内部使用
  private boolean isSwipeToStart;//是否已经开始滑动

  public boolean isSwipeToFinish() {
    return isSwipeToFinish;
  }


  private MySwipeView mySwipeView;

  /**
   * Wrapping happens here; if the decor view has no android.R.id.content view, contentView stays
   * null and both setters below do nothing.
   */
  public SwipeToFinishView(Activity activity) {
    mySwipeView = new MySwipeView(activity);
    mySwipeView.setActivity(activity);
  }

  public void setBackgroundColor(String backgroundColor) {
    if (mySwipeView.contentView != null) {
      // Color.parseColor throws IllegalArgumentException for an unparseable string, and it is not
      // caught here.
      mySwipeView.contentView.setBackgroundColor(Color.parseColor(backgroundColor));
    }

  }

  public void setEnableSwipe(boolean enableSwipe) {
    if (mySwipeView.contentView != null) {
      // When false, both intercept and touch handling return false, so touches pass through to the
      // content untouched.
      mySwipeView.swipeEnabled = enableSwipe;
    }
  }

  /**
   * 用于跟随滑动的view
   */
  private class MySwipeView extends FrameLayout {

    private ViewGroup decorView;//Activity的顶层view
    private View contentView;//需要滑动的VIEW
    private Activity activity;//activity

    public MySwipeView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public MySwipeView(Context context) {
      this(context, null);
    }

    /**
     * Recorded on ACTION_DOWN in shouldInterceptEvent and reused as the drag origin in
     * processTouchEvent.
     */
    private float intercept_X = 0;//手指按下的X坐标
    private float intercept_Y = 0;//手指按下的Y坐标
    private int touchSlop = 0;//判断滑动的最小间距

    private boolean swipeEnabled = true;//是否允许滑动


    /**
     * Set in onSizeChanged and used as the denominator for the shadow fade.
     */
    private int horizontalDragRange;//contentView的宽度

    /**
     * 滑动速度监听器
     */
    private VelocityTracker mVelocityTracker;

    public MySwipeView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
      setLayoutParams(
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    private boolean mDrawShadow = true;

    /**
     * Black with alpha scaled to at most 30%: 1.0 gives 255*0.3 = 76.5, truncated to 76; 0.5 gives
     * 38.
     */
    private int getAlphaBlack(float scrollPercent) {
      double percent = 0.3;
      int alpha = (int) (255 * scrollPercent * percent);
      return Color.argb(alpha, 0, 0, 0);
    }


    protected void onSizeChanged(int width, int height, int wold, int oldh) {
      super.onSizeChanged(width, height, wold, oldh);
      horizontalDragRange = width;
    }

    /**
     * 恢复原位
     */
    private void open() {
      contentView.clearAnimation();
      ObjectAnimator objectAnimator = ObjectAnimator
          .ofFloat(contentView, View.TRANSLATION_X, 0);
      objectAnimator.start();
    }

    /**
     * 折叠关闭
     */
    private void collapse() {
      contentView.clearAnimation();
      // Slides the content right by its full measured width; only after that finishes does the
      // frame turn transparent, set the flag and go back, with exceptions from onBackPressed
      // ignored.
      ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                                                       View.TRANSLATION_X, contentView.getMeasuredWidth());
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          setBackgroundColor(Color.TRANSPARENT);
          isSwipeToFinish = true;
          try {
            activity.onBackPressed();
          } catch (Exception e) {
          }
        }
      });
      animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
      // Intercepting takes the gesture away from child views such as lists or buttons, so later
      // events of that gesture arrive in onTouchEvent.
      return shouldInterceptEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Returning false when disabled leaves the event unconsumed.
      if (!swipeEnabled) {
        return false;
      }
      processTouchEvent(event);
      return true;
    }

    /**
     * 判断是否需要拦截子view的事件
     * return true：代表拦截子view以及自己父控件的上的事件
     * return false：代表不拦截子view以及自己父控件的上的事件
     */
    private boolean shouldInterceptEvent(MotionEvent event) {
      if (!swipeEnabled) {
        return false;
      }


      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          intercept_X = event.getX();
          intercept_Y = event.getY();
          return false;
        case MotionEvent.ACTION_MOVE:
          float intercept_move_y = Math.abs(event.getY() - intercept_Y);
          float intercept_move_x = Math.abs(event.getX() - intercept_X);
          //竖直方向上手指移动 或者 竖直滑动距离超过了X移动距离, 都不执行
          if (intercept_move_y >= touchSlop * 3 || intercept_move_y > intercept_move_x) {
            return false;
          } else if (event.getX() - intercept_X < touchSlop * 3) {
            return false;
          } else {
            return true;
          }
        case MotionEvent.ACTION_UP:
          break;
      }

      return false;
    }

    /**
     * 处理滑动以及手指抬起的动作
     */
    private void processTouchEvent(MotionEvent event) {
      // Obtained lazily; every event handled here is added to it.
      if (mVelocityTracker == null) {
        mVelocityTracker = VelocityTracker.obtain();
      }
      mVelocityTracker.addMovement(event);
      switch (event.getAction()) {

        case MotionEvent.ACTION_MOVE:
          // Units of 1000 give pixels per second, which matches the 4000 threshold used on
          // release.
          mVelocityTracker.computeCurrentVelocity(1000);
          float x_diff = event.getX() - intercept_X;
          if (x_diff > 0) {
            if (mDrawShadow) {
              // Fraction not yet dragged: with width 1080 and x_diff 270 this is 0.75, giving
              // alpha 57, so the shadow fades as the content moves right.
              float alpha = 1 - x_diff / horizontalDragRange;
              setBackgroundColor(getAlphaBlack(alpha));
            } else {
              setBackgroundColor(Color.TRANSPARENT);
            }
            // Only rightward offsets are applied; a leftward position leaves the last translation
            // in place.
            contentView.setTranslationX(x_diff);
            hideSystemKeyboard(getContext());
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          open();
          break;
        case MotionEvent.ACTION_UP:

          // Closes if dragged at least a third of the width (integer division, 1080 / 3 = 360) or
          // if the velocity computed at the last move exceeds 4000 px/s to the right; otherwise it
          // springs back.
          if ((contentView.getTranslationX() >= contentView.getMeasuredWidth() / 3)
              || mVelocityTracker.getXVelocity() > 4000) {
            collapse();
            releaseVelocityTracker();
          } else {
            open();
          }
          break;
      }
    }

    /**
     * 隐藏软件盘
     */
    private void hideSystemKeyboard(Context context) {
      // MySwipeView is built with the activity as its context, so this branch is the one taken.
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          View currentFocus = activity.getCurrentFocus();
          if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
      }
    }

    /**
     * 释放速度监听器
     */
    private void releaseVelocityTracker() {
      if (mVelocityTracker != null) {
        mVelocityTracker.clear();
        mVelocityTracker.recycle();
        mVelocityTracker = null;
      }
    }

    private void initCoverView() {
      // A view that already has a parent cannot be added elsewhere, so the content is removed
      // before addView. Its white background hides the frame's shadow color behind it.
      decorView = (ViewGroup) activity.getWindow().getDecorView();
      contentView = decorView.findViewById(android.R.id.content);
      if (contentView != null) {
        ViewGroup targetParent = (ViewGroup) contentView.getParent();
        //它本身也是decorView的子view, 只不过没有去use,没有放到xml里面
        targetParent.removeView(contentView);
        addView(contentView);
        contentView.setBackgroundColor(Color.WHITE);
        // The frame fills the old parent through the MATCH_PARENT params set in the constructor.
        targetParent.addView(this);
      }

    }

    /**
     * Must run before any touch is handled, because the touch code uses contentView and activity.
     */
    public void setActivity(Activity activity) {
      this.activity = activity;
      initCoverView();
    }
  }
}
