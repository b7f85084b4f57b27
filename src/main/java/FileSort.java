/**
 * Supplies StrSort with the sort key of each name: with NAME, the text before the first dot, and
 * with EXTENSION, the text after the last dot. For "a.b.jpg" these are "a" and "jpg".
 */
class FileSort extends StrSort {

	private int dot=0;
	private byte order;
	protected static final byte NAME		= 1,
															EXTENSION	= 2;

	public FileSort(String[] array,byte order,byte type) {
		super(array,type);
		this.order=order;
	}

	protected void setOrder(byte order) {
		this.order=order;
	}

	protected void orderCast() {
		// Swaps NAME and EXTENSION; any other order becomes EXTENSION.
		if (order==EXTENSION)
			order=NAME;
		else
			order=EXTENSION;
	}

	protected byte[] select(String s) {
		String part=null;
		if (order==NAME) {
			dot=s.indexOf(".");
			if (dot!=-1)
				part=s.substring(0,dot);
			else
				part=s;
		}
		if (order==EXTENSION) {
			dot=s.lastIndexOf(".");
			if (dot!=-1)
				part=s.substring((dot+1),s.length());
			else
				part="";
		}
		return part.getBytes();
	}
}
