package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图块类，绘制单帧与数字
 */
public final class TileSheet {

    /** The reference to the image to extract tiles from. */
    public Image sheet;
    /** The width of each tile (AKA the width of the clip rectangle). */
    public byte tileWidth;
    /** The height of each tile (AKA the height of the clip rectangle). */
    public byte tileHeight;
    /** The current frame to draw. */
    public byte frame;
    /** The number of tiles per row of the image. */
    public final int columns;

    /*************************************************************
     * TileSheet constructor.
     *************************************************************/
    public TileSheet(Image sheet, byte tileWidth, byte tileHeight) {
        //Store parameters
        this.sheet = sheet;
        // tileWidth must be non-zero, because the next step divides by it.
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;

        //Determine number of columns
        this.columns = sheet.getWidth() / tileWidth;
    }

    public final void drawNumber(Graphics g, int x, int y, int num) {
        int nums = 0;
        // This counts decimal digits, so 405 gives 3. Zero gives 0 and is handled separately
        // below. Negative numbers yield negative frames.
        for (int i = num; i != 0; i /= 10) {
            nums++;
        }
        // Digits are drawn right to left from the rightmost 8-pixel slot. For 405 at x = 10, the 5
        // is drawn at 26, the 0 at 18 and the 4 at 10. Digit frames 0 to 9 are assumed.
        int myPosX = x + ((nums - 1) * 8);
        int myNum = num;
        if (num == 0) {
            frame = 0;
            drawFrame(g, x, y);
        } else {
            for (int j = 0; j < nums; j++) {
                frame = (byte) (myNum % 10);
                drawFrame(g, myPosX, y);
                myNum /= 10;
                myPosX -= 8;
            }
        }
    }

    public final void drawFrame(Graphics g, int x, int y) {
        int oldClipX, oldClipY, oldClipHeight, oldClipWidth, imageClipX, imageClipY;
        oldClipX = g.getClipX();
        oldClipY = g.getClipY();
        oldClipHeight = g.getClipHeight();
        oldClipWidth = g.getClipWidth();
        // Only the tile rectangle at (x, y) can be painted. The previous clip is restored
        // afterwards so callers keep their clip.
        g.setClip(x, y, this.tileWidth, this.tileHeight);
        //Get the correct frame rectangle
        // Get the X coordinate by multiplying the desired frame
        // by the tile width to get the clip X position in the
        // tile sheet, then subtract that value from the image's
        // X position to line up the correct tile
        imageClipX = x - (this.tileWidth * (frame % columns));
        // Get the Y coordinate similarly, but since it's possible
        // to have multiple rows, divide by the frame number and
        // drop the remainder
        imageClipY = y - (this.tileHeight * ((frame) / columns));
        g.drawImage(this.sheet, imageClipX, imageClipY, 0);
        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);

    }
}
