/*
 * Builds a panel of two titled lists with a column of four buttons between them. The buttons move
 * either the selected items or all items from one list's model to the other's, and a click in one
 * list clears the selection in the other. Callers fill either side with setLeftData or
 * setRightData, read the right side back through getRightData, and ask getSelectedItem for the
 * current choice.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import oracle.jdeveloper.layout.VerticalFlowLayout;

/**
 * Two lists side by side, with buttons that move their items from one to the other.
 */
public class DualListPanel extends JPanel
{
    public DualListPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        leftScrollPane.setBorder(leftBorder);
        rightScrollPane.setBorder(rightBorder);
        buttonPanel.setLayout(new VerticalFlowLayout());

        oneRightButton.addActionListener(new OneRightListener(this));
        allRightButton.addActionListener(new AllRightListener(this));
        oneLeftButton.addActionListener(new OneLeftListener(this));
        allLeftButton.addActionListener(new AllLeftListener(this));

        // Klick i ena listan avmarkerar den andra.
        rightList.addMouseListener(new LeftListClearAdapter(this));
        leftList.addMouseListener(new RightListClearAdapter(this));

        buttonPanel.add(oneRightButton, null);
        buttonPanel.add(allRightButton, null);
        buttonPanel.add(oneLeftButton, null);
        buttonPanel.add(allLeftButton, null);
        // Lika breda listor; knapparna behåller sin bredd.
        leftScrollPane.setPreferredSize(new Dimension(150, 150));
        rightScrollPane.setPreferredSize(new Dimension(150, 150));
        // BoxLayout along the X axis lets a component grow up to its maximum size, so capping the
        // button column at its preferred size leaves any extra width to the two scroll panes.
        buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());
        add(leftScrollPane);
        add(buttonPanel);
        add(rightScrollPane);
    }

    public void setLeftTitle(String title)
    {
        leftBorder.setTitle(title);
    }

    public void setRightTitle(String title)
    {
        rightBorder.setTitle(title);
    }

    public void setLeftData(Vector data)
    {
        setData(leftModel, data);
    }

    public void setRightData(Vector data)
    {
        setData(rightModel, data);
    }

    public Enumeration getRightData()
    {
        return rightModel.elements();
    }

    /**
     * Returnerar det markerade objektet i någon av listorna, eller <code>null</code>.
     */
    public Object getSelectedItem()
    {
        // The left list is asked first, so if both lists had a selection the left one would win.
        Object item = leftList.getSelectedValue();
        return item != null ? item : rightList.getSelectedValue();
    }

    void btOneRight_actionPerformed(ActionEvent e)
    {
        // Moves every selected left item, not just the first; with nothing selected the list is
        // empty and nothing changes.
        move(leftList.getSelectedValuesList(), leftModel, rightModel);
    }

    void btAllRight_actionPerformed(ActionEvent e)
    {
        // Collections.list first copies the elements into a new list, so removing them from the
        // model inside the loop does not disturb the items being walked.
        move(Collections.list(leftModel.elements()), leftModel, rightModel);
    }

    void btOneLeft_actionPerformed(ActionEvent e)
    {
        move(rightList.getSelectedValuesList(), rightModel, leftModel);
    }

    void btAllLeft_actionPerformed(ActionEvent e)
    {
        move(Collections.list(rightModel.elements()), rightModel, leftModel);
    }

    private static void move(List items, DefaultListModel from, DefaultListModel to)
    {
        for (int i = 0; i < items.size(); i++)
        {
            // removeElement takes out the first equal element and addElement appends, so moved
            // items land at the end of the target list in the order given; moving extra.rdb to a
            // right list that holds sample.rdb gives sample.rdb, extra.rdb.
            from.removeElement(items.get(i));
            to.addElement(items.get(i));
        }
    }

    private static void setData(DefaultListModel model, Vector data)
    {
        // Clearing first makes this a replace, not an append; the data keeps its order, and a null
        // vector throws at data.size().
        model.clear();
        for (int i = 0; i < data.size(); i++)
        {
            model.addElement(data.get(i));
        }
    }

    /**
     * Package-visible, so other classes of the package, the tests among them, can read and drive
     * the models, lists and buttons directly.
     */
    DefaultListModel leftModel = new DefaultListModel();
    DefaultListModel rightModel = new DefaultListModel();
    JList leftList = new JList(leftModel);
    JList rightList = new JList(rightModel);
    JScrollPane leftScrollPane = new JScrollPane(leftList);
    JScrollPane rightScrollPane = new JScrollPane(rightList);
    TitledBorder leftBorder = BorderFactory.createTitledBorder("");
    TitledBorder rightBorder = BorderFactory.createTitledBorder("");
    JPanel buttonPanel = new JPanel();
    JButton oneRightButton = new JButton(">");
    JButton allRightButton = new JButton(">>");
    JButton oneLeftButton = new JButton("<");
    JButton allLeftButton = new JButton("<<");
}
