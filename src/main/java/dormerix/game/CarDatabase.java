/*
 * Holds the car table and the player's career as static state. init builds the twelve CarStats
 * from one table and sets a new career, and it must run before getCar, current or save, because
 * their arrays are null until then. save writes the career fields in a fixed order into one byte
 * array. AppData.load reads them back in that same order, so any field added or moved has to
 * change in both places.
 */
package dormerix.game;

import dormerix.system.Strings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * The cars and the player's career. Twelve cars, four a tier; the player starts with the first
 * car of tier 1. Ladder races (cupMode) and gang battles (mode 0) have stageCount stages a tier:
 * ladderWins and battleWins count the wins of each, and winsRequired gang-battle wins unlock the
 * next tier. The career is saved in the record store "career" and read back by AppData.load.
 */
public final class CarDatabase {
    /**
     * Also the name AppData.load opens, so the two always use the same store.
     */
    public static final String STORE = "career";
    public static int cupMode = 1;
    /**
     * Copies cupMode's value (1) when the class initializes; later changes to cupMode do not
     * change it.
     */
    public static int startMode = cupMode;
    public static int stageCount = 5;
    public static int carCount = 12;
    public static int winsRequired = 3;
    public static int perfectStartBonus = 200;
    public static int perfectShiftsBonus = 100;
    public static int goodShiftsBonus = 50;

    /**
     * Each prize table has five entries, as many as stageCount.
     */
    public static int[] prizeEasy = {500, 700, 900, 1200, 1500};
    public static int[] prizeChallenge = {1500, 1800, 2100, 2500, 3000};
    public static int[] prizeHard = {3000, 3500, 4000, 4500, 5000};
    public static int[] battlePrizes0 = {800, 1000, 1200, 1500, 2000};
    public static int[] battlePrizes1 = {2000, 2400, 2800, 3200, 4000};
    public static int[] battlePrizes2 = {4000, 4500, 5000, 6000, 8000};
    public static int[] bonusPrizes = {1000, 1500, 2000, 2500, 3000};
    public static int[] difficultyEasy = {0, 0, 1, 1, 2};
    public static int[] difficultyChallenge = {1, 1, 2, 2, 3};
    public static int[] difficultyHard = {2, 2, 3, 3, 3};
    public static float[] speedEasy = {0.2F, 0.3F, 0.4F, 0.5F, 0.6F};
    public static float[] speedChallenge = {0.4F, 0.5F, 0.6F, 0.7F, 0.8F};
    public static float[] speedHard = {0.6F, 0.7F, 0.8F, 0.9F, 1.0F};
    public static int[] difficultyLevels0 = {0, 1, 1, 2, 2};
    public static int[] difficultyLevels1 = {1, 2, 2, 3, 3};
    public static int[] difficultyLevels2 = {2, 3, 3, 3, 3};
    public static float[] speedScale0 = {0.3F, 0.4F, 0.5F, 0.6F, 0.7F};
    public static float[] speedScale1 = {0.5F, 0.6F, 0.7F, 0.8F, 0.9F};
    public static float[] speedScale2 = {0.7F, 0.8F, 0.9F, 1.0F, 1.0F};

    public static int selectedCar;
    public static int tutorialStep;
    public static int playerCash;
    public static int purchaseCount;
    public static int experience;
    public static int raceCount;
    public static int bestTime;
    public static boolean[] carBought;
    public static boolean[] tierUnlocked;
    public static int[] ladderWins;
    public static int[] battleWins;
    /**
     * Stays null until init fills it.
     */
    private static CarStats[] cars;

    /**
     * Builds the car table and a new career.
     */
    public static void init() {
        // price, power, weight, grip, gearbox, acceleration, handling, boost, boost time
        int[][] table = {
            {0, 180, 1300, 50, 5, 40, 40, 30, 0}, {4000, 190, 1250, 55, 5, 45, 45, 35, 5},
            {6000, 200, 1200, 60, 5, 50, 50, 40, 10}, {8000, 215, 1150, 62, 5, 55, 50, 45, 10},
            {12000, 230, 1150, 65, 6, 60, 55, 50, 10}, {15000, 240, 1100, 68, 6, 65, 60, 55, 15},
            {18000, 250, 1100, 70, 6, 70, 62, 60, 15}, {21000, 265, 1050, 74, 6, 75, 65, 65, 20},
            {30000, 280, 1000, 78, 6, 80, 70, 70, 20}, {36000, 295, 980, 82, 7, 85, 75, 75, 20},
            {43000, 310, 950, 86, 7, 90, 80, 80, 25}, {50000, 330, 900, 90, 7, 100, 90, 90, 30}};
        // In each table row, column 0 is the price and columns 1 to 8 become stats 0 to 7 in
        // StatType order. For example, row 1 gives price 4000, power 190 and boost time 5. The
        // loop reads carCount rows, so the table needs at least that many.
        cars = new CarStats[carCount];
        for (int i = 0; i < carCount; i++) {
            int[] stats = new int[8];
            System.arraycopy(table[i], 1, stats, 0, 8);
            // The CarStats constructor also raises the static maxima, so after init they hold the
            // largest table values.
            cars[i] = new CarStats(i, table[i][0], stats);
        }
        selectedCar = 0;
        tutorialStep = 0;
        playerCash = 3000;
        purchaseCount = 0;
        experience = 0;
        raceCount = 0;
        bestTime = -1;
        carBought = new boolean[carCount];
        // Only car 0 is owned, and it costs 0.
        carBought[0] = true;
        // Three tiers with only the first one open. This matches the three-step loop in save and
        // load.
        tierUnlocked = new boolean[] {true, false, false};
        ladderWins = new int[3];
        battleWins = new int[3];
    }

    public static void release() {
        save();
    }

    public static CarStats getCar(int i) {
        return cars[i];
    }

    public static CarStats current() {
        // selectedCar must lie in 0 to carCount - 1. A saved value outside that range makes this
        // throw.
        return cars[selectedCar];
    }

    public static void addCash(int amount) {
        // There is no bound here, so a negative amount lowers the cash.
        playerCash += amount;
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The layout is seven ints, then carCount booleans, then a boolean and two ints for
            // each of the three tiers. With twelve cars that comes to 28 + 12 + 27 = 67 bytes.
            out.writeInt(playerCash);
            out.writeInt(selectedCar);
            out.writeInt(tutorialStep);
            out.writeInt(purchaseCount);
            out.writeInt(experience);
            out.writeInt(raceCount);
            out.writeInt(bestTime);
            for (int i = 0; i < carCount; i++) {
                out.writeBoolean(carBought[i]);
            }
            for (int i = 0; i < 3; i++) {
                out.writeBoolean(tierUnlocked[i]);
                out.writeInt(ladderWins[i]);
                out.writeInt(battleWins[i]);
            }
            Strings.putRecord(STORE, bytes.toByteArray());
        } catch (Exception e) {
            System.out.println("career not saved: " + e);
        }
    }
}
