/*
 * Shows one image on a canvas and lets the user scroll it by dragging. The image is read either
 * through the AWT Toolkit, with a MediaTracker wait, or through an ImageCore when the file filter
 * marks the extension with needJAI. init picks the start image, the load variants replace it, and
 * update draws it at offset x0,y0 or, for ImageCore, at transX,transY with scalex,scaley.
 * sizeX/sizeY keep the unscaled size and sx/sy the current one. AppFrame supplies the file name,
 * the title and the hbig/vbig flags that gate dragging; needJAI must be set before sizeInit, since
 * every size read follows it.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

//----------------------------------------------------------------------

public class jimager
    extends Canvas
    implements MouseListener, MouseMotionListener, FocusListener
{
    /**
     * Stays true until a load call has produced a real image; while true, update titles by arg_img
     * instead of frame.name.
     */
    protected boolean first;
    /**
     * Cleared by init when the JAI class is missing; while false, core is never created here and
     * the load methods skip restore().
     */
    protected boolean JAI = true;
    public boolean needJAI = false;
    protected Image pic;
    protected MediaTracker tracker;
    public int x0 = 0, y0 = 0; // offsets of the image
    public int x0_old, y0_old; // x0 and y0 before the last drag step
    public int transX = 0, transY = 0;
    public int last_x, last_y; // mouse positions
    /**
     * sizeInit sets these from the image, or from fixed placeholder values; setsxy and getScaleX/Y
     * divide by them.
     */
    private int sizeX, sizeY; // zero scale dimensions of original image
    private int sx, sy; // dimensions of the image
    private int old_sx, old_sy; // dimensions before scale change
    /**
     * Counts paints that drew an image; every load resets it to zero.
     */
    int updcount;
    /**
     * Drawing scale for the ImageCore path only; the Toolkit path draws at sx,sy and derives its
     * scale from them.
     */
    public double scalex, scaley;
    protected static String arg_img = null;
    private long start_load, load_time; // loading time of image
    /**
     * Type codes passed to inFrame to choose how offsets are clamped and copied into
     * transX/transY.
     */
    public static byte DRAG = 0;
    public static byte ZOOM = 1;
    public static byte COLOR = 2;
    ImageCore core;
    FileFilter filter = new FileFilter();
    // Auxiliaries
    Hashtable changes = new Hashtable();
    /**
     * Built during field initialisation with this canvas, so the frame exists before init runs.
     */
    AppFrame frame = new AppFrame("JImager 1.0", this);
//----------------------------------------------------------------------

    protected void init()
    {
	try
	{
	    // Probes for the class by name, so a missing library only clears the flag instead of
	    // failing later.
	    Class.forName("javax.media.jai.JAI");
	}
	catch(ClassNotFoundException e)
	{
	    System.out.println("Java Advanced Imaging is not present.");
	    JAI = false;
	}
	// Creating of the ImageCore instance
	if(JAI)
	    core = new ImageCore();
	// Reading image
	if(arg_img == null)
	{
	    // With no argument, the default picture is looked up as a resource beside this class, not
	    // as a file path.
	    arg_img = "jimager.jpg";
	    URL url = getClass().getResource(arg_img);
	    pic = Toolkit.getDefaultToolkit().getImage(url);
	}
	else
	{
	    // A path that is not a regular file falls back to the default name, which is then read as
	    // a file path.
	    if(!new File(arg_img).isFile())
		arg_img = "jimager.jpg";
	    filter.checkExt(arg_img);
	    needJAI = filter.needJAI();
	    if(!needJAI)
		pic = Toolkit.getDefaultToolkit().getImage(arg_img);
	    else
		core.readImage(arg_img);
	}
	// Monitoring of the image
	if(!needJAI)
	{
	    // waitForAll blocks until the image has loaded or failed; an interrupt just ends the wait
	    // early.
	    tracker = new MediaTracker(this);
	    tracker.addImage(pic, 1);
	    try
	    {
		tracker.waitForAll();
	    }
	    catch(InterruptedException e){}
	    // Dropped so load() knows to build a fresh tracker.
	    tracker = null;
	}
	// Sizing
	if(!needJAI)
	{
	    // A width of -1 means the width is still unknown, for example after a failed read; the
	    // canvas then takes a 300x220 placeholder and pic is cleared so update prints the error
	    // text.
	    if(pic.getWidth(this) != -1)
		sizeInit();
	    else
	    {
		sizeInit(300,220);
		pic = null;
	    }
	}
	else
	    sizeInit();
	first = true;
	addMouseListener(this);
	addMouseMotionListener(this);
	addFocusListener(this);
    }
//----------------------------------------------------------------------

    protected String getArgPath()
    {
	return new File(arg_img).getParent();
    }
//----------------------------------------------------------------------

    public void load(byte mode)
    {
	// The old size is kept before sizeInit overwrites it, so needUpdate can compare old and new.
	old_sx = getsx();
	old_sy = getsy();
	title(true);
	// Start time of this load.
	start_load = System.currentTimeMillis();
	filter.checkExt(frame.file);
	needJAI = filter.needJAI();
	// Reading image
	if(!needJAI)
	{
	    if(pic != null)
		pic.flush();
	    pic = Toolkit.getDefaultToolkit().getImage(frame.file);
	    // Monitoring of the image
	    if(tracker == null)
		tracker = new MediaTracker(this);
	    tracker.addImage(pic, 1);
	    try { tracker.waitForAll(); } catch (InterruptedException e){}
	    tracker = null;
	    // The old image was flushed above.
	    System.gc();
	}
	else
	    core.readImage(frame.file);
	// Sizing
	if(!needJAI && pic.getWidth(this) == -1)
	    pic = null;
	else
	{
	    sizeInit();
	    // SCREEN_MAX fits the frame to the screen only when the image is larger than it;
	    // SCREEN_ALWAYS always fits it.
	    switch(mode)
	    {
		case AppFrame.SCREEN_MAX :
		    frame.sizeMark();
		    if(frame.hbig || frame.vbig)
			frame.adaptScreen();
		    break;
		// SCREEN_ALWAYS fits the frame to the screen without first calling sizeMark.
		case AppFrame.SCREEN_ALWAYS :
		    frame.adaptScreen();
		    break;
	    }
	    frame.set();
	    // Clears the change table and takes any stored ImageCore state back out, so the new image
	    // starts unedited.
	    if(JAI)
		restore();
	}
	zero();
	// updcount is reset here and counts later paints.
	updcount = 0;
	// Paints at once through the canvas graphics instead of waiting for repaint; see needUpdate
	// for when.
	if(needUpdate())
	    paintAll(this.getGraphics());
	// first is cleared only once the active source really holds an image, so a failed first load
	// keeps the start title.
	if(first && (needJAI && core.getImage() != null
			|| !needJAI && pic != null))
	    first = false;
	frame.doLayout();
    }
//----------------------------------------------------------------------

    public void load(Image pic)
    {
	needJAI = false;
	old_sx = getsx();
	old_sy = getsy();
	if(this.pic != null)
	    this.pic.flush();
	this.pic = pic;
	sizeInit();
	frame.set();
	zero();
	updcount = 0;
	if(needUpdate())
	    paintAll(this.getGraphics());
	// Here the pic parameter is tested, which is now also this.pic.
	if(first && (pic != null))
	    first = false;
	frame.doLayout();
	if(JAI)
	    restore();
    }
//----------------------------------------------------------------------

    public void load(ImageCore core)
    {
	// The given core replaces the current one and the ImageCore path is forced.
	this.core = core;
	needJAI = true;
	old_sx = getsx();
	old_sy = getsy();
	sizeInit();
	frame.set();
	zero();
	updcount = 0;
	if(needUpdate())
	    paintAll(this.getGraphics());
	if(first && (this.core.getImage() != null))
	    first = false;
	frame.doLayout();
	if(JAI)
	    restore();
    }
//----------------------------------------------------------------------

    public void paint(Graphics g) { update(g); }
//----------------------------------------------------------------------

    public void update(Graphics g)
    {
	try
	{
	    // Drawing a null image returns quietly, so no image goes to the catch branch.
	    if(!needJAI && pic == null || needJAI && core.getImage() == null)
		throw new NullPointerException();
	    // ImageCore draws with its own translation and scale; the Toolkit path stretches pic to sx
	    // by sy at x0,y0.
	    if(needJAI)
		core.drawImage(transX, transY, scalex, scaley, g, null);
	    else
		g.drawImage(pic, x0, y0, getsx(), getsy(), this);
	    if(!first)
		title(false);
	    else
		title(arg_img);
	    updcount++;
	}
	catch(NullPointerException e)      // if draw null-image
	{
	    try
	    {
		boolean nul = false;
		// nul is recomputed because the catch branch also runs for a null pointer thrown inside
		// drawing or titling.
		if(!needJAI && pic == null || needJAI && core.getImage() == null)
		    nul = true;
		// First paint of the default image jimager.jpg: try again
		if(first && arg_img.equals("jimager.jpg") && !nul)
		    repaint();
		else
		{
		    frame.setTitle(frame.file);
		    // Clears a 320x200 area plus the frame edges; the messages go at y=20, 40 and 60, so a
		    // missing path prints both "file not exist" and "this is not file".
		    g.clearRect(0, 0, 320+frame.edgeX, 200+frame.edgeY);
		    if(!new File(frame.file).exists())
			g.drawString("file not exist", 10, 40);
		    if(!new File(frame.file).isFile())
			getGraphics().drawString("this is not file", 10, 60);
		    g.drawString("unknown format", 10, 20);
		    // The placeholder size makes getPreferredSize and the frame match the 320x200 message
		    // area.
		    sizeInit(320, 200);
		    frame.setSize(320 + frame.edgeX, 200 + frame.edgeY);
		}
	    }
	    // When loads unknownfile and closes frame -> NullPointerExeption
	    catch(NullPointerException e1)
	    {
		if(frame != null)
		    frame.setTitle(frame.file);
	    }
	}
    }
//----------------------------------------------------------------------

    private boolean needUpdate()
    {
	// Returns true if any case holds, checked in order: frame not replete and height kept; width
	// and height both kept (e.g. 640x480 before and after); image taller and wider than the frame;
	// or big in one direction with the other dimension unchanged.
	boolean sy_case = false, sxy = false, vh_case = false, one_case = false;
	if(!frame.isReplete() && old_sy == getsy())
	    sy_case = true;
	else if(old_sx == getsx() && old_sy == getsy())
	    sxy = true;
	else if(frame.vbig && frame.hbig)
	    vh_case = true;
	else if(frame.vbig && (old_sx == getsx()) || (frame.hbig && (old_sy == getsy())))
	    one_case = true;
	return sy_case || sxy || vh_case || one_case;
    }
//----------------------------------------------------------------------

    private boolean needClear(int a)
    {
	if(!first && frame.file.toLowerCase().endsWith("gif") && a == 0)
	    return true;
	if(!frame.isReplete() && old_sy == getsy())
	    return true;
	return false;
    }
//----------------------------------------------------------------------

    private void original()
    {
	changeDsxsy();
	frame.set();
	frame.doLayout();
    }
//----------------------------------------------------------------------

    public void sizeInit()
    {
	// Reads the size from the source needJAI selects and resets both scales to 1, so any zoom is
	// lost.
	if(needJAI)
	{
	    sizeX = core.getsx();
	    sizeY = core.getsy();
	}
	else
	{
	    sizeX = pic.getWidth(this);
	    sizeY = pic.getHeight(this);
	}
	sx = sizeX;
	sy = sizeY;
	scalex = 1.d;
	scaley = 1.d;
	System.out.println("Size: " + sx + " x " + sy);
    }
//----------------------------------------------------------------------

    public ImageCore getImageCore() { return core; }
//----------------------------------------------------------------------

    public void sizeInit(int a, int b)
    {
	// Only sizes are set; scalex and scaley keep their previous values.
	sizeX = a;
	sizeY = b;
	sx = sizeX;
	sy = sizeY;
    }
//----------------------------------------------------------------------

    public void changesx(double a) { sx = (int)Math.round(sx*a); }
//----------------------------------------------------------------------

    public void changesy(double a) { sy = (int)Math.round(sy*a); }
//----------------------------------------------------------------------

    public void setsxy(int a, int b)
    {
	sx = a;
	sy = b;
	// Scale is measured against the unscaled size, e.g. 400 of 800 pixels gives 0.5.
	scalex = (double)a/sizeX;
	scaley = (double)b/sizeY;
    }
//----------------------------------------------------------------------

    public void restore()
    {
	changes.clear();
	try
	{
	    // A NullPointerException, as when core was never created, is ignored.
	    if(core.isStored())
		core.storeOut();
	}
	catch(NullPointerException e) {}
    }
//----------------------------------------------------------------------

    public void zoom(double a)
    {
	// Only the ImageCore scales change; sx and sy must be updated separately.
	scalex *= a;
	scaley *= a;
    }
//----------------------------------------------------------------------

    public void zero() { x0 = 0; y0 = 0; transX = 0; transY = 0; }
//----------------------------------------------------------------------

    public int getsx() { return sx; }
//----------------------------------------------------------------------

    public int getsy() { return sy; }
//----------------------------------------------------------------------

    public float getratio() { return (float)sx/(float)sy; }
//----------------------------------------------------------------------

    public int getDsx() { return sizeX; }
//----------------------------------------------------------------------

    public int getDsy() { return sizeY; }
//----------------------------------------------------------------------

    public float getDratio() { return (float)sizeX/(float)sizeY; }
//----------------------------------------------------------------------

    public double getScaleX()
    {
	if(needJAI)
	    return scalex;
	else
	    return (double)sx/sizeX;
    }
//----------------------------------------------------------------------

    public double getScaleY()
    {
	if(needJAI)
	    return scaley;
	else
	    return (double)sy/sizeY;
    }
//----------------------------------------------------------------------

    public boolean minImageSize()
    {
	// True when both sides are at most 5 percent of the original (sizeX 1000 allows sx up to 50)
	// or both are under 5 pixels.
	return sx <= (int)(0.05 * sizeX) && sy <= (int)(0.05 * sizeY)
		|| (sx < 5 && sy < 5);
    }
//----------------------------------------------------------------------

    public void changeHsx(float a) { sx = Math.round(sizeX*a); }
//----------------------------------------------------------------------

    public void changeVsy(float a) { sy = Math.round(sizeY*a); }
//----------------------------------------------------------------------

    public void changeDsxsy() { sx = sizeX; sy = sizeY; scalex = 1; scaley = 1; }
//----------------------------------------------------------------------

    public boolean sizeChanged()
    {
	return sx != sizeX || sy != sizeY;
    }
//----------------------------------------------------------------------

    public void mousePressed(MouseEvent e)
    {
	last_x = e.getX();
	last_y = e.getY();
    }
//----------------------------------------------------------------------

    public void mouseReleased(MouseEvent e) {}
//----------------------------------------------------------------------

    public void mouseEntered(MouseEvent e) {}
//----------------------------------------------------------------------

    public void mouseExited(MouseEvent e) {}
//----------------------------------------------------------------------

    public void mouseClicked(MouseEvent e) {}
//----------------------------------------------------------------------

    public void mouseMoved(MouseEvent e) {}
//----------------------------------------------------------------------

    public void mouseDragged(MouseEvent e)
    {
	    // move only the visible part of image
	    if((frame.hbig) || (frame.vbig))
	    {
		// dx and dy are positive when the mouse moves left or up, which pushes the offset further
		// negative.
		if(needJAI)
		    x0_old = x0;
		y0_old = y0;
		// permission flags
		boolean per_x = true, per_y = true;
		Dimension d = getSize();
		int dx = last_x - e.getX();
		int dy = last_y - e.getY();
		// Once the offset has reached the far limit, e.g. sx 1000 on a 600 wide canvas with x0 at
		// -400, it is pinned at -400 and that axis does not move.
		if(dx > 0 && Math.abs(x0) >= getsx() - d.width)
		{
		    x0 = -(getsx() - d.width);
		    per_x = false;
		}
		if(dy > 0 && Math.abs(y0) >= getsy() - d.height)
		{
		    y0 = -(getsy() - d.height);
		    per_y = false;
		}
		// moving
		if(per_x)
		    x0 -= dx;
		if(per_y)
		    y0 -= dy;
		// Clamps the near side and, for ImageCore, moves transX/transY by the same step.
		inFrame(DRAG);
		repaint();
		// Stored so the next drag event measures only its own step.
		last_x = e.getX();
		last_y = e.getY();
	    }
    }
//----------------------------------------------------------------------

    public void inFrame(byte type)
    {
	if(type != COLOR)
	{
		// restore all points to true state if they have incorrect state
		Dimension d = getSize();
		// Offsets never go positive, so the image's top-left never leaves the canvas corner.
		if(x0 > 0)
		    x0=0;
		if(y0 > 0)
		    y0=0;
		// Keeps the right edge from coming inside the canvas: width 600, sx 1000, x0 -450 gives
		// -50, so x0 becomes -400.
		if(frame.hbig && ((x0 + getsx()) - d.width < 0))
		    x0 = d.width - getsx();
		if(frame.vbig && ((y0 + getsy()) - d.height < 0))
		    y0 = d.height - getsy();
	}
	else      // just COLOR
	{
	    if(transX != x0 || transY != y0)
	    {
		transX = x0;
		transY = y0;
	    }
	}
	if(needJAI && type == ZOOM)
	{
	    transX = x0;
	    transY = y0;
	}
	if(needJAI && type == DRAG)
	{
	    // additional transforming
	    transX += x0 - x0_old;
	    transY += y0 - y0_old;
	}
    }
//-----------------Implements FocusListener--------------------------

    public void focusGained(FocusEvent e) {}
//----------------------------------------------------------------------

    public void focusLost(FocusEvent e) { requestFocus(); }
//----------------------------------------------------------------------

    public void title(boolean a)
    {
	String s = "";
	if(frame.activeSlideshow())
	    s = "Slideshow: ";
	if(a)
	    frame.setTitle(s + "Loading Image ...");
	else
	    frame.setTitle(s + frame.name + "  (" + getsx() + "x"
						+ getsy() + ")");
    }
//----------------------------------------------------------------------

    public void title(String s)
    {
	// Compares references, so only the literal default name assigned in init is skipped; an equal
	// string built elsewhere still sets the title.
	if(s != "jimager.jpg")
	{
	    File file = new File(s);
	    frame.setTitle(file.getName() + "  (" + getsx() + "x"
			+ getsy() + ")");
	}
    }
//----------------------------------------------------------------------

    public Dimension getPreferredSize() { return getMinimumSize(); }
//----------------------------------------------------------------------

    public Dimension getMinimumSize() { return new Dimension(getsx(), getsy()); }
//----------------------------------------------------------------------

    public static void main(String args[])
    {
	try
	{
	    // With no argument the index error is ignored and arg_img stays null, so init uses the
	    // default picture.
	    arg_img = args[0];
	}
	catch(ArrayIndexOutOfBoundsException e) {}
	new jimager();
    }
}
//----------------------------------------------------------------------
