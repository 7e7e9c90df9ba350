package utilities;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import manager.PredictiveInputManager;

/*
 * This class represents a canvas to send SMS
 * 
 */
public class ImageRenderer extends Canvas implements Runnable{
	/**flag to identify what type of display is going to show*/
	public static final int SPLASH_SCREEN = 0;
	/**flag to identify what type of display is going to show*/
	public static final int SMS_ANIMATION = 1;
	/**flag to identify what type of display is going to show*/
	public static final int SMS_SEND_OK = 2;
	/**flag to identify what type of display is going to show*/
	public static final int SMS_SEND_KO = 3;
		
	/**stop attribute*/
	public boolean stop;
	
	// reference to current Display object and to the Displayable shown before
	private Display display;
	private Displayable oldDisplayable;

	// array of Image objects
	private Image[] images;
	// current Image in animation
	private int imgIndex;
	// off-screen buffer
	private Image buffer;
	// type of display to show
	public int displayType;
	/**
	 * A constructor 
	 * @param inDisplay
	 * @param displayType
	 */
	public ImageRenderer(Display inDisplay, int displayType)
	{
		// set references
		display = inDisplay;
		this.displayType = displayType;
	}
	
	/**
	 * This method renders the SMS send animation
	 */
	public void renderSmsSend()
	{
		// The flag is reset on each call and is public, so other code can end the loop by setting
		// it.
		stop = false;
		// set first image in animation
		imgIndex = 0;

		// allocate array of Images
		images = new Image[6];

		InputStream istream=null;
		try
		{
			// load progressive telephone animation images
			for (int i=0; i < 6; i++)
			{
				// load next Image
				istream = this.getClass().getResourceAsStream("tel_0"+ (i+1)+ ".png");
				// Any failure ends loading silently, and slots from that index on stay null.
				images[i] = Image.createImage(istream);
				istream.close();
			}
		} catch (Throwable e)
		{
		}

	    // get current Displayable instance
	    oldDisplayable = display.getCurrent();

	    // set current Displayable to [this]
	    display.setCurrent(this);

		// if double buffering enabled
		if (isDoubleBuffered())
			buffer = Image.createImage(getWidth(), getHeight());
		
		// loop until stopped
		while(!stop)
		{
			// go to next image in animation
			imgIndex++;
			// wrap at array end
			if (imgIndex == images.length)
				imgIndex = 0;

			// Once another thread calls setSmsSendOk or setSmsSendKo, the loop swaps the animation
			// for one result image and ends after this pass.
			if(SMS_SEND_OK==displayType || SMS_SEND_KO==displayType) {
				Image logoResult=null;
				try {
					if(SMS_SEND_OK==displayType) {
					istream = this.getClass().getResourceAsStream("messageSent.png");
					}
					else if(SMS_SEND_KO==displayType) {
						istream = this.getClass().getResourceAsStream("sendFailed.png");
					}
					logoResult = Image.createImage(istream);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The index is reset before the one-entry array is installed, so a paint in
				// between never reads past its end.
				imgIndex = 0;
				images = new Image[] { logoResult };
				// This makes the result frame the last one, and it is the only case that gets the
				// 3 second pause below.
				stop=true;
			}
			// repaint, asking system to call paint() method
			repaint();
			// get system to service paint() request
			serviceRepaints();
			// The pause runs only after the final result frame, not between animation frames.
			if(stop) {
				try {
					// wait 3 sec so user has time to read result
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
	    }
		// set current Displayable to old Displayable
	    display.setCurrent(oldDisplayable);
	    try {
			istream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// With images null, any later paint draws only the white background.
		images=null;
	}
	
	/**
	 * Read by the running animation loop on its next frame.
	 */
	public void setSmsSendOk() {
		displayType = SMS_SEND_OK;
	}
	
	public void setSmsSendKo() {
		displayType = SMS_SEND_KO;
	}
	
	/**
	 * Blocks the caller for about 3 seconds, then shows predictiveMan.
	 */
	public void renderSplashScreen(PredictiveInputManager predictiveMan)	
	{
		Image logo=null;
		InputStream istream=null;
		String image = "splash.png";
		try {
			istream = this.getClass().getResourceAsStream(image);
			logo = Image.createImage(istream);
			istream.close();
		} catch (IOException e) {
			
		}
		// set current Displayable to [this]
	    display.setCurrent(this);
	    images = new Image[1];
		images[0] = logo;
	    imgIndex = 0;
		// repaint, asking system to call paint() method
		repaint();
		// get system to service paint() request
		serviceRepaints();
		try {
			// wait 3 sec so user has time to see the splash screen
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		display.setCurrent(predictiveMan);
	}

	/**
	 * Paints images in sequence using double buffering 
	 */
	protected void paint(Graphics graphics)
	{
		// Keep the screen's Graphics, because graphics may be redirected to the off-screen buffer.
		Graphics savedGraphics = graphics;
		
		// if buffer not null
		if (buffer != null)
			// set graphics to buffer's graphics
			graphics = buffer.getGraphics();
		
		// draw next frame
		drawAnimation(graphics);

		// if buffer not null
		if (buffer != null)
			// copy contents of buffer to screen
			savedGraphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);

		// generate seamless animation by sleeping between frames
		try {
			// Because serviceRepaints waits for paint, this sleep sets the frame rate to about 5
			// frames per second on the looping thread.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	private void drawAnimation(Graphics graphics)
	{
		/**
		 * Draws the current animation frame centered on a white background.
		 */

		// clear canvas
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, getWidth(), getHeight());

	    // draw image in middle of display
		if(images!=null) {
			Image image = images[imgIndex];
			// For example, a 176 wide canvas and a 48 wide image give xPos 64. An image wider than
			// the canvas gives a negative offset.
			int xPos = (getWidth() - image.getWidth()) / 2;
			int yPos = (getHeight() - image.getHeight()) / 2;
			graphics.drawImage(image, xPos, yPos, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Runs the blocking animation loop off the caller's thread.
	 */
	public void run() {
		renderSmsSend();
	}
	
}
