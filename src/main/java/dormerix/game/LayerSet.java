package dormerix.game;

import dormerix.gfx.Graphics;
import dormerix.gfx.Image;
import dormerix.gfx.ImageLoader;
import dormerix.logic.GameLogic;

/**
 * The parallax layers of the race background, 1 (far hills) to 7 (foreground posts), each a row
 * of 256-unit tiles at its own world height.
 */
public final class LayerSet {
    /**
     * Index 0 is unused; the layers are 1 to 7.
     */
    private static final float[] WORLD_Y = {0.0F, 20.0F, 120.0F, 300.0F, 200.0F, 380.0F, 480.0F, 470.0F};
    private Layer[] layers = new Layer[8];

    public LayerSet() {
        // layers[0] stays null, so getLayer(0) returns null.
        for (int i = 1; i < 8; i++) {
            layers[i] = new Layer(ImageLoader.load("/gameplay/layer_" + i + ".png"), WORLD_Y[i]);
        }
    }

    public Layer getLayer(int i) {
        return layers[i];
    }

    /**
     * One row of tiles, drawn with the current camera.
     */
    public static final class Layer {
        private Image image;
        private float worldY;

        public Layer(Image image, float worldY) {
            this.image = image;
            this.worldY = worldY;
        }

        public void draw(int firstTile, int lastTile) {
            // screen = (world - camera) * scale + offset: worldY 300, cameraY 100, scale 0.5 and
            // offsetY 20 give 120.
            int y = (int) ((worldY - GameLogic.cameraY) * GameLogic.scale + GameLogic.offsetY);
            for (int t = firstTile; t <= lastTile; t++) {
                // Tile t starts at world x t * 256.
                int x = (int) ((t * 256 - GameLogic.cameraX) * GameLogic.scale + GameLogic.offsetX);
                Graphics.drawImage(image, x, y, 20);
            }
        }
    }
}
