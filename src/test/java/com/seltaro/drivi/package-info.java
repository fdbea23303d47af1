// The app's tests drive the device (Device): the main looper on its own thread, so modal dialogs can wait
// for an answer; native graphics, so the screen can be drawn. (robolectric.properties beside it in the test
// resources has the app read the device's clock.)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.seltaro.drivi;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
