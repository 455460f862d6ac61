package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Opening animation on screen 100: rings grow from the centre for about two seconds (a frame is
 * about 70 ms), then the canvas goes on to loading (screen 0). A tap ends it at once.
 */
public final class BackgroundEffect
{
	public static final int FRAMES = 30;
	public int width;
	public int height;
	public int frame;
	public CardGameCanvas canvas;

	public BackgroundEffect(int width, int height, CardGameCanvas canvas)
	{
		this.width = width;
		this.height = height;
		this.canvas = canvas;
		frame = 0;
	}

	public final void draw(Graphics g)
	{
		g.setClip(0, 0, width, height);
		for (int i = 0; i < 4; i++)
		{
			// Each ring is 20 pixels further out than the one inside it and grows 4 pixels a frame.
			int r = (frame * 4 + i * 20) % (height >> 1);
			// Each ring is a shade darker. The fourth is 0x3060C0 - 0x243090 = 0x0C3030, so no
			// colour part goes below zero.
			g.setColor(0x3060C0 - i * 0x0C1030);
			g.drawArc((width >> 1) - r, (height >> 1) - r, r << 1, r << 1, 0, 360);
		}
	}

	public final void update()
	{
		frame++;
	}

	public final void advance()
	{
		if (frame >= FRAMES)
		{
			canvas.screenState = 0;
		}
	}

	public final void handlePress(int x, int y)
	{
		// Jumping to the last frame lets advance() pass its check, so a tap leaves at once.
		frame = FRAMES;
		advance();
	}
}
