/*
 * Gesture handling for PGEditTiltShiftSeekBar, working directly on its thumbX, scroller, tags and
 * selectedIndex fields. Drags move the thumb within the track. A tap or snapToTick starts a scroll
 * to the snapped position and reports the selected tag and index.
 */
package us.renbenix.edit.sdk.base.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PGEditTiltShiftSeekBar seekBar;

    SeekBarGestureListener(PGEditTiltShiftSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Snaps from the current thumb position, not from the event location.
     */
    public boolean snapToTick(MotionEvent e) {
        float snapX = seekBar.snapToNearest(seekBar.thumbX);
        seekBar.scroller.startScroll(Math.round(seekBar.thumbX), 0, Math.round(snapX - seekBar.thumbX), 400);
        if (seekBar.seekListener != null) {
            seekBar.seekListener.onValueChanged(seekBar.tags[seekBar.selectedIndex], seekBar.selectedIndex);
        }
        seekBar.invalidate();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true lets GestureDetector go on to deliver scroll and tap callbacks.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the previous x minus the current x, so subtracting it makes the thumb
        // follow the finger: at thumbX 100, a 30 px move right gives 130.
        seekBar.thumbX -= distanceX;
        if (seekBar.thumbX < seekBar.trackLeft) {
            seekBar.thumbX = seekBar.trackLeft;
        }
        if (seekBar.thumbX > seekBar.trackRight) {
            seekBar.thumbX = seekBar.trackRight;
        }

        seekBar.snapToNearest(seekBar.thumbX);

        seekBar.invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Unlike snapToTick, this snaps from the tap's x, and the listener is told before the
        // scroll animates.
        float snapX = seekBar.snapToNearest(e.getX());
        seekBar.scroller.startScroll(Math.round(seekBar.thumbX), 0, Math.round(snapX - seekBar.thumbX), 400);
        if (seekBar.seekListener != null) {
            seekBar.seekListener.onValueChanged(seekBar.tags[seekBar.selectedIndex], seekBar.selectedIndex);
        }
        seekBar.invalidate();
        return true;
    }
}
