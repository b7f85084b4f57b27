/*
 * Modal dialog that shows a boolean array as two radio groups, sort direction (entries 0 and 1)
 * and sort order (entries 2 to 6), and writes the checked states back into that same array when
 * Set is chosen. The caller's array is kept as a reference, so the caller reads the result after
 * the constructor returns. Cancel and the window's close box leave the array untouched. Enter or
 * Space on a focused button does the same as clicking it.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Class set sort order of files.
 */
class SortD extends Dialog implements ActionListener, KeyListener, WinClose
{

    Label m1, m2, m3, name1, name2;
    CheckboxGroup group1, group2;
    Checkbox[] boxes;
    Button set, cancel;
    boolean[] status;    // checkbox states, written back on set

    public SortD(Frame parent, String title, boolean[] registers)
    {
        super(parent, title, true);
        status = registers;

        // init
        group1 = new CheckboxGroup();
        group2 = new CheckboxGroup();
        // Array entries map one to one onto the boxes by index, so status needs at least seven
        // entries.
        boxes = new Checkbox[7];
        m1 = new Label("      ");
        m2 = new Label("      ");
        m3 = new Label("      ");
        name1 = new Label("Sort order:");
        name2 = new Label("Sort type:");
        set = new Button(" Set ");
        cancel = new Button("Cancel");
        GridLayout g = new GridLayout(7, 2, 20, 0);

        // set background
        setBackground(Color.lightGray);

        // Within each CheckboxGroup only one box can be checked at a time.
        boxes[0] = new Checkbox("Ascending", group1, status[0]);
        boxes[1] = new Checkbox("Descending", group1, status[1]);
        boxes[2] = new Checkbox("Name", group2, status[2]);
        boxes[3] = new Checkbox("Extension", group2, status[3]);
        boxes[4] = new Checkbox("Length", group2, status[4]);
        boxes[5] = new Checkbox("Date", group2, status[5]);
        boxes[6] = new Checkbox("Unsorted", group2, status[6]);

        g.addLayoutComponent("A1", boxes[2]);
        g.addLayoutComponent("A2", boxes[3]);
        g.addLayoutComponent("A3", boxes[4]);
        g.addLayoutComponent("A4", boxes[5]);
        g.addLayoutComponent("A5", boxes[6]);
        g.addLayoutComponent("B1", boxes[0]);
        g.addLayoutComponent("B2", boxes[1]);
        g.addLayoutComponent("C1", m1);
        g.addLayoutComponent("C2", m2);
        g.addLayoutComponent("C3", m3);
        g.addLayoutComponent("D1", name1);
        g.addLayoutComponent("D2", name2);

        setLayout(g);

        // The grid fills row by row, so these alternating adds put sort order in the left column
        // and sort type in the right, with blank labels filling the gaps.
        add(name1);
        add(name2);
        add(boxes[2]);
        add(boxes[0]);
        add(boxes[3]);
        add(boxes[1]);
        add(boxes[4]);
        add(m1);
        add(boxes[5]);
        add(m2);
        add(boxes[6]);
        add(m3);

        // GridLayout does not use the "South" name; the two buttons fill the seventh row.
        add("South", set);
        add("South", cancel);

        // assign listeners
        set.addActionListener(this);
        cancel.addActionListener(this);
        set.addKeyListener(this);
        cancel.addKeyListener(this);
        addWindowListener(new WinService(this));

        // get repaint() right
        pack();
        Dimension d = getSize();
        // Widens the packed dialog by 10 pixels.
        setSize(d.width + 10, d.height);

        // display
        setVisible(true);
    }

    // listen for actions
    public void actionPerformed(ActionEvent ev)
    {
        // set the status of boxes
        if (ev.getActionCommand().equals(" Set "))
        {
            set();
        }

        // cancel modification
        if (ev.getActionCommand().equals("Cancel"))
        {
            quit();
        }
    }

    // listen for keypresses
    public void keyPressed(KeyEvent ev)
    {
        int key = ev.getKeyCode();
        // The cast holds because this listener is registered only on the Set and Cancel buttons.
        Button o = (Button) ev.getComponent();

        // set
        if (o.getLabel().equals(" Set ") && (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE))
        {
            set();
        }

        // cancel
        if (o.getLabel().equals("Cancel") && (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE))
        {
            quit();
        }

    }

    public void keyReleased(KeyEvent ev) { }

    public void keyTyped(KeyEvent ev) { }

    // set the statuses of boxes as status registers
    protected void set()
    {
        // walk through
        for (int i = 0; i < boxes.length; i++)
        {
            // This writes into the caller's array, which is how the choice reaches the caller.
            status[i] = boxes[i].getState();
        }

        // close
        quit();
    }

    /**
     * WinService also calls this on window close, without writing the states back.
     */
    public void quit()
    {
        // close
        setVisible(false);
        dispose();
    }
}
