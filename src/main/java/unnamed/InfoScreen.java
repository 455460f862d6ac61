package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
* 信息界面类，
* 显示帮助，关于信息
*/
public final class InfoScreen 
{
	private static final Font largeFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE );
	public static final Font font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	private static Random rand = new Random();
	
	// 显示的内容
	public static Vector lines = new Vector();
	//上移的行数，实现上下滚屏幕
	public static int topLine;
	public static int height;

	public static int paintedHeight = 0;
	
	private static Vector burstX = new Vector();
	private static Vector burstY = new Vector();
	
	
	
	/*************************************************************
	 * Loads the help text into the lines to display.
	 *************************************************************/
	public static final void showHelp()
	{
		paintedHeight = 0;
		// Each wrapped line advances by one small-font height in paint.
		height = font.getHeight();
		lines = wrapText("游戏说明："
						+"\n激烈的牌技大赛，妖艳的竞争对手，为了家族与荣耀！"
						+"看谁笑傲群芳！"
						+"\n操作说明："
						+"\n 左软键：游戏菜单"
						+"\n 左右方向键：移动指标"
						+"\n 上键：选择牌"
						+"\n 下键：取消"
						+"\n 确定键：出牌",
						CardGameCanvas.screenWidth - 70, 
						font );

	}


	
	/*************************************************************
	 * Loads the about text into the lines to display.
	 *************************************************************/
	public static final void showAbout()
	{
		paintedHeight = 0;
		height = font.getHeight();
		lines = wrapText("运营商："
						+"\n示例发行商"
						+"\n开发商："
						+"\n示例开发工作室"
						+"\n客服电话："
						+"\n 4000000000 "
						+"\n客服邮箱："
						+"\n service@support.example ", 
						CardGameCanvas.screenWidth - 70, 
						font );
	}
		

	
	/*************************************************************
	 * Resets the scroll position and clears the lines.
	 *************************************************************/
	public static final void reset()
	{
		topLine = 0;
		lines = null;
	}	

	
	
	/*************************************************************
	 * Paints the current screen
	 *************************************************************/
	public static final void paint( Graphics g )
	{
		g.setFont( font );
		// This clip is replaced a few lines below before anything is drawn, so paintedHeight does
		// not limit the text area.
		g.setClip( 0, 0, CardGameCanvas.screenWidth, paintedHeight );
		
		// Last line index to draw, exclusive. The area above screenHeight - 30 is divided by the
		// line height: with a 270-pixel area and 18-pixel lines, 15 lines fit starting at topLine.
		int maxLine = topLine + ( (CardGameCanvas.screenHeight - 30) / height );
		
		// This keeps the loop inside the Vector when the text is short or scrolled near its end.
		// lines must not be null here, so reset() must be followed by showHelp() or showAbout()
		// before the next paint.
		if( maxLine > lines.size() )
		{
			maxLine = lines.size();
		}
		
		String str;
		int pixPos = 60;
		g.setClip(  0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight - 30 );
		g.setColor( 0xFFFFFF );
		
		for( int i = topLine; i < maxLine; ++i )
		{
			str = (String)lines.elementAt( i );
			g.setColor( 0xFFFFFF );
			// The text is drawn twice: a white copy one pixel right and up, then a black copy on
			// top. This gives a light outline that keeps the text readable on any background.
			g.drawString( str, 32, pixPos - 1, 0 );
			g.setColor( 0x000000 );
			g.drawString( str, 31, pixPos, 0 );
			pixPos += height;
		}
		
		
		
		// paintedHeight grows by one line height per paint until it reaches the screen height.
		// showHelp and showAbout set it back to zero.
		if( paintedHeight < CardGameCanvas.screenHeight )
		{
			paintedHeight += height;
		}
		
		g.setClip( 0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight );
	}

	
	
	/*************************************************************
	 * Scrolls down to the next line. Will not move if it is
	 * currently at the last line.
	 *************************************************************/
	public static final void scrollDown()
	{	
		++topLine;
		
		// This keeps at least the last line visible. If lines is empty, topLine becomes -1 and
		// paint would then read index -1.
		if( topLine >= lines.size() )
		{
			topLine = lines.size() - 1;
		}
	}

	

	/*************************************************************
	 * Scrolls up to the previous line. Will not move if it is
	 * currently at the first line.
	 *************************************************************/
	public static final void scrollUp()
	{	
		--topLine;
		
		if( topLine < 0 )
		{
			topLine = 0;
		}
	}

	
	
	/*************************************************************
	 * Divides up a string into separate segments so that each
	 * string will be no longer than the provided width in
	 * pixels. Lines are broken at any character; words are not
	 * kept together and are not hyphenated.
	 * 
	 * @param originalString
	 * 	The original string to wrap. Newlines are permitted, and
	 * 	do not count towards the width of the string.
	 * @param lineWidth
	 * 	The maximum width in pixels of line.
	 * @param font
	 * 	The Font determining the width of the string.
	 * @return A Vector of Strings, divided up so that each String
	 * 	will be no longer than the specified width. 
	 *************************************************************/
	public static final Vector wrapText( String originalString, 
										 int lineWidth, 
										 Font font )
	{
		// The Vector starts with capacity 0 and grows by one element at a time.
		Vector finalLines = new Vector( 0, 1 );
		
		// The character index of the start of the current line
		int startIndex = 0;
		// The width of the current line, determined by font.charWidth
		int curLineWidth = 0;
		
		// Loop through the character of the original string
		for( int i = 0; i < originalString.length(); ++i )
		{
			// Get the character at that index
			char myChar = originalString.charAt( i );
			// Increase the current line width by the width of the character
			curLineWidth += font.charWidth( myChar );
			
			// Check if we found a newline, which obviously should split a line
			if( myChar == '\n' )
			{
				// Add the current line to the Vector
				finalLines.addElement( originalString.substring( startIndex, i ) );
				// Set the new starting index to the character after the newline
				startIndex = Math.min( i + 1, originalString.length() - 1 );
				// Reset the current line width
				curLineWidth = 0;
			}
			// Otherwise, check if we completed a line by going over the max width
			else if( curLineWidth >= lineWidth && i > startIndex )
			{
				// Add the current line to the Vector
				finalLines.addElement( originalString.substring( startIndex, i ) );
				// Decrease i so that the new line begins with the current character
				--i;
				// Set the new starting index to the current character
				startIndex = Math.min( i + 1, originalString.length() - 1 );
				// Reset the current line width
				curLineWidth = 0;
			}
		}
		
		// If there are remaining letters, put them into the final line
		if( startIndex < originalString.length() )
		{
			// The text after the last break becomes the final line. An empty input returns an
			// empty Vector.
			finalLines.addElement( originalString.substring( startIndex ) );
		}
		
		return finalLines;
	}
}
