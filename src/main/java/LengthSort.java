/*
 * Sorts an array of file names in place on its own thread, by file size or by last-modified time,
 * with each name resolved against path. The sort is a recursive quicksort with a middle-element
 * pivot and two scans toward each other. The order field picks the key (LENGTH, otherwise date)
 * and type picks the direction.
 */
import java.io.File;

class LengthSort extends Thread{

 private byte order; 
 private byte type;
   
 private String array[];
 private String path;

 public final static byte LENGTH= 3;
 public final static byte DATE=   4;
 public final static byte ASCENDING= 1;
 public final static byte DESCENDING=2;

 public LengthSort(String array[], String path, byte order, byte type)
 {
   this.array=array;
   this.path = path;
   this.order= order;
   this.type = type;
 }

 protected void setOrder(byte val)
 {
   order=val;
 }


 protected void setType(byte val)
 {
   type=val;
 }

 public void run()
 {
   // An empty array gives hi = -1, so quickSort does nothing.
   quickSort(0,array.length-1);
 }

 public void quickSort(int lo, int hi)
 {
 int i=lo, j=hi;

 if (hi > lo)
 {
 String x=array[(lo+hi)/2];

 // partition into elements before and after the pivot
 while (i <= j)
 {
     // With parity ASCENDING, compare asks whether the element goes strictly before the pivot;
     // DESCENDING asks whether it goes strictly after. For ascending sizes 10 and pivot 20, the
     // first is 10 < 20, so i moves right.
     while( (i<hi) && compare(array[i],x,ASCENDING))  // from the left
     i++;
      while( (j > lo) && compare(array[j],x,DESCENDING))  // from the right
       j--;
        if (i<=j) 
         {
          change(i,j);
	         i++;
        	 j--;
	 }
 }
 }

//-----  recursion
 if( lo < j )  
 quickSort(lo,j);
  if(i < hi) 
  quickSort(i,hi);

 }


 private boolean compare(String s, String s2, int parity)
 {
  File f  = new File(path,s); 
  File f2 = new File(path,s2);
  boolean flag = false;
  
  // Any order value other than LENGTH sorts by lastModified. A missing file reads as 0 for both
  // keys.
  if(order==LENGTH)
  {
    if( (type==DESCENDING) && (parity == ASCENDING))
     flag = f.length() > f2.length();
    if( (type==DESCENDING) && (parity == DESCENDING))
     flag = f.length() < f2.length();
    if( (type==ASCENDING) && (parity == ASCENDING))
      flag = f.length() < f2.length();
    if( (type==ASCENDING) && (parity == DESCENDING))
      flag = f.length() > f2.length();
  }      
  else
  {
    if( (type==DESCENDING) && (parity == ASCENDING))
     flag = f.lastModified() > f2.lastModified();
    if( (type==DESCENDING) && (parity == DESCENDING))
     flag = f.lastModified() < f2.lastModified();
    if( (type==ASCENDING) && (parity == ASCENDING))
      flag = f.lastModified() < f2.lastModified();
    if( (type==ASCENDING) && (parity == DESCENDING))
      flag = f.lastModified() > f2.lastModified();
  }


 return flag;
}
    

 private void change(int i, int j)
 {
     String temp=array[i];
     array[i]=array[j] ;
     array[j]=temp ;
 }

}
