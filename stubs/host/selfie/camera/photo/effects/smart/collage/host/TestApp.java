/*
 * Host stand-in (README: stand-ins): the application of every Robolectric run, the app's own
 * camera.App with the host stand-ins installed before each test (robolectric.properties).
 */
package selfie.camera.photo.effects.smart.collage.host;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import selfie.camera.photo.effects.smart.collage.camera.App;

public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        Host.install(this);
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
