package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer
{
    private Player player;
    private InputStream stream;
    /**
     * Set only after a start or stop call returns without an exception, so start and pause each
     * act only when the player is in the opposite state.
     */
    public boolean playing;

    public MidiPlayer( String midi ) 
	{
		try 
		{
			// Without a leading slash the path resolves against this class's package; a missing
			// resource leaves player null, so every later call does nothing.
			this.stream = this.getClass().getResourceAsStream( midi );
			this.player = Manager.createPlayer( this.stream, "audio/midi" );
			if ( this.player == null ) 
			{
				return;
			}
			// -1 loops indefinitely
			this.player.setLoopCount( -1 );
			// Realizing before prefetching follows the MMAPI player lifecycle and loads the data
			// now, so the first start begins with less delay.
			this.player.realize();
			this.player.prefetch();
			this.playing = false;
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
	}
    
    public MidiPlayer( String midi , int times) 
	{
		try 
		{
			this.stream = this.getClass().getResourceAsStream( midi );
			this.player = Manager.createPlayer( this.stream, "audio/midi" );
			if ( this.player == null ) 
			{
				return;
			}
			// A count of -1 loops forever; MMAPI rejects 0.
			this.player.setLoopCount( times );
			this.player.realize();
			this.player.prefetch();
			this.playing = false;
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
	}
    
    public final void pause()
    {
        if ( this.player != null && this.playing)
		{
			try
			{
				System.out.println("**********pause");
                                // MMAPI stop keeps the media time, so a later start resumes from
                                // this point.
                                this.player.stop();
				this.playing = false;
				
			}
			catch ( Exception e ) 
			{
				e.printStackTrace();
			}
		}
    }   
    
    public final void start()
    {
        if ( this.player != null && !this.playing )
		{
			try
			{
				System.out.println("**********statrt");
                                this.player.start();
				this.playing = true;
			}
			catch ( MediaException e ) 
			{
				e.printStackTrace();
			}
		}
    }       
    
    public final void release() 
	{
		if ( this.player != null ) 
		{
			this.player.close();
			// Clearing the reference makes repeated release, start and pause calls no-ops.
			this.player = null;
		}
		if ( this.stream != null ) 
		{
			try 
			{
				this.stream.close();
				this.stream = null;
			} 
			catch ( Exception e ) 
			{
				e.printStackTrace();
			}
		}
		System.gc();
	}   
}
