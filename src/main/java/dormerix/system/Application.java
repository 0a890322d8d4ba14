package dormerix.system;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. instance holds the game canvas, whose thread runs the game.
 */
public class Application extends MIDlet {
    private static Application application;
    public static GameCanvas instance;

    public Application() {
        // getInstance returns the most recently constructed MIDlet.
        application = this;
    }

    public static Application getInstance() {
        return application;
    }

    protected void startApp() {
        // startApp runs again after every pause; the canvas and its thread are made only once.
        if (instance == null) {
            instance = new GameCanvas();
            Display.getDisplay(this).setCurrent(instance);
            new Thread(instance).start();
        } else {
            Display.getDisplay(this).setCurrent(instance);
        }
    }

    /**
     * The phone took the screen away (a call, say): the music is not resumed on return.
     */
    protected void pauseApp() {
        if (instance != null) {
            // This only sets a flag on the canvas; the thread keeps running.
            instance.interrupted = true;
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (instance != null) {
            // This only asks the loop to end. notifyDestroyed comes from the canvas thread once
            // its loop finishes.
            instance.quit();
        }
    }

    /**
     * An application property (JAD or manifest), or dflt when it is not set.
     */
    public String getProperty(String name, String dflt) {
        String value = getAppProperty(name);
        // Surrounding spaces are dropped; a value that is set but empty stays empty, not dflt.
        return value == null ? dflt : value.trim();
    }

    public boolean getProperty(String name, boolean dflt) {
        String value = getProperty(name, (String) null);
        if (value == null) {
            return dflt;
        }
        // Only true and yes (in any case) and 1 count as true. Any other value that is set gives
        // false, not dflt.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
    }
}
