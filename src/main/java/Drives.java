/*
 * Collects the machine's drive or root names as one-character strings. find fills the list and
 * count, and getDrives, which must run after find, trims each entry to its first character. On a
 * 1.1 runtime, letters are probed one by one instead of using listRoots.
 */
import java.io.File;

class Drives {
	String[] drvlist;
	String   drword = "";
	String   JVM = System.getProperty("java.version");
	byte     count = 0;
	
	public void find() {
		
		if ( (JVM.startsWith("1.1")) ) {
			// Probe drive letters A: to Z:
			byte[] b = new byte[1]; 
			String drv = "";
			// 65 to 90 are the ASCII codes of A to Z. Each letter is tried as "X:" and appended to
			// drword when that path exists.
			byte act = 65;
			File   find;
			while ( (act <= 90) ) {
				b[0] = act;
				drv = new String(b);
				find = new File(drv+":");
				if ( (find.exists()) ) {
					count = (byte)(count + 1);
					drword += drv;
                                }
                                act = (byte)(act + 1);
                        }
			// Only sized here; getDrives fills the slots from drword, one letter each.
			drvlist = new String[count];
                }
		else {
			File[] roots = File.listRoots();
			drvlist = new String[roots.length];
			count  = 0;
			while ( (count < roots.length) ) {
				drvlist[count] = roots[count].getAbsolutePath();
				count = (byte)(count + 1);
			}
		}
	}

        public String[] getDrives() {
        	if ( (JVM.startsWith("1.1")) ) {
			byte run = 0;
			while ( (run < count) ) { 
				drvlist[run] = drword.substring(run,run+1);                                                      
  				run = (byte)(run + 1);                                                                  
                        }
		}
                else {
			byte run = 0;
			while ( (run < count) ) { 
				// Keeps just the first character of each root path, so "C:\" becomes "C" and a "/"
				// root stays "/".
				drvlist[run] = drvlist[run].substring(0,1);                                                      
                		run = (byte)(run + 1);                                                                  
                        }		
		}
		return drvlist;
	}

}
