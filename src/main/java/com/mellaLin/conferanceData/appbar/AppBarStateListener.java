/*
 * Turns AppBarLayout offset callbacks into one of three states and a collapse fraction, and calls
 * the subclass hooks only when that state or fraction changes.
 */
package com.mellaLin.conferanceData.appbar;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener
{

    /**
     * Starts as IDLE, so the first offset of 0 still fires onStateChanged with EXPANDED.
     */
    private State state = State.IDLE;
    private float lastPercent = 0;

    /**
     * Final, so subclasses cannot skip the change tracking and react only through the two abstract
     * hooks.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
        // The offset is zero or negative; with a scroll range of 300, an offset of -150 gives 0.5
        // while IDLE, and -300 gives 1.0 while COLLAPSED.
        float percent = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
        if (percent != lastPercent) {
            lastPercent = percent;
            onPercentChanged(state, percent);
        }
    }

    public abstract void onStateChanged(final AppBarLayout appBarLayout, final State state);

    public abstract void onPercentChanged(final State state, final float percentage);

    public enum State
    {
        EXPANDED, COLLAPSED, IDLE
    }
}
