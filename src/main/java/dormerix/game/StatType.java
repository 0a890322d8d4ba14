package dormerix.game;

/**
 * The indices of a car's stats; stat 0 is power (the top speed in km/h).
 */
public final class StatType {
    /**
     * Indices into the eight stats after the price; power, at 0, has no constant.
     */
    public static final int WEIGHT = 1;
    public static final int GRIP = 2;
    public static final int GEARBOX = 3;
    public static final int acceleration = 4;
    public static final int handling = 5;
    public static final int boost = 6;
    public static final int boostTime = 7;
}
