/*
 * A modal dialog for browsing directories and choosing an image file, or a directory when dir_mode
 * is set. The constructor builds the AWT controls, then calls makelist, which lists the current
 * directory through FileFilter and DirFilter. makelist sorts the two name arrays on FileSort or
 * LengthSort threads, and a ListAdd thread then fills the list. Selection, key and button events
 * move through itemChanged, execute, upDir and update, which share cwd, filelist and dirlist. ok
 * and execute call set() before quit(), so the getters hold the chosen dir, file and index once
 * the modal setVisible(true) at the end of the constructor returns.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * One instance is the action, key, item, mouse and focus listener for all its own components, so
 * every handler first tells its source apart by label, component type or key code.
 */
class FileD extends Dialog implements ActionListener,KeyListener,ItemListener,MouseListener,FocusListener,WinClose {

	private List area;
	private File cwd;
	private TextField dinfo,finfo;
	private Panel buttons,text,viewboard;
	private Button cancel,ok,up,sort,update,disk;
	private Checkbox check;
	private String[] filelist,dirlist;
	/**
	 * Lengths of filelist and dirlist from the last makelist; set() uses dircount to turn a list
	 * row into a filelist position.
	 */
	private int dircount=0,filecount=0;
	/**
	 * sorttype is StrSort.ASCENDING or DESCENDING; sortorder runs from FileSort.NAME upward, and 5
	 * means unsorted, as title() and initSort() read it.
	 */
	private byte sorttype,sortorder;
	/**
	 * Sort threads from initSort; makelist joins both before the arrays are put into the list.
	 */
	private Thread fsort,dsort;
	private Preview view,info;
	private String title,parent_title,usetype;
	private int index=0;
	private String file=null,select=null,dir=null,act_item=null;
	/**
	 * radios[0] and radios[1] stand for ascending and descending; radios[2] to radios[6] stand for
	 * sort orders 1 to 5, so order n sits at radios[n+1].
	 */
	private boolean radios[] = new boolean[7];
	/**
	 * Set by Enter in the list so that focusLost gives the focus back to the list once.
	 */
	private boolean dir_mode,focus;
	private long start,initsort,finish,thr1,thr2,dt;
	public String OS=System.getProperty("os.name");
	public String sep=System.getProperty("file.separator");
	public Frame frame;

	public FileD(Frame parent,String title,String use,String startdir,byte sorto,byte sortt,boolean prev,boolean dirmode) {
		// The dialog is modal, so the setVisible(true) at the end of this constructor blocks until
		// quit() disposes it.
		super(parent,true);
		frame=parent;
		this.title=title;
		dir_mode=dirmode;
		parent_title=frame.getTitle();
		usetype=use;
		area=new List(12,false);
		dinfo=new TextField(25);
		finfo=new TextField(15);
		dinfo.setEditable(true);
		finfo.setEditable(true);
		buttons=new Panel();
		text=new Panel();
		viewboard=new Panel();
		up=new Button("Up a Dir");
		ok=new Button(usetype);
		sort=new Button("Set Sort");
		cancel=new Button("Cancel");
		update=new Button("Update");
		disk=new Button("Set Disk");
		check=new Checkbox("Active preview");
		check.setState(prev);
		view=new Preview(this);
		setBackground(Color.lightGray);
		info=new Preview(true);
		viewboard.setLayout(new BorderLayout(0,5));
		text.setLayout(new FlowLayout(FlowLayout.CENTER,10,5));
		text.add(dinfo);
		if (!dir_mode)
			text.add(finfo);
		buttons.add(ok);
		buttons.add(up);
		buttons.add(update);
		if (OS.startsWith("Windows")) buttons.add(disk);
		buttons.add(sort);
		buttons.add(cancel);
		if (!dir_mode) {
			viewboard.add("North",view);
			viewboard.add("South",check);
			viewboard.add("Center",info);
		}
		sort.addActionListener(this);
		up.addActionListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		update.addActionListener(this);
		area.addActionListener(this);
		area.addItemListener(this);
		if (OS.startsWith("Windows")) disk.addActionListener(this);
		area.addFocusListener(this);
		sort.addKeyListener(this);
		up.addKeyListener(this);
		ok.addKeyListener(this);
		cancel.addKeyListener(this);
		update.addKeyListener(this);
		if (OS.startsWith("Windows")) disk.addKeyListener(this);
		area.addMouseListener(this);
		area.addKeyListener(this);
		dinfo.addKeyListener(this);
		addWindowListener(new WinService(this));
		sorttype=sortt;
		sortorder=sorto;
		// A null startdir, or one that is not a directory, leaves cwd null inside makelist and
		// ends in a NullPointerException; the listing then falls back to the working directory.
		try {
			makelist(new File(startdir).getPath());
		} catch(NullPointerException e) {
			makelist(System.getProperty("user.dir"));
		}
		setLayout(new BorderLayout(5,10));
		add("Center",area);
		add("North",text);
		add("South",buttons);
		if (!dir_mode) add("West",viewboard);
		setSize(400,350);
		String start=cwd.getPath();
		if (!start.endsWith(sep)) start+=sep;
		dinfo.setText(start);
		title();
		// Blocks here because the dialog is modal; the caller reads the getters after this
		// returns.
		setVisible(true);
	}

	/**
	 * Sets cwd to null when path is not a directory, so cwd.list below throws a
	 * NullPointerException; the constructor and execute catch it to choose a fallback.
	 */
	public void makelist(String path) {
		boolean tree;
		File target=null;
		try {
			if (path!=null && new File(path).isDirectory()) target=new File(path);
		} catch(NullPointerException e) {}
		cwd=target;
		start=System.currentTimeMillis();
		System.out.println("Creating file list in progress ...");
		filelist=cwd.list(new FileFilter());
		dirlist=cwd.list(new DirFilter());
		// A directory that can't be read lists as null: it is shown empty, with only ". .".
		if (filelist==null) filelist=new String[0];
		if (dirlist==null) dirlist=new String[0];
		filecount=filelist.length;
		dircount=dirlist.length;
		initsort=System.currentTimeMillis();
		dt=initsort-start;
		// Listings of more than 150 files or directories show progress in the dialog title while
		// sorting and filling.
		tree=(dirlist.length>150 || filelist.length>150);
		boolean sortmess=false;
		// With more than 999 entries, and only while the dialog is not yet shown, the progress
		// text goes to the parent frame's title instead; mousePressed puts that title back later.
		if ((dirlist.length+filelist.length)>999) sortmess=true;
		if (sortmess && !isVisible()) frame.setTitle("Sorting filelist ...");
		if (tree) setTitle("Sorting File List ...");
		initSort();
		area.removeAll();
		// The sort threads reorder filelist and dirlist in place, so both must finish before
		// ListAdd reads them.
		try {
			if (fsort!=null && fsort.isAlive()) fsort.join();
			if (dsort!=null && dsort.isAlive()) dsort.join();
		} catch(InterruptedException e) {}
		if (sortmess && !isVisible()) frame.setTitle("Creating filelist ...");
		if (tree) setTitle("Creating File List ...");
		ListAdd bar=new ListAdd(area,dirlist,filelist);
		// The list is hidden while the ListAdd thread adds rows and shown again only after the
		// join, so it is never drawn half-filled.
		area.setVisible(false);
		bar.setPriority(Thread.MAX_PRIORITY);
		bar.start();
		if (tree) title();
		try {
			if (bar.isAlive()) bar.join();
		} catch(InterruptedException e) {}
		area.setVisible(true);
		finish=System.currentTimeMillis();
		dt=finish-start;
		System.out.println("Update time: "+dt+" ms");
	}

	/**
	 * Builds, for example, "Open    Sort: Name - Ascending"; unsorted order drops the direction,
	 * and unknown values leave the plain title.
	 */
	private void title() {
		String atype=null,otype=null,t;
		switch(sortorder) {
			case FileSort.NAME			:
				otype="Name";
				break;
			case FileSort.EXTENSION	:
				otype="Extension";
				break;
			case LengthSort.LENGTH	:
				otype="Length";
				break;
			case LengthSort.DATE		:
				otype="Date";
				break;
			case 5			:
				otype="Unsorted";
		}
		switch(sorttype) {
			case StrSort.ASCENDING	:
				atype="Ascending";
				break;
			case StrSort.DESCENDING	:
				atype="Descending";
		}
		if (otype!=null && atype!=null) {
			if (sortorder!=5) {
				t=title+"    Sort: "+otype+" - "+atype;
			} else {
				t=title+"    Sort: "+otype;
			}
		} else {
			t=title;
		}
		setTitle(t);
	}

	/**
	 * Orders up to EXTENSION sort names on FileSort threads; orders between EXTENSION and 5 use
	 * LengthSort, given the directory path; order 5 starts no thread and leaves the listing order.
	 * An empty array gets no thread.
	 */
	private void initSort() {
		String spath=cwd.getPath();
		if (sortorder<=FileSort.EXTENSION) {
			if (filecount>0) {
				fsort=new FileSort(filelist,sortorder,sorttype);
				fsort.start();
			}
			if (dircount>0) {
				dsort=new FileSort(dirlist,sortorder,sorttype);
				dsort.start();
			}
		}
		if (sortorder>FileSort.EXTENSION && sortorder<5) {
			if (filecount>0) {
				fsort=new LengthSort(filelist,spath,sortorder,sorttype);
				fsort.start();
			}
			if (dircount>0) {
				dsort=new LengthSort(dirlist,spath,sortorder,sorttype);
				dsort.start();
			}
		}
	}

	/**
	 * Button commands are their labels, and the OK button's label is usetype; any other command is
	 * taken to be a list item that was double-clicked and goes to execute.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals(usetype)) {
			ok();
		} else if (evt.getActionCommand().equals("Cancel")) {
			quit();
		} else if (evt.getActionCommand().equals("Up a Dir")) {
			upDir();
		} else if (evt.getActionCommand().equals("Set Sort")) {
			setSort();
		} else if (evt.getActionCommand().equals("Update")) {
			update();
		} else if (evt.getActionCommand().equals("Set Disk")) {
			showDisks();
		} else {
			execute(evt.getActionCommand());
		}
	}

	public void keyPressed(KeyEvent evt) {
		int code=evt.getKeyCode();
		if (evt.getComponent() instanceof Button) {
			Button b=(Button)evt.getComponent();
			// Enter or Space on a focused button acts like a click on it.
			if (b.getLabel().equals(usetype) && (code==KeyEvent.VK_ENTER || code==KeyEvent.VK_SPACE))
				ok();
			if (b.getLabel().equals("Cancel") && (code==KeyEvent.VK_ENTER || code==KeyEvent.VK_SPACE))
				quit();
			if (b.getLabel().equals("Up a Dir") && (code==KeyEvent.VK_ENTER || code==KeyEvent.VK_SPACE))
				upDir();
			if (b.getLabel().equals("Set Sort") && (code==KeyEvent.VK_ENTER || code==KeyEvent.VK_SPACE))
				setSort();
			if (b.getLabel().equals("Update") && (code==KeyEvent.VK_ENTER || code==KeyEvent.VK_SPACE))
				update();
			if (b.getLabel().equals("Set Disk") && (code==KeyEvent.VK_ENTER || code==KeyEvent.VK_SPACE))
				showDisks();
		}
		// Enter in the directory field re-lists the path typed there through update().
		if (evt.getComponent() instanceof TextField && code==KeyEvent.VK_ENTER) update();
		// Home jumps to the first entry after the ". ." item
		if (evt.getComponent() instanceof List && code==KeyEvent.VK_HOME) {
			area.select(1);
			area.makeVisible(1);
			itemChanged();
		}
		if (evt.getComponent() instanceof List && code==KeyEvent.VK_END) {
			area.select(area.getItemCount()-1);
			area.makeVisible(area.getItemCount()-1);
			itemChanged();
		}
		// On Windows, Enter on a list row opens it through execute; the flag makes the next
		// focusLost give the focus back to the list.
		if (evt.getComponent() instanceof List && code==KeyEvent.VK_ENTER) {
			if (OS.startsWith("Windows") && area.getSelectedItem()!=null) execute(area.getSelectedItem());
			focus=true;
		}
	}

	public void keyTyped(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	public void itemStateChanged(ItemEvent evt) {
		itemChanged();
	}

	/**
	 * Tracks the highlighted row: a file's name goes into finfo, a directory's path goes into
	 * dinfo, and an image file is previewed if the checkbox is on.
	 */
	public void itemChanged() {
		File target;
		String val=area.getSelectedItem();
		if (val!=null && !val.equals(". .")) {
			boolean absolute=false;
			String fullname=cwd+sep+val;
			act_item=fullname;
			// A drive root from showDisks is already absolute and ends in the separator, so it is
			// used as it is.
			if (new File(val).isDirectory() && val.endsWith(sep)) {
					fullname=val;
					absolute=true;
			}
			if ((target=new File(fullname)).isFile())
				finfo.setText(val);
			if (target.isDirectory()) {
				// Directory rows are expected to start with the separator, which is dropped when
				// cwd already ends in one: cwd "/home" and row "/pics" give "/home/pics/".
				if (!absolute) {
					if (cwd.getPath().endsWith(sep))
						fullname=cwd+val.substring(1);
					else
						fullname=cwd+val;
					if (cwd==null)
						fullname=val;
					else
						if (!fullname.endsWith(sep))
							fullname+=sep;
				}
				dinfo.setText(fullname);
			}
			if (check.getState() && target.isFile()) {
				view.load(fullname);
				setInfos(info,fullname);
				view.repaint();
			} else {
				// In dir_mode the preview panel was never added, so there is nothing to clear.
				if (!dir_mode) {
					view.out();
					delInfos(info);
				}
			}
		}
	}

	/**
	 * Restores the parent frame title that makelist may have replaced with a sorting message.
	 */
	public void mousePressed(MouseEvent evt) {
		if (frame.getTitle()!=parent_title)
			frame.setTitle(parent_title);
	}

	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}

	public void focusGained(FocusEvent e) {}

	/**
	 * Pairs with the focus flag set in keyPressed: the first focus loss after Enter in the list
	 * returns the focus to it.
	 */
	public void focusLost(FocusEvent evt) {
		if (focus) {
			area.requestFocus();
			focus=false;
		}
	}

	/**
	 * Drops a trailing separator so that getParent goes up one level: "/home/pics/" becomes
	 * "/home/pics", whose parent is "/home". At a root getParent is null, and only the file name
	 * is cleared.
	 */
	private void upDir() {
		view.out();
		delInfos(info);
		String dirpath=cwd.getPath();
		if (dirpath.endsWith(sep))
			dirpath=cwd.getPath().substring(0,(cwd.getPath().length()-1));
		String parent=new File(dirpath).getParent();
		if (parent!=null) {
			makelist(parent);
			if (!parent.endsWith(sep))
				parent=parent+sep;
			dinfo.setText(parent);
			area.select(0);
		}
		finfo.setText("");
	}

	private void execute(String fileselect) {
		File target=new File(fileselect);
		String buffer;
		// On Windows an absolute item not starting with the separator is a drive root chosen from
		// showDisks; a failing makelist on a drive with no medium is swallowed and cwd is put back.
		if (OS.startsWith("Windows") && target.isAbsolute() && !fileselect.startsWith(sep)) {
			File was=cwd;
			cwd=null;
			try {
				makelist(fileselect);
				area.select(0);
			} catch(NullPointerException e) {cwd=was;}
		} else if (fileselect.equals(". .") && cwd.getParent()==null && OS.startsWith("Windows")) {
				showDisks();
		} else if (fileselect.equals(". .")) {
			upDir();
		} else {
			// Builds the same path as itemChanged; a directory is entered and re-listed, while a
			// file is chosen, stored by set() and the dialog closes.
			buffer=(cwd+sep+fileselect);
			target=new File(buffer);
			if (target.isDirectory()) {
				if (cwd.getPath().endsWith(sep))
					buffer=cwd+fileselect.substring(1);
				else
					buffer=cwd+fileselect;
				if (!buffer.endsWith(sep))
					buffer+=sep;
				dinfo.setText(buffer);
				finfo.setText("");
				makelist(buffer);
				area.select(0);
			}
			if (target.isFile()) {
				finfo.setText(fileselect);
				set();
				quit();
			}
		}
	}

	/**
	 * Replaces the listing with one row per drive, each the drive name plus ":" and the separator,
	 * and copies the first row into dinfo.
	 */
	private void showDisks() {
		int i;
		Drives dev=new Drives();
		dev.find();
		String[] disks=dev.getDrives();
		area.removeAll();
		area.setVisible(false);
		for (i=0;i<disks.length;i++)
			area.add(disks[i]+":"+sep);
		area.setVisible(true);
		area.select(0);
		dinfo.setText(area.getItem(0));
	}

	/**
	 * Re-lists the path typed in dinfo when it is a directory; otherwise the current listing stays
	 * and dinfo shows cwd again.
	 */
	private void update() {
		if (!dir_mode) view.out();
		delInfos(info);
		File path;
		String val=dinfo.getText();
		boolean windrives=false;
		if (System.getProperty("os.name").startsWith("Windows")) {
			// A bare drive such as "D:" gets the separator added so it names the drive root.
			if (val.endsWith(":")) val+=sep;
			path=new File(val);
			if (area.getItem(0)!=". .")
				windrives=true;
		}
		if (!windrives) {
			if ((path=new File(val)).isDirectory())
				makelist(path.getPath());
			dinfo.setText(cwd.getPath());
		} else {
			showDisks();
			dinfo.setText("");
		}
		finfo.setText("");
	}

	/**
	 * SortD writes the user's choice into radios. The first true entry from index 2 gives the
	 * order i-1, so radios[3] gives order 2, EXTENSION. The directory is re-listed only if the
	 * order or the direction changed.
	 */
	public void setSort() {
		int i=2;
		setRadios();
		byte o=sortorder;
		byte t=sorttype;
		new SortD(frame,"Set Sort",radios);
		if (radios[0]) {
			sorttype=StrSort.ASCENDING;
		} else {
			sorttype=StrSort.DESCENDING;
		}
		while(i<=6) {
			if (radios[i]) break;
			i++;
		}
		sortorder=(byte)(i-1);
		title();
		if (o!=sortorder || t!=sorttype)
			update();
	}

	private void setRadios() {
		switch(sorttype) {
			case StrSort.ASCENDING :
				radios[0]=true;
				break;
			case StrSort.DESCENDING:
				radios[1]=true;
		}
		// Sort order n maps to radios[n+1], the layout that setSort reads back.
		radios[sortorder+1]=true;
	}

	/**
	 * A width of -1 from the preview means no picture size is known, so the info lines are
	 * cleared. Sizes from 1024 bytes up are shown in kb by integer division: 5000 bytes shows "4
	 * kb".
	 */
	private void setInfos(Preview i,String fname) {
		File f=new File(fname);
		String x,y;
		Dimension size=view.getPrewSize();
		int width=size.width;
		int height=size.height;
		if (f.isFile() && width>-1) {
			long bytes;
			String type="bytes";
			String name=f.getName();
			x=Integer.toString(width);
			y=Integer.toString(height);
			long l=f.length();
			long date=f.lastModified();
			if (l>=1024) {
				bytes=(int)l/1024;
				type="kb";
			} else
				bytes=l;
			String c=Integer.toString((int)bytes);
			String d=(DateFormat.getDateInstance(DateFormat.MEDIUM)).format(new Date(date));
			i.set(c+" "+type,x+" x "+y,d);
		} else
			delInfos(i);
	}

	private void delInfos(Preview i) {
		i.clear();
	}

	/**
	 * The preview is cleared when the highlighted row differs from the typed name; the dialog
	 * closes only if a file name was entered, or in dir_mode.
	 */
	private void ok() {
		String a=area.getSelectedItem();
		String b=finfo.getText();
		if (a!=null && b!=null && !dir_mode && !(area.getSelectedItem()).equals(finfo.getText()))
			view.out();
		if (!finfo.getText().equals("") || dir_mode) {
			set();
			quit(); }
	}

	/**
	 * Called just before quit(). dir always ends in the separator, and file is dir plus the typed
	 * name.
	 */
	protected void set() {
	dir=cwd.getPath();
	if (!dir.endsWith(sep))
		dir+=sep;
	select=finfo.getText();
	file= dir+finfo.getText();
	// Assumes row 0 is ". ." and the next dircount rows are directories: with 3 directories, row 6
	// gives filelist position 2.
	index=(area.getSelectedIndex()-dircount-1);
	}

	protected String getChoose() {
		return finfo.getText();
	}

	protected String getDir() {
		return dir;
	}

	protected String getFile() {
		return file;
	}

	protected int getIndex() {
		return index;
	}

	protected String[] getFileList() {
		return filelist;
	}

	protected String[] getDirList() {
		return dirlist;
	}

	/**
	 * Reads act_item, the full path recorded by the last itemChanged.
	 */
	protected boolean isItemDir() {
		if ((new File(act_item).isDirectory()) && !act_item.endsWith(". .")) return true;
		return false;
	}

	protected boolean getPreviewState() {
		return check.getState();
	}

	protected boolean needJAI() {
		return view.needJAI();
	}

	protected Image getPicture() {
		return view.getPicture();
	}

	protected ImageCore getImageCore() {
		return view.getImageCore();
	}

	/**
	 * Packs the sort order into width and the direction into height.
	 */
	protected Dimension getSortParams() {
		return new Dimension(sortorder,sorttype);
	}

	/**
	 * dispose ends the modal setVisible(true) in the constructor, so control returns to the code
	 * that created the dialog.
	 */
	public void quit() {
		setVisible(false);
		dispose();
	}
}
