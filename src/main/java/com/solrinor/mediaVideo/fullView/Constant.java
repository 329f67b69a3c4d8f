package com.solrinor.mediaVideo.fullView;

/**
 * Constants of the 360° view.
 */
public class Constant {

    /** How the fish-eye picture is shown: as it is, unrolled to a panorama, or as two half panoramas. */
    public enum PolygonType {
        BALL, CYLINDER, FLAT
    }
}
