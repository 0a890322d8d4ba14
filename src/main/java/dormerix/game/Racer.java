package dormerix.game;

/**
 * The drag-race model of one car: engine rpm, six gears, speed, race time, nitro and, for the
 * opponent, the driver's own revving and shifting.
 */
public final class Racer {
    boolean ai;
    float topSpeed;
    float boost;
    float acceleration;
    float handling;
    float mass = 1.0F;
    float boostTime;
    float launchRpm = 4750.0F;
    float shiftRpm = 7550.0F;
    float skill;
    float rpm = 1000.0F;
    int gear = 1;
    float speed;
    int time;
    boolean starting = true;
    boolean throttle;
    boolean wheelspin;
    boolean finished;
    int nitros = 2;
    int boostLeft;

    Racer(boolean ai) {
        this.ai = ai;
    }

    /**
     * Handling is kept with the stats; the straight-line model does not use it.
     */
    public void setStats(float topSpeed, float boost, float acceleration, float handling, float mass, float boostTime) {
        this.topSpeed = topSpeed;
        this.boost = boost;
        this.acceleration = acceleration;
        this.handling = handling;
        this.mass = mass;
        this.boostTime = boostTime;
    }

    /**
     * b sets the rpm the opponent shifts at and c the rpm it revs to before the start.
     */
    public void setAiParams(float a, float b, float c, float d, float e, float f) {
        // b 0.5 shifts at 7200 rpm, and c 1 revs to 3250 before the start. The other parameters
        // are not used.
        shiftRpm = 7550.0F - 700.0F * b;
        launchRpm = 4750.0F - 1500.0F * c;
    }

    public void setSkill(float s) {
        skill = s;
    }

    public boolean hasWon() {
        return finished;
    }

    float gearTop(int g) {
        // Linear by gear: topSpeed 180 gives 90 in third and 180 in sixth.
        return topSpeed * g / 6.0F;
    }

    private float torque() {
        // Rises from 0.4 at 0 rpm to 1.0 at 7500 (3750 gives 0.7). Above 7500 it falls, reaching
        // 0.5 at 8000, unless a boost holds it at 1.
        if (rpm < 7500.0F) {
            return 0.4F + 0.6F * rpm / 7500.0F;
        }
        return boostLeft > 0 ? 1.0F : 1.0F - (rpm - 7500.0F) / 1000.0F;
    }

    void step(int ms) {
        float dt = ms / 1000.0F;
        // Before the launch only the revs move. Held throttle climbs toward 8000 at 4000 rpm/s,
        // and otherwise the revs fall toward 1000 at 3000 rpm/s. The opponent goes to launchRpm.
        if (starting) {
            float target = ai ? launchRpm : (throttle ? 8000.0F : 1000.0F);
            if (rpm < target) {
                rpm = Math.min(rpm + 4000.0F * dt, target);
            } else {
                rpm = Math.max(rpm - 3000.0F * dt, target);
            }
            return;
        }
        // Sampled before the countdown, so the frame in which a boost runs out still gets its
        // bonus.
        boolean boosting = boostLeft > 0;
        // The boost keeps counting down after the finish.
        boostLeft = Math.max(boostLeft - ms, 0);
        if (finished) {
            return;
        }
        time += ms;
        // In rpm per second: acceleration 40 at torque 1 in first with mass 1 gives 2400; second
        // gear halves it.
        float pull = acceleration * torque() * 60.0F / gear / mass;
        if (ai) {
            // Opponent skill 0 gives x0.7 and 1 gives x1.3.
            pull *= 0.7F + 0.6F * skill;
        }
        if (boosting) {
            // A boost of 30 gives x1.6.
            pull *= 1.0F + boost / 50.0F;
        }
        // A start with wheelspin halves the pull for the first 500 ms.
        if (wheelspin && time <= 500) {
            pull *= 0.5F;
        }
        float old = rpm;
        rpm += pull * dt;
        if (!boosting && rpm > 8000.0F) {
            // The limiter; revs left above it by a boost fall back to it.
            rpm = Math.max(8000.0F, Math.min(rpm, old - 3000.0F * dt));
        }
        // Revs at 8000 mean the gear's top speed.
        speed = rpm / 8000.0F * gearTop(gear);
        if (ai && rpm >= shiftRpm) {
            shiftUp();
        }
    }

    /**
     * Leaves the start in first gear; true when the player's revs were in the perfect-start band.
     */
    boolean launch() {
        // Only the player can get a perfect start (4000 <= rpm < 5500) or wheelspin (5500 and up).
        // A perfect start begins at speed 15 with matching revs: topSpeed 180 gives 4000 rpm.
        starting = false;
        gear = 1;
        time = 0;
        boolean perfect = !ai && rpm >= 4000.0F && rpm < 5500.0F;
        wheelspin = !ai && rpm >= 5500.0F;
        if (perfect) {
            speed = 15.0F;
            rpm = Math.max(1000.0F, speed * 8000.0F / gearTop(1));
        } else {
            rpm = 1000.0F;
            speed = rpm / 8000.0F * gearTop(1);
        }
        return perfect;
    }

    boolean shiftUp() {
        // No shift above sixth, nor before any race time has passed.
        if (gear >= 6 || time <= 0) {
            return false;
        }
        gear++;
        // Scales the revs so the speed stays the same: 6000 in second becomes 4000 in third.
        rpm = rpm * (gear - 1) / gear;
        return true;
    }

    boolean startBoost() {
        // One boost at a time, none before the start, and at most nitros of them (2 a race).
        // boostTime is in seconds: 1.5 gives 1500 ms.
        if (boostLeft > 0 || nitros <= 0 || starting) {
            return false;
        }
        nitros--;
        boostLeft = (int) (boostTime * 1000.0F);
        return true;
    }
}
