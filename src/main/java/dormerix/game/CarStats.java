package dormerix.game;

/**
 * One car of the database: its name key, price, index and stats (see StatType). The static
 * fields hold the largest power, weight, grip and gearbox of all cars, for the shop's stat bars.
 */
public final class CarStats {
    public static float maxPower;
    public static float maxWeight;
    public static float maxGrip;
    public static float maxGearbox;
    public String nameKey;
    public int price;
    public int id;
    private int[] stats;

    /**
     * The maxima only ever grow, so they cover every car built so far. After CarDatabase.init,
     * maxPower is 330 and maxWeight 1300.
     */
    public CarStats(int id, int price, int[] stats) {
        this.id = id;
        this.nameKey = "TID_CAR_" + (id + 1);
        this.price = price;
        this.stats = stats;
        maxPower = Math.max(maxPower, stats[0]);
        maxWeight = Math.max(maxWeight, stats[StatType.WEIGHT]);
        maxGrip = Math.max(maxGrip, stats[StatType.GRIP]);
        maxGearbox = Math.max(maxGearbox, stats[StatType.GEARBOX]);
    }

    public int getStat(int type) {
        return stats[type];
    }

    /**
     * The stat in steps of ten: a boost time of 20 is level 2.
     */
    public int getStatLevel(int type) {
        return stats[type] / 10;
    }
}
