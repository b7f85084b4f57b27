/*
 * Fills an AWT List with a ". ." entry first, then each directory name prefixed by the platform
 * file separator, then the file names; dirlist must be non-null, while filelist may be null.
 */
import java.awt.List;

class ListAdd extends Thread
{
private List area;
private String []dirlist;
private String []filelist;
String sep= System.getProperty("file.separator");

 public ListAdd(List area, String[] dirlist, String []filelist)
 {

  this.area=area;
  this.dirlist=dirlist;
  this.filelist=filelist;
 }
	


 public void run ()
 {

    area.add(". .");
   if( dirlist.length > 0 )
       for(int i = 0; i < dirlist.length; i++)
       {
        area.add(sep+dirlist[i]);
       }

    if(filelist!=null && filelist.length > 0 )
       for(int i = 0; i < filelist.length; i++)
       {
        area.add(filelist[i]);
       }
 }
}
