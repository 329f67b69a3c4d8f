package com.solrinor.mediaVideo.fullView;

/**
 * A shape that the 360° view projects the fish-eye picture onto; FullViewBallRenderer is one.
 */
public interface PolygonInterface {
}
