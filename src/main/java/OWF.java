/*
 * Copies, moves and bulk-renames files through java.io.File, asking before an overwrite with a
 * QuestD dialog and reporting problems with InfoD dialogs owned by frame. renameAll orders the
 * directory listing on a FileSort or LengthSort thread, waits for that thread, then renames each
 * entry to a numbered name. writeProperties and readProperties share one settings file, ".jimager"
 * in the user's home directory, in which each value is followed by a '#'.
 */
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//open and write files on disk
class OWF
{
 public Frame frame;
 /**
  * Read once from system properties; used to build the settings path and to join directory and
  * file names.
  */
 private static String
  home=System.getProperty("user.home"),
  sep =System.getProperty("file.separator");
 public OWF(Frame frm)
 {
  frame=frm;
 }
 public void copy(String input,String output)throws IOException
 {
  // A null input or output makes new File throw NullPointerException, which the catch at the end
  // turns into the "nothing to save" warning.
  try
  {
   boolean overwrite=true;
   File in=new File(input);
   File out=new File(output);
   if ( out.exists() )
    overwrite=new QuestD(frame,"Question","Destination file already exists. Overwrite it?").answer;
   // A missing source only shows a warning; the copy below is then skipped because in.exists() is
   // false.
   if ( !in.exists() ) new InfoD(frame, "Warning!", "Source file does not exists.");
   if ( in.exists() && overwrite)
   {
    FileInputStream in2=new FileInputStream(in);
    // The whole source is read into one buffer sized from in.length(); n is the count readNBytes
    // actually read, and only that many bytes are written.
    int
      len=(int)in.length(),
      offset=0
     ;
    byte[] buf=new byte[len];
    File dir=out.getAbsoluteFile().getParentFile();
    int n=in2.readNBytes(buf,offset,len);
    // The destination is opened, which empties it, only once the source is read: the two may be
    // the same file.
    FileOutputStream out2=new FileOutputStream(out);
    out2.write(buf,offset,n);
    in2.close();
    out2.close();
   }
  }catch(NullPointerException e){new InfoD(frame, "Warning!", "There is nothing to save.");}
 }
 /**
  * Moves a file with renameTo. If that fails after the user agreed to overwrite, the destination is
  * writable and it already exists, the destination is deleted and the rename is tried once more.
  */
 public void rename (String input,String output)
 {
  boolean ok=false;
  boolean overwrite=true;
  File in=new File(input),out=new File(output);
  if (out.exists())
   overwrite=new QuestD(frame,"Question","Destination file already exists. Overwrite it?").answer;
  if ( in.exists() && overwrite ) ok=in.renameTo(out);
  if ( !ok )
  {
   // Source and destination are checked separately, so one failed rename can show two warnings.
   if (!in.exists())  new InfoD(frame, "Warning!", "Source file does not exists.");
   else if ( !(in.canWrite()) )  new InfoD(frame, "Warning!", "You have not permission for source file.");
   if ( !out.exists() )  new InfoD(frame, "Warning!", "Write error!");
   else if ( !(out.canWrite()) )  new InfoD(frame, "Warning!", "You have not permission for destination file.");
   else if ( overwrite )
   {
    out.delete();
    in.renameTo(out);
   }
  }
 }
 /**
  * Renames every file accepted by FileFilter in directory in into directory out as newfile_name +
  * number + "." + original extension. sortorder 0..2 sorts with FileSort and 3..4 with LengthSort;
  * any other value keeps list order. Returns false only when a directory check failed; per-file
  * failures are counted and reported in a dialog.
  */
 public boolean renameAll(String in,String out,String newfile_name,byte sortorder,byte sorttype)
 {
  Thread sort=null;
  boolean ok=false,status=true;
  int failed=0;
  File in2=new File(in),out2=new File(out);
  InfoD d=null;
  if (!in2.exists())  d=new InfoD(frame, "Warning!", "Source directory does not exists.");
  else if ( !(in2.canWrite()) ) d=new InfoD(frame, "Warning!", "You have not permission for source directory.");
  if ( !out2.exists() ) d=new InfoD(frame, "Warning!", "Destination directory does not exists.");
  else if ( !(out2.canWrite()) ) d=new InfoD(frame, "Warning!", "You have not permission for destination directory.");
  if ( d==null )
  {
   String[] oldfile=in2.list(new FileFilter());
   if (sortorder<=FileSort.EXTENSION  && oldfile.length>0)
   {
    sort=new FileSort(oldfile,sortorder,sorttype);
    sort.start();
   }
   if (sortorder>FileSort.EXTENSION && sortorder<5 && oldfile.length>0)
   {
    sort=new LengthSort(oldfile,in,sortorder,sorttype);
    sort.start();
   }
   try
   {
    // sort is null when the listing is empty or sortorder is 5 or more; sort.isAlive() then throws
    // NullPointerException, which is ignored. Joining before the loop means numbering starts only
    // after the sort thread has finished with oldfile.
    try{if (sort.isAlive()) sort.join();}catch(InterruptedException e){}
   }catch(NullPointerException e){}
	for(int i=0;i<oldfile.length;i++)
  	{
   	String newnum;
   String ext=getExtension(oldfile[i]);
   String inpath=in2.getPath(), outpath=out2.getPath();
   // The separator is added only when missing, so "dir" and "dir/" give the same paths.
   if(!inpath.endsWith(sep)) inpath+=sep;
   if(!outpath.endsWith(sep)) outpath+=sep;
   File in3=new File(inpath+oldfile[i]);
   // newnum depends only on the entry count and the index i. The extension is kept, so "photo.JPG"
   // with newfile_name "img" becomes "img" + newnum + ".JPG".
   newnum=ExtMath.addDigitRem(oldfile.length,i);
   File out3=new File(outpath+newfile_name+newnum+"."+ext);
   if (in3.exists())
    ok=in3.renameTo(out3);
   else ok=false;
   if ( !ok ) failed++;
  }
  if ( oldfile.length==0 ) failed=0;
  if ( failed>0 && oldfile.length>0)
   {
    new InfoD(frame, "Error", failed+" from "+oldfile.length+" operations was incorrect", true);
   }
  }else status=false;
  return status;
 }
 /**
  * Returns the text after the last dot: "a.tar.gz" gives "gz", while "README" and "name." both
  * give "".
  */
 protected static String getExtension(String s)
 {
  String ext = "";
  int mid = s.lastIndexOf(".");
  if (mid!=-1) ext = s.substring(mid+1,s.length());
  return ext;
 }
 /**
  * The '#' is appended to the caller's array elements themselves, so {"a","b"} writes "a#b#" and
  * leaves the array holding "a#" and "b#".
  */
 public void writeProperties(String values[]) throws IOException
 {
  File        file=new File(home+sep+".jimager");
  FileOutputStream out=new FileOutputStream(file);
  String      str="";
  for ( int i=0; i<values.length; i++ ) { values[i]+="#"; str+=values[i];}
  out.write(str.getBytes());
  out.close();
 }
 /**
  * beg[i] holds the position of the i-th '#'. For i=0, beg[i-1] throws
  * ArrayIndexOutOfBoundsException and the catch searches from the start instead. Value 0 is the
  * text before the first '#', and value i+1 lies between beg[i] and beg[i+1]. For example, "a#b#"
  * with two slots gives beg {1,3} and the values "a" and "b". If a '#' is missing, substring may
  * throw StringIndexOutOfBoundsException; that is caught, and the slot keeps whatever it held
  * before.
  */
 public void readProperties(String readVal[]) throws IOException
 {
  File file=new File(home+sep+".jimager");
  FileInputStream in=new FileInputStream(file);
  // The whole file is read with a single read call into a buffer of the file's length.
  byte[] buf = new byte[(int)file.length()];
  in.read(buf);in.close();
  String str = new String(buf);
  int[] beg=new int[readVal.length];
  for ( int i=0; i<readVal.length; i++)
  {
   try {beg[i]=str.indexOf("#", beg[i-1]+1);}
   catch (ArrayIndexOutOfBoundsException e) {beg[i]=str.indexOf("#");}
  }
  if ( beg[0]!=-1 )
  {
   readVal[0] = str.substring(0,beg[0]);
   System.out.println("******  Read properties: " + readVal[0]);
  }
  else
   readVal[0] ="";
  for ( int i=0; i<readVal.length-1; i++ )
  {
   try
   {
    try{readVal[i+1] = str.substring(beg[i]+1,beg[i+1]);}
    catch(StringIndexOutOfBoundsException e){}
    System.out.println("******  Read properties: " + readVal[i+1]);
   }
   catch(NegativeArraySizeException b){}
  }
 }
}
