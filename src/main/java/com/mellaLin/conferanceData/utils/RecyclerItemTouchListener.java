/*
 * Turns touches on a RecyclerView into item click and long-click callbacks through a
 * GestureDetector; taps are reported from onInterceptTouchEvent and long presses from the
 * detector's onLongPress.
 */
package com.mellaLin.conferanceData.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

  private ItemClickCallback listener;
  GestureDetector gestureDetector;

  public interface ItemClickCallback {
    void onItemClick(View v, int position);
    void onItemLongClick(View v, int position);
  }

  public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView,
      ItemClickCallback listener) {
    this.listener = listener;
    // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true on the
    // finger-up of a tap, and that is the moment the click fires.
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && RecyclerItemTouchListener.this.listener != null) {
          // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child whose
          // adapter position is not known, so callers need to check the position.
          RecyclerItemTouchListener.this.listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
      }
    });
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
    boolean isInterceptTouchEvent = false;
    View childView = view.findChildViewUnder(event.getX(), event.getY());
    // Because of the short-circuit &&, the detector only sees events that land on a child while a
    // listener is set; returning true on tap-up claims that event for the click.
    if (childView != null && listener != null && gestureDetector.onTouchEvent(event)) {
      listener.onItemClick(childView, view.getChildAdapterPosition(childView));
      isInterceptTouchEvent = true;
    }
    return isInterceptTouchEvent;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    //empty method
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    //empty method
  }
}
