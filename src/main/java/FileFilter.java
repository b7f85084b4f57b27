/*
 * Accepts directory entries that are not directories and whose names end in a supported image
 * extension, in upper or lower case. The list of extensions depends on whether the
 * javax.media.jai.JAI class loads and on the Java version. checkExt also records, for the last
 * name it checked, whether that format needs JAI.
 */
import java.io.File;
import java.io.FilenameFilter;

class FileFilter implements FilenameFilter {
	boolean JAI=true,needJAI;
	protected String JVM=System.getProperty("java.version");
	String ext[];

	public FileFilter() {
		int i;
		try {
			Class.forName("javax.media.jai.JAI");
		} catch(ClassNotFoundException e) {
			JAI=false;
		}
		ext=new String[12];
		ext[0]="JPG";
		ext[1]="JPEG";
		ext[2]="JPE";
		ext[3]="GIF";
		// Java versions starting with "1.1" or "1.2" get no PNG without JAI.
		if (!(JVM.startsWith("1.1") || JVM.startsWith("1.2"))) {
			ext[4]="PNG";
		}
		if (!JAI) {
			// Without JAI the unused slots are filled with "JImager", so the matching loop meets
			// no nulls.
			if (JVM.startsWith("1.1") || JVM.startsWith("1.2"))
				i=4;
			else
				i=5;
			while(i<ext.length) {
				ext[i]="JImager";
				i++;
			}
		} else {
			ext[4]="PNG";
			ext[5]="BMP";
			ext[6]="TIF";
			ext[7]="TIFF";
			ext[8]="FPX";
			ext[9]="PNM";
			ext[10]="PPM";
			ext[11]="PGM";
		}
	}

	public boolean accept(File dir,String name) {
		boolean dont=!new File(dir,name).isDirectory();
		return (checkExt(name) && dont);
	}

	public boolean checkExt(String name) {
		boolean ok=false;
		int i=0;
		while(!ok && i<ext.length) {
			try {
				ok=(name.endsWith(ext[i]) || name.endsWith(ext[i].toLowerCase()));
				if (!ok) i++;
			} catch(NullPointerException e) {}
		}
		int j;
		if (JVM.startsWith("1.1") || JVM.startsWith("1.2"))
			j=4;
		else
			j=5;
		// Matches below index j are the core formats from JPG to GIF, plus PNG on later Java
		// versions, so only later matches need JAI.
		if (i<j)
			needJAI=false;
		else
			needJAI=JAI;
		return ok;
	}

	public boolean needJAI() {
		return needJAI;
	}
}
