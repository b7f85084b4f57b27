/*
 * Filename filter that accepts only entries that are directories inside the given folder.
 */
import java.io.File;
import java.io.FilenameFilter;

/**
 * Class DirFilter
 * 
 * @see   java.io.FilenameFilter
 * 
 */
class DirFilter implements FilenameFilter {
	
	public boolean accept(File dir, String name) {
		File f = new File(dir,name);
		return f.isDirectory();
	}	
}
