import java.awt.CheckboxMenuItem;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Random;
import java.util.Vector;

/**
 * Main JImager Frame class.
 */

class AppFrame extends Frame 
implements ActionListener, KeyListener, ItemListener, WinClose {

  jimager board;
  
  public byte sortorder;
  public byte sorttype;
 
  public byte edgeX;
  public byte edgeY;

  public String name;
 
  public String dir;
  public String file;
  public String copy;
  public String ren;

  public String cdir = null;
  public String rdir = null;

  public static String[] filelist;
  /**
   * Stays -1 until config() finds the current file.
   */
  private long fileindex = -1;

  public double zoomin;
  public double zoomout;
  private int Yopt;
  private int Xmax;
  private int Ymax;

  private int dx0;
  private int dy0;
  
  //The Frame minimal size without scrollbars
  private int minsize = 205;

  //Function variables
  private boolean keypress = true;
  private boolean prev = true;
  private boolean list_modif = false;
  public boolean hbig = false;
  public boolean vbig = false;
  public boolean size_op = false;
  public boolean size_drag = false;

  /**
   * Pause between slides, in milliseconds.
   */
  private long slidetime = 5500;
  private byte slide_type = SlideShow.NEXT;
  private byte size_type = NORMAL;
  //Default options
  private boolean[]   radios = new boolean[7];
  private boolean     inf    = true;
  private boolean new_cycle  = false;
  private boolean brig_auto  = true;
  private boolean cont_auto  = true;

  //Properties cathegories
  protected String OS  = System.getProperty("os.name");
  protected String sep = System.getProperty("file.separator");
  protected String JVM = System.getProperty("java.version");

  //Properties numbers
  public static final int DIR        = 0;
  public static final int CDIR       = 1;
  public static final int RDIR       = 2;
  public static final int ZOOM_IN    = 3;
  public static final int ZOOM_OUT   = 4;
  public static final int SORTORDER  = 5;
  public static final int SORTTYPE   = 6;
  public static final int ALLOW_PREV = 7;

  public static final byte NORMAL        = 11;
  public static final byte SCREEN_MAX    = 12;
  public static final byte SCREEN_ALWAYS = 13;

  /**
   * Indices 8..14 hold the slideshow and option values and have no named constants.
   */
  public static final int PROPCOUNT  = 15;
  public String[] property = new String[PROPCOUNT];

  public Dimension last_size = null;

  //Slideshow
  private SlideShow slide = null;

  //Options Menu
  CheckboxMenuItem sizedrag = new CheckboxMenuItem("Resize image by dragging frame", true);

  //Write as Menu
  Menu writeas = new Menu("Write as", true);

  //Warnings
  public static final String
  DRAG_FUNCTION = "Resize image by dragging frame";

  public static final String[] JAI_FUNCTION = 
  {" This function requires Java Advanced Imaging. ", " If you want use it, download this Java extension", " at  http://java.sun.com/products/java-media/jai"};

  public static final String[] JPS_FUNCTION =
  {" This function requires Java Print Service API ", " and Java Advanced Imaging. Java Print Service API", " is part of Java 1.4 ."};

  //Resize class
  private AppResize resize;

  /**
   * Initiates main Application Frame components.
   */
  public AppFrame(String title, jimager plate) {
    super(title);

    board = plate;
    setFont(new Font("Helvetica", Font.PLAIN, 12));

    MenuBar  MB = new MenuBar();

    Menu file = new Menu("File", true);
    Menu view = new Menu("View", true);
    Menu image = new Menu("Image", true);
    Menu options = new Menu("Options", true);
    Menu HMenu = new Menu("Help", true);

    MB.add(file);
    MB.add(view);
    MB.add(image);
    MB.add(options);
    MB.add(HMenu);

    //Submenu
    writeas.add("BMP");
    writeas.add("JPEG");
    writeas.add("PNG");
    writeas.add("PNM");
    writeas.add("TIFF");

    //View menu
    view.add("Zoom In : +");
    view.add("Zoom Out : -");
    view.addSeparator();
    view.add("Default Horizontal");
    view.add("Default Vertical");
    view.addSeparator();
    view.add("Fit to desktop : ENTER");
    view.add("Original Size : *");

    //File menu
    file.add("Load : Ctrl+L");
    file.add("Reload");
    file.add("Save as : Ctrl+S");
    file.add("Rename : Ctrl+R");
    file.add("Rename all files");
    file.add("Delete : Ctrl+D");
    file.add("Print");
    file.addSeparator();
    file.add("Next File : SPACE");
    file.add("Previous File : BSPACE");
    file.add("Random File : X");
    file.addSeparator();
    file.add("Run Slideshow : S");
    file.add("Stop Slideshow : E");
    file.addSeparator();
    file.add("Quit : ESC");

    //Options menu
    options.add(sizedrag);
    options.addSeparator();
    options.add("Set Zoom");
    options.add("Set Slideshow");

    //Help menu
    HMenu.add("About JImager");

    //Image menu
    image.add("Set Size");
    image.addSeparator();
    image.add("Brightness");
    image.add("Contrast");
    image.addSeparator();
    image.add(writeas);

    MB.setHelpMenu(HMenu);
    setMenuBar(MB);

    file.addActionListener(this);
    view.addActionListener(this);
    image.addActionListener(this);
    options.addActionListener(this);
    HMenu.addActionListener(this);
    writeas.addActionListener(this);
    sizedrag.addItemListener(this);

    addKeyListener(this);
    addWindowListener(new WinService(this));

    resize = new AppResize(this);
    addComponentListener(resize);

    try {
      URL iconURL = getClass().getResource("icon.gif");
      // Without an icon resource the frame keeps the default icon.
      if (iconURL != null) {
        Image jimageIcon =
        Toolkit.getDefaultToolkit().getImage(iconURL);
        setIconImage(jimageIcon);
      }
    } catch (NullPointerException e) {}

    // Screen limits must be known before startapp, because set() uses Xmax and Yopt.
    setMaxScreen();
    startapp();
    // config runs after the board is shown, because the title uses the loaded image size.
    config();
    // Slide types NEXT..RANDOM (8..10) map to radio indices 0..2 and size types
    // NORMAL..SCREEN_ALWAYS (11..13) to indices 3..5; index 6 holds inf. With the defaults, NEXT
    // gives index 0 and NORMAL gives index 3.
    setDefRadios(radios, slide_type - SlideShow.NEXT, size_type - SlideShow.NEXT, inf);
  }

  /**
   * Sets layout and other common methods, which
   * must be done only once.
   */
  public void startapp() {
    add("Center",board);
    board.addKeyListener(this);
    board.init();
    pack();
    setEdges();
    set();
    setVisible(true);
  }

  /**
   * Initiates properties. If cmd line argument is avalible
   * then read it. Initiates parameters dynamic.
   *
   */
  private void config() {
    try {
      OWF object = new OWF (this);
      object.readProperties(property);

      //Zoom
      try {
        int in, out;
        in = Integer.parseInt(property[ZOOM_IN]);
        out = Integer.parseInt(property[ZOOM_OUT]);
        // Stored values are percentages. A stored 50 gives zoomin 1.5 and a stored 25 gives
        // zoomout 0.75. Negative input falls back to the defaults after assignment.
        zoomin = ((double)in/100) + 1;
        zoomout = 1 - (double)out/100;

        if (in < 0 || out < 0) setDefZoom();
      } catch (NumberFormatException e) {
        setDefZoom();
      }

      //Sort
      try {
        sortorder = (byte)Integer.parseInt(property[SORTORDER]);
        sorttype = (byte)Integer.parseInt(property[SORTTYPE]);

        // sortorder must be 1..5 and sorttype 1..2. Either one out of range resets both.
        if (sortorder < 1 || sortorder > 5) {
          setDefSort();
        }
        if (sorttype < 1 || sorttype > 2) setDefSort();
      } catch (NumberFormatException e) {
        setDefSort();
      }

      //Slideshow options. Read users Preferences.
      prev = (new Boolean(property[ALLOW_PREV])).booleanValue();

      try {
        // These are parsed in order, so a bad value keeps the defaults for itself and the fields
        // after it. Fields parsed before it keep their new values.
        slidetime = Long.parseLong(property[8]);
        slide_type = (byte)Integer.parseInt(property[9]);
        size_type = (byte)Integer.parseInt(property[10]);
      } catch (NumberFormatException e) {}

      inf = (new Boolean(property[11])).booleanValue();
      brig_auto = (new Boolean(property[12])).booleanValue();
      cont_auto = (new Boolean(property[13])).booleanValue();
      size_drag = (new Boolean(property[14])).booleanValue();
      sizedrag.setState(size_drag);

    } catch (IOException e) {
      System.out.println(e);
      property[DIR] = System.getProperty("user.dir") + sep;
      filelist = (new File(property[DIR])).list(new FileFilter());
      setDefZoom();
      setDefSort();
      size_drag = true;
      sizedrag.setState(true);
      prev = true;
      return;
    } finally {
      // "jimager.jpg" is the default image name. Any other argument takes its directory from the
      // argument path, or from user.dir when none is given.
      if (!jimager.arg_img.equals("jimager.jpg")) {
        System.out.println ("Arguments: " + jimager.arg_img); 
        if (board.getArgPath() == null) {
          property[DIR] = System.getProperty("user.dir") + sep;
        } else {
          property[DIR] = board.getArgPath() + sep;    
        }
      }

      if (hbig || vbig) setCursor( new Cursor(Cursor.MOVE_CURSOR) );

      file = jimager.arg_img;
      name = (new File(jimager.arg_img)).getName();

      if (name != null && !file.equals("jimager.jpg"))
        setTitle(name + "  (" + board.getsx() + "x" + board.getsy() +")");

      //If directory read not successfully initiate it with user.dir.
      File workdir = new File(property[DIR]);
      // A stored directory that no longer exists falls back to user.dir.
      if (!workdir.isDirectory())
        property[DIR] = System.getProperty("user.dir") + sep;

      filelist = (new File(property[DIR])).list(new FileFilter());
      // findIndex returns filelist.length when the name is not in the list, so the first nextFile
      // call then runs past the end and takes the wrap-around path.
      fileindex = findIndex(name, filelist);
    }
  }

  /**
   * Marks hbig and vbig if image size exceeds the size of
   * the desktop (during frame sizing) or of the board.
   */
  protected void sizeMark() {
    Dimension board_size = board.getSize();

    // While the frame is being sized, the image plus edges is compared with the screen. Otherwise
    // the image is compared with the current board.
    if (size_op) {
      if ((board.getsx() + edgeX) > Xmax) {
        hbig = true;
      } else {
        hbig = false;
      }

      if ((board.getsy() + edgeY) > Ymax) {
        vbig = true;
      } else {
        vbig = false;
      }

    } else {
      if (board.getsx() > board_size.width) {
        hbig = true;
      } else {
        hbig = false;
      }

      if (board.getsy() > board_size.height) {
        vbig = true;
      } else {
        vbig = false;
      }
    }
  }

  /**
   * Scale frame size to match picture size if possible.
   */
  public void set() {
    if (last_size == null) {
      setEdges();
      setMinSize();
    }
    size_op = true;
    int sx, sy;
    sizeMark();
    if (!hbig && !vbig) {
      setCursor( new Cursor(Frame.DEFAULT_CURSOR) );
    } else {
      setCursor( new Cursor(Cursor.MOVE_CURSOR) );
    }

    // A side that exceeds the screen is capped: width at Xmax and height at Yopt.
    if (!hbig) sx = board.getsx() + edgeX;
    else  sx = Xmax;
    if (!vbig) sy = board.getsy() + edgeY;
    else  sy = Yopt;

    // On Windows, an image narrower than minsize still gets a frame minsize wide plus the edges.
    if (isReplete()) {
      setSize(sx, sy);
    } else {
      System.out.println("Minsize=" + minsize + " edgeX=" + edgeX);
      setSize(minsize + edgeX, sy);
    }

    // last_size is null until set() has run once: that first call measures the edges, and later
    // calls size the frame in one step, so their resize events carry no passing size. The first call
    // comes while board.first is true. size_op is cleared only once a call leaves the frame size
    // unchanged.
    if (!board.first && last_size.equals(getSize()) && size_op)
      size_op = false;
    last_size = getSize();
  }

  /**
   * Checks static image size relative to minimal frame size.
   *
   * @return false on Windows if actual image size (sx) &lt; minimal allowed frame size
   */
  public boolean isReplete() {
    boolean replete = true;
    // This check applies only on Windows; on other systems the frame always follows the image
    // width.
    if (OS.startsWith("Windows") && ( board.getsx() < minsize) )
      replete = false;
    return replete;
  }

  /**
   * Place (x0,y0) point of board in appropriate position.
   *
   * @param zoom  ratio between old and current frame size
   * @param sx    board horizontal size before zoom
   * @param sy    board vertical size before zoom
   */
  public void place(double zoom, int sx, int sy) {
    Dimension bsize = board.getSize();
    int bx = bsize.width / 2;
    int by = bsize.height / 2;
    // Keeps the view centre fixed while zooming. With board width 400, x0 -100 and zoom 1.5: px =
    // 100 + 200 = 300, scaled to 450, so x0 becomes -(450 - 200) = -250.
    int px = Math.abs(board.x0) + bx;
    int py = Math.abs(board.y0) + by;
    px = (int)Math.round(px*zoom);
    py = (int)Math.round(py*zoom);

    // A side that fits the board needs no scroll offset, so its origin goes back to 0.
    if (hbig) {
      board.x0 = -(px - bx);
    } else {
      board.x0 = 0;
    }

    if (vbig) {
      board.y0 = -(py - by);
    } else {
      board.y0 = 0;
    }

    board.inFrame(jimager.ZOOM);
  }

  /**
   * Getting Real Max size of frame (screen dimension).
   */
  private void setMaxScreen() {
    Dimension bsize = Toolkit.getDefaultToolkit().getScreenSize();
    Xmax = bsize.width;
    Ymax = bsize.height;
    // Leaves a margin under full screen height. For example, Ymax 1024 gives Yopt floor(1003.52) =
    // 1003.
    Yopt = (int)Math.floor(Ymax * 0.98);
  }

  /**
   * Checks Runtime properties for operating system.
   * Set frame edge in accordance with operating system.
   */
  public void setEdges() {
    // The frame is sized before the insets are read so that they reflect a shown frame. Edge sums
    // above 127 do not fit the byte fields.
    if (board.getsx() < minsize) {
      setSize(350,250);
    } else {
      setSize(board.getsx()+50, board.getsy()+100);
    }
    // Old Windows JVMs use fixed edge values instead of the insets.
    if (OS.startsWith("Windows") && (JVM.startsWith("1.1")||JVM.startsWith("1.2"))) {
      edgeX = 8;
      edgeY = 46;
    } else {
      Insets indent = getInsets();
      edgeX = (byte) (indent.left + indent.right);
      edgeY = (byte) (indent.top + indent.bottom);
    }

    System.out.println("Frame edges was set: " + edgeX + " , " + edgeY);
  }

  /**
   * Finds the minimal frame width at which the frame insets
   * match the stored vertical edge.
   */
  public void setMinSize() {
    int ypos = 120;
    int xsize = minsize + edgeX;
    setSize( xsize, ypos);
    Insets indent = getInsets();

    // The width grows 2 px at a time, up to 300, until the vertical insets equal edgeY. minsize
    // changes only inside the loop, so it stays as it was if they already match.
    while ((indent.top+indent.bottom) != edgeY && xsize < 300)
    {
      xsize = xsize + 2;
      setSize(xsize, ypos);
      indent = getInsets();
      minsize = xsize - edgeX;
    }
  }

  public boolean assignedEdges() {
    // Both edges are zero until setEdges has run, because the fields start at 0.
    if (edgeY == 0 && edgeX == 0) return false;
    return true;
  }

  /**
   * Init filelist in property directory.
   */
  public void listInit() {
    File dir = new File( property[DIR]);
    filelist = dir.list(new FileFilter());
    Thread sort = sortDir(null);
    // Tells nextFile that the list was rebuilt.
    list_modif = true;
    if (sort != null && sort.isAlive()) try {sort.join();} catch (InterruptedException e) {}
  }

  /**
   * The match ignores case. When nothing matches, the result is fileList.length, not -1.
   */
  public long findIndex(String name, String[] fileList) {
   long i;
   for (i=0; i < fileList.length; i++) {
    if (name.toLowerCase().compareTo(fileList[(int) i].toLowerCase()) == 0) {
      return i;
    }
   }
   return i;
  }

  /**
   * Call appropriate sorting thread with defined parameters.
   */
  private Thread sortDir(Thread sort) throws NullPointerException {
    // Orders 1..2 use FileSort and 3..4 use LengthSort. Order 5 starts no sort thread, so the list
    // keeps the order the directory listing returned.
    if (sortorder <= FileSort.EXTENSION) {
      sort = new FileSort(filelist, sortorder, sorttype);
    }
    if (sortorder > FileSort.EXTENSION &&
       sortorder < 5 ) {
      sort = new LengthSort(filelist, property[DIR], sortorder, sorttype);
    }

    if (sort != null){
      sort.start();
      sort.setPriority(Thread.MAX_PRIORITY);
    }
    return sort;
  }

  private void setDefZoom() {
    zoomin = 1.5;
    zoomout = 0.8;
  }

  private void setDefSort() {
    sortorder = FileSort.NAME;
    sorttype = StrSort.ASCENDING;
  }

  /********************************************
   * Implementation of listeners.             *
   ********************************************/

  /**
   * Implementation of adapter for ActionListener.
   */
  public void actionPerformed(ActionEvent evt) {

    // Commands are the menu labels, so they must match the strings added in the constructor
    // exactly.
    String inputText = evt.getActionCommand();
    if (inputText.equals("Quit : ESC")) quit();
    if (inputText.equals("Load : Ctrl+L")) load();
    if (inputText.equals("Reload")) reload();
    if (inputText.equals("Save as : Ctrl+S")) saveAs();
    if (inputText.equals("Rename : Ctrl+R")) rename();
    if (inputText.equals("Rename all files")) renameAll();
    if (inputText.equals("Next File : SPACE"))
       nextFile(NORMAL, false);
    if (inputText.equals("Previous File : BSPACE"))
       previousFile(NORMAL, false);
    if (inputText.equals("Random File : X"))
       randomFile(NORMAL);
    if (inputText.equals("Delete : Ctrl+D")) deleteFile();
    if (inputText.equals("Run Slideshow : S")) runSlideshow();
    if (inputText.equals("Stop Slideshow : E")) stopSlideshow();
    if (inputText.equals("Print")) print();
    if (inputText.equals("Fit to desktop : ENTER")) screenSize();
    if (inputText.equals("Zoom In : +")) zoomIn();
    if (inputText.equals("Zoom Out : -")) zoomOut();
    if (inputText.equals("Default Horizontal")) {
      if (!board.needJAI) defaultHorizontal();
      else defaultJAIHorizontal();
      set();
      board.zero();
      doLayout();
    }
    if (inputText.equals("Default Vertical")) {
      if (!board.needJAI) defaultVertical();
      else defaultJAIVertical();
      set();
      board.zero();
      doLayout();
    }
    if (inputText.equals("Original Size : *")) originalSize();
    if (inputText.equals("Set Zoom")) setZoom();
    if (inputText.equals("Set Slideshow")) setSlideshow();
    if (inputText.equals("Set Size")) setSize();
    if (inputText.equals("Brightness")) brightness();
    if (inputText.equals("Contrast")) contrast();
    if (inputText.equals("BMP")) writeAs("BMP");
    if (inputText.equals("JPEG")) writeAs("JPEG");
    if (inputText.equals("PNG")) writeAs("PNG");
    if (inputText.equals("PNM")) writeAs("PNM");
    if (inputText.equals("TIFF")) writeAs("TIFF");
    if (inputText.equals("About JImager")) new AboutD(this);
  }

  /**
   * Implementation of adapter for ItemListener.
   */
  public void itemStateChanged(ItemEvent evt) {
    setSizeDrag();
  }

  /**
   * Implementation of adapter for KeyListener.
   */
  public void keyTyped(KeyEvent evt) {
  }

  /**
   * Implementation of adapter for KeyListener.
   */
  public void keyPressed(KeyEvent evt) {
    // Ctrl with no other modifier.
    if (evt.getModifiers() == InputEvent.CTRL_MASK) {
      switch (evt.getKeyCode())
      {
        case KeyEvent.VK_L: load();
          break;
        case KeyEvent.VK_S: saveAs();
          break;
        case KeyEvent.VK_D: deleteFile();
          break;
        case KeyEvent.VK_R: rename();
          break;
      }
    }

    // After a wrap-around, handling is re-enabled even though keypress was left false.
    if (new_cycle) {
      keypress = true;
      new_cycle = false;
    }

    // keypress is cleared after every press and set again only on release, so a held key acts
    // once, not on every auto-repeat. A press of Shift alone does not count.
    if (evt.getKeyCode() == KeyEvent.VK_SHIFT) return;
    if (keypress) {
      switch(evt.getKeyChar()) {
        case ' ': nextFile(NORMAL, false);
          break;
        case '+': zoomIn();
          break;
        case '-': zoomOut();
          break;
        case 's': runSlideshow();
          break;
        case 'e': stopSlideshow();
          break;
        case '*': originalSize();
          break;
        case 'x': randomFile(NORMAL);
          break;
      }

      switch(evt.getKeyCode()) {
        case KeyEvent.VK_BACK_SPACE: previousFile(NORMAL, false);
          break;
        case KeyEvent.VK_ENTER: screenSize();
          break;
        case KeyEvent.VK_ESCAPE: quit();
          break;
      }
    }
    keypress = false;
  }

  /**
   * Implementation of adapter for KeyListener.
   */
  public void keyReleased(KeyEvent evt) {
    keypress = true;
  }

  /**
   * Exit from the program. It's the method for main JImager frame.
   */
  public void quit () {

    //Zoom
    property[ZOOM_IN] = Integer.toString((int)Math.round(zoomin * 100) - 100);
    property[ZOOM_OUT] = Integer.toString((int)Math.round(100 - zoomout*100));

    //Sort properties
    property[SORTORDER] = Integer.toString(sortorder);
    property[SORTTYPE] = Integer.toString(sorttype);

    //Slideshow properties
    property[ALLOW_PREV] = (new Boolean(prev)).toString();
    property[8] = Long.toString(slidetime);
    property[9] = Byte.toString(slide_type);
    property[10] = Byte.toString(size_type);

    property[11] = (new Boolean(inf)).toString();
    property[12] = (new Boolean(brig_auto)).toString();
    property[13] = (new Boolean(cont_auto)).toString();
    property[14] = (new Boolean(size_drag)).toString();

    // Write errors are ignored and the program exits anyway.
    try {
      OWF object = new OWF(this);
      object.writeProperties(property);
    } catch (IOException e) {
    }
    System.exit(0);
  }

  /**
   * Load image from file system through the file dialog.
   */
  public void load() {
    FileD fileLoad = new FileD(this, "Load Image", " Load ", property[DIR],
                          sortorder, sorttype, prev, false);
    prev = fileLoad.getPreviewState();

    sortorder = (byte)fileLoad.getSortParams().width;
    sorttype = (byte)fileLoad.getSortParams().height;
    // The dialog returns the sort settings as a Dimension: width is the order and height is the
    // type.
    if (fileLoad.getFile() != null && fileLoad.getChoose() != "") {
      property[DIR] = fileLoad.getDir();
      name = fileLoad.getChoose();
      file = fileLoad.getFile();
      fileindex = fileLoad.getIndex();
      filelist = fileLoad.getFileList();
      if (prev && fileLoad.needJAI()) {
        board.load(fileLoad.getImageCore());
      } else
      if (fileLoad.getPicture() != null) {
        // A width of -1 means the image size is not known yet, so the image is read again from the
        // file.
        if (fileLoad.getPicture().getWidth(null) != -1)
          board.load(fileLoad.getPicture());
        else board.load(NORMAL);
      } else board.load(NORMAL);
    }
  }

  /**
   * Reload image file.
   */
  public void reload() {
    board.load(NORMAL);
  }

  /**
   * Save image file under new name.
   */
  public void saveAs() {

    FileD fileCopy = new FileD(this, "Save as Image", "Save AS",
       property[CDIR], sortorder, sorttype, false, false);
    sortorder = (byte)fileCopy.getSortParams().width;
    sorttype = (byte)fileCopy.getSortParams().height;
    if (fileCopy.getFile() != null && fileCopy.getChoose() != "") {
      property[CDIR] = fileCopy.getDir();
      copy = fileCopy.getFile();
      OWF copyFile;

      try {
        copyFile = new OWF(this);
        copyFile.copy(file, copy);
      } catch (IOException e) {
        new InfoD(this, "Warning!", "Write error!");
      }
      // A refresh is offered only when the copy went into the directory being listed.
      if ( property[CDIR].equals(property[DIR]) && 
           (new QuestD (this, "Warning", "File list was changed. Update it ?")).answer)
        listInit();
    }
  }

  /**
   * Method call dialog for renaming active file.
   * Show list of files in selected directory
   * and allows to replace selected file to other
   * directory.
   */
  public void rename() {
    FileD fileRen = new FileD(this, "Rename/Replace Image", "Rename",
                    property[RDIR], sortorder, sorttype, false, false);
    sortorder = (byte)fileRen.getSortParams().width;
    sorttype = (byte)fileRen.getSortParams().height;
    if (fileRen.getFile() != null) {
      property[RDIR] = fileRen.getDir();
      ren = fileRen.getFile();
      OWF renFile = new OWF(this);
      renFile.rename(file, ren);
      // The old path disappearing means the file was renamed or moved, so the list is out of date.
      if (!(new File(file)).exists() && 
          (new QuestD (this, "Warning", "File list was changed. Update it ?")).answer)
        listInit();
    }
  }

  /**
   * Rename all files in directory.
   */
  public void renameAll() {
    RenameD renAll = new RenameD(this, "Rename all files in selected directory.", property[DIR]);
    if (renAll.getDstDir().equals(property[DIR]) && 
        (new QuestD (this, "Warning", "File list was changed. Update it ?")).answer)
        listInit();
    // When files leave the listed directory, the list is refreshed without asking.
    if (renAll.getSrcDir().equals(property[DIR]) && !renAll.getSrcDir().equals(renAll.getDstDir()))
        listInit();
  }

  /**
   * Deletes image file (and file from File List).
   */
  public void deleteFile() {
    boolean fdeleted = false;
    File del = new File(file);
    if (del.exists() && del.canWrite()) {
      fdeleted = del.delete();
      // A file that is still there leaves the list as it is; the warning below tells the user.
      if (fdeleted && (new QuestD (this, "Warning", "File list was changed. Update it ?")).answer) {
        listInit();
      } else if (fdeleted) {
        // If the list is not refreshed, the entry is only marked, so fileindex and the other
        // positions stay aligned. fileindex must be a valid index here.
        filelist[(int)fileindex] += "(DELETED FILE)";
      }
    }
    if (!fdeleted)
       new InfoD(this,"Warning!","You can not delete this file.");
  }

  /**
   * Calls PrintD dialog.
   *
   * On JVM 1.1 - 1.3 the user is told that Java Print Service API
   * is required. Otherwise prints if JAI (Java Advanced Imaging)
   * is available, or suggests to download it.
   */
  public void print() {
    if (JVM.startsWith("1.1")||JVM.startsWith("1.2")||JVM.startsWith("1.3"))
    {
      new InfoD(this,"Warning", JPS_FUNCTION);
    } else {
      if (board.JAI) {
        new PrintD(this, "Print Image");
      } else {
        new InfoD(this,"Warning", JAI_FUNCTION);
      }
    }
  }

  /**
   * Starts a new file cycle from the first file of the list.
   */
  private void backFirst(byte phase) {
    fileindex = 0;
    file = property[DIR] + filelist[(int)fileindex];
    name = (new File(file)).getName();
    board.load(phase);
    new_cycle = true;
  }

  /**
   * Starts a new file cycle from the last file of the list.
   */
  private void backEnd(byte phase) {
    fileindex = filelist.length - 1;
    file = property[DIR] + filelist[(int)fileindex];
    name = (new File(file)).getName();
    board.load(phase);
    new_cycle = true;
  }

  /**
   * Select next file in directory. If it's end of list
   * then list starts from zero.
   *
   * @param phase   Load mode passed to the board.
   * @param auto    Indicates slideshow presence (silent mode).
   */
  public void nextFile(byte phase, boolean auto)
  {
     try {
           // After listInit the index refers to the old list, so it is stepped back once; the
           // increment below then loads the entry at the same position in the new list.
           if (list_modif) {
             list_modif = false;
             fileindex--;
           }
           if (filelist.length > 0) {
             // The end of the list is detected by the out-of-bounds exception. fileindex has
             // already been incremented to filelist.length when it is thrown.
             file = property[DIR] + filelist[(int)(++fileindex)];
             name = filelist[(int)fileindex];
             board.load(phase);
           } else {
             new InfoD(this, "Warning", "No files in directory.");
           }
     } catch (ArrayIndexOutOfBoundsException e) {
       if (!auto) {
         if ((new QuestD(this, "Question", "Next File is first file in directory. Continue?")).answer) {
          backFirst(phase);
         } else {
          // Declining leaves the index on the last entry, so the next forward step wraps around
          // again.
          fileindex = filelist.length - 1;
          if (slide != null && slide.isAlive()) {
            stopSlideshow();
          }
          new_cycle = true;
         }

       } else {
          backFirst(phase);
       }
     }
  }

  /**
   * Select previous file in directory. If it's beginning of the list
   * then list ends to backward.
   *
   * @param phase   Load mode passed to the board.
   * @param auto    Indicates slideshow presence (silent mode).
   */
  public void previousFile(byte phase, boolean auto)
  {
     try {
             if (list_modif) {
               list_modif = false;
             }
             if (filelist.length > 0) {
                // At the start of the list the predecrement leaves fileindex at -1 and throws; the
                // handler then moves it to the end or back to 0.
                file = property[DIR] + filelist[(int)(--fileindex)];
                name = filelist[(int)fileindex];
                board.load(phase);
             } else {
                new InfoD(this, "Warning", "No files in directory.");
             }
     } catch (ArrayIndexOutOfBoundsException e) {
       if (!auto) {
         if ((new QuestD(this, "Question", "Previous File is last file in directory. Continue?")).answer) {
               backEnd(phase);
         } else {
          fileindex = 0;
          if (slide != null && slide.isAlive()) {
            stopSlideshow();
          }
          new_cycle = true;
         }
       } else { backEnd(phase); }
     }
  }

  /**
   * Picks up randomly a file in list.
   */
  public void randomFile(byte phase) {

    if (filelist.length > 0) {
      Random rand = new Random();
      // This reduces rnumber modulo the list length. With rnumber 23 and 10 files, 23 - 2*10 gives
      // index 3.
      int rnumber = Math.abs(rand.nextInt());

      if (rnumber >= filelist.length) {
        fileindex = ( rnumber -
          (int)Math.floor(rnumber/filelist.length) * filelist.length);
      } else {
        fileindex = rnumber;
      }

      file = property[DIR] + filelist[(int)fileindex];
      name = filelist[(int)fileindex];
      board.load(phase);
    } else {
       new InfoD(this, "Warning", "No files in directory.");
    }
  }

  /**
   * Creates new object of Slideshow thread with current attributes
   * (pause time, slideshow type, size type, infinite mode).
   * Any next slideshow thread will be ran only if previous
   * was stoped or not running.
   */
  public void runSlideshow() {

    System.out.println("Slideshow is running ...");

    // Only one slideshow thread runs at a time.
    if (slide != null && slide.isAlive()) System.out.println("Slideshow is already running! Can not run other slideshow.");
    else {
        slide = new SlideShow(this, slidetime, slide_type, size_type, inf);
        slide.start();
    }

  }

  /**
   * Interrupt execution of slideshow thread.
   * (Invoked after key press 'E'.)
   */
  public void stopSlideshow() {

      try {
        // The catch covers the case where no slideshow has been created yet. The show ends after
        // its current step: a thread stopped where it stands could leave the window's lock held.
        if ( slide.isAlive() ) slide.stopped = true;
      } catch (NullPointerException e) {}
      board.title(false);
      board.repaint();
  }

  /**
   * Return true if slideshow is active. A stopped show is not, though its last step may still run.
   */
  protected boolean activeSlideshow() {
    if (slide!=null && slide.isAlive() && !slide.stopped) return true;
    else return false;
  }

  /**
   * Launch dialog, which gives user ability to define arbitrary size.
   * There is size of image, and sizes in edited TextFields.
   * You can edit each field independently. After that method call
   * other important methods.
   */
  public void setSize() {
      String SX = Integer.toString(board.getsx());
      String SY = Integer.toString(board.getsy());
      InputD inp = new InputD ("Set Size", "Horizontal Size:", "Vertical Size:   ", SX, SY, this);

      if (!inp.dismiss) {
        int in1,in2;
        try {
          in1 = Integer.parseInt(inp.textfield1);
          in2 = Integer.parseInt(inp.textfield2);
          if (in1 > 0 && in2 > 0) {
            board.setsxy(in1, in2);
          } else {
            new InfoD(this,"Warning!","This image size is not allowed!");
          }
        } catch (NumberFormatException e) {}

        set();
        board.zero();
        board.repaint();
        doLayout();
      }
  }

  /**
   * At first check changes of image in Core.
   * After that, if changes found then ask
   * user if he wants write image with changes.
   * After confirmation in affirmative user give in File Dialog
   * directory and filename, and write new image.
   * In case of can not write file, says about this.
   *
   * @param type  Type of future written image.
   */
  public void writeAs(String type) {
    if (board.JAI) {
      ImageCore image = null;
      if (board.needJAI) image = board.getImageCore();
      else image = new ImageCore();
      Vector changes = new Vector();
      boolean write = true;

      if (board.sizeChanged()) {
          // Scale factors are recorded in board.changes so that writeImage can apply the size
          // change.
          board.changes.put("scalex", new Double(board.getScaleX()));
          board.changes.put("scaley", new Double(board.getScaleY()));
          changes.add(" Image size was changed. ");
      }

      if (image.RGBChanged()) {
          changes.add(" Brightness was changed. ");
      }

      if (image.contrastChanged()) {
         changes.add(" Contrast was changed. ");
      }

      if (!changes.isEmpty()) {
        // Two extra slots hold a blank line and the question. Two changes give an array of four.
        String[] changesS = new String[changes.size() + 2];

        try {
            int j=0;
            for (; j<changes.size(); j++) {
               changesS[j] = (String) changes.get(j);
            }
            changesS[j] = " ";
            changesS[j+1] = " Write image with these changhes ?";
        } catch (ArrayIndexOutOfBoundsException e) {e.printStackTrace();}

        write = (new QuestD (this, "Changes in image.", changesS)).answer;
      }

      if (write) {
        FileD fileCopy = new FileD(this, "Write as " + type, "Write",
           property[CDIR], sortorder, sorttype, false, false);
        sortorder = (byte)fileCopy.getSortParams().width;
        sorttype = (byte)fileCopy.getSortParams().height;
        if (fileCopy.getFile() != null && fileCopy.getChoose() != "") {
            property[CDIR] = fileCopy.getDir();
            copy = fileCopy.getFile();
            boolean done = image.writeImage(file, copy, type, board.needJAI, board.changes);
            if (!done) {
              new InfoD(this,"Warning", "  Unable write image  ");
            }
            if ( property[CDIR].equals(property[DIR]) && 
                 done && (new QuestD (this, "Warning", "File list was changed. Update it ?")).answer)
                listInit();
        }
      }
    } else {
      new InfoD(this,"Warning", JAI_FUNCTION);
    }
  }

  /**
   * Initiate bright parameter dialog.
   *
   * The image is stored in ImageCore before rgb parameters are applied.
   */
  public void brightness() {
    if (board.JAI) {
      ImageCore image = board.getImageCore();
      if ((board.needJAI && !image.isNull())||(!board.needJAI && board.pic!=null))
      {
        // The image is stored before any change, so the adjustment starts from the file. needJAI
        // is set afterwards so that later drawing uses ImageCore.
        image.storeImage(file, board.needJAI);
        if (!board.needJAI) {
          board.inFrame(jimager.COLOR);
        }
        BrightD bright = new BrightD(board, this, brig_auto);
        if (!bright.isAuto() && !bright.dismiss) {
          // The same value is applied to all three colour channels.
          image.setRGB(bright.getValue(), bright.getValue(), bright.getValue());
          image.brightness();
          board.needJAI = true;
          board.inFrame(jimager.COLOR);
          board.repaint();
        }
        // The auto setting is kept only when the dialog was not dismissed.
        if (!bright.dismiss) brig_auto = bright.isAuto();
      }
    }
    else {
      new InfoD(this,"Warning",JAI_FUNCTION);
    }
  }

  /**
   * Same behavior as brightness method.
   */
  public void contrast() {
    if (board.JAI) {
      ImageCore image = board.getImageCore();
    if ((board.needJAI && !image.isNull())||(!board.needJAI && board.pic!=null))
    {
      image.storeImage(file, board.needJAI);
      if (!board.needJAI) {
        board.inFrame(jimager.COLOR);
      }
      ContrastD contrast = new ContrastD(board, this, cont_auto);
      if (!contrast.isAuto() && !contrast.dismiss ) {
        int cont;
        // Negative values are divided by 5, so -50 becomes -10. Positive values pass unchanged.
        if (contrast.getValue()<0) {
          cont = contrast.getValue()/5;
        }
        else {
          cont = contrast.getValue();
        }
        image.setContrast(cont);
        System.out.println("Contrast (!auto): " + contrast.getValue());
        image.contrast();
        board.needJAI = true;
        board.inFrame(jimager.COLOR);
        board.repaint();
      }
      if (!contrast.dismiss) cont_auto = contrast.isAuto();
    }
    }
    else {
      new InfoD(this,"Warning",JAI_FUNCTION);
    }
  }

  /**
   * Auxiliary method for best fit image into full screen mode.
   */
  protected void adaptScreen() {
    int sx = board.getsx();
    int sy = board.getsy();

    // The smaller of the two ratios is used so that both sides fit. With Xmax 1280, edgeX 8 and sx
    // 1000 the ratio is 1.272; with Yopt 1003, edgeY 46 and sy 800 it is 1.196. The result is
    // 1.196.
    double zoom_x = (Xmax-(double)edgeX)/sx;
    double zoom_y = (Yopt-(double)edgeY)/sy;

    double zoom;
    if (zoom_y < zoom_x) zoom = zoom_y;
    else  zoom = zoom_x;

    board.changesx(zoom);
    board.changesy(zoom);
    board.zoom(zoom);
  }

  /**
   * Allows to fit image to entire screen where possible.
   * So many powerful scrollbars appeared on screen can
   * disorient user. So it can be used in this cases.
   */
  public void screenSize() {
    adaptScreen();
    setCursor( new Cursor(Frame.DEFAULT_CURSOR) );
    reset();
  }

  /**
   * It is a tricky function. If image is in custom
   * size mode (user changes it manually)
   * then both sizes are zoomed by zoomin.
   * If not then the larger side is zoomed and the
   * other side follows the default ratio.
   * Frame is scaling after any function of the
   * zoom family.
   */
  public void zoomIn() {
    // Sizes are taken before the zoom so that place() can map the old view.
    int sx = board.getsx();
    int sy = board.getsy();

    // If the current aspect ratio differs from the default by more than 1.5% of the default, the
    // image counts as custom-sized and both sides are scaled. Otherwise only the longer side is
    // scaled and the other is recomputed from the default ratio.
    if ( Math.abs(board.getratio() - board.getDratio()) > 0.015*board.getDratio() ) {
      board.changesx(zoomin);
      board.changesy(zoomin);
    } else if (board.getsx() >= board.getsy()) {
      board.changesx(zoomin);
      defaultVertical();
    } else {
      board.changesy(zoomin);
      defaultHorizontal();
    }
    board.zoom(zoomin);
    set();
    doLayout();
    place(zoomin,sx,sy);

    //Only for first zoom. It will redraw pic parts without scrollbars.
    if (hbig && vbig) board.repaint();
  }

  /**
   * Opposite of zoomIn method.
   */
  public void zoomOut() {
    int sx = board.getsx();
    int sy = board.getsy();

    if ( Math.abs(board.getratio() - board.getDratio()) > 0.015*board.getDratio() ) {
      board.changesx(zoomout);
      board.changesy(zoomout);
    } else if (board.getsx() >= board.getsy()) {
      board.changesx(zoomout);
      defaultVertical();
    } else {
      board.changesy(zoomout);
      defaultHorizontal();
    }
    board.zoom(zoomout);

    // Once the image has reached its minimum size, the previous dimensions are restored and the
    // frame is left unchanged.
    if (!board.minImageSize()) {
      set();
      doLayout();
      place(zoomout,sx,sy);
      if (hbig && vbig) board.repaint();
    } else board.setsxy(sx,sy);
  }

  /**
   * Set default horizontal size - scales it by the ratio of
   * current to default vertical size.
   */
  public void defaultHorizontal() {
      // The horizontal side is scaled by the ratio of current to default height. With default
      // height 400 and current height 600 the factor is 1.5.
      float defZoom = (float)board.getsy()/board.getDsy();
    board.changeHsx(defZoom);
  }

  /**
   * Set default vertical size - scales it by the ratio of
   * current to default horizontal size.
   */
  public void defaultVertical() {
      float defZoom = (float)board.getsx()/board.getDsx();
    board.changeVsy(defZoom);
  }

  /**
   * Set default horizontal zoom. If JAI Operations are need.
   * Because it set scalex for default board values.
   */
  public void defaultJAIHorizontal() {
      float defZoom = (float)board.getsy()/board.getDsy();
    // scalex is also set so that JAI-based drawing uses the same factor.
    board.scalex = defZoom;
    board.changeHsx(defZoom);
  }

  /**
   * Set default vertical zoom. If JAI Operations are need.
   * Because it set scaley for default board values.
   */
  public void defaultJAIVertical() {
      float defZoom = (float)board.getsx()/board.getDsx();
    board.scaley = defZoom;
    board.changeVsy(defZoom);
  }

  private void reset() {
    set();
    size_op = true;
    board.zero();
    doLayout();
  }

  /**
   * Turn image size to normal - AR becomes as default,
   * then reset image (frame size, scrollbars).
   */
  public void originalSize() {
    board.changeDsxsy();
    reset();

    //Only for first zoom. It will redraw pic parts without scrollbars.
    if (hbig && vbig) board.repaint();
  }

  /**
   * When user changes (enable, disable) resizing function on Menu
   * stores the new state and re-marks oversized image sides.
   */
  public void setSizeDrag() {
    size_drag = sizedrag.getState();

    // Clearing size_op makes sizeMark compare against the board rather than the screen.
    size_op = false;
    setMaxScreen();
    sizeMark();
    board.repaint();
  }

  /**
   * Initiates dialog with two input fields. One from
   * this fields used for incrementing zoom, and other (respectively)
   * for decrementing zoom.
   */
  public void setZoom() {
    String PZ = Integer.toString((int)Math.round(zoomin * 100) - 100);
    String MZ = Integer.toString((int)Math.round(100 - zoomout*100));
    InputD inp = new InputD ("Set Zoom", "Zoom in:    +% ", "Zoom out:  -%", PZ, MZ, this);

    int in1,in2;
    try {
      in1 = Integer.parseInt(inp.textfield1);
      in2 = Integer.parseInt(inp.textfield2);
      // Zero is rejected here, although config() accepts a stored 0.
      if (in1 > 0 && in2 > 0) {
        zoomin = (double)in1/100 + 1;
        zoomout = 1 - (double)in2/100;
      } else {
        new InfoD(this,"Warning!","This value is not allowed!");
      }
    } catch (NumberFormatException e) {
      new InfoD(this,"Warning!","This value is not allowed!");
    }
  }

  /**
   * Change slide show params. Add default behavior if
   * user enter not-number data to time pause field.
   */
  public void setSlideshow() {

    if (slide == null || !slide.isAlive()) {
      // When no show is running, a placeholder SlideShow is handed to the dialog.
      slide = new SlideShow();
    }

    OptionD opt = new OptionD(this, slide, "Set Slideshow", Float.toString((float)slidetime/1000), radios);

    try {
      // The dialog works in seconds and the field in milliseconds, so "5.5" becomes 5500. Bad
      // input keeps the old value.
      slidetime = (long)Math.floor ((Float.valueOf(opt.getTime()).floatValue())*1000);
    } catch (NumberFormatException e) {
      new InfoD(this, "Warning!", "This value for time pause is not allowed! Old value stay unchanged.");
    }

    //Radio indices are offset by NEXT (8) from the slide and size type values
    for (byte i=SlideShow.NEXT; i <= SlideShow.RANDOM; i++) {
     if (radios[i - SlideShow.NEXT]) slide_type = i;
    }
    for (byte i=NORMAL; i <= SCREEN_ALWAYS; i++) {
     if (radios[i - SlideShow.NEXT]) size_type = i;
    }
    inf = radios[radios.length - 1];
  }

  /**
   * Set boolean parameter array to values,
   * defined as a defaults.
   *
   * @param radio   Target array of boolean to be filled.
   * @param slide   Slideshow Type Default Choice.
   * @param size    Size Type Default Choice.
   * @param inf     Enable infinite slideshow Default Choice.
   */
  private void setDefRadios(boolean[] radio, int slide, int size, boolean inf) {
    // The loop stops before the last index, which holds only the inf flag.
    radio[slide] = true;
    radio[size] = true;
    for (int i=0; i<radio.length-1;i++) {
      if (i != slide && i != size) radio[i] = false;
    }
    radio[radio.length-1] = inf;
  }
}
