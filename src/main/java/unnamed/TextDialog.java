/*
 * Shows wrapped text in a full-screen bordered box, with an optional image and footer labels, and
 * scrolls the text upward when it is taller than the text area.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextDialog
{
	public String lines[];
	public String okLabel;
	public String cancelLabel;
	public int frame;
	public int scrollY;
	public Image image;

	public TextDialog(String text)
	{
		okLabel = "";
		cancelLabel = "";
		frame = 0;
		// Text that does not fit starts two lines above the bottom of the area; text that fits is
		// centred, e.g. 5 lines of 14 pixels on a 320-pixel screen start at (320 - 10 - 14 - 70) /
		// 2 = 113.
		scrollY = CardGameCanvas.screenHeight - 10 - UiHelper.lineHeight - UiHelper.lineHeight;
		lines = UiHelper.wrapText(text, CardGameCanvas.screenWidth - 20);

		if (lines.length * UiHelper.lineHeight <= CardGameCanvas.screenHeight - 10 - UiHelper.lineHeight)
		{
			scrollY = (CardGameCanvas.screenHeight - 10 - UiHelper.lineHeight - lines.length * UiHelper.lineHeight) >> 1;
		}
	}

	public final void setLabels(String okLabel, String cancelLabel)
	{
		this.okLabel = okLabel;
		this.cancelLabel = cancelLabel;
	}

	public final void loadImage(String path)
	{
		try
		{
			image = Image.createImage(path);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g)
	{
		frame++;
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		g.setColor(0xffffff);
		
		g.drawRect(1, 1, CardGameCanvas.screenWidth - 3, CardGameCanvas.screenHeight - 3);
		if (image != null)
		{
			g.drawImage(image, (CardGameCanvas.screenWidth - image.getWidth()) >> 1, (CardGameCanvas.screenHeight - image.getHeight()) / 3, 0);
		}
		// Every sixth paint moves long text up 10 pixels and, once its bottom passes y = 10,
		// restarts it from the bottom.
		if (frame > 5 && lines.length * UiHelper.lineHeight > CardGameCanvas.screenHeight - 10 - UiHelper.lineHeight)
		{
			frame = 0;
			scrollY -= 10;
			if (scrollY + lines.length * UiHelper.lineHeight < 10)
			{
				scrollY = CardGameCanvas.screenHeight - 10 - UiHelper.lineHeight - UiHelper.lineHeight;
			}
		}
		g.setColor(0xffffff);
		for (int i = 0; i < lines.length; i++)
		{
			int y = scrollY + UiHelper.lineHeight * i;

			if (y + UiHelper.lineHeight < 0)
			{
				continue;
			}
			if (y > CardGameCanvas.screenHeight - 10 - UiHelper.lineHeight)
			{
				break;
			}
			// Subtraction binds tighter than the shift, so each line is centred at (screenWidth -
			// width) / 2.
			g.drawString(lines[i], CardGameCanvas.screenWidth - g.getFont().stringWidth(lines[i]) >> 1, y, 0);
		}

		UiHelper.drawFooter(g, okLabel, cancelLabel);
	}
}
