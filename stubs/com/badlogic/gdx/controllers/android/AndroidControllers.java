package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for the controller extension's Android backend, which no registry serves: it keeps the
 * listeners the game registers and reports the controllers attached, none unless a test's own call
 * attaches one ({@link #attach}); an attached controller's events go, on the render thread as the
 * backend sends them, to the registered listeners and then to the controller's own.
 */
public class AndroidControllers implements ControllerManager {
    /** The backend last made, the one {@code Controllers} uses. */
    private static AndroidControllers current;

    private final Array<Controller> controllers = new Array<Controller>();
    private final Array<ControllerListener> listeners = new Array<ControllerListener>();

    public AndroidControllers() {
        current = this;
    }

    /** A test's own call: attaches a controller of that name and tells the listeners it connected. */
    public static AttachedController attach(String name) {
        final AttachedController controller = new AttachedController(current, name);
        current.controllers.add(controller);
        controller.send(new Event() {
            public boolean to(ControllerListener listener) {
                listener.connected(controller);
                return false;
            }
        });
        return controller;
    }

    @Override
    public Array<Controller> getControllers() {
        return controllers;
    }

    @Override
    public void addListener(ControllerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ControllerListener listener) {
        listeners.removeValue(listener, true);
    }

    @Override
    public Array<ControllerListener> getListeners() {
        return listeners;
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    interface Event {
        /** true when the listener handled it, which stops it there. */
        boolean to(ControllerListener listener);
    }

    /** A controller attached by a test; its press, release and moves are the device's. */
    public static class AttachedController implements Controller {
        private final AndroidControllers manager;
        private final String name;
        private final Array<ControllerListener> own = new Array<ControllerListener>();

        AttachedController(AndroidControllers manager, String name) {
            this.manager = manager;
            this.name = name;
        }

        void send(final Event event) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    for (ControllerListener listener : new Array<ControllerListener>(manager.listeners)) {
                        if (event.to(listener)) {
                            return;
                        }
                    }
                    for (ControllerListener listener : new Array<ControllerListener>(own)) {
                        if (event.to(listener)) {
                            return;
                        }
                    }
                }
            });
        }

        public void buttonDown(final int code) {
            send(new Event() {
                public boolean to(ControllerListener listener) {
                    return listener.buttonDown(AttachedController.this, code);
                }
            });
        }

        public void buttonUp(final int code) {
            send(new Event() {
                public boolean to(ControllerListener listener) {
                    return listener.buttonUp(AttachedController.this, code);
                }
            });
        }

        public void axisMoved(final int axis, final float value) {
            send(new Event() {
                public boolean to(ControllerListener listener) {
                    return listener.axisMoved(AttachedController.this, axis, value);
                }
            });
        }

        public void povMoved(final PovDirection direction) {
            send(new Event() {
                public boolean to(ControllerListener listener) {
                    return listener.povMoved(AttachedController.this, 0, direction);
                }
            });
        }

        /**
         * The state queries report nothing pressed, moved or tilted, and sensitivity is ignored,
         * unlike the backend, which returns the device's last state.
         */
        @Override
        public boolean getButton(int buttonCode) {
            return false;
        }

        @Override
        public float getAxis(int axisCode) {
            return 0;
        }

        @Override
        public PovDirection getPov(int povCode) {
            return PovDirection.center;
        }

        @Override
        public boolean getSliderX(int sliderCode) {
            return false;
        }

        @Override
        public boolean getSliderY(int sliderCode) {
            return false;
        }

        @Override
        public Vector3 getAccelerometer(int accelerometerCode) {
            return Vector3.Zero;
        }

        @Override
        public void setAccelerometerSensitivity(float sensitivity) {
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void addListener(ControllerListener listener) {
            own.add(listener);
        }

        @Override
        public void removeListener(ControllerListener listener) {
            own.removeValue(listener, true);
        }
    }
}
