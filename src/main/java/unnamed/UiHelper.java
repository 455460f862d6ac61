/*
 * Shared screen helpers: one small system font and its line height, character-by-character
 * wrapping to a pixel width, footer labels, inclusive hit testing, image loading, and a platform
 * request to open a page before asking the game to exit.
 */
package unnamed;

import com.belveren.SK_MIDlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiHelper
{
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static int lineHeight = font.getHeight() + 2;

	public final static String[] wrapText(String source, int width)
	{
		return wrapText(source, width, font, '|');
	}

	public final static String[] wrapText(String source, int width, Font font, char delimiter)
	{
		Vector vector = new Vector();
		String line = "";
		int lineWidth = 0;
		int pos = 0;
		// The trailing delimiter makes the last line get emitted; for example, "AB|CD" gives AB
		// and CD, and an empty source gives one empty line.
		if (!source.endsWith(String.valueOf(delimiter)))
		{
			source = source + delimiter;
		}
		while (pos < source.length())
		{
			char c;
			if ((c = source.charAt(pos)) == '\n' || c == '\r')
			{
				pos++;
				continue;
			}
			// a character that overflows the line is kept for the next line, unless the line is
			// empty: then it stands alone on it
			if ((lineWidth += font.charWidth(c)) >= width && line.length() > 0 || c == delimiter)
			{
				if (c == delimiter)
					pos++;
				vector.addElement(line);
				line = "";
				lineWidth = 0;
			}
			else
			{
				line = line + c;
				pos++;
			}
		}

		String lines[] = new String[vector.size()];
		for (int i = 0; i < lines.length; i++)
		{
			lines[i] = (String) vector.elementAt(i);
		}

		System.gc();
		return lines;
	}

	public final static void drawFooter(Graphics g, String left, String right)
	{
		drawFooter(g, left, right, 0xffffff);
	}

	public final static void drawFooter(Graphics g, String left, String right, int color)
	{
		g.setColor(color);
		g.setFont(font);
		// Each label is skipped when null or empty, and the right one ends 2 pixels from the right
		// edge.
		if (left != null && !left.equals(""))
		{
			g.drawString(left, 2, CardGameCanvas.screenHeight - 2 - lineHeight, 0);
		}
		if (right != null && !right.equals(""))
		{
			g.drawString(right, CardGameCanvas.screenWidth - 2 - font.stringWidth(right), CardGameCanvas.screenHeight - 2 - lineHeight, 0);
		}
	}

	public static final void openStorePage()
	{
		try
		{
			SK_MIDlet.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
		}
		catch (ConnectionNotFoundException e)
		{
			e.printStackTrace();
		}

		// Exit is requested whether or not the platform request succeeded.
		CardGameCanvas.instance.exitRequested = true;
	}

	public static final boolean contains(int ptx, int pty, int left, int top, int width, int height)
	{
		// Edges are inclusive, so the box covers width + 1 by height + 1 pixels.
		return ptx >= left && ptx <= left + width && pty >= top && pty <= top + height;
	}

	public static final Image loadImage(String path)
	{
		Image img = null;
		try
		{
			img = Image.createImage(path);
		}
		catch (IOException e)
		{
			System.out.println("Image load error:" + path);
			e.printStackTrace();
		}
		// Returns null when loading fails, so callers must check the result.
		return img;
	}

}
