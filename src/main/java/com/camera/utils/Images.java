package com.camera.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo paths shown by the photo wall, in display order; the details screen indexes into it.
 */
public class Images {
    public static List<String> filenames = new ArrayList<String>();
}
