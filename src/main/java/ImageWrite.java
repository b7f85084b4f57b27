/*
 * Saves one image on its own thread, so writeImage in ImageCore can start it and join it. The
 * source is either loaded from src or taken as the image core already holds, depending on needJAI.
 * A non-empty changes table rescales it through ImageCore.getResizedImage, then it is stored to
 * dst in format. Any RuntimeException sets error instead of escaping the thread.
 */
import java.util.Hashtable;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

   class ImageWrite extends Thread
   {
    ImageCore core;
    boolean needJAI;
    Hashtable changes;
    String src;
    String dst;
    String format;
    boolean error = false;   // set when the load, resize or store failed

    public ImageWrite(ImageCore core, String src,
                      String dst, String format, boolean needJAI, Hashtable changes )
     { 
      this.core = core;
      this.src    = src;  
      this.dst = dst;
      this.format  = format;
      this.needJAI = needJAI;
      this.changes = changes;
     }


     public void run()
     {
       try
       {
       PlanarImage scaled = null;
       if(!needJAI )
           scaled = JAI.create("fileload", src);
       else scaled = core.getImage();

       // A non-empty table must hold Double values under both "scalex" and "scaley"; a missing key
       // ends in a NullPointerException that the catch below turns into error.
       if(!(changes.isEmpty()))
        {
         Double x=(Double)changes.get("scalex");
         Double y=(Double)changes.get("scaley");
        scaled = core.getResizedImage(scaled, x.doubleValue(),y.doubleValue());
       }

      // A zero-width result is silently not stored and does not set error.
      if(scaled.getWidth()!= 0)
        JAI.create("filestore", scaled, dst, format, null);   
       }
       catch(RuntimeException e)
       {
        // The failure is kept in error, which writeImage reads once the thread has ended.
        error = true;
       }
     }

   }
