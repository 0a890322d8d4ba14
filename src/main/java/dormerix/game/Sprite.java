/*
 * Ties one car's Racer model to the race screen. Each frame, update steps the Racer, moves posX by
 * its speed, and checks the finish against Stage.maxDistance. For the player's car it also drives
 * the nitro through Stage.nitroReady and HUD commands. onPhaseChange launches the car off the
 * start, and draw maps its world position through the GameLogic camera.
 */
package dormerix.game;

import dormerix.gfx.Graphics;
import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;
import dormerix.logic.GameLogic;

/**
 * A car on the race screen: draws its image where its Racer has got to, and passes the player's
 * pedal, shifts and nitro to it.
 */
public final class Sprite {
    public Racer racer;
    public float posX;
    float posY;
    boolean opponent;
    private Image image;

    public void init(int car, float x, float y, boolean isOpponent) {
        // A new Racer on each call, so no state from the last race carries over.
        racer = new Racer(isOpponent);
        // The car's own stats; Stage sets the player's again with the boost time of its level.
        CarStats stats = CarDatabase.getCar(car);
        racer.setStats(stats.getStat(0), stats.getStat(StatType.boost), stats.getStat(StatType.acceleration), stats.getStat(StatType.handling), 1.0F, 1.5F);
        posX = x;
        posY = y;
        opponent = isOpponent;
        image = ImageLoader.load("/gameplay/car_" + (car + 1) + ".png");
    }

    public void update(int ms) {
        // For the player, nitroReady false means a boost has been asked for. startBoost refuses
        // while a boost runs, with no nitros left, or before launch.
        if (!opponent && !Stage.nitroReady) {
            racer.startBoost();
        }
        // Read before step so that the frame in which boostLeft reaches zero is seen once.
        boolean boosting = racer.boostLeft > 0;
        racer.step(ms);
        if (!opponent && boosting && racer.boostLeft <= 0) {
            Stage.nitroReady = true;
            if (racer.nitros <= 0 && Stage.hud != null) {
                // Sent when the player's last nitro has burnt out.
                Stage.hud.runCommand(3);
            }
        }
        // The car does not move until it has launched.
        if (racer.starting) {
            return;
        }
        // For example, speed 100 over 50 ms moves the car 100 * 14 * 50 / 1000 = 70 units.
        posX += racer.speed * 14.0F * ms / 1000.0F;
        // The finished flag makes the result and command 4 happen only on the first crossing, and
        // only for the player.
        if (!racer.finished && posX >= Stage.maxDistance) {
            racer.finished = true;
            if (!opponent) {
                Stage.showStageResult();
                if (Stage.hud != null) {
                    Stage.hud.runCommand(4);
                }
            }
        }
    }

    public void onPhaseChange() {
        // launch returns true only for the player's car in the 4000 to 5500 rpm band.
        if (racer.launch()) {
            Stage.perfectStarts++;
        }
    }

    public void draw() {
        int x = (int) ((posX - GameLogic.cameraX) * GameLogic.scale + GameLogic.offsetX);
        int y = (int) ((posY - GameLogic.cameraY) * GameLogic.scale + GameLogic.offsetY);
        // Anchor 33 is HCENTER plus BOTTOM, so the point is the bottom centre of the car image.
        Graphics.drawImage(image, x, y, 33);
    }

    public int getTime() {
        return racer.time;
    }

    public int getGear() {
        return racer.gear;
    }

    public boolean isStarting() {
        return racer.starting;
    }

    public int getSpeed() {
        return (int) racer.speed;
    }

    public int getRpm() {
        return (int) racer.rpm;
    }

    public void setThrottle(boolean held) {
        racer.throttle = held;
    }

    public void shiftUp() {
        // Only the player's successful shifts are counted. A shift fails in sixth gear or before
        // any race time has passed.
        if (racer.shiftUp() && !opponent) {
            RaceStats.shifts++;
        }
    }

    public int getNitroCount() {
        return racer.nitros;
    }
}
