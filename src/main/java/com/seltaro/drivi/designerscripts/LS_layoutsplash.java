/*
 * Splash layout script that scales all views, centers the logo horizontally 50 units above the
 * vertical middle, and puts the name label 10 units below the logo.
 */
package com.seltaro.drivi.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layoutsplash {

    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3d);
        LayoutBuilder.scaleAll(views);
        // With a height of 480 and a logo 100 high, the top is 240 - 50 - 50 = 140.
        views.get("imlogo").vw.setTop((int) ((((double) height) * 0.5d) - 50.0d - ((double) (views.get("imlogo").vw.getHeight() / 2))));
        views.get("imlogo").vw.setLeft((int) ((((double) width) * 0.5d) - ((double) (views.get("imlogo").vw.getWidth() / 2))));
        // This reads the logo's top and height set above, so it must run after them.
        views.get("lname").vw.setTop((int) ((views.get("imlogo").vw.getTop() + views.get("imlogo").vw.getHeight()) + 10));
    }
}
