package de.nordania.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Label;

/**
 * A bordered, fixed-size text field whose width is counted in digit widths, not pixels.
 */
public class IInfoField
    extends IPanel
{
  /** default number of chars */
  private static final int STANDARD_LENGTH = 5;

  /** constant for position of info */
  public static final int LEFT  = 1;
  /** constant for position of info */
  public static final int RIGHT = 2;
  /** constant for position of info */
  public static final int CENTER= 3;

// private attributes

  /** component for the info */
  private Label infoLabel;
  /** the size of this component */
  private Dimension size;

  /** size in chars of the <code>IInfoField</code> */
  private int length = STANDARD_LENGTH;

// public constructors and methods

  /**
   * Create a new <code>IInfoField</code>. The position of info in
   * this component area is at <code>LEFT</code>.
   *
   */
  public IInfoField()
  {
    // The final 3 is the IBorder constant used as the default border.
    this(null, STANDARD_LENGTH, LEFT, 3);
  }

  /**
   * Create a new <code>IInfoField</code>. The position of info in
   * this component area is at <code>LEFT</code>.
   *
   * @param info text to display
   */
  public IInfoField(String info)
  {
    this(info, STANDARD_LENGTH, LEFT, 3);
  }

  /**
   * Create a new <code>IInfoField</code>. The position of info in
   * this component area is at <code>LEFT</code>.
   *
   * @param length number of chars
   */
  public IInfoField(int length)
  {
    this(null, length, LEFT, 3);
  }

  /**
   * Create a new <code>IInfoField</code>.
   *
   * @param length number of chars
   * @param align position of text
   */
  public IInfoField(int length, int align)
  {
    this(null, length, align, 3);
  }

  /**
   * Create a new <code>IInfoField</code>.
   *
   * @param length number of chars
   * @param align position of text
   * @param border <code>IBorder</code> constant
   */
  public IInfoField(int length, int align, int border)
  {
    this(null, length, align, border);
  }

  /**
   * Create a new <code>IInfoField</code>.
   *
   * @param info text to display
   * @param length number of chars
   * @param align position of text
   * @param border <code>IBorder</code> constant
   */
  public IInfoField(String info, int length, int align, int border)
  {
    super(new BorderLayout(0,0));

    this.length = length;
    setBorder(new IBorder(border));
    infoLabel  = new Label();

    // Any value other than LEFT, RIGHT or CENTER leaves the Label's default alignment.
    switch(align) {
      case LEFT:
        infoLabel.setAlignment(Label.LEFT);
        break;
      case RIGHT:
        infoLabel.setAlignment(Label.RIGHT);
        break;
      case CENTER:
        infoLabel.setAlignment(Label.CENTER);
        break;
    }

    // setFont is overridden to call computeBounds, so this call also computes the size. It must
    // come after infoLabel and the border are set, because computeBounds uses both.
    setFont(new Font("Dialog", Font.BOLD, 12));

    super.add(BorderLayout.CENTER, infoLabel);

    setText(info);
  }

// private methods

  private void computeBounds()
  {
    // A non-positive length is replaced for good by STANDARD_LENGTH, which also changes the stored
    // field.
    if (length <= 0) length = STANDARD_LENGTH;

    FontMetrics fm = getFontMetrics(getFont());
    int fw = fm.charWidth('0');

    // Width is based on the digit '0'; for example, a width of 7 px with length 5 gives 37 px
    // including the 2 px pad.
    infoLabel.setSize(fw * length + 2, fm.getHeight());

    Insets insets = getBorder().getInsets();
    size = new Dimension(fw * length + insets.left + insets.right + 2,
                         fm.getHeight() + insets.top + insets.bottom);
  }

// public methods

  public void setFont(Font f)
  {
    super.setFont(f);
    // Every font change recomputes the fixed size, so getPreferredSize follows the new font.
    computeBounds();
  }

  /**
   * Set the info of this component.
   *
   * @param str the info to display
   */
  public void setText(String str)
  {
    if(str != null) {
      infoLabel.setText(str);
    } else {
      // null is stored as "", so getText never returns null.
      infoLabel.setText("");
    }
  }

  /**
   * Get the info of this component.
   *
   * @return        the with info set text
   */
  public String getText()
  {
    return(infoLabel.getText());
  }

  /**
   * Set the text color of this component.
   *
   */
  public void setTextColor(Color col)
  {
      infoLabel.setForeground(col);
  }

  /**
   * Set the foreground color of this component.
   *
   */
  public void setForeground(Color col)
  {
      super.setForeground(col);
      // Keeps the label text in step with the panel foreground.
      setTextColor(col);
  }

// public methods from Component

  public Dimension getMinimumSize()
  {
    // The minimum size equals the preferred size, so layouts cannot shrink the field below its
    // computed size.
    return(getPreferredSize());
  }

  public Dimension getPreferredSize()
  {
    return(size);
  }

  /**
   * Hard set the <code>IInfoField</code> to prefered size.
   *
   */
  public void setPreferedSize()
  {
    // Uses the size computed for the current font and length.
    setSize(size);
  }

}
