package com.obsatix.mobile.shandianyue.cropper.handle;

/**
 * The part of the crop window that a touch grabs: a corner, an edge or the whole window.
 */
public enum HandlePosition {
    /**
     * CENTER moves the whole window; the others resize it from that side or corner.
     */
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
}
