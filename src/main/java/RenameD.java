/*
 * Modal dialog that gathers a source directory, a destination directory, a shared name and a sort
 * setting, then passes them to OWF.renameAll. From and To open a directory chooser and copy its
 * choice into the text fields. Sort opens SortD on the radios array and turns the result back into
 * sortorder and sorttype, refreshing the status label. Rename all reads the text fields afresh, so
 * typed edits win over earlier choices, and closes the dialog only when the rename reports
 * success. Cancel and the window's close box both clear src and dst before disposing.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Rename dialogue.
 */
public class RenameD extends Dialog implements ActionListener, WinClose
{

    Frame parent;
    private Label empty = new Label(" ");
    private Label empty1 = new Label(" ");
    private Label label[] = new Label[3];
    private Button button[] = new Button[5];
    private String src;
    private String dst;
    private String[] filelist; //unsorted file list
    private TextField from, to, mask;
    byte sortorder = FileSort.NAME, sorttype = StrSort.ASCENDING;
    private Thread fsort;
    /**
     * Indexes 0 and 1 hold ascending and descending, and 2 to 6 the sort order, in the same order
     * as SortD's checkboxes; an order box at index i stands for sortorder i - 1.
     */
    private boolean[] radios = new boolean[7];//true value means that particular option from sorting is selected

    public RenameD(Frame parent, String title, String sdir)
    {
        super(parent, title, true);
        this.parent = parent;
        this.src = sdir;
        // The destination starts equal to the source, so the To field shows the same directory
        // until another one is chosen.
        dst = src;
        setBackground(Color.lightGray);
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout(gb);
        label[0] = new Label();
        // label[0] must exist before this call, since setSortStatus writes its text into it.
        setSortStatus();
        from = new TextField(sdir, 21);
        button[0] = new Button("Rename all");
        to = new TextField(dst, 21);
        button[1] = new Button("  Cancel  ");
        label[1] = new Label("Share name for all files:");
        mask = new TextField(13);
        button[2] = new Button("From");
        button[3] = new Button("To");
        button[4] = new Button("Sort");
        gc.fill = GridBagConstraints.BOTH;
        gb.setConstraints(button[2], gc);
        add(button[2]);
        // RELATIVE puts each button second to last in its row and REMAINDER ends the row with the
        // field or label, giving From, To and Sort rows of a button followed by its text.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(from, gc);
        add(from);
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gb.setConstraints(button[3], gc);
        add(button[3]);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(to, gc);
        add(to);
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gb.setConstraints(button[4], gc);
        add(button[4]);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(label[0], gc);
        add(label[0]);
        gb.setConstraints(empty1, gc);
        add(empty1);
        gb.setConstraints(label[1], gc);
        add(label[1]);
        Panel pan = new Panel();
        pan.add(mask);
        gb.setConstraints(pan, gc);
        add(pan);
        gb.setConstraints(empty, gc);
        add(empty);
        Panel pan2 = new Panel();
        pan2.add(button[0]);
        pan2.add(button[1]);
        gb.setConstraints(pan2, gc);
        add(pan2);
        addWindowListener(new WinService(this));
        for (int i = 0; i < 5; i++) //events from all buttons
        {
            button[i].addActionListener(this);
        }
        pack();
        Dimension size = getSize();
        // Pads the packed size by 22 pixels across and 10 down around the grid.
        setSize(size.width + 22, size.height + 10);
        // The dialog is modal, so this call blocks until quitAll or cancel disposes it.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent a)
    {
        // The commands are the button labels, so these strings, including the padded Cancel text,
        // must match the labels exactly.
        if (a.getActionCommand().equals("From"))
        {
            FileD ff = new FileD(parent, "Select source directory.", " OK  ", src, FileSort.NAME,
                    StrSort.ASCENDING, false, true);
            String dtmp = ff.getDir();
            // A null result leaves the current source unchanged.
            if (dtmp != null)
            {
                src = dtmp;
                from.setText(src);
            }
        }
        if (a.getActionCommand().equals("To"))
        {
            FileD ff = new FileD(parent, "Select destination  directory.", "  OK  ",
                     src, FileSort.NAME, StrSort.ASCENDING, false, true);
            String dtmp = ff.getDir();
            if (dtmp != null)
            {
                dst = dtmp;
                to.setText(dst);
            }

        }
        if (a.getActionCommand().equals("Sort"))
        {
            setSort();
        }
        if (a.getActionCommand().equals("  Cancel  ")) {
            cancel();
        }
        if (a.getActionCommand().equals("Rename all")) {
            renameAll();
        }
    }

    public void renameAll()
    {
        src = from.getText();
        dst = to.getText();
        OWF f = new OWF(parent);
        // When the rename fails, the dialog stays open so the user can adjust the fields and try
        // again.
        boolean result = f.renameAll(src, dst, mask.getText(), sortorder, sorttype);
        if (result)
        {
            quitAll();
        }
    }

    public void setSort()
    {
        setRadios();
        // SortD is modal and writes the checked states back into this same radios array only on
        // Set; after Cancel the array keeps what setRadios put in.
        new SortD(parent, "Set Sort", radios);
        if (radios[0])
        {
            sorttype = StrSort.ASCENDING;
        } else {
            sorttype = StrSort.DESCENDING;
        }

        byte i = 2;
        // The first checked order box wins; for example, Unsorted at index 6 gives sortorder 5.
        // With none checked, the loop stops at 7 and sortorder becomes 6.
        for (i = 2; i <= 6; i++)
        {
            if (radios[i])
            {
                break;
            }
        }
        sortorder = (byte) (i - 1);
        setSortStatus();
    }

    private void initSort()
    {
        if (sortorder <= FileSort.EXTENSION && filelist.length > 0)
        {
            fsort = new FileSort(filelist, sortorder, sorttype);
            fsort.start();
        }
        if (sortorder > FileSort.EXTENSION && sortorder < 5 && filelist.length > 0)
        {
            fsort = new LengthSort(filelist, src, sortorder, sorttype);
            fsort.start();
        }
    }

    private void setRadios()
    {
        switch (sorttype)
        {
            case StrSort.ASCENDING:
                radios[0] = true;
                break;
            case StrSort.DESCENDING:
                radios[1] = true;
                break;
        }

        // Marks the current order box, the inverse of the i - 1 mapping in setSort.
        radios[sortorder + 1] = true;
    }

    private void setSortStatus()
    {
        String status = "";

        switch (sortorder)
        {
            case FileSort.NAME:
                status = " Name - ";
                break;
            case FileSort.EXTENSION:
                status = " Extension - ";
                break;
            case LengthSort.LENGTH:
                status = " Length - ";
                break;
            case LengthSort.DATE:
                status = " Date - ";
                break;
            case 5:
                status = " Unsorted";
                break;
        }

        switch (sorttype)
        {
            case StrSort.ASCENDING:
                // Unsorted (5) has no direction, so nothing is appended for it.
                if (sortorder != 5)
                {
                    status = status + "Ascending";
                }
                break;
            case StrSort.DESCENDING:
                if (sortorder != 5)
                {
                    status = status + "Descending";
                }
                break;
        }

        // set label
        label[0].setText(status);
    }

    protected String getSrcDir()
    {
        return (src);
    }

    protected String getDstDir()
    {
        return (dst);
    }

    public void cancel()
    {
        // Clearing both paths makes getSrcDir and getDstDir report empty strings after a cancel.
        dst = "";
        src = "";
        quitAll();
    }


    public void quit()
    {
        // Closing the window goes through WinService to here, so it acts the same as Cancel.
        cancel();
    }

    public void quitAll()
    {
        setVisible(false);
        dispose();
    }
}
