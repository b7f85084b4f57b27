/*
 * Canvas that draws an image file as a thumbnail fitted into 100×100 pixels or, in info-only mode,
 * prints length, size and date text. load picks a loader by extension through FileFilter: an AWT
 * Toolkit image awaited with a MediaTracker, or ImageCore for formats that need JAI. sizeInit then
 * sets the drawn size and scale that paint uses. Thumbnails are painted only while
 * fd.getPreviewState() is true.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

class Preview extends Canvas
{
  private int x,y;
  protected Image pic;
  protected MediaTracker tracker;
  private int updcount;
  private boolean info_only=false;
  private boolean clear=true;
  private String length, size, date;
  private String file;
  private ImageCore core;
  private double scale;
  private FileFilter filter=new FileFilter();
  private FileD fd;
  public Preview(FileD fd)
  {
   this.fd = fd;
   // ImageCore is created only when the JAI class can be loaded; otherwise core stays null.
   boolean jai=true;
   try
   {
    Class.forName("javax.media.jai.JAI");
   }catch(ClassNotFoundException e){System.out.println("Java Advanced Imaging is not present.");jai=false;}
   if(jai) core=new ImageCore();
   setSize(100,100);
   setVisible(true);
  }
  /**
   * fd stays null here; paint tests info_only first, so fd is not used in this mode.
   */
  public Preview(boolean info_only)
  {
   this.info_only=info_only;
   setSize(110,70);
   setVisible(true);
   setFont(new Font("Helvetica",Font.PLAIN,10));
  }
  public void load(String p)
  {
   file=p;
   filter.checkExt(p);
   if ( !filter.needJAI() )
   {
    if (pic!=null) pic.flush();
    pic=Toolkit.getDefaultToolkit().getImage(p);
    if (tracker==null) tracker=new MediaTracker(this);
	tracker.addImage(pic,1);
    // waitForAll blocks until the image has loaded or failed, so getWidth below reports its real
    // size instead of -1.
    try{tracker.waitForAll();}catch(InterruptedException e){}
    tracker=null;
    if ( pic!=null ) sizeInit(pic.getWidth(null),pic.getHeight(null));
   }else
   {
    core.readImage(p);
    sizeInit(core.getsx(),core.getsy());
   }
   updcount=0;
  }
  protected Dimension getPrewSize()
  {
   Dimension dim;
   if ( !filter.needJAI() ) dim=new Dimension(pic.getWidth(null),pic.getHeight(null));
   else
   {
   	// (-1,-1) mirrors the AWT convention for an image whose size is unknown.
   	if ( core.isNull() ) dim=new Dimension(-1,-1);
   	else
   	{
   	 dim=new Dimension(core.getsx(),core.getsy());
   	}
   }
   return dim;
  }
  private void sizeInit(int sx,int sy)
  {
   // The longer side becomes 100 and the other keeps the aspect ratio. For example, 400×200 gives
   // dx=0.25, x=100, y=50; 50×300 gives x=round(16.67)=17, y=100. Images of 100 or less keep their
   // size with scale 1.0.
   if ( sx>100||sy>100 )
   {
 	double dx;
    if (sx>=sy)
    {
 	 dx=100.0/sx;
 	 y=(int)Math.round(dx*sy);x=100;
 	}
    else
 	{
 	 dx=100.0/sy;x=(int)Math.round(dx*sx);y=100;
 	}
 	scale=dx;
   }else
   {
    x=sx;y=sy;
    scale=1.0;
   }
  }
  protected Image getPicture() { return pic; }
  protected ImageCore getImageCore() { return core; }
  protected boolean needJAI() { return filter.needJAI(); }
  protected String getFile() { return file; }
  protected void out()
  {
   try
   {
   	// Releases both image sources and repaints. A NullPointerException is ignored, for example
   	// when core is null or getGraphics returns null for a canvas that is not displayable.
   	if (filter.needJAI()) core.out();
    if (pic!=null)
    {
     pic.flush();
  	 pic=null;
    }
  	update(getGraphics());
   }catch(NullPointerException e){}
  }
  public void set(String length, String size, String date)
  {
   if (info_only)
   {
   	this.length = length;
   	this.size = size;
    this.date = date;
    update(getGraphics());
   }
  }
  public void clear()
  {
   if(info_only)
   {
    try
    {
   	 clear=true;
     length = date = size = null;
     update(getGraphics());
    }catch(NullPointerException e){}
   }
  }
  public void paint(Graphics g)
  {
   if(!info_only && fd.getPreviewState())
   {
    try
    {
     // Blanks the area while there is no image data; an AWT width of -1 means the image did not
     // load.
     if ( ( filter.needJAI() && core.isNull() )||( !filter.needJAI() && pic.getWidth(null)==-1 ) )
     		g.clearRect(0,0,100,100);
  	 else
  	 {
  	  updcount++;
  	  if(filter.needJAI()) core.drawImage(0,0,scale,scale,g,null);
  	  else g.drawImage(pic,0,0,x,y,this);
  	 }
    }catch(NullPointerException e)
    {
      // A null pic makes the test above throw; this retries drawing whichever image actually
      // exists.
      if (filter.needJAI()&&!core.isNull()) core.drawImage(0,0,scale,scale,g,null);
      if (!filter.needJAI()&&pic!=null) g.drawImage(pic,0,0,x,y,this);
    }
   }else if(!clear)
   {
    if (length!=null) g.drawString("Length: "+length,5,20);
    if (size!=null) g.drawString("Size: "+size,5,37);
    if (date!=null) g.drawString("Date: "+date,5,54);
   }else
   {
    g.clearRect(0,0,100,100);
    clear=false;
   }
  }
}
