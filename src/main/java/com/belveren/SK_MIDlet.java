/*
 * Entry point for the application: the first start builds the card canvas and display and starts
 * the canvas thread, later starts only make the canvas current again, and destroying saves the
 * game data.
 */
package com.belveren;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CardGameCanvas;

public class SK_MIDlet extends MIDlet
{
	public CardGameCanvas game;
	public Display display;
	public static SK_MIDlet instance = null;
	
	public final void startApp()
	{
		try
		{
			if (instance == null)
			{
				instance = this;
				game = new CardGameCanvas(instance);
				display = Display.getDisplay(instance);
				game.startThread();
			}
			
			display.setCurrent(game);
		}
		catch(Exception e)
		{
			System.out.println("error"+e);
		}
	}
	
	public final void pauseApp()
	{
		game.hideNotify();
	}
	
	public final void destroyApp(boolean unconditional)
	{
		CardGameCanvas.dataStore.save(CardGameCanvas.gameData);
	}
	
	/**
	 * Saves through destroyApp, notifies the platform, then clears instance so a later startApp
	 * would build a new canvas.
	 */
	public static final void exitApp()
	{
		
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
	
}
