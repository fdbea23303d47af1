/*
 * Designer layout script with two screen-size variants and a general one. The variants center
 * named views within the given width and height, and the general one sets the scale rate to 0.3
 * and scales every view.
 */
package com.seltaro.drivi.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layoutmain {

    public static void LS_320x480_1(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3d);
        // left = width/2 - viewWidth/2, where the halving of the view width is integer division; a
        // width of 320 and a view 100 wide give 110. The next line centers the view vertically the
        // same way.
        views.get("imvstart").vw.setLeft((int) ((((double) width) * 0.5d) - ((double) (views.get("imvstart").vw.getWidth() / 2))));
        views.get("imvstart").vw.setTop((int) ((((double) height) * 0.5d) - ((double) (views.get("imvstart").vw.getHeight() / 2))));
    }

    public static void LS_480x320_1(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3d);
        // This variant only centers horizontally, and it applies that to both imvstart and
        // lstatus.
        views.get("imvstart").vw.setLeft((int) ((((double) width) * 0.5d) - ((double) (views.get("imvstart").vw.getWidth() / 2))));
        views.get("lstatus").vw.setLeft((int) ((((double) width) * 0.5d) - ((double) (views.get("lstatus").vw.getWidth() / 2))));
    }

    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3d);
        LayoutBuilder.scaleAll(views);
    }
}
