package dormerix.game;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.logic.GameLogic;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * The race world: loads the saved career at start, and under the race screen advances and draws
 * the Stage and its HUD.
 */
public final class AppData extends GameLogic {
    /**
     * Reads the career that CarDatabase.save wrote, in the same order; no saved career keeps the
     * new one.
     */
    public int load() {
        try {
            RecordStore store = RecordStore.openRecordStore(CarDatabase.STORE, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                CarDatabase.playerCash = in.readInt();
                CarDatabase.selectedCar = in.readInt();
                CarDatabase.tutorialStep = in.readInt();
                CarDatabase.purchaseCount = in.readInt();
                CarDatabase.experience = in.readInt();
                CarDatabase.raceCount = in.readInt();
                CarDatabase.bestTime = in.readInt();
                // carCount booleans, then three tiers of boolean, int and int, matching save.
                for (int i = 0; i < CarDatabase.carCount; i++) {
                    CarDatabase.carBought[i] = in.readBoolean();
                }
                for (int i = 0; i < 3; i++) {
                    CarDatabase.tierUnlocked[i] = in.readBoolean();
                    CarDatabase.ladderWins[i] = in.readInt();
                    CarDatabase.battleWins[i] = in.readInt();
                }
            }
            store.closeRecordStore();
            return 1;
        } catch (Exception e) {
            System.out.println("career not loaded: " + e);
            return 0;
        }
    }

    /**
     * The race advances only through Stage.
     */
    public void update(int delta) {
        Stage.advanceTime(delta);
    }

    public void draw() {
        // Background first, so the HUD is drawn over it.
        Stage.drawBackground();
        Stage.hud.drawHud();
    }

    /**
     * Input is not handled here.
     */
    public void handlePointer(PointerEvent event) {
    }

    public void handleKey(KeyEvent event) {
    }
}
